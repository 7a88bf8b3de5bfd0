/*
 * A row and column pair held as two mutable ints.
 */
package unnamed;

final class CellPosition {
	int row;
	int col;

	CellPosition(int row, int col) {
		this.row = row;
		this.col = col;
	}
}
