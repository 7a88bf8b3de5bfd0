/*
 * Callback that, when fired, passes a fixed success message to the owning activation screen's
 * static showPending helper.
 */
package unnamed;

import Core.ActionListener;

final class ActivationSuccessListener implements ActionListener {

	private final ActivationScreen owner;

	ActivationSuccessListener(ActivationScreen screen) {
		owner = screen;
	}

	public final void actionPerformed() {
		ActivationScreen.showPending(owner, "Bạn đã kích hoạt thành công!");
	}
}
