package unnamed;

import Core.ActionListener;
import Core.PaymentManager;

/**
 * Success listener for an InfoBoard purchase. When PaymentManager.cancelled is set, it changes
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
	public final void actionPerformed() {
		if (!PaymentManager.cancelled) {
			// autoClose is set before showMessage is called.
			owner.autoClose = true;
			InfoBoard.showMessage(owner, "Mua thành công!");
		}
	}

}
