/*
 * Builds three new Point objects from the given corners and fills the triangle they span, setting
 * the Graphics colour to black first, which stays in effect for the caller's later drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Black filled triangle. The owner argument is not stored, and draw ignores collapsed.
 */
final class TriangleShape {

	// ================================================================
	// Fields
	// ================================================================
	public Point[] points = new Point[3];
	public boolean collapsed = false;

	// ================================================================
	// Constructor
	// ================================================================
	public TriangleShape(Transition owner, Point a, Point b, Point c) {
		// points is public, so callers can move the corners after construction. draw reads them on
		// every call.
		points[0] = new Point(a);
		points[1] = new Point(b);
		points[2] = new Point(c);
	}

	// ================================================================
	// Public methods
	// ================================================================
	public final void draw(Graphics g) {
		g.setColor(0);
		g.fillTriangle(points[0].x, points[0].y, points[1].x,
				points[1].y, points[2].x, points[2].y);
	}

}
