package Core;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. The app property Server-Host, when given, points the game's server at that host.
 */
public class GMain extends MIDlet {
	public static GMain gMidlet;
	private MainCanvas canvas;

	public GMain() {
		gMidlet = this;
	}

	protected void startApp() {
		if (canvas == null) {
			String host = getAppProperty("Server-Host");
			if (host != null && host.length() > 0) {
				unnamed.GameInfoScreen.serverHost = host;
			}
			canvas = new MainCanvas();
			Display.getDisplay(this).setCurrent(canvas);
			canvas.start();
		}
	}

	protected void pauseApp() {
	}

	/**
	 * Ends the game.
	 */
	public final void exit() {
		destroyApp(true);
		notifyDestroyed();
	}

	protected void destroyApp(boolean unconditional) {
		if (canvas != null) {
			canvas.stop();
		}
	}
}
