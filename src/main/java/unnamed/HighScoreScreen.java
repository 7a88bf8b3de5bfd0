package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Core.BaseScreen;
import Core.ButtonLayer;
import Core.Display;
import Core.SaveData;

/**
 * Lists up to seven stored scores in a shaded panel. A key or the soft button plays bonusPopup,
 * then returns to the main menu.
 */
public final class HighScoreScreen extends BaseScreen {

	// ================================================================
	// Fields
	// ================================================================
	private Image titleImage = null;
	private int[] scores = new int[7];
	private int visibleRows = 7;
	private int slideOffset = 0;
	private Image background;
	private Transition popup = null;
	private IconButton backButton;
	private Transition bonusPopup = null;

	// ================================================================
	// BaseScreen implementation
	// ================================================================

	@Override
	public final void loadAssets() {
		backButton = new IconButton(Display.screenWidth
				- ImageBank.iconImages[3].getWidth(), Display.screenHeight
				- ImageBank.iconImages[3].getHeight(), 10, false);
		popup = new Transition(7, 1);
		try {
			Image.createImage("/IGP/back.png");
			titleImage = Image.createImage("/menu/HighScore.png");
			background = Image.createImage("/bg.png");
			SaveData storage = Display.instance.storage;
			if (storage.open(false)) {
				// Seven ints follow the seek. -1 marks an empty slot and is stored as 0; zero
				// scores are never drawn.
				storage.seek(1, (byte) 7);
				for (int i = 0; i < scores.length; i++) {
					scores[i] = storage.readInt();
					if (scores[i] == -1) {
						scores[i] = 0;
					}
				}
			}
			onPause();
		} catch (IOException e) {
		}
		panelX = Display.screenHeight / 3;
		panelY = Display.screenHeight / 5;
		panelWidth = 2 * (Display.screenWidth / 4);
		panelHeight = 4 * (Display.screenHeight / 6);
	}

	@Override
	public final void releaseImages() {
		titleImage = null;
		scores = null;
		background = null;
	}

	@Override
	public final void drawSoftKeys() {
		ButtonLayer.addButton(
				2, Display.screenWidth - 50,
				Display.screenHeight - 50, 50, 50);
	}

	@Override
	public final void handleCommand(int commandId, int type, int index) {
		// Commands are ignored while either transition is running.
		if (popup == null && bonusPopup == null) {
			if (commandId == 2) {
				keyPressed(17);
			}
			return;
		}
	}

	@Override
	public final void keyPressed(int key) {
		switch (key) {
		case 17:
		case 20:
			// Only one exit transition can start; repeated presses during a transition do nothing.
			if (popup != null || bonusPopup != null) {
				return;
			}
			bonusPopup = new Transition(20, 1);
			break;
		}
	}

	// Fits the number of visible score rows to the panel height
	@Override
	public final void onPause() {
		// For example, a panelHeight of 200 gives (200-50)/30 = 5 rows. The cap of 7 matches the
		// scores array length.
		visibleRows = (panelHeight - 50) / 30;
		if (visibleRows > 7) {
			visibleRows = 7;
		}
	}

	@Override
	public final void update() {
		if (popup != null) {
			popup.update();
			if (popup.finished) {
				popup = null;
			}
			return;
		}
		if (bonusPopup != null) {
			bonusPopup.update();
			if (bonusPopup.finished) {
				// Cleared before changing screen, so this branch runs once.
				bonusPopup = null;
				changeScreen((short) 1);
				((MainMenu) Display.instance.menuScreen)
						.loadMenu();
				MainMenu.state = 2;
			}
		}
		if (slideOffset < 160) {
			// Eases by a quarter of the remaining gap, rounded up: 0, 41, 71, 94 and so on. It
			// reaches 160 exactly and never passes it.
			slideOffset += (160 - slideOffset + 4) >> 2;
		}
	}

	@Override
	public final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, Display.screenWidth, Display.screenHeight);
		g.drawImage(background, Display.screenWidth / 2, Display.screenHeight / 2,
				ImageBank.ANCHOR);
		g.drawImage(titleImage, Display.screenWidth / 2, titleImage.getHeight(),
				ImageBank.ANCHOR);
		// Recomputed on every paint so the panel stays centred.
		panelX = (Display.screenWidth / 2) - (panelWidth / 2);
		for (int i = panelX - ImageBank.shadowImageLarge.getWidth(); i < panelX
				+ panelWidth + ImageBank.shadowImageLarge.getWidth(); i += ImageBank.shadowImageLarge
				.getWidth()) {
			for (int j = panelY; j < panelY + panelHeight; j += ImageBank.shadowImageLarge
					.getHeight()) {
				g.drawImage(ImageBank.shadowImageLarge, i, j,
						ImageBank.MARGIN);
			}
		}
		backButton.draw(g);
		// The clip hides anything above half a shadow tile below the panel top.
		g.setClip(panelX - 5, panelY + ImageBank.shadowImageLarge.getHeight() / 2, panelWidth + 10, panelHeight
				- ImageBank.shadowImageLarge.getHeight() / 2);
		for (int i = 0; i < visibleRows; i++) {
			// A row is drawn only if it fits above the panel bottom minus half a tile and its
			// score is above zero.
			if (panelY + i
					* 30
					+ 2
					* ImageBank.shadowImageLarge.getHeight() < panelY
					+ panelHeight
					- ImageBank.shadowImageLarge.getHeight() / 2 && scores[i] > 0) {
				drawText(g, new StringBuffer().append("").append(i + 1).toString(), panelX,
						panelY + i * 30 + 2
								* ImageBank.shadowImageLarge.getHeight(), 0, 6238770);
				DigitFont.drawNumber(
						g, scores[i], panelX + panelWidth - 10, panelY + i
						* 30 + 2
						* ImageBank.shadowImageLarge.getHeight(), 24,
						false);
			}
		}
		drawOverlay(g);
		if (popup != null) {
			popup.render(g);
		}
		if (bonusPopup != null) {
			bonusPopup.render(g);
		}
	}

}
