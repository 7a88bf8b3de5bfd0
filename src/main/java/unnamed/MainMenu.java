/*
 * Draws the seven menu rows centred on the background and maps the chosen row to a screen id
 * through TARGETS, where -1 exits the MIDlet. While the intro Transition runs, update advances it,
 * paint draws it over the menu and open ignores choices; when it finishes, state becomes 2.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Core.GMain;
import Core.GameEngine;

/**
 * The main menu (screen 1): new game, continue, high scores, online, help, activation and exit.
 * Up, down and fire choose; a tap on an item opens it.
 */
public final class MainMenu extends Core.Screen {
	/**
	 * 0 plays the opening transition first; 2, set by the screens that come back here, shows the
	 * menu straight away.
	 */
	public static int state = 0;
	public static boolean fullVersion = false;

	private static final String[] ITEMS = { "Chơi mới", "Chơi tiếp", "Điểm cao", "Trực tuyến", "Hướng dẫn", "Kích hoạt", "Thoát" };
	/**
	 * TARGETS runs parallel to ITEMS: row i opens screen TARGETS[i].
	 */
	private static final short[] TARGETS = { 4, 6, 8, 9, 10, 23, -1 };
	private int selectedIndex = 0;
	private Image background;
	private Transition intro;
	private int rowHeight;
	private int top;

	public final void init() {
		loadMenu();
	}

	public final void loadMenu() {
		try {
			if (background == null) {
				background = Image.createImage("/bg.png");
			}
		} catch (Exception e) {
		}
		if (state != 2) {
			intro = new Transition(Transition.CUT_OUT, 2);
		}
		layout();
	}

	public final void layout() {
		// For example, a 20 px big font gives 34 px rows; on a 320 px screen top is (320 - 7 * 34)
		// / 2 = 41.
		rowHeight = GameEngine.instance.bigFont.lineHeight + 14;
		top = (GameEngine.screenHeight - ITEMS.length * rowHeight) / 2;
	}

	public final void releaseImages() {
		background = null;
	}

	public final void update() {
		if (intro != null) {
			intro.update();
			if (intro.finished) {
				intro = null;
				state = 2;
			}
		}
	}

	public final void onKeyPressed(int key) {
		if (key == 12) {
			// Adding ITEMS.length before subtracting keeps the index non-negative: up from 0 gives
			// (0 + 7 - 1) % 7 = 6, the last row.
			selectedIndex = (selectedIndex + ITEMS.length - 1) % ITEMS.length;
		} else if (key == 13) {
			selectedIndex = (selectedIndex + 1) % ITEMS.length;
		} else if (key == 18 || key == 19) {
			open(selectedIndex);
		}
	}

	public final void onPointerPressed(int x, int y) {
		int row = (y - top) / rowHeight;
		// Division truncates toward zero, so a point 5 px above the list gives row 0; the y >= top
		// test rejects it.
		if (y >= top && row < ITEMS.length) {
			selectedIndex = row;
			open(row);
		}
	}

	private void open(int item) {
		if (intro != null) {
			return;
		}
		if (TARGETS[item] < 0) {
			GMain.gMidlet.exit();
		} else {
			changeScreen(TARGETS[item]);
		}
	}

	public final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
		if (background != null) {
			g.drawImage(background, GameEngine.screenWidth / 2, GameEngine.screenHeight / 2, ImageBank.ANCHOR);
		}
		for (int i = 0; i < ITEMS.length; i++) {
			int rowY = top + i * rowHeight;
			if (i == selectedIndex) {
				g.setColor(0x5f3232);
				g.fillRoundRect(GameEngine.screenWidth / 4, rowY, GameEngine.screenWidth / 2, rowHeight - 4, 12, 12);
			}
			drawLabel(g, ITEMS[i], GameEngine.screenWidth / 2, rowY + 5, 2, i == selectedIndex ? 0xffcc00 : 0xffffff);
		}
		if (intro != null) {
			intro.render(g);
		}
	}
}
