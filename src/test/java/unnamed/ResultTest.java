/*
 * Exercises the result screen reached from the level map with -6: its counting score, name entry
 * with multi-tap keys and the score message, and the stored seven best. It also checks the
 * high-score screen's list and its ways back. Each test calls resetRecord first, so the record
 * holds only the scores it adds.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import Core.Screen;

/** The result screen with its name entry and score message, and the high-score screen. */
public class ResultTest extends FlowBase {
	/** Saves the level scores and opens the result screen with their sum from the level map. */
	static void result(int score) throws Exception {
		// Only level 1's score is set; with every other level at 0 after resetRecord, the map's
		// sum equals it.
		GameScreen.levelScores[0] = score;
		GameScreen.saveProgress();
		map();
		key(-6);
		assertTrue(current() instanceof NameEntryScreen);
	}

	static void waitState(int state) throws Exception {
		// State changes without frames after the message is sent, so it is polled with sleeps for
		// up to 2 seconds.
		for (int i = 0; i < 200 && num(current(), "state") != state; i++) {
			Thread.sleep(10);
		}
		assertEquals(state, num(current(), "state"));
	}

	@Test
	public void resultCountsUpAndWithoutScoreReturnsToTheMenu() throws Exception {
		resetRecord();
		result(1050);
		assertNotNull(get(current(), "resultImage"));
		frames(1);
		paint();
		// One frame shows 200 and five more reach the full 1050.
		assertEquals(200, num(current(), "displayedScore"));
		frames(5);
		assertEquals(1050, num(current(), "displayedScore"));
		frames(150);
		assertTrue(current() instanceof NameEntryScreen);

		// With a score of 0 the screen still shows at frame 99 and the menu is back three frames
		// later.
		result(0);
		frames(99);
		assertTrue(current() instanceof NameEntryScreen);
		frames(3);
		assertTrue(current() instanceof MainMenu);
	}

	@Test
	public void submittedNameKeepsTheScoreAmongTheSevenBestAndSendsIt() throws Exception {
		resetRecord();
		// Scores 100 to 700 fill all seven places, so 350 must push 100 out.
		for (int i = 1; i <= 7; i++) {
			GameScreen.insertScore(i * 100);
		}
		NameEntryScreen.scoreNumber = "0912345678";
		result(350);
		// Two presses of 2 give b, then 3 gives d, -8 deletes it and 6 gives m, so the field reads
		// bm.
		key('2');
		key('2');
		key('3');
		key(-8);
		key('6');
		assertEquals("bm", ((Core.TextField) get(current(), "nameField")).getText());
		PrintStream out = System.out;
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		// Output is captured because the sms connection delivers by printing "SMS to number:
		// text".
		System.setOut(new PrintStream(sent, true, "UTF-8"));
		try {
			key(-5);
			waitState(2);
		} finally {
			System.setOut(out);
		}
		String sms = "SMS to 0912345678: " + NameEntryScreen.gameTitle + " " + NameEntryScreen.gameId + " ";
		assertTrue(sent.toString("UTF-8"), sent.toString("UTF-8").indexOf(sms) >= 0);
		assertEquals(get(current(), "sentMessage"), get(current(), "statusText"));
		frames(48);
		assertTrue(current() instanceof NameEntryScreen);
		frames(3);
		assertTrue(current() instanceof MainMenu);

		Core.RecordStore rs = engine.recordStore;
		assertTrue(rs.open(false));
		rs.seek(1, (byte) 7);
		String best = "";
		for (int i = 0; i < 7; i++) {
			best += rs.readInt() + " ";
		}
		// The seven best come back in descending order with 350 in fifth place.
		assertEquals("700 600 500 400 350 300 200 ", best);

		NameEntryScreen.scoreNumber = "";
		result(120);
		// With an empty score number, the bottom-left tap submits the name Unknow, and the status
		// shows the failure message.
		tap(10, 460);
		assertEquals("Unknow", ((Core.TextField) get(current(), "nameField")).getText());
		assertEquals(get(current(), "failedMessage"), get(current(), "statusText"));
	}

	@Test
	public void highScoresListTheStoredBestAndGoBack() throws Exception {
		resetRecord();
		GameScreen.insertScore(300);
		GameScreen.insertScore(900);
		GameScreen.insertScore(500);
		GameScreen.saveProgress();
		toMenu();
		key(-2);
		key(-2);
		key(-5);
		assertTrue(current() instanceof HighScoreScreen);
		int[] scores = (int[]) get(current(), "scores");
		// Scores come back sorted in descending order, with 0 in places not filled.
		assertEquals("900 500 300 0", scores[0] + " " + scores[1] + " " + scores[2] + " " + scores[3]);
		assertEquals(7, num(current(), "visibleRows"));
		frames(11);
		paint();
		// -8 and a tap at the bottom right each return to the menu within 12 frames.
		key(-8);
		frames(12);
		assertTrue(current() instanceof MainMenu);

		Screen.changeScreen((short) 8);
		frames(11);
		tap(300, 460);
		frames(12);
		assertTrue(current() instanceof MainMenu);
	}
}
