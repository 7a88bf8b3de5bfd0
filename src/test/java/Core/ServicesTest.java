package Core;

import static org.junit.Assert.*;

import java.util.Base64;

import org.junit.Test;

import unnamed.DigitFont;
import unnamed.GameScreen;
import unnamed.HighScoreScreen;
import unnamed.LevelSelect;
import unnamed.NameEntryScreen;
import unnamed.PurchaseCallback;

/** Issue 4: record store, sound, font, decoder, SMS, text entry and the button row. */
public class ServicesTest extends GameTestBase {
	/** The game stops and starts again on the same record store. */
	private void restart() {
		engine.shutdown();
		startGame();
		menu();
	}

	/** The result screen of a finished game scoring GameScreen.levelScore, past its count-up. */
	private static void nameEntry(int score) {
		GameScreen.levelScore = score;
		engine.changeScreen((short) 12, false);
		((NameEntryScreen) current()).showResult(1, score);
		frames(100);
	}

	private int[] pixels() {
		int[] rgb = new int[320 * 480];
		paint();
		screen.getRGB(rgb, 0, 320, 0, 0, 320, 480);
		return rgb;
	}

	/** Runs frames until text is drawn, for up to 3 s: the SMS answer comes on its own thread. */
	private static boolean shows(String text) throws InterruptedException {
		for (int i = 0; i < 150; i++) {
			if (at(drawn(null), text) != null) {
				return true;
			}
			Thread.sleep(20);
			frames(1);
		}
		return false;
	}

	@Test
	public void continueResumesTheLevelSavedBeforeARestart() {
		ScreenTest.newGame();
		LevelSelect.savedPlace = 0;
		// Pause, "save and go to the map", level 4 from the map, then save it the same way.
		ScreenTest.saveToMap();
		frames(21);
		key(-2);
		key(-2);
		key(-2);
		key(-5);
		frames(36);
		assertEquals(4, GameScreen.currentLevel);
		ScreenTest.saveToMap();
		restart();
		key(-2); // "Chơi tiếp"
		key(-5);
		assertTrue(current() instanceof GameScreen);
		assertEquals(4, GameScreen.currentLevel);
	}

	@Test
	public void scoreSavedOnceFromTheButtonRowTopsTheHighScoresAfterARestart() throws Exception {
		nameEntry(999999);
		// A drag onto the save button selects it; the next touch saves, once.
		swipe(160, 300, 30, 460);
		tap(160, 300);
		assertTrue(current() instanceof NameEntryScreen);
		restart();
		key(-2);
		key(-2);
		key(-5); // "Điểm cao"
		assertTrue(current() instanceof HighScoreScreen);
		java.lang.reflect.Field f = HighScoreScreen.class.getDeclaredField("scores");
		f.setAccessible(true);
		int[] scores = (int[]) f.get(current());
		assertEquals(999999, scores[0]);
		assertTrue(scores[1] < 999999);
	}

	@Test
	public void nameIsTypedByMultiTapAndTheClearKeyDeletes() {
		nameEntry(500);
		// 2 2 2 is c, 3 is d; after a second without keys 3 starts a new letter.
		key('2');
		key('2');
		key('2');
		key('3');
		frames(21);
		key('3');
		assertNotNull(at(drawn(null), "cdd"));
		// Clear deletes; four taps on 2 come round to the digit.
		key(-8);
		key('2');
		key('2');
		key('2');
		key('2');
		assertNotNull(at(drawn(null), "cd2"));
	}

	@Test
	public void soundStartsOffAndThePauseRowSwitchesItAndItsIcon() {
		assertFalse(SoundPlayer.instance.isSoundOn());
		ScreenTest.newGame();
		key(-7);
		key(-2); // the sound row
		int[] off = pixels();
		key(-5);
		assertTrue(SoundPlayer.instance.isSoundOn());
		assertFalse(java.util.Arrays.equals(off, pixels()));
		key(-5);
		assertFalse(SoundPlayer.instance.isSoundOn());
		assertArrayEquals(off, pixels());
	}

	@Test
	public void buyingTimeFromPauseAnswersUnpaidAndPlayGoesOn() throws Exception {
		Screen game = ScreenTest.newGame();
		// The first row opens the dialog on its buy button; the product number is a short one.
		key(-7);
		key(-5);
		key(-5);
		assertTrue(shows("Mua thất bại!"));
		// After the message, back from the dialog and the pause to the same game.
		frames(31);
		key(-6);
		key(-6);
		assertSame(game, current());
	}

	@Test
	public void messageToAnOrdinaryNumberIsDelivered() throws Exception {
		final int[] answers = new int[2];
		PaymentManager.sendMessage("Xin chào", "0912345678", new ActionListener() {
			public void actionPerformed() {
				answers[0]++;
			}
		}, new ActionListener() {
			public void actionPerformed() {
				answers[1]++;
			}
		});
		for (int i = 0; i < 150 && answers[0] + answers[1] == 0; i++) {
			Thread.sleep(20);
		}
		assertArrayEquals(new int[] { 1, 0 }, answers);
	}

	@Test
	public void fontWrapsVietnameseWithinTheWidth() {
		Font font = engine.mediumFont;
		String text = "Truyền thuyết kể rằng, ở trong rừng sâu có 1 ngôi mộ cổ chứa đầy cổ vật rất quí giá.";
		String[] lines = font.wrapText(text, 120);
		assertTrue(lines.length > 2);
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < lines.length; i++) {
			assertTrue(lines[i], font.stringWidth(lines[i]) <= 120);
			joined.append(i > 0 ? " " : "").append(lines[i]);
		}
		assertEquals(text, joined.toString());
		assertArrayEquals(new String[] { "Nguyễn", "Văn", "A" }, font.wrapText("Nguyễn Văn A", 1));
		assertArrayEquals(new String[] { "Lập trình", "Đồ họa" }, font.wrapText("Lập trình\nĐồ họa", 300));
	}

	@Test
	public void decoderDecodesNothingAndTheScoreRecordGoesOutInBase64() throws Exception {
		assertEquals("AAAAEE6B9RrIYHJJlq5QK14L67Q=", PurchaseCallback.decodeKey());
		String[] texts = { "M", "Mu", "Mua", "Mua thất bại!" };
		for (int i = 0; i < texts.length; i++) {
			byte[] b = texts[i].getBytes("UTF-8");
			assertEquals(Base64.getEncoder().encodeToString(b), new String(new Decoder().encode(b)));
		}
		assertTrue(new String(Base64.getDecoder().decode(DigitFont.encode("Lan", 700))).endsWith("|Lan|700"));
	}
}
