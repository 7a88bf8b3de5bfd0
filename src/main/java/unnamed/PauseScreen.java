/*
 * Pause overlay on top of the game, with four menu buttons (buy-time dialog, sound toggle, save
 * and leave, restart level) and a close button. A tap first selects a button and only a second tap
 * on the same button acts on it, and keys move one selectedIndex that indexes the menu outside the
 * dialog and the two dialog buttons inside it. Purchases go through PaymentManager with listeners
 * bound to this screen. showMessage starts a 30-update blinking message, and when it ends with
 * autoReturn set the overlay closes and adds time to the parent GameScreen's board. init must run
 * before paint or input.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Core.Screen;
import Core.GameEngine;
import Core.PaymentManager;
import Core.SoundPlayer;

public final class PauseScreen extends Screen {

	// ================================================================
	// Fields
	// ================================================================
	private Image pauseImage = null;
	/**
	 * Drawn centred on the selected button as the focus marker.
	 */
	private Image focusImage;
	private IconButton[] menuButtons = new IconButton[4];
	private Image pauseNoticeImage;
	/**
	 * Indexes menuButtons outside the dialog and dialogButtons inside it. Opening the dialog by
	 * key sets it to 1, and opening it by tap leaves it at 0.
	 */
	private int selectedIndex = 0;
	private IconButton closeButton;
	private int drawX;
	private int drawY;
	/**
	 * 1 while a message is on screen, set back to 0 when the countdown expires.
	 */
	private int messageState;
	private IconButton[] dialogButtons = new IconButton[2];
	private boolean inDialog = false;
	private int blinkCounter;
	/**
	 * When set, an expiring message closes the overlay and calls addTime on the parent's board
	 * instead of re-enabling purchases.
	 */
	public boolean autoReturn = false;
	/**
	 * Set by showMessage. startPurchase refuses to run while it is set, and only an expiry without
	 * autoReturn clears it.
	 */
	private boolean waitingForMessage = false;
	private int messageTimer = 0;
	/**
	 * Taken from the screen height when the instance is created, not in init.
	 */
	private int messageY = GameEngine.screenHeight / 2;
	private String message = "";

	// ================================================================
	// Screen implementation
	// ================================================================

	@Override
	public final void init() {
		try {
			// The images are loaded only when one of them is missing. releaseImages nulls two of
			// them, so the next init reloads all three.
			if (pauseImage == null || focusImage == null) {
				pauseImage = Image.createImage("/pausechoilai.png");
				pauseNoticeImage = Image.createImage("/tamdung.png");
				blinkCounter = 2;
				focusImage = Image.createImage("/iconbgfocus.png");
			}
			// The close button sits in the bottom-right corner, and its size is then doubled.
			closeButton = new IconButton(GameEngine.screenWidth
					- ImageBank.iconImages[3].getWidth(), GameEngine.screenHeight
					- ImageBank.iconImages[3].getHeight() / 2, 9, false);
			closeButton.setSize(2 * closeButton.width, 2 * closeButton.height);
			// The two dialog buttons sit along the bottom of pauseImage, each one icon width in
			// from its side. Index 0 is on the left and index 1 on the right.
			dialogButtons[0] = new IconButton((GameEngine.screenWidth / 2)
					- (pauseImage.getWidth() / 2)
					+ ImageBank.iconImages[3].getWidth(), GameEngine.screenHeight
					/ 2 + pauseImage.getHeight() / 2
					- ImageBank.iconImages[3].getHeight(), 8, false);
			dialogButtons[1] = new IconButton((GameEngine.screenWidth / 2)
					+ (pauseImage.getWidth() / 2)
					- ImageBank.iconImages[3].getWidth(), GameEngine.screenHeight
					/ 2 + pauseImage.getHeight() / 2
					- ImageBank.iconImages[3].getHeight(), 7, false);
			dialogButtons[0].setSize(2 * dialogButtons[0].width,
					2 * dialogButtons[0].height);
			dialogButtons[1].setSize(2 * dialogButtons[1].width,
					2 * dialogButtons[1].height);
			menuButtons = new IconButton[4];
			int spacing = focusImage.getHeight() + focusImage.getHeight() / 3;
			int startY = GameEngine.screenHeight / 2 - spacing;
			// The buttons are stacked one spacing apart, starting one spacing above the centre,
			// with icon ids 1 to 4. For example, a 30 px focus image gives a spacing of 40, and on
			// a 320 px screen the rows are at 120, 160, 200 and 240.
			for (int i = 0; i < 4; i++) {
				menuButtons[i] = new IconButton(GameEngine.screenWidth / 2,
						startY + i * spacing, i == 0 ? 1 : (i == 1 ? 2
								: (i == 2 ? 3 : 4)), true);
			}
			selectedIndex = 0;
			SoundPlayer.instance.update(0);
		} catch (IOException e) {
		}
	}

	@Override
	public final void releaseImages() {
		pauseImage = null;
		focusImage = null;
	}

	@Override
	public final void onPointerDragged(int softKey, int x, int y) {
	}

	@Override
	public final void onPointerPressed(int x, int y) {
		// In the dialog, a tap on an unselected button selects it. A second tap on button 0 leaves
		// the dialog with selectedIndex 1, and a second tap on button 1 starts the purchase. Any
		// tap on button 1 ends with selectedIndex 1.
		if (inDialog) {
			if (dialogButtons[0].contains(x, y)) {
				if (selectedIndex == 0) {
					inDialog = false;
					selectedIndex = 1;
					return;
				}
				selectedIndex = 0;
			} else if (dialogButtons[1].contains(x, y)) {
				if (selectedIndex == 1) {
					startPurchase();
					selectedIndex = 0;
				}
				selectedIndex = 1;
			}
			return;
		}
		// The close button is checked before the menu buttons, so it wins where they overlap.
		if (closeButton.contains(x, y)) {
			close();
			return;
		}
		// The menu buttons follow the same two-tap rule: the first tap selects and the second
		// acts.
		if (menuButtons[0].contains(x, y)) {
			if (selectedIndex == 0) {
				inDialog = true;
			}
			selectedIndex = 0;
			return;
		}
		if (menuButtons[1].contains(x, y)) {
			// Toggles sound and rebuilds row 1 at its init position. The selection stays on row 1.
			if (selectedIndex == 1) {
				SoundPlayer.instance.toggle();
				// Row 1 is rebuilt after the toggle at the position init gives it (startY +
				// spacing).
				int spacing = focusImage.getHeight() + focusImage.getHeight()
						/ 3;
				int startY = GameEngine.screenHeight / 2 - spacing;
				menuButtons[1] = new IconButton(GameEngine.screenWidth / 2, startY
						+ spacing, 2, true);
			}
			selectedIndex = 1;
			return;
		}
		if (menuButtons[2].contains(x, y)) {
			if (selectedIndex == 2) {
				// Progress is saved before switching to screen 2.
				GameScreen.saveProgress();
				changeScreen((short) 2);
			}
			selectedIndex = 2;
			return;
		}
		if (menuButtons[3].contains(x, y)) {
			if (selectedIndex == 3) {
				// Closes first, then restarts the level. The cast requires parent to be a
				// GameScreen.
				close();
				((GameScreen) parent).restartLevel();
			}
			selectedIndex = 3;
			return;
		}
	}

	@Override
	public final void layout() {
	}

	@Override
	public final void paint(Graphics g) {
		// Tiles the shadow over the whole screen to dim the game behind the overlay.
		for (int i = 0; i < GameEngine.screenWidth; i += ImageBank.shadowImage
				.getWidth()) {
			for (int j = 0; j < GameEngine.screenHeight; j += ImageBank.shadowImage
					.getHeight()) {
				g.drawImage(ImageBank.shadowImage, i, j,
						ImageBank.TOP_LEFT);
			}
		}
		// Recomputed on each paint so that pauseImage stays centred.
		drawX = GameEngine.screenWidth / 2 - pauseImage.getWidth() / 2;
		drawY = GameEngine.screenHeight / 2 - pauseImage.getHeight() / 2;
		g.drawImage(pauseImage, drawX, drawY,
				ImageBank.TOP_LEFT);
		if (inDialog) {
			// While a message shows in the dialog, only the message is drawn over the pause image.
			// It is visible when messageTimer % 10 is 3 to 9, so it blinks.
			if (messageState == 1) {
				if (messageTimer % 10 > 2) {
					GameEngine.instance.bigFont.drawString(g, message,
							GameEngine.screenWidth / 2, messageY,
							2, 16711680);
				}
				return;
			}
			// Wraps the question to two-thirds of the pause image width, with the first line one
			// line height above the centre.
			String[] lines = GameEngine.instance.bigFont
					.wrapText("Bạn có muốn gửi tin nhắn để mua thêm thời gian ?",
							2 * (pauseImage.getWidth() / 3));
			int lineHeight = GameEngine.instance.bigFont.lineHeight;
			int startY = GameEngine.screenHeight / 2 - lineHeight;
			for (int i = 0; i < lines.length; i++) {
				GameEngine.instance.bigFont.drawString(g, lines[i],
						GameEngine.screenWidth / 2, startY + i * lineHeight,
						2, 16711680);
			}
			for (int i = 0; i < dialogButtons.length; i++) {
				dialogButtons[i].draw(g);
			}
			// selectedIndex must be 0 or 1 here, because it indexes the two dialog buttons.
			g.drawImage(focusImage, dialogButtons[selectedIndex].centerX,
					dialogButtons[selectedIndex].centerY,
					ImageBank.ANCHOR);
			return;
		}
		// Outside the dialog, the notice image is drawn near the top of the pause image.
		g.drawImage(pauseNoticeImage, GameEngine.screenWidth / 2, drawY
				+ pauseNoticeImage.getHeight() / 2,
				ImageBank.ANCHOR);
		for (int i = 0; i < menuButtons.length; i++) {
			menuButtons[i].draw(g);
		}
		// Outside the dialog, the message blinks on the same timer but uses the medium font and a
		// different colour.
		if (messageState == 1 && messageTimer % 10 > 2) {
			GameEngine.instance.mediumFont.drawString(g, message,
					GameEngine.screenWidth / 2, messageY, 2,
					16724778);
		}
		closeButton.draw(g);
		// selectedIndex must be 0 to 3 here for the focus marker to find its menu button.
		g.drawImage(focusImage, menuButtons[selectedIndex].centerX,
				menuButtons[selectedIndex].centerY,
				ImageBank.ANCHOR);
	}

	@Override
	public final void update() {
		SoundPlayer.instance.update(0);
		// Cycles 2, 1, 2, 1: reaching 0 resets it to 2.
		blinkCounter--;
		if (blinkCounter <= 0) {
			blinkCounter = 2;
		}
		// showMessage sets the timer to 30, and it drops below 0 on the 31st update, which ends
		// the message.
		if (messageState == 1) {
			messageTimer--;
			if (messageTimer < 0) {
				if (autoReturn) {
					// The overlay closes first, and then the parent is cast to GameScreen to add
					// time to its board.
					close();
					((GameScreen) parent).board.addTime();
				} else {
					waitingForMessage = false;
				}
				messageState = 0;
			}
		}
	}

	@Override
	public final void onKeyPressed(int key) {
		switch (key) {
		// Key 18 confirms the current choice: in the dialog, 0 leaves the dialog and 1 purchases;
		// outside it, the selected menu entry runs.
		case 18:
			if (inDialog) {
				if (selectedIndex == 0) {
					inDialog = false;
				} else if (selectedIndex == 1) {
					startPurchase();
				}
			} else if (selectedIndex >= 0) {
				activateSelected();
			}
			break;
		// Key 19 backs out of the dialog if it is open, and otherwise closes the overlay.
		case 19:
			if (inDialog) {
				inDialog = false;
				return;
			}
			close();
			return;
		// Key 20 purchases from the dialog whatever is selected, and otherwise closes the overlay.
		case 20:
			if (inDialog) {
				startPurchase();
				return;
			}
			close();
			return;
		// Key 12 moves the selection back in both modes. Keys 13, 14 and 15 each work in only one
		// mode.
		case 12:
			if (selectedIndex > 0) {
				selectedIndex--;
				return;
			}
			break;
		case 13:
			if (!inDialog && selectedIndex < menuButtons.length - 1) {
				selectedIndex++;
				return;
			}
			break;
		case 14:
			if (inDialog && selectedIndex > 0) {
				selectedIndex--;
				return;
			}
			break;
		case 15:
			if (inDialog && selectedIndex < dialogButtons.length - 1) {
				selectedIndex++;
				return;
			}
			break;
		// Key 17 jumps to entry 0 and activates it, which opens the dialog with button 1 selected.
		case 17:
			selectedIndex = 0;
			activateSelected();
			return;
		}
	}

	// ================================================================
	// Private helpers
	// ================================================================

	private void activateSelected() {
		switch (selectedIndex) {
		case 0:
			// Selecting 1 puts the focus on the dialog's right button, the one that purchases.
			inDialog = true;
			selectedIndex = 1;
			return;
		case 1:
			SoundPlayer.instance.toggle();
			int spacing = focusImage.getHeight() + focusImage.getHeight() / 3;
			int startY = GameEngine.screenHeight / 2 - spacing;
			menuButtons[1] = new IconButton(GameEngine.screenWidth / 2, startY
					+ spacing, 2, true);
			return;
		case 2:
			// Same save-and-leave step as the pointer path.
			GameScreen.saveProgress();
			changeScreen((short) 2);
			return;
		case 3:
			close();
			((GameScreen) parent).restartLevel();
		}
	}

	private void startPurchase() {
		// Does nothing while a message is still pending, so only one purchase request is in flight
		// at a time.
		if (selectedIndex < 0 || selectedIndex > InfoBoard.productIds.length || waitingForMessage) {
			return;
		}
		// When the first product id is empty, the failure message is shown and nothing is sent.
		if (InfoBoard.productIds[0].length() == 0) {
			showMessage("Mua thất bại!");
			return;
		}
		// The message text is productName, a space, gameId and a trailing space. It always goes to
		// productIds[0], whichever button is selected.
		PaymentManager.sendMessage(new StringBuffer().append(InfoBoard.productName)
				.append(" ").append(NameEntryScreen.gameId).append(" ")
				.toString(), InfoBoard.productIds[0], new PurchaseCallback(
				this), new PurchaseFailureListener(this));
	}

	/**
	 * Also blocks further purchases until the message expires without autoReturn.
	 */
	private void showMessage(String text) {
		message = text;
		waitingForMessage = true;
		messageTimer = 30;
		messageState = 1;
		return;
	}

	/**
	 * Gives other classes in the package access to the private showMessage.
	 */
	static void showMessageOf(PauseScreen pauseScreen, String text) {
		pauseScreen.showMessage(text);
	}

}
