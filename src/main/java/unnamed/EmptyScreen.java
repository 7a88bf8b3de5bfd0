/*
 * Holds nothing; its constructor accepts a GameScreen and ignores it.
 */
package unnamed;

public final class EmptyScreen {
	public EmptyScreen(GameScreen screen) {
	}
}
