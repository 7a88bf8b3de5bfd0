/*
 * Stand-in for a phone's SMS service: the "sms:" connection that MicroEmulator's Connector looks
 * up by this name. A message to a short service number (six digits or fewer: the purchase,
 * activation and score messages of /code.dat) is refused; any other message is delivered by
 * printing it.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {
	private String address;

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
		address = name;
		return this;
	}

	public Message newMessage(String type) {
		return new TextMessage() {
			private String text;

			public String getAddress() {
				return address;
			}

			public void setPayloadText(String t) {
				text = t;
			}

			public String getPayloadText() {
				return text;
			}
		};
	}

	public void send(Message message) throws IOException {
		String number = address.substring(address.indexOf("//") + 2);
		if (number.indexOf(':') != -1) {
			number = number.substring(0, number.indexOf(':'));
		}
		if (number.length() <= 6) {
			throw new IOException("SMS to service number " + number + " refused");
		}
		System.out.println("SMS to " + number + ": " + ((TextMessage) message).getPayloadText());
	}

	public void close() {
	}
}
