/*
 * Failure listener for an InfoBoard purchase. It shows the same failure text that PauseScreen uses
 * through InfoBoard's static showMessage, then clears the board's confirmMode and messagePending
 * flags.
 */
package unnamed;

import Core.ActionListener;

final class PurchaseFailedCallback implements ActionListener {

	// ================================================================
	// Fields
	// ================================================================
	private final InfoBoard owner;

	// ================================================================
	// Constructor
	// ================================================================
	PurchaseFailedCallback(InfoBoard owner) {
		this.owner = owner;
	}

	// ================================================================
	// ActionListener
	// ================================================================
	public final void actionPerformed() {
		InfoBoard.showMessage(owner, "Mua thất bại!");
		// Clearing both flags after the message leaves the board out of confirm mode with no
		// pending message.
		owner.confirmMode = false;
		owner.messagePending = false;
	}

}
