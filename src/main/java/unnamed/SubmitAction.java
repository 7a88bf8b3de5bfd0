/*
 * A soft-key action that runs the name screen's score submission through its static bridge.
 */
package unnamed;

final class SubmitAction implements Core.ActionListener {
	private final NameEntryScreen screen;

	SubmitAction(NameEntryScreen screen) {
		this.screen = screen;
	}

	public final void actionPerformed() {
		NameEntryScreen.submitScoreOf(screen);
	}
}
