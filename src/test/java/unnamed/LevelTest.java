/*
 * Drives whole levels through the FlowBase helpers. Each test opens a level or the level map and
 * rigs the board by placing sprites or setting private fields by reflection. It then sends keys,
 * taps and frames, and checks the screen that follows along with the static progress tables of
 * GameScreen and Board. Those tables outlive screens and tests, so the tests that read stored
 * scores, stars or map places call resetRecord first.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import Core.Screen;

/** Levels from the menu and the level map, their endings, the pause screen and the level map. */
public class LevelTest extends FlowBase {
	/**
	 * The game screen's end-of-level board; it is null during play, so tests poll it to learn when
	 * a level has ended.
	 */
	static Object overlay() throws Exception {
		return get(current(), "overlay");
	}

	/** Puts the first n pieces of a 3 x 3 picture whose top-left cell is (1, 0) on their cells. */
	static void picture(int n) throws Exception {
		// Piece i goes to row 1 + i / 3, column i % 3, with kind 5 + i. So i = 4 lands on (2, 1)
		// as kind 9, and i = 8 on (3, 2) as kind 13; picture(8) leaves that last cell for the test
		// to slide into.
		for (int i = 0; i < n; i++) {
			put(1 + i / 3, i % 3, 5 + i);
		}
	}

	/**
	 * Leaves one tick on the clock and runs frames until the overlay appears, then checks it is
	 * the game-over board, type 3, and paints it after 20 frames.
	 */
	void timeOut() throws Exception {
		set(board(), "timeLeft", Integer.valueOf(1));
		while (overlay() == null) {
			frames(1);
		}
		assertTrue(GameScreen.gameOver);
		assertEquals(3, num(overlay(), "boardType"));
		frames(20);
		paint();
	}

	static void waitFor(Object o, String field, String text) throws Exception {
		// Polls with sleeps rather than frames for up to about two seconds (200 waits of 10 ms);
		// the final assert reports the last value seen.
		for (int i = 0; i < 200 && !text.equals(get(o, field)); i++) {
			Thread.sleep(10);
		}
		assertEquals(text, get(o, field));
	}

	@Test
	public void newGameStartsLevelOneAndContinueTheStoredLevel() throws Exception {
		resetRecord();
		level(5);
		Core.ScreenTest.saveToMap();
		assertTrue(current() instanceof LevelSelect);
		toMenu();
		// Down once and select pick the menu's second item, which resumes level 5, the level
		// stored by saveToMap.
		key(-2);
		key(-5);
		assertEquals(5, num(board(), "level"));
		toMenu();
		// The first item starts over at level 1 and resets GameScreen.currentLevel too.
		key(-5);
		assertEquals(1, num(board(), "level"));
		assertEquals(1, GameScreen.currentLevel);
	}

	@Test
	public void mapPlaceSurvivesARestartAndAContinuedGame() throws Exception {
		resetRecord();
		// Place index 9 is the tenth entry, matching level 10.
		LevelSelect.savedPlace = 9;
		level(10);
		Core.ScreenTest.saveToMap();
		toMenu();
		// A restart forgets the static place; continuing and going to the map must not.
		LevelSelect.savedPlace = 0;
		key(-2);
		key(-5);
		started();
		Core.ScreenTest.saveToMap();
		assertTrue(current() instanceof LevelSelect);
		assertEquals(9, num(current(), "selectedIndex"));
	}

	@Test
	public void timeOutOffersUnpaidTimeRestartAndLevelMap() throws Exception {
		level(10);
		timeOut();
		// Two selects go through the overlay's paid extra-time choice; its message is refused, so
		// the failure text shows and confirm mode ends.
		key(-5);
		key(-5);
		waitFor(overlay(), "messageText", "Mua thất bại!");
		assertFalse(((Boolean) get(overlay(), "confirmMode")).booleanValue());
		Board old = board();
		// Down and select restart: the overlay goes, a new Board with 300 time units replaces the
		// old one, and gameOver is cleared.
		key(-2);
		key(-5);
		assertNull(overlay());
		assertNotSame(old, board());
		assertFalse(GameScreen.gameOver);
		assertEquals(300, num(board(), "timeLeft"));

		timeOut();
		// On a second time-out, down and select leave for the level map instead.
		key(-2);
		key(-5);
		assertTrue(current() instanceof LevelSelect);
	}

	@Test
	public void specialLevelEndsOnAWastedThreeAndClearsOnFour() throws Exception {
		// On level 3 a row of three kind-3 blocks scores 0 and sends the game back to the map
		// within 60 frames; the same slide with a fourth block completes the level, whose overlay
		// is type 2.
		level(3);
		put(1, 0, 3);
		put(1, 1, 3);
		put(1, 4, 3);
		slide(1, 4, -3);
		assertEquals(0, Board.score);
		for (int i = 0; i < 60 && !(current() instanceof LevelSelect); i++) {
			frames(1);
		}
		assertTrue(current() instanceof LevelSelect);

		level(3);
		put(3, 0, 3);
		put(3, 1, 3);
		put(3, 2, 3);
		put(3, 4, 3);
		slide(3, 4, -3);
		assertTrue(board().levelComplete);
		frames(45);
		assertEquals(2, num(overlay(), "boardType"));
	}

