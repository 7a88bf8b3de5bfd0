package Core;

import javax.microedition.lcdui.Image;

import org.junit.Before;

/**
 * Runs the game's own engine in MicroEmulator's headless device: keys, touches, frames and paint
 * go through GameEngine as the canvas hands them on.
 */
public abstract class GameTestBase {
	protected static GameEngine engine;
	private static boolean started;
	protected final Image screen = Image.createImage(320, 480);

	static {
		System.setProperty("java.awt.headless", "true");
		org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "Core.TestMIDlet" });
	}

	@Before
	public void startGame() {
		unnamed.GameInfoScreen.serverHost = "localhost:1";
		engine = new GameEngine();
		engine.detectPlatform(true, "", 0, "1.0", false);
		engine.setScreenSize(320, 480);
	}

	protected static Screen current() {
		return engine.currentScreen;
	}

	protected static void frames(int n) {
		for (int i = 0; i < n; i++) {
			engine.updateScreen();
		}
	}

	protected final void paint() {
		engine.paint(screen.getGraphics());
	}

	/** Presses and releases a MIDP key code, then runs one frame. */
	protected static void key(int keyCode) {
		engine.keyPressed(keyCode);
		engine.keyReleased(keyCode);
		frames(1);
	}

	protected static void tap(int x, int y) {
		engine.pointerPressed(x, y);
		engine.pointerReleased(x, y);
		frames(1);
	}

	protected static void swipe(int fromX, int fromY, int x, int y) {
		engine.pointerPressed(fromX, fromY);
		engine.pointerDragged(x, y);
		engine.pointerReleased(x, y);
		frames(1);
	}

	/** Leaves the splash for the menu, as its timer does, and lets the menu's opening run. */
	protected static void menu() {
		Screen.changeScreen((short) 1);
		frames(21);
	}

	/**
	 * Paints s (the engine, parent underneath, when s is null) and gives each text drawn as
	 * "\ntext@x,y,anchor,fontSize".
	 */
	protected static String drawn(Screen s) {
		final StringBuffer out = new StringBuffer();
		org.microemu.device.j2se.J2SEMutableImage image = new org.microemu.device.j2se.J2SEMutableImage(320, 480);
		java.awt.Graphics2D awt = (java.awt.Graphics2D) image.getImage().getGraphics();
		awt.setClip(0, 0, 320, 480);
		javax.microedition.lcdui.Graphics g = new org.microemu.device.j2se.J2SEDisplayGraphics(awt, image) {
			public void drawString(String t, int x, int y, int anchor) {
				out.append('\n').append(t).append('@').append(x).append(',').append(y).append(',').append(anchor)
						.append(',').append(getFont().getSize());
				super.drawString(t, x, y, anchor);
			}
		};
		if (s == null) {
			engine.paint(g);
		} else {
			s.paint(g);
		}
		return out.toString();
	}

	/** x, y, anchor and font size of text in what drawn gave, or null when it was not drawn. */
	protected static int[] at(String drawn, String text) {
		int i = drawn.indexOf("\n" + text + "@");
		if (i < 0) {
			return null;
		}
		int end = drawn.indexOf('\n', i + 1);
		String[] v = drawn.substring(i + text.length() + 2, end < 0 ? drawn.length() : end).split(",");
		return new int[] { Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]), Integer.parseInt(v[3]) };
	}
}
