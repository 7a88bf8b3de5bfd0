package Core;

/**
 * A deferred action: a soft key, a scroll end or the answer to a sent message.
 */
public interface ActionListener {
	void actionPerformed();
}
