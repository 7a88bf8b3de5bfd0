/*
 * Checks that each main-menu item opens its screen, by keys and by tap, that up wraps to exit, and
 * that keys wait for the opening after the splash.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import Core.TestMIDlet;

public class MenuTest extends Core.GameTestBase {
	/**
	 * Items in order, each reached from the top by pressing down as often as its index; IDS gives
	 * the screenId each screen must carry.
	 */
	private static final Class[] OPENS = { GameScreen.class, GameScreen.class, HighScoreScreen.class, OnlineScreen.class,
			HelpScreen.class, ActivationScreen.class };
	private static final int[] IDS = { 4, 4, 8, 9, 10, 23 };

	/** Each item opens its screen by keys, and again once back in the menu as the screens return. */
	@Test
	public void everyItemOpensItsScreenAgainAfterComingBack() {
		for (int item = 0; item < OPENS.length; item++) {
			menu();
			for (int i = 0; i < item; i++) {
				key(-2);
			}
			key(-5);
			assertEquals(OPENS[item], current().getClass());
			assertEquals(IDS[item], current().screenId);
			// Comes back by changing screen, reloading the menu and setting state 2, in which keys
			// are taken at once.
			Core.Screen.changeScreen((short) 1);
			((MainMenu) current()).loadMenu();
			MainMenu.state = 2;
			for (int i = 0; i < item; i++) {
				key(-2);
			}
			key(-5);
			assertEquals("again " + item, OPENS[item], current().getClass());
		}
	}

	@Test
	public void tapOpensTheItemUnderIt() {
		menu();
		String drawn = drawn(null);
		// Taps 5 pixels below the point where the help item's text was drawn.
		int[] help = at(drawn, "Hướng dẫn");
		tap(help[0], help[1] + 5);
		assertTrue(current() instanceof HelpScreen);
	}

	@Test
	public void upWrapsToExitWhichEndsTheGame() {
		menu();
		TestMIDlet.destroyed = false;
		key(-1);
		key(-5);
		assertTrue(TestMIDlet.destroyed);
	}

	@Test
	public void keysWaitForTheOpeningFromTheSplash() {
		// In state 0, select is ignored until 21 frames have run.
		MainMenu.state = 0;
		Core.Screen.changeScreen((short) 1);
		key(-5);
		assertTrue(current() instanceof MainMenu);
		frames(21);
		key(-5);
		assertTrue(current() instanceof GameScreen);
	}
}
