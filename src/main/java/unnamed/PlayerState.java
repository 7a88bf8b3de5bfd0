/*
 * Holds one player's strings, icon and private counters; other code reaches the counters only
 * through static accessors that take the instance as their first argument.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Per-player counters reached through static accessors. Lives start at 10, and the OnlineScreen
 * argument is not stored.
 */
final class PlayerState {
	int index;
	int count;
	String title;
	String playerName;
	String rank;
	String hint;
	String footer;
	private int lives;
	private int score;
	private int timer;
	Image icon;
	private String message;
	private String[] entries;

	PlayerState(OnlineScreen pb) {
		this.icon = null;
		this.lives = 10;
	}

	static int getScore(PlayerState pl) {
		return pl.score;
	}

	static int getLives(PlayerState pl) {
		return pl.lives;
	}

	/**
	 * Returns the count before the decrement: lives of 10 return 10 and leave 9.
	 */
	static int takeLife(PlayerState pl) {
		return pl.lives--;
	}

	static int resetTimer(PlayerState pl, int v) {
		return pl.timer = 0;
	}

	static int getTimer(PlayerState pl) {
		return pl.timer;
	}

	/**
	 * Decrements like takeLife, so the caller sees the old timer value.
	 */
	static int tickTimer(PlayerState pl) {
		return pl.timer--;
	}

	static int resetLives(PlayerState pl, int v) {
		return pl.lives = 24;
	}

	static String[] getEntries(PlayerState pl) {
		return pl.entries;
	}

	static String[] setEntries(PlayerState pl, String[] v) {
		return pl.entries = v;
	}

	static String getMessage(PlayerState pl) {
		return pl.message;
	}

	static int setScore(PlayerState pl, int sc) {
		return pl.score = sc;
	}

	static String setMessage(PlayerState pl, String v) {
		return pl.message = v;
	}
}
