package unnamed;

import java.lang.reflect.Field;

/**
 * Helpers for the tests of package unnamed: a level opened as the level map opens it, a look at
 * private state, sprites set on the board, and an emptied record.
 */
public abstract class FlowBase extends Core.GameTestBase {
	static final int ROCK = 50, BOMB = 52;

	static Object get(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static int num(Object o, String name) throws Exception {
		return ((Number) get(o, name)).intValue();
	}

	static void set(Object o, String name, Object value) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	/** Zeroes the saved record and the game's tables read from it. */
	static void resetRecord() {
		Core.RecordStore rs = engine.recordStore;
		rs.open(true);
		rs.seek(0, (byte) 0);
		for (int i = 0; i < 41; i++) {
			rs.writeInt(0);
		}
		rs.close();
		GameScreen.loadProgress(false);
		LevelSelect.savedPlace = 0;
	}

	static void toMenu() {
		MainMenu.state = 2;
		Core.Screen.changeScreen((short) 1);
	}

	/** Opens the level map and waits out its opening transition. */
	static void map() throws Exception {
		Core.Screen.changeScreen((short) 2);
		while (get(current(), "introAnim") != null) {
			frames(1);
		}
	}

	/** Opens level n as the loading screen does and waits out its opening transition. */
	static void level(int n) throws Exception {
		engine.changeScreenWithValue((short) 24, false, n);
		started();
	}

	/** Runs frames until the game screen's opening transition is over. */
	static void started() throws Exception {
		while (get(current(), "intro") != null) {
			frames(1);
		}
	}

	static Board board() {
		return ((GameScreen) current()).board;
	}

	static GameSprite[][] grid() throws Exception {
		return (GameSprite[][]) get(board(), "grid");
	}

	/** Sets a sprite of the kind on a cell, placed where the board draws that cell. */
	static void put(int row, int col, int kind) throws Exception {
		GameSprite entry = grid()[0][0];
		grid()[row][col] = new GameSprite(entry.x + col * GameSprite.SIZE, entry.y + row * GameSprite.SIZE, kind);
	}

	static int kind(int row, int col) throws Exception {
		GameSprite s = grid()[row][col];
		return s == null ? 0 : s.kind;
	}

	/** Drops any selection and moves the cursor with the arrow keys. */
	static void cursorTo(int row, int col) throws Exception {
		if (((Boolean) get(board(), "selected")).booleanValue()) {
			key(-5);
		}
		while (num(board(), "cursorRow") != row) {
			key(-2);
		}
		while (num(board(), "cursorCol") != col) {
			key(-4);
		}
	}

	/** Selects the block at the cell and slides it with the arrow key, then lets it arrive. */
	static void slide(int row, int col, int arrow) throws Exception {
		frames(2);
		cursorTo(row, col);
		key(-5);
		key(arrow);
		frames(5);
	}
}
