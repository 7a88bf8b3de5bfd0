/*
 * Shows the end-of-game result and lets the player type a name and send the score as a text
 * message. GameScreen switches here and calls showResult, which sets the score and picks the win
 * or lose image. update then counts the displayed score up and waits out a timer before acting.
 * Keys, soft keys and pointer presses work through a small state value: 0 while a name is entered,
 * 5 once command 8 starts a send, and 2 while a status message shows before the screen returns to
 * the main menu. Submitting goes through GameScreen's shared high-score table and saveProgress.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NameEntryScreen extends Core.Screen {
	private Image saveImage = null;
	private Image turnImage = null;
	private Image resultImage = null;
	private Image textboxImage = null;
	private Image backgroundImage = null;
	private Core.ButtonPanel softKeys;

	/**
	 * Filled in by init from encoded text; failedMessage is shown when no score number is set.
	 */
	public String sentMessage;
	public String failedMessage;
	private String hintLabel;
	private String centerKeyLabel;
	private String rightKeyLabel;
	private String titleLabel;
	private String actionKeyLabel;
	private String scorePrefix;
	private String leftKeyLabel;
	/**
	 * Empty until setStatus runs; painted only in state 2.
	 */
	private String statusText = "";

	private int slideY = 0;
	private int finalScore;
	private int displayedScore = 0;
	/**
	 * Counts frames down in update. While it is above 0, update does no navigation, and paint uses
	 * it to blink text.
	 */
	private int timer = 100;
	private int state = 0;

	private Core.TextField nameField;

	public static String gameTitle;
	/**
	 * Destination for the score message; an empty value makes sendScoreSms show failedMessage.
	 */
	public static String scoreNumber;
	public static String gameId = "HS0045";

	/**
	 * An i of 0 means a loss. A loss with a zero score waits 30 frames; any other result waits
	 * 100.
	 */
	public final void showResult(int i, int j) {
		finalScore = j;

		if (i == 0 && j == 0) {
			timer = 30;
		} else {
			timer = 100;
		}

		try {
			resultImage = i == 0 ? Image.createImage("/lose.png") : Image.createImage("/win.png");
		} catch (IOException e) {
			e.printStackTrace();
		}

		return;
	}

	public final void init() {
		try {
			// Each label is decoded from its encoded text by Core.Decoder and read back as UTF-8.
			byte[] bytes = "AAAAMa4ke7FMnV1KbaEoKpENVW8QqxqbEZM14wi9gkSdud+Wgo6dCxmtdYQHZCYHC0F3HLGzhAAl8IhF"
					.getBytes("UTF-8");
			bytes = (new Core.Decoder()).decode(bytes);
			sentMessage = new String(bytes, "UTF-8");
			bytes = "AAAAIfqf8RYziqo1VM20fbYerWUdzbWkyzeaRwdkJgcLQXccsbOEACXwiEU=".getBytes("UTF-8");
			bytes = (new Core.Decoder()).decode(bytes);
			failedMessage = new String(bytes, "UTF-8");
			bytes = "AAAAGd5+b87XU9TI0gyWwLtaTn4D84ZWEXPq3BveUV7OCQRl".getBytes("UTF-8");
			bytes = (new Core.Decoder()).decode(bytes);
			hintLabel = new String(bytes, "UTF-8");
			bytes = "AAAADPqf8RYziqo1SjTrkM2hU8o=".getBytes("UTF-8");
			bytes = (new Core.Decoder()).decode(bytes);
			centerKeyLabel = new String(bytes, "UTF-8");
			bytes = "AAAABP0kbAVN7Hdt".getBytes("UTF-8");
			bytes = (new Core.Decoder()).decode(bytes);
			rightKeyLabel = new String(bytes, "UTF-8");
			bytes = "AAAAGfqf8RYziqo1wD90uc5AxpYTFgPcqhb2SVfj63GnJZWI".getBytes("UTF-8");
			bytes = (new Core.Decoder()).decode(bytes);
			titleLabel = new String(bytes, "UTF-8");
			bytes = "AAAACXkttrsLedLWOvs8EiAgayE=".getBytes("UTF-8");
			bytes = (new Core.Decoder()).decode(bytes);
			actionKeyLabel = new String(bytes, "UTF-8");
			bytes = "AAAAC5m5YNtIsfGzTgdmQqGg0Vc=".getBytes("UTF-8");
			bytes = (new Core.Decoder()).decode(bytes);
			scorePrefix = new String(bytes, "UTF-8");
			bytes = "AAAABcNpz74uo8Ex".getBytes("UTF-8");
			bytes = (new Core.Decoder()).decode(bytes);
			leftKeyLabel = new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Images load first, then the panel and the text field are built; layout runs last because
		// it reads both.
		try {
			backgroundImage = Image.createImage("/bg.png");
			saveImage = Image.createImage("/IGP/save.png");
			turnImage = Image.createImage("/IGP/turn.png");
			textboxImage = Image.createImage("/textbox.png");
			softKeys = new Core.ButtonPanel();
			softKeys.setup(-1, -1, true);
			nameField = new Core.TextField("", 25, 0);
			Core.GameEngine.instance.deactivate();

			softKeys.setImages(saveImage, null, turnImage);
			// The save key runs SubmitAction; the other action goes to OpenScreenCallback.
			softKeys.setActions(new SubmitAction(this), new OpenScreenCallback(this));
			layout();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return;
	}

	public final void layout() {
		// Screens under 360 high pass the soft-key row a height of 185 instead of 252. Widths over
		// 360 use mode 0.
		boolean shortScreen = Core.GameEngine.screenHeight < 360;
		byte mode = 2;

		if (Core.GameEngine.screenWidth > 360) {
			mode = 0;
		}

		softKeys.setBounds(-1, -1, -1, shortScreen ? 185 : 252, mode);

		// Outside trial mode the field sits 70 above the viewport bottom. Trial mode uses 30 below
		// the top on screens under 300 high, and 90 otherwise. Example: y 0 and height 260 give
		// 190.
		int fieldY = y + (!Core.GameEngine.isTrial ? height - 70 : Core.GameEngine.isTrial && Core.GameEngine.screenHeight < 300
				? 30
				: 90);

		// Lifts the field so its 26 px clear the panel. Example: screen 320, panel 60, fieldY 290
		// gives fieldY 234.
		if (softKeys.isShown() && fieldY + 26 > Core.GameEngine.screenHeight - softKeys.getHeight()) {
			fieldY = (Core.GameEngine.screenHeight - softKeys.getHeight()) - 26;
		}

		// The 150-wide field ends 10 px in from the viewport's right edge.
		nameField.setBounds(x + width - 160, fieldY, 150, 25, 0xff0000);
		nameField.build();
		return;
	}

	public final void releaseImages() {
		saveImage = null;
		turnImage = null;
		resultImage = null;
		textboxImage = null;
		backgroundImage = null;
		return;
	}

	public final void layoutSoftKeys() {
		// Code 8 sits bottom-left and code 2 bottom-right, each 70 by 40.
		Core.SoftKeys.add(8, 0, Core.GameEngine.screenHeight - 40, 70, 40);
		Core.SoftKeys.add(2, Core.GameEngine.screenWidth - 70, Core.GameEngine.screenHeight - 40, 70, 40);
		return;
	}

	public final void handleCommand(int cmd, int i, int j) {
		switch (cmd) {
		case 2:
			// Code 2 returns to the menu only once the screen has left state 0.
			if (state > 0) {
				changeScreen((short) 1);
				((MainMenu) Core.GameEngine.instance.currentScreen).loadMenu();
				MainMenu.state = 2;
			}
			break;

		case 8:
			// State 5 is set before sending; a missing number then switches the screen to state 2
			// through setStatus.
			state = 5;
			sendScoreSms();
			return;
		}
	}

	public final void onKeyPressed(int i) {
		// Keys reach the field only while a name is entered and the score is nonzero.
		if (state == 0 && finalScore != 0) {
			nameField.keyPressed(i);
			nameField.edited = true;
		}

		if (state == 0) {
			// Key 19 leaves for the menu without saving; key 18 submits and then sends.
			if (i == 19) {
				changeScreen((short) 1);
				((MainMenu) Core.GameEngine.instance.currentScreen).loadMenu();
				MainMenu.state = 2;
			} else if (i == 18) {
				submitScore();
				sendScoreSms();
			}
		} else if (i == 19 && state == 1) {
			sendScoreSms();
		} else if (i == 20) {
			changeScreen((short) 1);
			((MainMenu) Core.GameEngine.instance.currentScreen).loadMenu();
			MainMenu.state = 2;
		}
	}

	/**
	 * A zero score stores nothing. Otherwise the name is trimmed and gets a default when empty,
	 * GameScreen.levelScore goes into the table, and saveProgress writes it out.
	 */
	private void submitScore() {
		if (finalScore == 0) {
			return;
		}

		nameField.setText(nameField.getText().trim());

		if (nameField.getText().length() == 0) {
			nameField.setText("Unknow");
		}

		GameScreen.insertScore(GameScreen.levelScore);
		GameScreen.saveProgress();
		softKeys.activateSelected();
	}

	public final void onPointerDragged(int i, int j, int k) {
		// Pointer input is handled only in trial mode, with a nonzero score, while the soft-key
		// panel shows.
		if (!Core.GameEngine.isTrial || finalScore == 0 || !softKeys.isShown()) {
			return;
		} else {
			softKeys.pointerDragged(j, k);
			return;
		}
	}

	public final void onPointerPressed(int i, int j) {
		if (!Core.GameEngine.isTrial || finalScore == 0 || !softKeys.isShown()) {
			return;
		} else {
			softKeys.pointerReleased();
			nameField.pointerPressed(i, j);
			return;
		}
	}

	public final void update() {
		if (slideY < 111) {
			// Closes a quarter of the gap to 111, with the +4 rounding up so that a gap of 1 to 3
			// still moves 1 and the value lands exactly on 111. Example: 0, 28, 49, 65.
			slideY += ((111 - slideY) + 4) >> 2;
		}

		if (displayedScore < finalScore) {
			// Counts up 200 per frame and stops on the final value. Example: 450 shows 200, 400,
			// 450.
			displayedScore += 200;

			if (displayedScore > finalScore) {
				displayedScore = finalScore;
			}
		}

		if (timer > 0) {
			timer--;
			return;
		}

		// Once the timer runs out, a zero score goes straight back to the menu.
		if (finalScore == 0) {
			changeScreen((short) 1);
			((MainMenu) Core.GameEngine.instance.currentScreen).loadMenu();
			MainMenu.state = 2;
		}

		// State 2 returns to the menu when the 50-frame timer from setStatus ends.
		if (state == 2) {
			changeScreen((short) 1);
			((MainMenu) Core.GameEngine.instance.currentScreen).loadMenu();
			MainMenu.state = 2;
		}

		if (finalScore != 0) {
			nameField.update();
		}
	}

	public final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, Core.GameEngine.screenWidth, Core.GameEngine.screenHeight);
		g.drawImage(backgroundImage, Core.GameEngine.screenWidth / 2, Core.GameEngine.screenHeight / 2,
				ImageBank.ANCHOR);

		g.drawImage(resultImage, Core.GameEngine.screenWidth / 5, y, ImageBank.TOP_LEFT);

		if (finalScore != 0 && state == 0) {
			g.drawImage(textboxImage, nameField.x + 2, nameField.y, 0);
			nameField.paint(g);

			// The hint blinks, showing when timer % 10 is 3 to 9, and only while the timer is
			// still running.
			if (nameField.getText().length() == 0 && timer % 10 > 2) {
				drawText(g, hintLabel, nameField.x + 10, (nameField.y + (nameField.height / 2)) - 7, 0, 0);
			}

			if (!Core.GameEngine.isTrial) {
				if (state == 0) {
					drawLabel(g, centerKeyLabel, Core.GameEngine.screenWidth >> 1, Core.GameEngine.screenHeight - 15, 2,
							0x5f3232);
					drawLabel(g, rightKeyLabel, (Core.GameEngine.screenWidth - 5), Core.GameEngine.screenHeight - 15, 1,
							0x5f3232);
				}
			} else {
				softKeys.paint(g);
			}
		}

		if (state == 2 && timer % 10 > 2) {
			drawText(g, statusText, Core.GameEngine.screenWidth >> 1, nameField.y, 2, 0xff1100);
		}

		if (state == 1) {
			drawLabel(g, actionKeyLabel, (Core.GameEngine.screenWidth - 5), Core.GameEngine.screenHeight - 15, 1,
					0x5f3232);
			drawLabel(g, leftKeyLabel, 5, Core.GameEngine.screenHeight - 15, 0, 0x5f3232);
			// Drawn twice, one pixel apart, grey then orange, to give the title a shadow.
			drawText(g, titleLabel, x + 5, y + 3, 0, 0x999999);
			drawText(g, titleLabel, x + 6, y + 3, 0, 0xffaa00);
		} else {
			if (!Core.GameEngine.isTrial) {
				drawLabel(g, actionKeyLabel, 5, Core.GameEngine.screenHeight - 15, 0, 0x5f3232);
			}
		}

		// The score label is right-aligned 5 px in from the viewport's right edge.
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append(scorePrefix).append(displayedScore);
		drawLabel(g, stringbuffer.toString(), x + width - 5, y + 5, 1, 0);
	}

	/**
	 * Moving to state 2 with a 50-frame timer makes update return to the menu once the text has
	 * shown.
	 */
	private void setStatus(String s) {
		statusText = s;
		timer = 50;
		state = 2;
	}

	private void sendScoreSms() {
		// An empty score number shows failedMessage instead of sending the message.
		if (scoreNumber.length() == 0) {
			setStatus(failedMessage);
			return;
		}

		// The message joins the game title, the game id and the encoded name and score, separated
		// by spaces.
		String playerDetails = DigitFont.encode(nameField.getText(), finalScore);
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append(gameTitle).append(" ").append(gameId).append(" ").append(playerDetails);
		String playerData = stringbuffer.toString();

		Core.PaymentManager.sendMessage(playerData, scoreNumber, new ConfirmOptionCallback(this),
				new CancelOptionCallback(this));
	}

	// Static access to private members for the callback classes
	static void submitScoreOf(NameEntryScreen screen) {
		screen.submitScore();
	}

	static void changeScreenFor(NameEntryScreen screen, short id) {
		changeScreen((short) 1);
	}

	static void setStatusOf(NameEntryScreen screen, String text) {
		screen.setStatus(text);
	}
}
