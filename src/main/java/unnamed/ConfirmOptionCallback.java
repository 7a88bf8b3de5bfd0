package unnamed;

import Core.ActionListener;

/**
 * Shows owner.serverUrl as the name-entry status. CancelOptionCallback does the same with
 * noNameMessage.
 */
final class ConfirmOptionCallback implements ActionListener {

	// ================================================================
	// Fields
	// ================================================================
	private final NameEntryScreen owner;

	// ================================================================
	// Constructor
	// ================================================================
	ConfirmOptionCallback(NameEntryScreen owner) {
		this.owner = owner;
	}

	// ================================================================
	// ActionListener
	// ================================================================
	public final void onAction() {
		NameEntryScreen.showStatus(owner, owner.serverUrl);
	}

}
