/*
 * Plays a level's board with the engine's keys, touches and frames, and checks the board's private
 * state, read by field name through FlowBase helpers. The tests cover cursor wrapping, bringing in
 * and sliding pieces, lines and their scores, bombs, picture cells, the open exit, the piece pool
 * and the clock. Each test first loads a level, and several place pieces directly before sliding
 * them.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The board of a level, played with keys and touches through the engine. */
public class BoardTest extends FlowBase {
	@Test
	public void cursorWrapsEntryPushesInFireSelectsAndSlides() throws Exception {
		level(10);
		// Up then left lands the cursor on row 4, column 4; right and down then wrap both back to
		// 0.
		key(-1);
		key(-3);
		assertEquals(4, num(board(), "cursorRow"));
		assertEquals(4, num(board(), "cursorCol"));
		key(-4);
		key(-2);
		assertEquals(0, num(board(), "cursorRow") + num(board(), "cursorCol"));

		key(-6);
		frames(5);
		assertEquals(BOMB, kind(0, 4));
		tap(grid()[0][0].x, grid()[0][0].y);
		frames(5);
		assertTrue(kind(0, 3) > 0);
		// Keeps the kind of the piece brought in, to follow it through the select and the slide
		// below.
		int pushed = kind(0, 3);

		// After fire and down, the piece is still at (0,3) and only the cursor moves, to row 1.
		// Back up, fire and down, it slides to the bottom row, 4, and the cursor follows it.
		key(-5);
		key(-2);
		assertEquals(pushed, kind(0, 3));
		assertEquals(1, num(board(), "cursorRow"));
		key(-1);
		key(-5);
		key(-2);
		frames(2);
		assertEquals(0, kind(0, 3));
		assertEquals(pushed, kind(4, 3));
		assertEquals(4, num(board(), "cursorRow"));
	}

	@Test
	public void threeInALineVanishAndScoreFourScoreMore() throws Exception {
		level(10);
		put(1, 0, 2);
		put(2, 0, 2);
		put(3, 4, 2);
		put(4, 4, 4);
		// The slide carries the 2 to column 0, under the 2s at (1,0) and (2,0). Three in a column
		// score 225 at once and are gone after 15 frames.
		slide(3, 4, -3);
		assertEquals(225, Board.score);
		frames(15);
		assertEquals(0, kind(1, 0) + kind(2, 0) + kind(3, 0));
		assertEquals(4, kind(4, 4));

		put(1, 1, 1);
		put(2, 1, 1);
		put(3, 1, 1);
		put(4, 0, ROCK);
		put(4, 3, 1);
		// The rock at (4,0) stops this 1 in column 1, making four 1s there, worth 420 against 225
		// for three.
		slide(4, 3, -3);
		assertEquals(225 + 420, Board.score);
	}

	@Test
	public void bombClearsItsNeighboursWithRocksButNotTheEntry() throws Exception {
		level(1);
		key(-6);
		frames(2);
		assertEquals(BOMB, kind(0, 2));
		key(-2);
		frames(70);
		assertEquals(0, kind(1, 2) + kind(0, 3) + kind(2, 2));
		assertEquals(ROCK, kind(0, 4));
		assertEquals(75, Board.score);

		// A bomb next to (0,0) clears (1,0), leaves the 51 at (0,0) and adds 25.
		put(0, 1, BOMB);
		frames(70);
		assertEquals(51, kind(0, 0));
		assertEquals(0, kind(1, 0));
		assertEquals(100, Board.score);
	}

	@Test
	public void pictureOnItsOwnCellLocksScoresAndAddsTime() throws Exception {
		level(10);
		put(1, 4, 6);
		put(2, 0, ROCK);
		put(2, 4, 9);
		put(3, 4, 11);
		slide(1, 4, -3);
		assertEquals(6, kind(1, 0));
		assertEquals(0, Board.score);
		// The rock at (2,0) stops the 9 at (2,1). It scores 25 there and cells marks that spot
		// with 1, while the 6 at (1,0) scored nothing.
		slide(2, 4, -3);
		assertEquals(9, kind(2, 1));
		assertEquals(25, Board.score);
		assertEquals(1, ((int[][]) get(board(), "cells"))[2][1]);
		slide(3, 4, -3);
		assertEquals(50, Board.score);
		assertTrue(num(board(), "timeLeft") >= 305);
		paint();
	}

	@Test
	public void touchSelectsAndSwipeSlides() throws Exception {
		level(10);
		put(1, 4, 1);
		put(3, 3, 2);
		frames(2);
		GameSprite s = grid()[1][4];
		tap(s.x, s.y);
		assertEquals(1, num(board(), "cursorRow"));
		assertEquals(4, num(board(), "cursorCol"));
		assertEquals(1, kind(1, 4));
		s = grid()[3][3];
		// A drag 30 pixels left and 5 down counts as a left swipe and carries the 2 all the way to
		// column 0.
		swipe(s.x, s.y, s.x - 30, s.y + 5);
		frames(2);
		assertEquals(2, kind(3, 0));
		assertEquals(0, kind(3, 3));
	}

	@Test
	public void openExitPushesABlockOff() throws Exception {
		level(10);
		put(2, 3, 1);
		assertFalse(((Boolean) get(board(), "blinking")).booleanValue());
		slide(2, 3, -4);
		assertEquals(1, kind(2, 4));
		// Runs frames until the blinking flag is on. Then right pushes the 1 at (2,4), on the
		// edge, off the board.
		while (!((Boolean) get(board(), "blinking")).booleanValue()) {
			frames(1);
		}
		key(-4);
		frames(3);
		assertEquals(0, kind(2, 4));
	}

	@Test
	public void lastPieceOfThePoolStillGoesBackAndOnlyTheBombAfterItDoesNot() throws Exception {
		level(10);
		java.util.Vector pool = (java.util.Vector) get(board(), "pool");
		// With one piece left in the pool, the second piece brought in is that last piece, at
		// (0,3), still recyclable. The third is a bomb that is not.
		pool.setSize(1);
		int last = ((GameSprite) pool.elementAt(0)).kind;
		key(-6);
		frames(5);
		key(-6);
		frames(5);
		assertEquals(last, kind(0, 3));
		assertTrue(grid()[0][3].recyclable);
		key(-6);
		frames(5);
		assertEquals(BOMB, kind(0, 2));
		assertFalse(grid()[0][2].recyclable);
	}

	@Test
	public void clockCountsDown() throws Exception {
		level(10);
		int time = num(board(), "timeLeft");
		// 40 frames take 2 off the clock, one unit per 20 frames.
		frames(40);
		assertEquals(time - 2, num(board(), "timeLeft"));
	}
}
