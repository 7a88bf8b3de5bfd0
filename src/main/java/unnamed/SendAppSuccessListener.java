/*
 * Success callback that shows a popup naming the trimmed number typed into the owner's phone
 * field.
 */
package unnamed;

import Core.ActionListener;

final class SendAppSuccessListener implements ActionListener {

	private final OnlineScreen owner;

	SendAppSuccessListener(OnlineScreen screen) {
		owner = screen;
	}

	public final void actionPerformed() {
		owner.popup.show((new StringBuffer("Gửi ứng dụng đến thuê bao ")).append(owner.phoneField.getText().trim()).append(" thành công.").toString());
	}
}
