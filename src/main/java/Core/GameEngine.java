/*
 * Keeps one current screen and passes it the host's lifecycle, key, pointer, paint and update
 * calls. changeScreen and changeScreenWithValue build a screen from a numeric id, then run
 * resetScreenState, init and show. While they run, isTransitioning is raised so paint and
 * updateScreen skip the screen that is only half built. With keepPrevious, the old screen stays
 * alive as the parent of the new one, and both are painted. detectPlatform records device flags
 * and loads DigitFont, and setScreenSize stores the size and opens screen 0. The static size and
 * platform fields are read by the screens.
 */
package Core;

import javax.microedition.lcdui.Graphics;

import unnamed.ActivationScreen;
import unnamed.DigitFont;
import unnamed.GameInfoScreen;
import unnamed.GameScreen;
import unnamed.OnlineScreen;
import unnamed.HelpScreen;
import unnamed.HighScoreScreen;
import unnamed.LevelSelect;
import unnamed.LoadingScreen;
import unnamed.MainMenu;
import unnamed.NameEntryScreen;
import unnamed.PauseScreen;

public final class GameEngine {
	public static int platformType = 0;
	public static int deviceModel = 0;
	public static int screenWidth;
	public static int screenHeight;
	public static boolean isTrial = false;
	public static boolean isSpecialDevice = false;

	public static GameEngine instance = null;
	public boolean isActive = true;
	public String version = "1.0";
	public Screen currentScreen = null;
	public Screen previousScreen = null;
	public RecordStore recordStore = new RecordStore("xephinhco");
	public Font mediumFont = new Font("/font/medium.pak");
	public Font bigFont = new Font("/font/big.pak");

	/**
	 * Screen id taken at the last key or pointer press. Releases and drags are dropped when the
	 * current screen has changed since that press.
	 */
	private short lastScreenId = -3;
	private boolean isTransitioning = false;
	private long pressTime = 0L;

	/**
	 * Publishes this object as the shared instance and creates the sound player with sound
	 * disabled.
	 */
	public GameEngine() {
		instance = this;
		SoundPlayer.instance = new SoundPlayer(); 
		SoundPlayer.instance.setEnabled(false);
		bigFont.cached = true;
	}

	/**
	 * isTransitioning goes up first so paint and updateScreen return early while the screen, sound
	 * player and record store are torn down. The screen is released before the shared resources it
	 * may use.
	 */
	protected final void shutdown() {
		isTransitioning = true; 
		DigitFont.unload();
		SoftKeys.clear();
		cleanupScreen();
		SoundPlayer.instance.release();
		SoundPlayer.instance = null;
		recordStore.dispose();
		recordStore = null;
		}
	/**
	 * Releases the overlay before the screen that owns it, then asks for a collection. It does
	 * nothing before the first screen exists.
	 */
	private static void cleanupScreen() {
		if (instance != null && instance.currentScreen != null) {
			if (instance.currentScreen.overlay != null) {
				instance.currentScreen.overlay.release();
			}
			instance.currentScreen.release(); 
			System.gc();
		}
	}

	/**
	 * With keepPrevious the old screen is not released. It becomes the parent, the new screen
	 * becomes its overlay, and paint draws the parent underneath.
	 */
	public final void changeScreen(short screenId, boolean keepPrevious) {
		isTransitioning = true;
		previousScreen = currentScreen;
		
		if (!keepPrevious) {
			cleanupScreen();
		}

		switch (screenId) {
		case 0:
			currentScreen = new GameInfoScreen();
			break;
		case 1:
			currentScreen = new MainMenu();
			break;
		case 2:
			currentScreen = new LevelSelect();
			break;
		case 3:
			currentScreen = new PauseScreen();
			break;
		case 4:
		case 5:
		case 6:
			// Ids 4, 5 and 6 all build a GameScreen, which receives the raw id.
			currentScreen = new GameScreen(screenId);
			break;
		case 7:
		case 11:
		case 14:
			// Ids 7, 11 and 14 all show the same LoadingScreen.
			currentScreen = new LoadingScreen();
			break;
		case 8:
			currentScreen = new HighScoreScreen();
			break;
		case 9:
			currentScreen = new OnlineScreen();
			break;
		case 10:
			currentScreen = new HelpScreen();
			break;
		case 12:
			currentScreen = new NameEntryScreen();
			break;
		case 23:
			currentScreen = new ActivationScreen();
			break;
		default:
			currentScreen = null;
		}

		if (currentScreen == null) {
			return;
		}

		// Normalises the game variants so the stored id is 4. For example, id 6 builds
		// GameScreen(6) but getScreenId returns 4, so activate pauses every variant alike.
		if (screenId == 6 || screenId == 5) {
			screenId = 4; 
		}

		currentScreen.screenId = screenId;

		if (keepPrevious) {
			previousScreen.overlay = currentScreen;
			currentScreen.parent = previousScreen;
		}

		// Input and soft keys are cleared, and hide is called on the new screen, before init and
		// show run.
		resetScreenState();
		currentScreen.init();
		currentScreen.show();
		isTransitioning = false;
	}

