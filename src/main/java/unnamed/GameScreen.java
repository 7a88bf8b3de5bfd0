/*
 * Runs the level play. init resets the shared static progress, reloads it from the record store
 * and builds a Board for the current level; after that, update and paint run each frame. update
 * gives the intro Transition first claim on a frame, then any InfoBoard overlay, then input and
 * the board. A cleared level saves, shows an overlay and a falling banner, then advances. Progress
 * sits in static fields shared with the name-entry screen, and saveProgress writes a flag byte,
 * seven high scores, fifteen level scores, fifteen star counts, one gap int, the level and the map
 * place.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends Core.Screen {

	/**
	 * Set when the last level is cleared; together with gameOver it ends the per-frame play in
	 * update and leads to the result screen.
	 */
	private static boolean finished = false;
	/**
	 * Read each frame by update; init and restartLevel clear it and levelCleared.
	 */
	public static boolean gameOver = false;
	public static boolean levelCleared = false;

	public static int maxLevels = 15;
	public static int levelScore;
	public static int currentLevel = 1;
	private static EmptyScreen inputHandler;
	/**
	 * A value above 0 overrides both the stored level and the reset level in loadProgress.
	 */
	private static int forcedLevel;
	/**
	 * Kept in descending order by insertScore; its length of 7 also fixes the record offsets used
	 * when saving.
	 */
	private static int[] highScores = new int[7];
	/**
	 * Indexed by level minus one and sized from maxLevels when the class loads.
	 */
	public static int[] levelScores = new int[maxLevels];
	public static int[] levelStars = new int[maxLevels];

	Board board;

	private InfoBoard overlay = null;
	private Transition intro = null;

	private Image background;
	private IconButton pauseButton;

	/**
	 * Used only as a flag: it is set to 3 when the banner starts, and cleared to 0 by paint once
	 * the banner settles or by key 18; the level advances once it is 0 or less.
	 */
	private int bannerTimer;
	private int bannerY;
	private int bannerSpeed;
	private int bannerFrames;
	private boolean bannerShown;
	private Image passBanner;

	/**
	 * True makes loadProgress reset the level to 1 after it reads the store.
	 */
	private boolean newGame;

	public GameScreen(int cmd) {
		forcedLevel = 0;
		newGame = true;
		currentLevel = 1;
		levelScore = 0;

		// Command 6 continues from the stored level; any other command starts at level 1.
		if (cmd == 6) {
			newGame = false;
		} else {
			newGame = true;
		}
	}

	public GameScreen(int cmd, int level) {
		// forcedLevel is static; the one-argument constructor clears it again.
		forcedLevel = level;
		currentLevel = 1;
		levelScore = 0;

		// Commands 24 and 6 continue with the stored data; either way, a forcedLevel above 0 then
		// decides the level.
		if (cmd == 24 || cmd == 6) {
			newGame = false;
		} else {
			newGame = true;
		}
	}

	public final void init() {

		Core.Input.clear();
		bannerShown = false;
		levelScore = 0;
		currentLevel = 1;
		finished = false;
		gameOver = false;
		levelCleared = false;

		// Clearing first means a failed store open leaves every score and star at zero.
		for (int a = 0; a < highScores.length; a++) {
			highScores[a] = 0;
		}

		for (int a = 0; a < levelScores.length; a++) {
			levelScores[a] = 0;
		}

		for (int a = 0; a < levelScores.length; a++) {
			levelStars[a] = 0;
		}

		// Placed against the right edge and half an icon above the bottom; its size is doubled
		// after placement.
		pauseButton = new IconButton((Core.GameEngine.screenWidth - ImageBank.iconImages[3].getWidth()),
				Core.GameEngine.screenHeight - ImageBank.iconImages[3].getHeight() / 2, 9, false);

		pauseButton.setSize(pauseButton.width * 2, pauseButton.height * 2);

		if (background == null) {
			try {
				background = Image.createImage("/bg.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// A non-null handler is what makes paint draw the pause button.
		inputHandler = new EmptyScreen(this);

		// Must run before the Board is built, because it settles currentLevel.
		loadProgress(newGame);

		board = new Board(currentLevel);
		// The transition type is drawn at random from 1 to typeCount.
		intro = new Transition(ImageUtils.random.nextInt(Transition.typeCount) + 1, 2);

		layout();
		Core.SoundPlayer.instance.play(0, -1);
	}

	/**
	 * Rebuilds the board for currentLevel and leaves the scores alone; update also calls it to
	 * start the next level after incrementing currentLevel.
	 */
	public final void restartLevel() {
		finished = false;
		gameOver = false;
		levelCleared = false;
		board = new Board(currentLevel);
		intro = new Transition(ImageUtils.random.nextInt(Transition.typeCount) + 1, 2);
		bannerShown = false;
		layoutSoftKeys();
		return;
	}

	public final void layout() {
		// Trial mode passes 0 as the third viewport value; other modes pass 20.
		setViewport(320, 260, !Core.GameEngine.isTrial ? 20 : 0);
	}

	public final void releaseImages() {
		background = null;
		return;
	}

	public final void onPointerPressedAt(int i, int j) {
	}

	public final void onPointerPressed(int i, int j) {
		// While an overlay is open it receives every press.
		if (overlay != null) {
			overlay.pointerPressed(i, j);
			return;
		}

		if (pauseButton.contains(i, j)) {
			// The pause goes through the input queue as code 20, and update turns that into
			// openScreen(3) on its next frame.
			Core.Input.press(20);
			return;
		}

		board.selectAt(i, j);

		return;
	}

	public final void onPointerDragged(int i, int j, int k) {
		// Drags reach the board's release handler with their coordinates only.
		board.onPointerReleased(j, k);
		return;
	}

	public final void handleCommand(int i, int j, int k) {
		if (overlay != null) {
			return;
		}
		// A tap ends a drag in place: it drops the drag, or pushes in on the entry cell.
		board.onPointerReleased(j, k);
		return;
	}

	public final void layoutSoftKeys() {
		// Only trial mode gets the code-2 soft key in the bottom-right corner.
		if (!Core.GameEngine.isTrial) {
			return;
		}
		Core.SoftKeys.clear();
		Core.SoftKeys.add(2, Core.GameEngine.screenWidth - 30, Core.GameEngine.screenHeight - 30, 30, 30);
		return;
	}

	public final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, Core.GameEngine.screenWidth, Core.GameEngine.screenHeight);

		// Scaling happens once: the scaled image replaces the original, so later frames match the
		// screen size and skip this step.
		if (background.getWidth() != Core.GameEngine.screenWidth
				|| background.getHeight() != Core.GameEngine.screenHeight) {
			background = ImageUtils.scaleImage(background, Core.GameEngine.screenWidth,
					Core.GameEngine.screenHeight);
		}

		g.drawImage(background, Core.GameEngine.screenWidth / 2, Core.GameEngine.screenHeight / 2,
				ImageBank.ANCHOR);
		board.render(g);
		g.setClip(x, y, width, height);
		resetClip(g);

		if (inputHandler != null) {
			pauseButton.draw(g);
		}

		// The banner drops with a speed that grows by 3 each painted frame and is clamped at half
		// the viewport height, where 7 more frames set bannerTimer to 0. Example: a height of 260
		// draws at 0, 3, 9, 18, 30, 45, 63, 84, 108, then stays at 130. Because it waits for the
		// overlay to be null, the banner only falls after the level-pass overlay closes.
		if (levelCleared && bannerTimer > 0 && overlay == null && passBanner != null) {
			g.drawImage(passBanner, Core.GameEngine.screenWidth >> 1, y + bannerY, ImageBank.ANCHOR);
			bannerY += bannerSpeed;
			bannerSpeed += 3;

			if (bannerY >= height >> 1) {
				bannerY = height >> 1;
				bannerFrames++;

				if (bannerFrames > 6) {
					bannerTimer = 0;
				}
			}
		}

		if (overlay != null) {
			// Tiles the shadow image over the whole screen to dim the game behind the overlay.
			for (int j = 0; j < Core.GameEngine.screenWidth; j += ImageBank.shadowImage.getWidth()) {
				for (int k = 0; k < Core.GameEngine.screenHeight; k += ImageBank.shadowImage.getHeight()) {
					g.drawImage(ImageBank.shadowImage, j, k, ImageBank.TOP_LEFT);
				}
			}

			overlay.paint(g);
			return;
		}

		if (intro != null) {
			intro.render(g);
		}

	}

	public final void update() {
		// The intro blocks every other update until it reports finished.
		if (intro != null) {
			intro.update();

			if (intro.finished) {
				intro = null;
			}

			return;
		}

		if (overlay != null) {
			overlay.update();
			Core.SoundPlayer.instance.play(0);

			// The checks run in this order: restartRequested, then closed, then finished. Only the
			// first one that matches takes effect in a frame.
			if (overlay.restartRequested) {
				restartLevel();
				overlay = null;
				return;
			}

			if (overlay.closed) {
				if (overlay.autoClose) {
					// An autoClose overlay adds time to the board when it closes.
					board.addTime();
				}

				overlay = null;
				return;
			}

			if (overlay.finished) {
				saveProgress();
				changeScreen((short) 2);
				overlay = null;
			}

			return;
		}

		// At most one of these codes is handled per frame; codes 1 and 3 are only cleared.
		if (!gameOver && !finished) {
			if (Core.Input.isPressed((short) 20) && !gameOver) {
				openScreen((short) 3);
				Core.Input.clear();
			} else if (Core.Input.isPressed((short) 19)) {
				if (board != null) {
					board.handleAction(19);
				}

				Core.Input.clear();
			} else if (Core.Input.isPressed((short) 1)) {
				Core.Input.clear();
			} else if (Core.Input.isPressed((short) 3)) {
				Core.Input.clear();
			}
		}

		// These codes reach the board even after the game ends. board.update runs only on frames
		// with none of them pressed and while the level is not cleared.
		if (Core.Input.isPressed((short) 14)) {
			board.handleAction(14);
			Core.Input.clear();
		} else if (Core.Input.isPressed((short) 15)) {
			board.handleAction(15);
			Core.Input.clear();
		} else if (Core.Input.isPressed((short) 12)) {
			board.handleAction(12);
			Core.Input.clear();
		} else if (Core.Input.isPressed((short) 13)) {
			board.handleAction(13);
			Core.Input.clear();
		} else if (Core.Input.isPressed((short) 18)) {
			board.handleAction(18);
			Core.Input.clear();
		} else if (!levelCleared) {
			// The sound is updated while the board is idle and screen 3 is not current; otherwise
			// play(0) is called.
			if (!board.busy && Core.GameEngine.instance.getScreenId() != 3) {
				Core.SoundPlayer.instance.update(0);
			} else {
				Core.SoundPlayer.instance.play(0);
			}

			board.update();
		}

		if (!gameOver && !finished) {
			if (levelCleared) {
				if (Core.Input.isPressed((short) 18) && bannerTimer > 0) {
					bannerTimer = 0;
				}

				// Clearing the last level ends the game without a banner.
				if (currentLevel == maxLevels) {
					finished = true;
				} else if (!bannerShown) {
					bannerShown = true;
					bannerTimer = 3;
					bannerY = 0;
					bannerSpeed = 3;
					bannerFrames = 0;
					// Progress is saved as soon as the clear is seen, before the next level
					// starts.
					saveProgress();

					if (passBanner == null) {
						try {
							passBanner = Image.createImage("/passLevel.png");
						} catch (IOException ex) {
						}
					}

					// Shown over the board; the banner waits until this overlay closes.
					overlay = new InfoBoard(2);
				} else if (bannerTimer <= 0) {
					// Runs once the banner has finished or key 18 has skipped it.
					if (++currentLevel > maxLevels) {
						finished = true;
					} else {
						restartLevel();
						Core.RecordStore recordstore = Core.GameEngine.instance.recordStore;
						levelScores[currentLevel - 1] = levelScore;

						if (recordstore.open(true)) {
							// The offset skips the flag byte and the high scores: 1 + 7 * 4 = 29,
							// where the level scores begin.
							int i = 1;

							for (int k = 0; k < highScores.length; k++) {
								i += 4;
							}

							recordstore.seek(i, (byte) 7);

							for (int l = 0; l < levelScores.length; l++) {
								recordstore.writeInt(levelScores[l]);
							}

							for (int i1 = 0; i1 < levelStars.length; i1++) {
								recordstore.writeInt(levelStars[i1]);
							}

							// Skips the int at 149, as loadProgress does, so the level lands at 153.
							recordstore.readInt();
							recordstore.writeInt(currentLevel);
							recordstore.close();
						}
					}

					// Resetting these lets the next clear show its own banner.
					levelCleared = false;
					passBanner = null;
					bannerShown = false;
				}

				Core.Input.clear();
			}

			return;
		}

		// Reached only when gameOver or finished is set; the total becomes the sum of all level
		// scores.
		levelScore = 0;

		for (int a = 0; a < levelScores.length; a++) {
			levelScore += levelScores[a];
		}

		saveProgress();

		if (finished) {
			changeScreen((short) 12);

			// A game that is both over and finished is reported as a loss (0).
			if (gameOver) {
				((NameEntryScreen) Core.GameEngine.instance.currentScreen).showResult(0, levelScore);
			} else if (finished) {
				((NameEntryScreen) Core.GameEngine.instance.currentScreen).showResult(1, levelScore);
			}
		} else {
			// A game over before the last level shows overlay 3 instead; its restart and finish
			// flags are handled at the top of update.
			overlay = new InfoBoard(3);
		}

		Core.Input.clear();
	}

	/**
	 * Inserts into the descending table. The first entry the score strictly beats moves down one
	 * place along with every entry below it, and the last entry drops off. Example: 90, 50, 0 with
	 * 60 gives 90, 60, 50. A score that equals or falls below every entry is dropped.
	 */
	public static void insertScore(int score) {
		for (int a = 0; a < highScores.length; a++) {
			if (score > highScores[a]) {
				for (int b = highScores.length - 1; b > a; b--) {
					highScores[b] = highScores[b - 1];
				}

				highScores[a] = score;
				break;
			}
		}
	}

	public static void saveProgress() {
		Core.RecordStore recordstore = Core.GameEngine.instance.recordStore;

		if (recordstore.open(true)) {
			// bytes written so far: the offset the level is stored at
			int a = 0;
			// A finished game, a lost game or an untouched one (level 1, no score) is saved as
			// ended, and its stored level becomes 1.
			boolean end = finished || gameOver || currentLevel == 1 && levelScore == 0;

			recordstore.writeBoolean(end);
			a++;

			for (int i = 0; i < highScores.length; i++) {
				recordstore.writeInt(highScores[i]);
				a += 4;
			}

			for (int i = 0; i < levelScores.length; i++) {
				recordstore.writeInt(levelScores[i]);
				a += 4;
			}

			for (int i = 0; i < levelStars.length; i++) {
				recordstore.writeInt(levelStars[i]);
				a += 4;
			}

			// Leaves 4 bytes after the stars: 1 + 28 + 60 + 60 + 4 = 153 for the level, with the
			// map place written after it.
			a += 4;
			recordstore.seek(a, (byte) 7);
			recordstore.writeInt(end ? 1 : currentLevel);
			recordstore.writeInt(LevelSelect.savedPlace);
			recordstore.close();
		}
	}

	/**
	 * Reads the fields in saveProgress order after startRead, then settles the level: forceNew
	 * sets 1, a value of 0 or below becomes 1, and a forcedLevel above 0 overrides both. The same
	 * fallbacks run when the store cannot be opened.
	 */
	public static void loadProgress(boolean forceNew) {
		Core.RecordStore recordstore = Core.GameEngine.instance.recordStore;

		if (recordstore.open(false)) {
			recordstore.startRead();

			for (int i = 0; i < highScores.length; i++) {
				highScores[i] = recordstore.readInt();
			}

			for (int i = 0; i < levelScores.length; i++) {
				levelScores[i] = recordstore.readInt();
			}

			for (int i = 0; i < levelStars.length; i++) {
				levelStars[i] = recordstore.readInt();
			}

			// Discards one int so the next reads yield the stored level and the map's place.
			recordstore.readInt();
			currentLevel = recordstore.readInt();
			// A level the map opened keeps the place chosen there; any other game takes the stored one.
			if (forcedLevel == 0) {
				LevelSelect.savedPlace = recordstore.readInt();
			}

			// A new game ignores the stored level; the store was opened to read, so this write
			// stores nothing.
			if (forceNew) {
				currentLevel = 1;
				recordstore.writeBoolean(true);
				recordstore.close();
			}

			if (currentLevel <= 0) {
				currentLevel = 1;
			}

			if (forcedLevel > 0) {
				currentLevel = forcedLevel;
			}

			return;
		}

		// When the store cannot be opened, currentLevel keeps the 1 that init set, unless
		// forcedLevel overrides it.
		if (currentLevel <= 0) {
			currentLevel = 1;
		}

		if (forcedLevel > 0) {
			currentLevel = forcedLevel;
		}

		return;
	}
}
