package unnamed;

import static org.junit.Assert.*;

import java.net.ServerSocket;

import org.junit.Test;

public class OnlineTest extends Core.GameTestBase {
	private static String host;

	private GameScreen2 open() throws Exception {
		if (host == null) {
			ServerSocket free = new ServerSocket(0);
			int port = free.getLocalPort();
			free.close();
			server.ScoreServer.main(new String[] { "" + port, "stubs/data" });
			host = "localhost:" + port;
		}
		menu();
		GameInfoScreen.serverHost = host;
		for (int i = 0; i < 3; i++) {
			key(-2);
		}
		key(-5);
		GameScreen2 screen = (GameScreen2) current();
		// The screen's UpdateThread empties the queues before it loads the pieces.
		for (int i = 0; i < 60 && !screen.pieces[4].loaded; i++) {
			Thread.sleep(50);
		}
		return screen;
	}

	private static void type(String digits) {
		for (int i = 0; i < digits.length(); i++) {
			key(digits.charAt(i));
		}
	}

	/** Waits (bounded) for the popup and gives its text. */
	private static String popup(GameScreen2 screen) throws Exception {
		java.lang.reflect.Field text = TextPopup.class.getDeclaredField("text");
		text.setAccessible(true);
		for (int i = 0; i < 60 && screen.popup.visibility == 0; i++) {
			Thread.sleep(50);
		}
		return (String) text.get(screen.popup);
	}

	@Test
	public void confirmedLevelFetchesTheListAndTheDownloadSmsGoesToTheEntry() throws Exception {
		GameScreen2 screen = open();
		type("1");
		key(-5);
		assertEquals(2, screen.phase);
		for (int i = 0; i < 60 && GameScreen2.getEntries(screen).size() == 0; i++) {
			Thread.sleep(50);
		}
		int lines = 0;
		for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("stubs/data/top.txt"))) {
			lines += line.startsWith("1#") ? 1 : 0;
		}
		assertEquals(lines, GameScreen2.getEntries(screen).size());
		assertNotNull(at(drawn(screen), "1. Minh Anh"));
		key(-2);
		key(-5);
		assertEquals("Bạn đã gửi tin nhắn đến 0900000002 thành công.", popup(screen));
	}

	@Test
	public void levelWithoutScoresSaysSoAndEmptyNumberIsNotSent() throws Exception {
		GameScreen2 screen = open();
		key(-5);
		assertEquals(0, screen.phase);
		type("9");
		key(-5);
		for (int i = 0; i < 60 && !"Chưa có điểm cao.".equals(screen.statusText); i++) {
			Thread.sleep(50);
		}
		assertEquals("Chưa có điểm cao.", screen.statusText);
	}

	@Test
	public void serverDownShowsTheAccessError() throws Exception {
		GameScreen2 screen = open();
		GameInfoScreen.serverHost = "localhost:1";
		type("1");
		key(-5);
		assertEquals("Lỗi truy cập! Vui lòng thử lại sau!", popup(screen));
	}

	@Test
	public void gameGoesToAFriendAndAServiceNumberFails() throws Exception {
		GameScreen2 screen = open();
		key(-2);
		type("0912345678");
		key(-5);
		assertEquals("Gửi ứng dụng đến thuê bao 0912345678 thành công.", popup(screen));
		key(-5);
		for (int i = 0; i < 10; i++) {
			key(-8);
		}
		type("8377");
		key(-5);
		screen.popup.visibility = 0;
		assertEquals("Không gửi được tin nhắn. Vui lòng kiểm tra lại.", popup(screen));
	}

	@Test
	public void backKeyReturnsToTheMenu() throws Exception {
		open();
		key(-7);
		assertTrue(current() instanceof MainMenu);
	}
}