	@Test
	public void completedPictureClearsTheLevelForReplayOrTheMap() throws Exception {
		resetRecord();
		level(10);
		picture(8);
		put(3, 4, 13);
		// Sliding the ninth piece (kind 13) left from column 4 to (3, 2) completes the picture
		// with rating 3.
		slide(3, 4, -3);
		assertTrue(board().levelComplete);
		assertEquals(3, Board.rating);
		frames(42);
		assertTrue(GameScreen.levelCleared);
		assertEquals(2, num(overlay(), "boardType"));
		frames(80);
		assertEquals(Board.score, num(overlay(), "scoreDisplay"));
		assertEquals(3, num(overlay(), "starCount"));
		paint();
		// Index 9 holds level 10's score.
		assertEquals(Board.score, GameScreen.levelScores[9]);
		// Left and select pick replay, which clears the overlay and levelCleared and sets the
		// score back to 0.
		key(-3);
		key(-5);
		assertNull(overlay());
		assertFalse(GameScreen.levelCleared);
		assertEquals(0, Board.score);

		started();
		picture(9);
		// This time select on the overlay goes to the map, where level 10's entry shows 3 stars.
		frames(45);
		key(-5);
		assertTrue(current() instanceof LevelSelect);
		assertEquals(3, ((int[]) get(current(), "starCounts"))[9]);
	}

	@Test
	public void lastLevelEndsOnTheResultScreen() throws Exception {
		// Level 15 ends on the result screen instead of the map, with the level score as its final
		// score.
		level(15);
		picture(9);
		frames(45);
		assertTrue(current() instanceof NameEntryScreen);
		assertTrue(GameScreen.levelScore > 0);
		assertEquals(GameScreen.levelScore, num(current(), "finalScore"));
	}

	@Test
	public void pauseScreenOverTheGame() throws Exception {
		level(10);
		Screen game = current();
		// The pause screen keeps the game as its parent, and the game's clock stands still while
		// it is open: timeLeft is unchanged after 40 frames.
		key(-7);
		assertTrue(current() instanceof PauseScreen);
		assertSame(game, current().parent);
		paint();
		int time = num(board(game), "timeLeft");
		frames(40);
		assertEquals(time, num(board(game), "timeLeft"));

		key(-5);
		key(-5);
		waitFor(current(), "message", "Mua thất bại!");
		key(-6);
		key(-5);
		// Each select here flips the sound setting.
		assertTrue(Core.SoundPlayer.instance.isSoundOn());
		key(-5);
		assertFalse(Core.SoundPlayer.instance.isSoundOn());
		key(-6);
		assertSame(game, current());

		Board old = board();
		int icon = ImageBank.iconImages[3].getWidth();
		// Tapping one icon width in from the right edge and half an icon height up from the bottom
		// also pauses; three downs and select then build a new Board under the same game screen.
		tap(320 - icon, 480 - ImageBank.iconImages[3].getHeight() / 2);
		assertTrue(current() instanceof PauseScreen);
		key(-2);
		key(-2);
		key(-2);
		key(-5);
		assertSame(game, current());
		assertNotSame(old, board());

		started();
		Core.ScreenTest.saveToMap();
		assertTrue(current() instanceof LevelSelect);
	}

	/**
	 * Reads the board of a game screen that is not current, such as the one under the pause
	 * screen.
	 */
	static Board board(Screen game) {
		return ((GameScreen) game).board;
	}

	@Test
	public void levelMapShowsProgressMovesFocusAndOpensPlaces() throws Exception {
		resetRecord();
		// Level 1 gets 100 points and 2 stars and level 2 gets 50; the map sums these into
		// levelScore (150).
		GameScreen.levelScores[0] = 100;
		GameScreen.levelStars[0] = 2;
		GameScreen.levelScores[1] = 50;
		GameScreen.saveProgress();
		map();
		Block[] places = (Block[]) get(current(), "places");
		assertEquals(15, places.length);
		String locks = "";
		for (int i = 0; i < 15; i++) {
			locks += places[i].loaded ? "o" : "x";
		}
		assertEquals("oooooxooxooxxxx", locks);
		assertEquals(2, ((int[]) get(current(), "starCounts"))[0]);
		assertEquals(150, GameScreen.levelScore);

		// Up from the first place wraps to the last, index 14.
		key(-1);
		assertEquals(14, num(current(), "selectedIndex"));
		key(-2);
		for (int i = 0; i < 5; i++) {
			key(-2);
		}
		key(-5);
		assertTrue(current() instanceof LevelSelect);
		key(-1);
		key(-1);
		key(-1);
		key(-5);
		assertTrue(current() instanceof LoadingScreen);
		frames(5);
		assertEquals(3, num(board(), "level"));

		map();
		places = (Block[]) get(current(), "places");
		// Two taps on the fifth place start level 5 after up to 40 frames.
		tap(places[4].x, places[4].y);
		tap(places[4].x, places[4].y);
		for (int i = 0; i < 40 && !(current() instanceof GameScreen); i++) {
			frames(1);
		}
		assertEquals(5, num(board(), "level"));

		map();
		// -7 and the tap at the bottom right go to the menu; -6 and the tap at the bottom left
		// open the result screen with the summed 150.
		key(-7);
		assertTrue(current() instanceof MainMenu);
		map();
		key(-6);
		assertTrue(current() instanceof NameEntryScreen);
		assertEquals(150, num(current(), "finalScore"));
		map();
		tap(300, 460);
		assertTrue(current() instanceof MainMenu);
		map();
		tap(10, 460);
		assertTrue(current() instanceof NameEntryScreen);
	}
}
