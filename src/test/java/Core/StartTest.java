/*
 * Checks that screen 0 paints and then, after a real 1.1 s sleep and three frames, gives way to
 * the main menu.
 */
package Core;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest extends GameTestBase {
	@Test
	public void splashLeadsToMenu() throws Exception {
		assertEquals(0, current().screenId);
		paint();
		Thread.sleep(1100);
		frames(3);
		assertTrue(current() instanceof unnamed.MainMenu);
		paint();
	}
}
