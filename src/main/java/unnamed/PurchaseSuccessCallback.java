package unnamed;

import Core.ActionListener;
import Core.NetworkClient;

/**
 * Success listener for an InfoBoard purchase. When NetworkClient.cancelled is set, it changes
 * nothing and shows no message.
 */
final class PurchaseSuccessCallback implements ActionListener {

	// ================================================================
	// Fields
	// ================================================================
	private final InfoBoard owner;

	// ================================================================
	// Constructor
	// ================================================================
	PurchaseSuccessCallback(InfoBoard owner) {
		this.owner = owner;
	}

	// ================================================================
	// ActionListener
	// ================================================================
	public final void onAction() {
		if (!NetworkClient.cancelled) {
			// autoClose is set before showMessage is called.
			owner.autoClose = true;
			InfoBoard.showMessage(owner, "Mua thành công!");
		}
	}

}
