/*
 * Failure callback that shows a fixed send-failed message in the owning online screen's popup.
 */
package unnamed;

import Core.ActionListener;

final class SendFailureListener implements ActionListener {

	private final OnlineScreen owner;

	SendFailureListener(OnlineScreen screen) {
		owner = screen;
	}

	public final void actionPerformed() {
		owner.popup.show("Không gửi được tin nhắn. Vui lòng kiểm tra lại.");
	}
}
