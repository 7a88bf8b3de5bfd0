package Core;

/**
 * Key state. A press is latched when it arrives and shows for the one update after flush, until a
 * screen consumes or clears it. Game keys: digits 0-9, 12 up, 13 down, 14 left, 15 right, 17
 * clear/back, 18 fire, 19 left soft key, 20 right soft key.
 */
public final class Input {
	private static boolean[] latched = new boolean[21];
	private static boolean[] pressed = new boolean[21];

	/**
	 * Maps a MIDP key code to the game key; type -2 marks it pressed, -3 released. Unknown keys
	 * give -1.
	 */
	public static int translate(int keyCode, short type) {
		int key = -1;
		if (keyCode >= '0' && keyCode <= '9') {
			key = keyCode - '0';
		} else if (keyCode <= -1 && keyCode >= -8) {
			key = new int[] { 12, 13, 14, 15, 18, 19, 20, 17 }[-keyCode - 1];
		}
		if (key >= 0 && type == -2) {
			latched[key] = true;
		}
		return key;
	}

	public static void press(int key) {
		latched[key] = true;
	}

	public static synchronized void flush() {
		for (int k = 0; k < pressed.length; k++) {
			pressed[k] = latched[k];
			latched[k] = false;
		}
	}

	public static boolean isPressed(short key) {
		return pressed[key];
	}

	public static void consume(short key) {
		pressed[key] = false;
	}

	public static void clear() {
		for (int k = 0; k < pressed.length; k++) {
			pressed[k] = false;
			latched[k] = false;
		}
	}
}
