/*
 * Paints a solid black rectangle whose position and size are fixed when it is constructed. draw
 * can be called any number of times with the same result.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FilledRect {

	// ================================================================
	// Fields
	// ================================================================
	private int x;
	private int y;
	private int width;
	private int height;

	// ================================================================
	// Constructor
	// ================================================================
	public FilledRect(int startX, int startY, int width, int height) {
		x = startX;
		y = startY;
		this.width = width;
		this.height = height;
	}

	// ================================================================
	// Public methods
	// ================================================================
	public final void draw(Graphics g) {
		// Black is set on the caller's Graphics and stays in effect for whatever is drawn after
		// this call.
		g.setColor(0, 0, 0);
		g.fillRect(x, y, width, height);
	}

}