	/**
	 * Always releases the current screen first and never links a parent, whatever keepPrevious is.
	 */
	public final void changeScreenWithValue(short screenId, boolean keepPrevious, int value) {
		isTransitioning = true;
		previousScreen = currentScreen;
		cleanupScreen();

		switch (screenId) {
		case 4:
		case 5:
		case 6:
			currentScreen = new GameScreen(screenId, value);
			break;
		case 24:
			// Id 24 also builds a GameScreen with the raw id and value, and is stored as 4 below.
			// For example, LoadingScreen's handoff (24, n) yields GameScreen(24, n) with screenId
			// 4.
			currentScreen = new GameScreen(screenId, value);
			break;
		default:
			currentScreen = null;
		}

		if (currentScreen == null) {
			return;
		}

		if (screenId == 6 || screenId == 5 || screenId == 24) {
			screenId = 4; 
		}

		currentScreen.screenId = screenId;
		resetScreenState();
		currentScreen.init();
		currentScreen.show();
		isTransitioning = false;
	}

	/**
	 * Installs an already built screen. It skips init, leaves the old screen unreleased and sets
	 * no parent link.
	 */
	public final void setScreen(Screen newScreen, boolean keepPrevious) {
		isTransitioning = true;
		previousScreen = currentScreen;
		currentScreen = newScreen;
		resetScreenState();
		currentScreen.show();
		isTransitioning = false;
	}

	private void resetScreenState() {
		Input.clear();
		SoftKeys.reset();
		currentScreen.hide();
		isActive = true;
	}

	public final int getScreenId() {
		return currentScreen.screenId;
	}

	/**
	 * The upper-cased platform string is matched by substring in a fixed order, and the first hit
	 * wins. For example, a string containing both NOKIA and LG gets 1. The isSpecialDevice
	 * argument can be forced to true by MAUI or NOKIAE61, but is never cleared here.
	 */
	protected final void detectPlatform(boolean trial, String platform, int code, String versionName, boolean specialDevice) {
		isTrial = trial;
		version = versionName;
		isSpecialDevice = specialDevice;
		String platformStr = platform.toUpperCase();

		// Code -20 sets 5. An empty platform string, or any later vendor match, overwrites it.
		if (code == -20) {
			platformType = 5;
		}

		if (platformStr == null || platformStr.length() == 0) {
			platformType = 0;
		} else {
			if (platformStr.indexOf("NOKIA") != -1) {
				platformType = 1;
			} else if (platformStr.indexOf("SAMSUNG") != -1 || platformStr.indexOf("S8300") != -1) {
				platformType = 7;
			} else if (platformStr.indexOf("SONY") != -1) {
				platformType = 2;
			} else if (platformStr.indexOf("RIM") != -1) {
				platformType = 3;

			} else if (platformStr.indexOf("LG") != -1) {
				platformType = 45;
			} else if (platformStr.indexOf("SIE-EL71") != -1) {
				platformType = 6;
			} else if (platformStr.indexOf("MAUI") != -1) {
				platformType = 4;
				isSpecialDevice = true;
			}
		}

		// The device model is checked separately from the vendor. NOKIAE63 gives 21; otherwise
		// platform 4 gives 41; otherwise NOKIAE61 gives 22 and marks the device special.
		if (platformStr.indexOf("NOKIAE63") != -1) {
			deviceModel = 21;
		} else if (platformType == 4) {
			deviceModel = 41;
		} else if (platformStr.indexOf("NOKIAE61") != -1) {
			deviceModel = 22;
			isSpecialDevice = true;
		}

		DigitFont.load();
	}

