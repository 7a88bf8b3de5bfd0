/*
 * Action listener that leaves the name-entry screen. It switches to screen id 1 through
 * NameEntryScreen.changeScreenFor, reloads the new screen's menu, and sets MainMenu.state to 2,
 * the same steps HighScoreScreen takes after its exit wipe.
 */
package unnamed;

import Core.ActionListener;
import Core.GameEngine;

final class OpenScreenCallback implements ActionListener {

	// ================================================================
	// Fields
	// ================================================================
	private final NameEntryScreen owner;

	// ================================================================
	// Constructor
	// ================================================================
	OpenScreenCallback(NameEntryScreen owner) {
		this.owner = owner;
	}

	// ================================================================
	// ActionListener
	// ================================================================
	public final void actionPerformed() {
		// The cast that follows requires screen id 1 to leave a MainMenu as the current screen.
		NameEntryScreen.changeScreenFor(owner, (short) 1);
		((MainMenu) GameEngine.instance.currentScreen).loadMenu();
		MainMenu.state = 2;
	}

}
