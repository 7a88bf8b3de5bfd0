/*
 * Drives the online screen against a ScoreServer, started once for all tests on a free loopback
 * port with the stubs/data folder, and the sms connection, which prints delivered messages and
 * refuses numbers of six digits or fewer. open reaches the screen as the fourth menu item and
 * waits for its pieces. popup and parts poll with bounded sleeps, since the screen loads on its
 * own thread rather than in frames.
 */
package unnamed;

import static org.junit.Assert.*;

import java.net.ServerSocket;

import org.junit.Test;

public class OnlineTest extends Core.GameTestBase {
	private static String host;

	private OnlineScreen open() throws Exception {
		if (host == null) {
			// Binding port 0 gets a free port from the system, which is released at once for the
			// server to take; host stays static so later tests reuse the running server.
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
		OnlineScreen screen = (OnlineScreen) current();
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
	private static String popup(OnlineScreen screen) throws Exception {
		java.lang.reflect.Field text = TextPopup.class.getDeclaredField("text");
		text.setAccessible(true);
		// Waits up to 60 times 50 ms while visibility is 0.
		for (int i = 0; i < 60 && screen.popup.visibility == 0; i++) {
			Thread.sleep(50);
		}
		return (String) text.get(screen.popup);
	}

	/** Waits (bounded) until the list holds n parts and the images of all their rows. */
	private static TextImageCache parts(OnlineScreen screen, int n) throws Exception {
		java.util.Vector parts = OnlineScreen.getEntries(screen);
		// Waits up to 3 seconds while fewer than n parts exist or the image of the last part's
		// last row is still null.
		for (int i = 0; i < 60 && (parts.size() < n || ((TextImageCache) parts.lastElement()).images[TextImageCache.getCount((TextImageCache) parts.lastElement()) - 1] == null); i++) {
			Thread.sleep(50);
		}
		assertEquals(n, parts.size());
		return (TextImageCache) parts.lastElement();
	}

	@Test
	public void listComesAPartAtATimeWithRowImagesAndTheDownloadSmsGoesToTheRow() throws Exception {
		OnlineScreen screen = open();
		// Typing level 1 and selecting starts loading, phase 2; part 1 of 3 holds 5 rows, the
		// server's PART.
		type("1");
		key(-5);
		assertEquals(2, screen.phase);
		TextImageCache first = parts(screen, 1);
		assertEquals(5, TextImageCache.getCount(first));
		assertEquals(1, first.loader.index);
		assertEquals(3, first.loader.count);
		assertNotNull(at(drawn(screen), "1. Minh Anh"));
		// Row 2's image is drawn in its cell, beside its name.
		screen.paint(this.screen.getGraphics());
		int[] pixel = new int[1];
		// Reads one pixel at x 46 in row 2: rows are 52 pixels high, so 52 below the list top
		// reaches the second row and 25 more reaches its middle.
		this.screen.getRGB(pixel, 0, 1, 46, screen.scrollView.getScreenY() + 52 + 25, 1, 1);
		assertEquals(0x909090, pixel[0] & 0xffffff);
		// Down to row 2 and select sends the download message to that row's ten-digit number,
		// which the sms connection delivers.
		key(-2);
		key(-5);
		assertEquals("Bạn đã gửi tin nhắn đến 0900000002 thành công.", popup(screen));
		key(-2);

		// Dragging the list past its end asks for part 2; keys down to the last row ask for part 3.
		swipe(160, 400, 160, 100);
		assertEquals(2, parts(screen, 2).loader.index);
		assertFalse(screen.scrollView.expanding);
		for (int i = 0; i < 8; i++) {
			key(-2);
		}
		TextImageCache last = parts(screen, 3);
		assertEquals(2, TextImageCache.getCount(last));
		assertEquals("Kim Chi", TextImageCache.getNames(last)[1]);
		// 12 rows of 52 pixels: 5 + 5 + 2 over the three parts.
		assertEquals(12 * 52, screen.scrollView.contentHeight);
		// Part 3 is the last: its end asks no more.
		key(-2);
		key(-2);
		assertFalse(screen.scrollView.expanding);
		// The sleep gives any further request time to add a part before the count is checked.
		Thread.sleep(200);
		assertEquals(3, OnlineScreen.getEntries(screen).size());
		// Leaving the screen frees the rows' images.
		key(-7);
		key(-7);
		assertTrue(current() instanceof MainMenu);
		assertNull(last.images);
	}

	@Test
	public void levelWithOnePartAsksNoMore() throws Exception {
		OnlineScreen screen = open();
		// Level 2 fits in one part, so neither the drag nor the keys past its end ask for more.
		type("2");
		key(-5);
		parts(screen, 1);
		swipe(160, 400, 160, 100);
		key(-2);
		key(-2);
		assertFalse(screen.scrollView.expanding);
		Thread.sleep(200);
		assertEquals(1, OnlineScreen.getEntries(screen).size());
	}

	@Test
	public void levelWithoutScoresSaysSoAndEmptyNumberIsNotSent() throws Exception {
		OnlineScreen screen = open();
		// Select with no level typed leaves phase 0; level 9 then gets the no-scores status.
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
		OnlineScreen screen = open();
		// Port 1 on loopback normally has no listener, so the request fails and shows the
		// access-error popup.
		GameInfoScreen.serverHost = "localhost:1";
		type("1");
		key(-5);
		assertEquals("Lỗi truy cập! Vui lòng thử lại sau!", popup(screen));
	}

	@Test
	public void gameGoesToAFriendAndAServiceNumberFails() throws Exception {
		OnlineScreen screen = open();
		key(-2);
		// Down reaches the friend's-number field; the ten-digit number is delivered, then ten
		// clears empty the field and the four-digit service number is refused.
		type("0912345678");
		key(-5);
		assertEquals("Gửi ứng dụng đến thuê bao 0912345678 thành công.", popup(screen));
		key(-5);
		for (int i = 0; i < 10; i++) {
			key(-8);
		}
		type("8377");
		key(-5);
		// Hiding the popup first makes popup() wait for the new text, not read the old one.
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
