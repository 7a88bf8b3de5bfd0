/*
 * Failure callback that passes a fixed purchase-failed message to the owning pause screen's static
 * showMessageOf helper.
 */
package unnamed;

import Core.ActionListener;

final class PurchaseFailureListener implements ActionListener {

	private final PauseScreen owner;

	PurchaseFailureListener(PauseScreen screen) {
		owner = screen;
	}

	public final void actionPerformed() {
		PauseScreen.showMessageOf(owner, "Mua thất bại!");
	}
}
