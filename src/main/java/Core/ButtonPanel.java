package Core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The touch row at the bottom of the screen: up to three images (left, centre, right), the left
 * and right ones with an action. A drag or a press selects the button under the pointer; it acts
 * once.
 */
public final class ButtonPanel {
	private Image[] images = new Image[3];
	private ActionListener[] actions = new ActionListener[3];
	private int selected = -1;
	private boolean shown = true;
	private int top;
	private int height = 50;

	public final void setup(int selected, int unused, boolean shown) {
		this.selected = selected;
		this.shown = shown;
	}

	public final void setImages(Image left, Image centre, Image right) {
		images[0] = left;
		images[1] = centre;
		images[2] = right;
	}

	public final void setActions(ActionListener left, ActionListener right) {
		actions[0] = left;
		actions[2] = right;
	}

	/**
	 * -1 keeps a default: the row sits at the bottom of the screen, 50 px high.
	 */
	public final void setBounds(int x, int y, int w, int h, byte mode) {
		height = h > 0 && h < 60 ? h : 50;
		top = GameEngine.screenHeight - height;
	}

	public final boolean isShown() {
		return shown;
	}

	public final int getHeight() {
		return height;
	}

	public final void paint(Graphics g) {
		for (int i = 0; i < 3; i++) {
			if (images[i] != null) {
				int cx = i == 0 ? 5 + images[i].getWidth() / 2 : i == 1 ? GameEngine.screenWidth / 2 : GameEngine.screenWidth - 5 - images[i].getWidth() / 2;
				g.drawImage(images[i], cx, top + height / 2, Graphics.HCENTER | Graphics.VCENTER);
				if (i == selected) {
					g.setColor(0xffaa00);
					g.drawRect(cx - images[i].getWidth() / 2 - 2, top + 2, images[i].getWidth() + 4, height - 4);
				}
			}
		}
	}

	public final void pointerDragged(int x, int y) {
		selected = y < top ? -1 : x < GameEngine.screenWidth / 3 ? 0 : x > 2 * GameEngine.screenWidth / 3 ? 2 : 1;
	}

	/**
	 * Acts on the button a drag selected or, with none, on the one under the last press.
	 */
	public final void pointerReleased() {
		if (selected < 0) {
			pointerDragged(SoftKeys.pressX, SoftKeys.pressY);
		}
		activateSelected();
	}

	/**
	 * Runs the action of the selected button once: the selection is cleared first, so an action
	 * that comes back here does nothing.
	 */
	public final void activateSelected() {
		int s = selected;
		selected = -1;
		if (s >= 0 && actions[s] != null) {
			actions[s].actionPerformed();
		}
	}
}
