/*
 * Action listener tied to one NameEntryScreen. Each time it fires, it reads that screen's
 * sentMessage field and passes it to the static NameEntryScreen.setStatusOf helper, so a message
 * changed after construction is still picked up.
 */
package unnamed;

import Core.ActionListener;

/**
 * Shows owner.sentMessage as the name-entry status. CancelOptionCallback does the same with
 * failedMessage.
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
		// The owner is fixed for the callback's life. A null owner fails only when actionPerformed
		// reads its field.
		this.owner = owner;
	}

	// ================================================================
	// ActionListener
	// ================================================================
	public final void actionPerformed() {
		NameEntryScreen.setStatusOf(owner, owner.sentMessage);
	}

}
