package Core;

import java.util.Vector;

/**
 * The touch areas of the shown screen, each with an id, and the state of the pointer that
 * GameEngine records on press and release.
 */
public final class SoftKeys {
	public static boolean isPressed = false;
	public static int pressX;
	public static int pressY;
	public static int pressedKey = -1;
	public static int releasedKey = -1;
	public static int duration;
	private static Vector areas = new Vector();

	public static void add(int id, int x, int y, int w, int h) {
		areas.addElement(new int[] { id, x, y, w, h });
	}

	public static void clear() {
		areas.removeAllElements();
	}

	/**
	 * Empties the areas and forgets the pressed key.
	 */
	public static void reset() {
		clear();
		isPressed = false;
		pressedKey = -1;
	}

	/**
	 * The id of the first area holding the point, or -1.
	 */
	public static int keyAt(int x, int y) {
		for (int i = 0; i < areas.size(); i++) {
			int[] a = (int[]) areas.elementAt(i);
			if (x >= a[1] && x < a[1] + a[3] && y >= a[2] && y < a[2] + a[4]) {
				return a[0];
			}
		}
		return -1;
	}
}
