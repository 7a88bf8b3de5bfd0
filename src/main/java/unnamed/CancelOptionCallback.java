package unnamed;

import Core.ActionListener;

/**
 * Shows owner.noNameMessage as the name-entry status. ConfirmOptionCallback does the same with
 * serverUrl.
 */
final class CancelOptionCallback implements ActionListener {

	// ================================================================
	// Fields
	// ================================================================
	private final NameEntryScreen owner;

	// ================================================================
	// Constructor
	// ================================================================
	CancelOptionCallback(NameEntryScreen owner) {
		this.owner = owner;
	}

	// ================================================================
	// ActionListener
	// ================================================================
	public final void onAction() {
		NameEntryScreen.showStatus(owner, owner.noNameMessage);
	}

}
