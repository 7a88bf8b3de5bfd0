package Core;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

import unnamed.GameScreen;
import unnamed.HelpScreen;
import unnamed.ImageBank;
import unnamed.LevelSelect;
import unnamed.LoadingScreen;
import unnamed.MainMenu;
import unnamed.PauseScreen;

/** Issue 3: screens open, draw, take keys and touches, and change. */
public class ScreenTest extends GameTestBase {
	private static final String TITLE = "Xếp hình cổ vật";

	/** The y the help screen's first title is drawn at now. */
	private static int titleY() {
		return at(drawn(null), TITLE)[1];
	}

	/** From the menu: "Chơi mới", past its opening (a random transition, 30 frames at most). */
	static Screen newGame() {
		menu();
		key(-5);
		frames(31);
		return current();
	}

	/** From the game: pause, then its third row, "save and go to the level map". */
	public static void saveToMap() {
		key(-7);
		key(-2);
		key(-2);
		key(-5);
	}

	@Test
	public void helpScrollsPausesOnFireOrTapAndGoesBackOnClearKeyOrButton() {
		menu();
		for (int i = 0; i < 5; i++) {
			key(-2);
		}
		key(-1);
		key(-5); // down 5, up 1: "Hướng dẫn"
		Screen help = current();
		assertTrue(help instanceof HelpScreen);
		assertEquals(10, help.screenId);
		assertNull(help.parent);
		frames(11);
		// It scrolls a pixel a paint; fire pauses it and a tap goes on.
		int y = titleY();
		assertEquals(y - 1, titleY());
		key(-5);
		assertEquals(y - 2, titleY());
		assertEquals(y - 2, titleY());
		tap(100, 200);
		assertEquals(y - 2, titleY());
		assertEquals(y - 3, titleY());
		// A move of a pixel is still a tap; more is a swipe, which does not pause.
		engine.pointerPressed(100, 200);
		engine.pointerReleased(101, 201);
		swipe(100, 200, 100, 202);
		assertEquals(y - 4, titleY());
		assertEquals(y - 4, titleY());
		// The clear key goes back to the menu after the closing transition; the help is released.
		key(-8);
		frames(11);
		assertTrue(current() instanceof MainMenu);
		try {
			drawn(help);
			fail("the help screen was not released");
		} catch (NullPointerException e) {
		}

		// A tap on the menu's item opens the help on the press; its release must not reach it.
		menu();
		int row = engine.bigFont.lineHeight + 14;
		tap(160, (480 - 7 * row) / 2 + 4 * row + row / 2);
		assertTrue(current() instanceof HelpScreen);
		frames(11);
		y = titleY();
		assertEquals(y - 1, titleY());
		// Its back button is soft key 2, registered when it was shown.
		assertEquals(2, SoftKeys.keyAt(300, 460));
		assertEquals(-1, SoftKeys.keyAt(260, 460));
		tap(300, 460);
		frames(11);
		assertTrue(current() instanceof MainMenu);
	}

	@Test
	public void gameShownAgainOpensPauseOverItAndCloseReturnsToIt() {
		Screen game = newGame();
		assertEquals(4, game.screenId);
		assertEquals(2, SoftKeys.keyAt(310, 470));
		engine.onHide();
		engine.activate();
		Screen pause = current();
		assertTrue(pause instanceof PauseScreen);
		assertEquals(3, pause.screenId);
		assertSame(game, pause.parent);
		assertSame(pause, game.overlay);
		assertNotNull(at(drawn(null), "Điểm")); // the game is drawn underneath
		assertEquals(-1, SoftKeys.keyAt(310, 470));
		engine.onHide();
		engine.activate();
		assertSame(pause, current());
		// The left soft key closes it; the game's pause button opens it again, its close button closes.
		key(-6);
		assertSame(game, current());
		assertNull(game.overlay);
		assertEquals(2, SoftKeys.keyAt(310, 470));
		tap(310, 470);
		assertTrue(current() instanceof PauseScreen);
		assertSame(game, current().parent);
		tap(320 - ImageBank.iconImages[3].getWidth(), 480 - ImageBank.iconImages[3].getHeight() / 2);
		assertSame(game, current());
	}

	@Test
	public void pauseKeysStayWithinTheDialogAndTheMenu() {
		newGame();
		key(-7);
		// The clear key opens the purchase dialog; down keeps to its two buttons, so it still paints.
		key(-8);
		assertTrue(drawn(null).indexOf("\nBạn có") >= 0);
		key(-2);
		key(-2);
		drawn(null);
		// Left and fire pick "no"; right does nothing in the menu; the third row goes to the map.
		key(-3);
		key(-5);
		assertTrue(drawn(null).indexOf("\nBạn có") < 0);
		key(-4);
		key(-2);
		key(-2);
		key(-5);
		assertTrue(current() instanceof LevelSelect);
		assertEquals(2, current().screenId);
	}

	@Test
	public void loadingScreenOpensTheLevelChosenOnTheMap() {
		newGame();
		LevelSelect.savedPlace = 0;
		saveToMap();
		frames(21);
		// The map starts on the first place; down and fire choose level 2.
		key(-2);
		key(-5);
		Screen loading = current();
		assertTrue(loading instanceof LoadingScreen);
		assertEquals(14, loading.screenId);
		assertTrue(loading.parent instanceof LevelSelect);
		assertNotNull(at(drawn(null), "Đang tải game..."));
		frames(4);
		assertSame(loading, current());
		frames(1);
		assertTrue(current() instanceof GameScreen);
		assertEquals(2, GameScreen.currentLevel);
		assertNull(at(drawn(loading), "Đang tải game..."));
		// A level from the map is play too: shown again, it pauses.
		frames(21);
		engine.onHide();
		engine.activate();
		assertTrue(current() instanceof PauseScreen);
	}

	@Test
	public void textAndLabelFontsClipRestoreAndViewport() {
		engine.changeScreen((short) 10, false);
		frames(11);
		String d = drawn(null);
		int[] title = at(d, TITLE);
		int[] line = at(d, "Phiên bản 1.0");
		assertEquals(160, title[0]);
		assertEquals(Graphics.TOP | Graphics.HCENTER, title[2]);
		assertEquals(javax.microedition.lcdui.Font.SIZE_LARGE, title[3]);
		assertEquals(Graphics.TOP | Graphics.HCENTER, line[2]);
		assertEquals(javax.microedition.lcdui.Font.SIZE_MEDIUM, line[3]);
		Graphics g = screen.getGraphics();
		engine.paint(g);
		assertEquals(480, g.getClipHeight());
		assertEquals(320, g.getClipWidth());
		// The game's viewport: 320 x 260 centred (no key row on a touch phone), clamped to a smaller screen.
		Screen game = newGame();
		assertEquals(0, game.x);
		assertEquals(110, game.y);
		assertEquals(320, game.width);
		assertEquals(260, game.height);
		engine.sizeChanged(240, 320);
		assertEquals(240, game.width);
		assertEquals(30, game.y);
	}
}
