/*
 * Success callback that shows a popup naming the phone number of the owner's smsTarget.
 */
package unnamed;

import Core.ActionListener;

final class SmsSentListener implements ActionListener {

	private final OnlineScreen owner;

	SmsSentListener(OnlineScreen screen) {
		owner = screen;
	}

	public final void actionPerformed() {
		owner.popup.show((new StringBuffer("Bạn đã gửi tin nhắn đến ")).append(owner.smsTarget.phone).append(" thành công.").toString());
	}
}
