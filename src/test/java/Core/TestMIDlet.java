package Core;

/**
 * Started by the tests in MicroEmulator's headless device: it sets GMain.gMidlet and starts no
 * canvas, so each test drives its own GameEngine frame by frame.
 */
public class TestMIDlet extends GMain {
	public static boolean destroyed;

	protected void startApp() {
	}

	protected void destroyApp(boolean unconditional) {
		destroyed = true;
	}
}
