/*
 * Builds the activation message from shortCode and the game id, sends it to activationCode when
 * the player confirms, and reports progress in the red reply line. After displayReply the player
 * may send again; after showPending a three-second countdown returns to the main menu.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Core.GameEngine;
import Core.PaymentManager;

/**
 * Activation (screen 23): tells what the activation message sends, sends it when the player
 * confirms (fire, the left soft key or its touch area), shows the reply and goes back to the menu.
 */
public final class ActivationScreen extends Core.Screen {
	public static String shortCode = "";
	public static String activationCode = "";

	private Image background;
	private String[] lines;
	private String reply = "";
	private boolean sending = false;
	private int returnTimer = 0;

	public final void init() {
		try {
			background = Image.createImage("/bg.png");
		} catch (Exception e) {
		}
		layout();
	}

	public final void layout() {
		// The text is wrapped 40 px narrower than the screen and drawn centred, leaving a 20 px
		// margin on each side.
		lines = GameEngine.instance.mediumFont.wrapText("Gửi tin nhắn " + shortCode + " " + NameEntryScreen.gameId
				+ " đến số " + activationCode + " để kích hoạt trò chơi.", GameEngine.screenWidth - 40);
	}

	public final void releaseImages() {
		background = null;
	}

	public final void layoutSoftKeys() {
		// Two 70 x 40 touch areas in the bottom corners, ids 8 and 2, which handleCommand maps to
		// send and back.
		Core.SoftKeys.add(8, 0, GameEngine.screenHeight - 40, 70, 40);
		Core.SoftKeys.add(2, GameEngine.screenWidth - 70, GameEngine.screenHeight - 40, 70, 40);
	}

	public final void onKeyPressed(int key) {
		if (key == 18 || key == 19) {
			send();
		} else if (key == 17 || key == 20) {
			back();
		}
	}

	public final void handleCommand(int softKey, int x, int y) {
		if (softKey == 8) {
			send();
		} else if (softKey == 2) {
			back();
		}
	}

	private void send() {
		// A confirm while a message is out does nothing; only displayReply clears the flag.
		if (sending) {
			return;
		}
		sending = true;
		reply = "... vui lòng đợi ...";
		PaymentManager.sendMessage(shortCode + " " + NameEntryScreen.gameId, activationCode,
				new ActivationSuccessListener(this), new ActivationFailureListener(this));
	}

	private void back() {
		changeScreen((short) 1);
		((MainMenu) GameEngine.instance.currentScreen).loadMenu();
		// State 2 makes a later loadMenu show the menu without the opening transition.
		MainMenu.state = 2;
	}

	/**
	 * Shows the reply of a sent activation, then goes back to the menu.
	 */
	static void showPending(ActivationScreen screen, String text) {
		screen.reply = text;
		// At the default 20 fps this is 60 updates.
		screen.returnTimer = 3 * Config.fps;
	}

	/**
	 * Shows the reply of a failed activation; the player may send again.
	 */
	static void displayReply(ActivationScreen screen, String text) {
		screen.reply = text;
		screen.sending = false;
	}

	public final void update() {
		// Counts down only while positive, so back runs once, on the update that brings the timer
		// to zero.
		if (returnTimer > 0 && --returnTimer == 0) {
			back();
		}
	}

	public final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
		if (background != null) {
			g.drawImage(background, GameEngine.screenWidth / 2, GameEngine.screenHeight / 2, ImageBank.ANCHOR);
		}
		int lineY = GameEngine.screenHeight / 4;
		drawLabel(g, "Kích hoạt", GameEngine.screenWidth / 2, lineY, 2, 0xffcc00);
		lineY += 2 * GameEngine.instance.bigFont.lineHeight;
		for (int i = 0; i < lines.length; i++) {
			drawText(g, lines[i], GameEngine.screenWidth / 2, lineY, 2, 0xffffff);
			lineY += GameEngine.instance.mediumFont.lineHeight;
		}
		// The reply sits one blank line below the wrapped text.
		drawText(g, reply, GameEngine.screenWidth / 2, lineY + GameEngine.instance.mediumFont.lineHeight, 2, 0xff1100);
		drawLabel(g, "Gửi", 5, GameEngine.screenHeight - 25, 0, 0xffffff);
		drawLabel(g, "Quay lại", GameEngine.screenWidth - 5, GameEngine.screenHeight - 25, 1, 0xffffff);
	}
}
