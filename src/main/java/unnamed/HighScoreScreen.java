/*
 * Screen that shows stored high scores. init creates the back button and the opening cut-in, loads
 * images, and reads seven ints from the record store. update runs the opening transition to
 * completion before anything else, then the exit transition, and eases slideOffset toward 160.
 * paint dims a centred panel and draws the ranked, positive scores clipped to it. Keys and
 * commands are ignored while either transition is running.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Core.Screen;
import Core.SoftKeys;
import Core.GameEngine;
import Core.RecordStore;

/**
 * Lists up to seven stored scores in a shaded panel. A key or the soft button plays exitTransition,
 * then returns to the main menu.
 */
public final class HighScoreScreen extends Screen {

	// ================================================================
	// Fields
	// ================================================================
	private Image titleImage = null;
	/**
	 * Filled in init. A stored -1 becomes 0, and paint skips any row whose score is not positive.
	 */
	private int[] scores = new int[7];
	private int visibleRows = 7;
	private int slideOffset = 0;
	private Image background;
	private Transition openTransition = null;
	private IconButton backButton;
	private Transition exitTransition = null;

	// ================================================================
	// Screen implementation
	// ================================================================

	@Override
	public final void init() {
		backButton = new IconButton(GameEngine.screenWidth
				- ImageBank.iconImages[3].getWidth(), GameEngine.screenHeight
				- ImageBank.iconImages[3].getHeight(), 10, false);
		openTransition = new Transition(Transition.CUT_IN, 1);
		// An IOException stops loading at the failing step, leaving the later images and scores at
		// their defaults.
		try {
			Image.createImage("/IGP/back.png");
			titleImage = Image.createImage("/menu/HighScore.png");
			background = Image.createImage("/bg.png");
			RecordStore storage = GameEngine.instance.recordStore;
			// If open returns false, every score stays 0 and paint draws no rows.
			if (storage.open(false)) {
				storage.seek(1, (byte) 7);
				for (int i = 0; i < scores.length; i++) {
					scores[i] = storage.readInt();
					if (scores[i] == -1) {
						scores[i] = 0;
					}
				}
			}
		} catch (IOException e) {
		}
		// This x is replaced by the centred value that paint computes each frame.
		x = GameEngine.screenHeight / 3;
		y = GameEngine.screenHeight / 5;
		// For example, on a 240x320 screen the width is 2*60 = 120 and the height is 4*53 = 212.
		width = 2 * (GameEngine.screenWidth / 4);
		height = 4 * (GameEngine.screenHeight / 6);
		layout();
	}

	@Override
	public final void releaseImages() {
		// paint reads these fields, so init must run again before the next paint.
		titleImage = null;
		scores = null;
		background = null;
	}

	@Override
	public final void layoutSoftKeys() {
		// Places a 50x50 soft-key area in the bottom-right corner of the screen.
		SoftKeys.add(
				2, GameEngine.screenWidth - 50,
				GameEngine.screenHeight - 50, 50, 50);
	}

	@Override
	public final void handleCommand(int commandId, int type, int index) {
		// Commands take effect only when no transition is running. Command 2 acts like key 17 and
		// starts the exit.
		if (openTransition == null && exitTransition == null) {
			if (commandId == 2) {
				onKeyPressed(17);
			}
			return;
		}
	}

	@Override
	public final void onKeyPressed(int key) {
		switch (key) {
		case 17:
		case 20:
			// Keys 17 and 20 start the exit wipe. They are ignored while either transition runs,
			// so a second press cannot restart the wipe.
			if (openTransition != null || exitTransition != null) {
				return;
			}
			exitTransition = new Transition(Transition.UP_WIPE_OUT, 1);
			break;
		}
	}

	// Fits the number of visible score rows to the panel height
	@Override
	public final void layout() {
		// For example, a height of 200 gives (200-50)/30 = 5 rows. The cap of 7 matches the
		// scores array length.
		visibleRows = (height - 50) / 30;
		if (visibleRows > 7) {
			visibleRows = 7;
		}
	}

	@Override
	public final void update() {
		// The return keeps the exit check and the slide from running until the opening transition
		// has finished.
		if (openTransition != null) {
			openTransition.update();
			if (openTransition.finished) {
				openTransition = null;
			}
			return;
		}
		if (exitTransition != null) {
			exitTransition.update();
			if (exitTransition.finished) {
				// exitTransition is cleared before changeScreen. The cast that follows assumes
				// that screen id 1 leaves a MainMenu as the current screen.
				exitTransition = null;
				changeScreen((short) 1);
				((MainMenu) GameEngine.instance.currentScreen)
						.loadMenu();
				MainMenu.state = 2;
			}
		}
		if (slideOffset < 160) {
			// Adds a quarter of the remaining gap plus one, so it never overshoots. From 0 it goes
			// to 41 and then to 71, and near the end 157, 158 and 159 each add 1 to reach 160.
			slideOffset += (160 - slideOffset + 4) >> 2;
		}
	}

	@Override
	public final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
		g.drawImage(background, GameEngine.screenWidth / 2, GameEngine.screenHeight / 2,
				ImageBank.ANCHOR);
		g.drawImage(titleImage, GameEngine.screenWidth / 2, titleImage.getHeight(),
				ImageBank.ANCHOR);
		// Recomputed on every paint to centre the panel horizontally.
		x = (GameEngine.screenWidth / 2) - (width / 2);
		// The shadow tiles run one tile past each side of the panel and down its full height.
		for (int i = x - ImageBank.shadowImageLarge.getWidth(); i < x
				+ width + ImageBank.shadowImageLarge.getWidth(); i += ImageBank.shadowImageLarge
				.getWidth()) {
			for (int j = y; j < y + height; j += ImageBank.shadowImageLarge
					.getHeight()) {
				g.drawImage(ImageBank.shadowImageLarge, i, j,
						ImageBank.TOP_LEFT);
			}
		}
		backButton.draw(g);
		// The clip hides the top half tile of the panel and allows 5 px of spill on each side.
		g.setClip(x - 5, y + ImageBank.shadowImageLarge.getHeight() / 2, width + 10, height
				- ImageBank.shadowImageLarge.getHeight() / 2);
		for (int i = 0; i < visibleRows; i++) {
			// The first row sits two tile heights below the panel top, and each later row is 30 px
			// lower. A row is drawn only if it lies above the panel bottom minus half a tile and
			// its score is positive.
			if (y + i
					* 30
					+ 2
					* ImageBank.shadowImageLarge.getHeight() < y
					+ height
					- ImageBank.shadowImageLarge.getHeight() / 2 && scores[i] > 0) {
				// The rank (i + 1) goes at the left edge, and the score is drawn with DigitFont
				// near the right edge.
				drawText(g, new StringBuffer().append("").append(i + 1).toString(), x,
						y + i * 30 + 2
								* ImageBank.shadowImageLarge.getHeight(), 0, 6238770);
				DigitFont.drawNumber(
						g, scores[i], x + width - 10, y + i
						* 30 + 2
						* ImageBank.shadowImageLarge.getHeight(), 24,
						false);
			}
		}
		// The clip is reset before the transitions so that they can cover the whole screen.
		resetClip(g);
		if (openTransition != null) {
			openTransition.render(g);
		}
		if (exitTransition != null) {
			exitTransition.render(g);
		}
	}

}
