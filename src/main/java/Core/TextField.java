package Core;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

/**
 * A one-line text entry. Digit keys type letters by multi-tap (mode 0) or digits (any other
 * mode, the MIDP constraint of the text box a touch opens); the clear key (17) deletes.
 */
public final class TextField implements CommandListener {
	private static final String[] LETTERS = { " 0", ".,1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };
	public int x;
	public int y;
	public int width;
	public int height;
	public boolean edited = false;
	private String text;
	private int maxLength;
	private int mode;
	private int color;
	private int lastKey = -1;
	private int taps;
	private int idle;
	private Displayable previous;

	public TextField(String text, int maxLength, int mode) {
		this.text = text;
		this.maxLength = maxLength;
		this.mode = mode;
	}

	public final void setBounds(int x, int y, int w, int h, int color) {
		this.x = x;
		this.y = y;
		this.width = w;
		this.height = h;
		this.color = color;
	}

	/**
	 * Starts a new entry: the next key begins a new letter.
	 */
	public final void build() {
		lastKey = -1;
	}

	public final String getText() {
		return text;
	}

	public final void setText(String s) {
		text = s;
		lastKey = -1;
	}

	public final void keyPressed(int key) {
		if (key == 17 && text.length() > 0) {
			text = text.substring(0, text.length() - 1);
			lastKey = -1;
		} else if (key >= 0 && key <= 9) {
			if (mode == 0 && key == lastKey) {
				taps = (taps + 1) % LETTERS[key].length();
				text = text.substring(0, text.length() - 1) + LETTERS[key].charAt(taps);
			} else if (text.length() < maxLength) {
				taps = 0;
				text += mode == 0 ? LETTERS[key].charAt(0) : (char) ('0' + key);
				lastKey = mode == 0 ? key : -1;
			}
			idle = 0;
		}
	}

	/**
	 * A letter is fixed once no key came for a second.
	 */
	public final void update() {
		if (++idle > unnamed.Config.fps) {
			lastKey = -1;
		}
	}

	public final void paint(Graphics g) {
		GameEngine.instance.mediumFont.drawString(g, text, x + 5, y + (height - GameEngine.instance.mediumFont.lineHeight) / 2, 0, color);
		if (idle % 10 < 5) {
			g.fillRect(x + 6 + GameEngine.instance.mediumFont.stringWidth(text), y + 4, 2, height - 8);
		}
	}

	/**
	 * A touch on the field opens the phone's text box; OK takes its text back.
	 */
	public final void pointerPressed(int px, int py) {
		if (px < x || px > x + width || py < y || py > y + height) {
			return;
		}
		Display display = Display.getDisplay(GMain.gMidlet);
		previous = display.getCurrent();
		TextBox box = new TextBox("", text, maxLength, mode);
		box.addCommand(new Command("OK", Command.OK, 1));
		box.setCommandListener(this);
		display.setCurrent(box);
	}

	public final void commandAction(Command c, Displayable d) {
		setText(((TextBox) d).getString());
		edited = true;
		Display.getDisplay(GMain.gMidlet).setCurrent(previous);
	}
}
