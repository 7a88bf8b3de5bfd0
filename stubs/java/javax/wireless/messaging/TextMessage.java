/*
 * Stand-in for the WMA API (javax.wireless.messaging), which no package registry serves: only
 * the members the game calls.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {
	void setPayloadText(String text);

	String getPayloadText();
}
