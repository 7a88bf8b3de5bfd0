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
}