	/**
	 * Sets the first screen size and starts at screen 0.
	 */
	protected final void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
		changeScreen((short) 0, false);
	}

	public final void deactivate() {
		isActive = false;
	}

	/**
	 * The id is recorded before dispatch. If the handler switches screens, the matching release is
	 * then dropped.
	 */
	protected final void keyPressed(int keyCode) {
		lastScreenId = currentScreen.screenId;
		currentScreen.handleKey(Input.translate(keyCode, (short) -2));
	}

	protected final void keyReleased(int keyCode) {
		if (lastScreenId != currentScreen.screenId) {
			return;
		}
		Input.translate(keyCode, (short) -3);
	}

	/**
	 * Stores position, time and the soft key under the pointer in SoftKeys, where pointerReleased
	 * reads them.
	 */
	protected final void pointerPressed(int x, int y) {
		SoftKeys.isPressed = true;
		lastScreenId = currentScreen.screenId;
		pressTime = System.currentTimeMillis();
		SoftKeys.pressX = x;
		SoftKeys.pressY = y;
		SoftKeys.pressedKey = SoftKeys.keyAt(x, y);
		currentScreen.handlePress(SoftKeys.pressedKey, x, y);
	}

	protected final void pointerDragged(int x, int y) {
		if (lastScreenId != currentScreen.screenId) {
			return;
		}
		currentScreen.handleDrag(x, y);
	}

	protected final void pointerReleased(int x, int y) {
		// Cleared before the screen check, so a press begun on an earlier screen still ends.
		SoftKeys.isPressed = false;
		if (lastScreenId != currentScreen.screenId) {
			return;
		}

		// Press and release keys are compared, along with the absolute movement on each axis.
		SoftKeys.releasedKey = SoftKeys.keyAt(x, y);
		int deltaX = x - SoftKeys.pressX;
		if (deltaX < 0) deltaX = -deltaX;

		int deltaY = y - SoftKeys.pressY;
		if (deltaY < 0) deltaY = -deltaY;

		SoftKeys.duration = (int) (System.currentTimeMillis() - pressTime);

		// Classification works as follows. The same real key gives handleRelease. No key (-1) with
		// at most 1 px of movement per axis also counts as a release. Otherwise, movement over 1
		// px gives handleSwipe. Different keys with at most 1 px of movement give neither. For
		// example, a press at (10,10) and release at (11,11) on no key is a release, while a
		// release at (10,13) is a swipe.
		if (SoftKeys.releasedKey == SoftKeys.pressedKey) {
			if ((SoftKeys.releasedKey != -1) || 
					(SoftKeys.releasedKey == -1 && deltaX <= 1 && deltaY <= 1)) {
				currentScreen.handleRelease(SoftKeys.releasedKey, x, y);
			} else if (deltaX > 1 || deltaY > 1) {
				currentScreen.handleSwipe(SoftKeys.releasedKey, x, y, SoftKeys.duration, SoftKeys.pressX, SoftKeys.pressY);
			}
		} else if (deltaX > 1 || deltaY > 1) {
			currentScreen.handleSwipe(SoftKeys.releasedKey, x, y, SoftKeys.duration, SoftKeys.pressX, SoftKeys.pressY);
		}

		// Every release that reaches this point also gets handleTap, after any release or swipe.
		currentScreen.handleTap(x, y);
	}

	protected final void activate() {
		if (SoundPlayer.instance != null) {
			SoundPlayer.instance.resume();
		}
		// On return to a game screen (id 4), the pause screen 3 opens, but not during a screen
		// change.
		if (!isTransitioning && currentScreen.screenId == 4) {
			Screen.openScreen((short) 3); 
		}
	}

	protected final void onHide() {
		// Sound keeps playing when hidden on screens 3 and 9.
		if (currentScreen.screenId != 3 && currentScreen.screenId != 9 && SoundPlayer.instance != null) {
			SoundPlayer.instance.pause(); 
		}
	}

	protected final void sizeChanged(int newWidth, int newHeight) {
		screenWidth = newWidth;
		screenHeight = newHeight;

		if (currentScreen != null) {
			// The parent is only hidden and laid out again. The current screen gets soft keys
			// reset before hide and again before show.
			if (currentScreen.parent != null) {
				currentScreen.parent.hide();
				currentScreen.parent.layout();
			}
			SoftKeys.reset();
			currentScreen.hide();
			currentScreen.layout();
			SoftKeys.reset();
			currentScreen.show();
		}
	}

	protected final void paint(Graphics g) {
		if (isTransitioning) {
			return;
		}
		// The parent is drawn first so the overlay appears on top.
		if (currentScreen.parent != null) {
			currentScreen.parent.paint(g);
		}
		currentScreen.paint(g);
	}

	protected final void updateScreen() {
		if (isTransitioning) {
			return;
		}
		// Input is flushed before every screen update.
		Input.flush();
		currentScreen.update();
	}
}
