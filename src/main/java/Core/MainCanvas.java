/*
 * Connects the canvas to the GameEngine: each event callback and each loop step runs inside
 * synchronized (engine), so the UI thread and the loop thread never run engine code at once. start
 * launches the loop thread, and stop ends it and shuts the engine down.
 */
package Core;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Feeds the GameEngine: keys, pointer, paint, size, show and hide, and a loop thread that updates
 * and repaints at the game's frame rate.
 */
final class MainCanvas extends Canvas implements Runnable {
	final GameEngine engine;
	private volatile boolean running;

	MainCanvas() {
		// setFullScreenMode runs before engine is assigned, so a size change it causes can reach
		// sizeChanged while engine is still null, which is why sizeChanged checks it.
		setFullScreenMode(true);
		engine = new GameEngine();
		String platform = System.getProperty("microedition.platform");
		String version = GMain.gMidlet == null ? null : GMain.gMidlet.getAppProperty("MIDlet-Version");
		engine.detectPlatform(hasPointerEvents(), platform == null ? "" : platform, 0,
				version == null ? "1.0" : version, false);
		engine.setScreenSize(getWidth(), getHeight());
	}

	final void start() {
		running = true;
		new Thread(this).start();
	}

	final void stop() {
		running = false;
		// Taking the lock makes shutdown wait for an update or paint in progress to end.
		synchronized (engine) {
			engine.shutdown();
		}
	}

	public void run() {
		while (running) {
			long start = System.currentTimeMillis();
			synchronized (engine) {
				// running is checked again under the lock, so no update follows a shutdown done by
				// stop.
				if (!running) {
					return;
				}
				engine.updateScreen();
			}
			repaint();
			serviceRepaints();
			// At fps 20 a frame gets 50 ms; if update and paint took 42 ms the loop sleeps 8, and
			// never less than 5.
			long wait = 1000 / unnamed.Config.fps - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(wait > 5 ? wait : 5);
			} catch (InterruptedException e) {
			}
		}
	}

	protected void paint(Graphics g) {
		synchronized (engine) {
			if (running) {
				engine.paint(g);
			}
		}
	}

	protected void keyPressed(int keyCode) {
		synchronized (engine) {
			engine.keyPressed(keyCode);
		}
	}

	protected void keyReleased(int keyCode) {
		synchronized (engine) {
			engine.keyReleased(keyCode);
		}
	}

	protected void pointerPressed(int x, int y) {
		synchronized (engine) {
			engine.pointerPressed(x, y);
		}
	}

	protected void pointerDragged(int x, int y) {
		synchronized (engine) {
			engine.pointerDragged(x, y);
		}
	}

	protected void pointerReleased(int x, int y) {
		synchronized (engine) {
			engine.pointerReleased(x, y);
		}
	}

	protected void sizeChanged(int w, int h) {
		if (engine != null) {
			synchronized (engine) {
				engine.sizeChanged(w, h);
			}
		}
	}

	protected void showNotify() {
		synchronized (engine) {
			engine.activate();
		}
	}

	protected void hideNotify() {
		synchronized (engine) {
			engine.onHide();
		}
	}
}
