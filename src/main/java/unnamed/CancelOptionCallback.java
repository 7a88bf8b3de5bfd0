/*
 * Action listener tied to one NameEntryScreen. Each time it fires, it reads that screen's
 * failedMessage field and passes it to the static NameEntryScreen.setStatusOf helper, so a message
 * changed after construction is still picked up.
 */
package unnamed;

import Core.ActionListener;

/**
 * Shows owner.failedMessage as the name-entry status. ConfirmOptionCallback does the same with
 * sentMessage.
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
		// The owner is fixed for the callback's life. A null owner fails only when actionPerformed
		// reads its field.
		this.owner = owner;
	}

	// ================================================================
	// ActionListener
	// ================================================================
	public final void actionPerformed() {
		NameEntryScreen.setStatusOf(owner, owner.failedMessage);
	}

}
