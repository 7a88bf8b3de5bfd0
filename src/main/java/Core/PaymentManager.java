/*
 * Sends one text message on a new thread so the caller is not blocked, then runs one of its two
 * callbacks on that thread.
 */
package Core;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends a text message through WMA on its own thread and then calls onSent or onFailed.
 */
public final class PaymentManager {
	public static boolean cancelled = false;

	public static void sendMessage(final String text, final String number, final ActionListener onSent,
			final ActionListener onFailed) {
		new Thread() {
			public void run() {
				try {
					MessageConnection connection = (MessageConnection) Connector.open("sms://" + number);
					try {
						TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
						message.setPayloadText(text);
						connection.send(message);
					} finally {
						// Closing in finally releases the connection whether send succeeded or
						// threw.
						connection.close();
					}
				} catch (Throwable e) {
					// A failure from open, send or close runs onFailed and skips onSent.
					onFailed.actionPerformed();
					return;
				}
				onSent.actionPerformed();
			}
		}.start();
	}
}
