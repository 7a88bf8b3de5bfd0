/*
 * Failure callback that shows a fixed download-by-SMS failure message in the owning online
 * screen's popup.
 */
package unnamed;

import Core.ActionListener;

final class DownloadSmsFailureListener implements ActionListener {

	private final OnlineScreen owner;

	DownloadSmsFailureListener(OnlineScreen screen) {
		owner = screen;
	}

	public final void actionPerformed() {
		owner.popup.show("Gửi tin nhắn để download game không thành công.");
	}
}
