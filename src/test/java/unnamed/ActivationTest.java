/*
 * Tests the activation screen through the engine: the refused activation SMS sent from the menu,
 * the success listener that goes back to the menu by itself, and the screen's send and back touch
 * areas. The screen's private reply text is read by reflection.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ActivationTest extends Core.GameTestBase {
	private static String reply(ActivationScreen screen) throws Exception {
		java.lang.reflect.Field f = ActivationScreen.class.getDeclaredField("reply");
		f.setAccessible(true);
		return (String) f.get(screen);
	}

	/** The activation SMS goes to the short activation number, which refuses it. */
	@Test
	public void confirmShowsTheRefusalAndBackReturnsToTheMenu() throws Exception {
		menu();
		for (int i = 0; i < 5; i++) {
			key(-2);
		}
		key(-5);
		ActivationScreen screen = (ActivationScreen) current();
		assertNotNull(at(drawn(screen), "8277 để kích hoạt trò chơi."));
		key(-5);
		// The SMS answer comes on another thread, so this polls for up to 60 × 50 ms, about 3 s,
		// before asserting.
		for (int i = 0; i < 60 && !reply(screen).equals("Gửi kích hoạt không thành công"); i++) {
			Thread.sleep(50);
		}
		assertEquals("Gửi kích hoạt không thành công", reply(screen));
		assertNotNull(at(drawn(screen), "Gửi kích hoạt không thành công"));
		key(-8);
		assertTrue(current() instanceof MainMenu);
	}

	@Test
	public void successfulReplyReturnsToTheMenuByItself() {
		Core.Screen.changeScreen((short) 23);
		new ActivationSuccessListener((ActivationScreen) current()).actionPerformed();
		// Success waits 3 × Config.fps frames: one frame short, the screen is still showing, and
		// the next frame leaves it.
		frames(3 * Config.fps - 1);
		assertTrue(current() instanceof ActivationScreen);
		frames(1);
		assertTrue(current() instanceof MainMenu);
	}

	@Test
	public void touchAreasSendAndGoBack() throws Exception {
		Core.Screen.changeScreen((short) 23);
		ActivationScreen screen = (ActivationScreen) current();
		tap(10, 470);
		assertTrue(reply(screen).length() > 0);
		tap(310, 470);
		assertTrue(current() instanceof MainMenu);
	}
}
