/*
 * Mutable pair of int coordinates; the second constructor copies another point's x and y.
 */
package unnamed;

public final class Point {
	public int x;
	public int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Point(Point other) {
		this(other.x, other.y);
	}
}
