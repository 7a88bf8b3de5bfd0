/*
 * Fills the screen black with centred loading text. After startTransition, it waits five updates
 * and then replaces itself with a game screen through changeScreenWithValue.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import Core.GameEngine;
import Core.Screen;

public final class LoadingScreen extends Screen {	
	private String loadingText = "Đang tải game...";
	private int textX;
	private int textY;
	private int textWidth;
	private short nextScreenId;
	private boolean transitionPending;
	private int frameCountdown;
	private int targetScreenParam;

	public final void init() {
		transitionPending = false;
		textWidth = GameEngine.instance.mediumFont.stringWidth(loadingText);
		layout();
	}

	public final void layout() {
		textX = (GameEngine.screenWidth >> 1) - (textWidth >> 1);
		textY = (GameEngine.screenHeight >> 1) - (GameEngine.instance.mediumFont.lineHeight >> 1);
	}

	public final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
		drawText(g, loadingText, textX, textY, 0, 16777215);
	}

	public final void update() {
		// The pre-decrement switches on the fifth update after startTransition.
		if (transitionPending && --frameCountdown <= 0) {
			transitionPending = false;
			GameEngine.instance.changeScreenWithValue(nextScreenId, false, targetScreenParam);
		}
	}

	/**
	 * The target is always 24, whatever screenId is passed. changeScreenWithValue builds that as a
	 * GameScreen given param and records it as 4.
	 */
	public final void startTransition(short screenId, int param) {
		nextScreenId = 24;
		transitionPending = true;
		frameCountdown = 5;
		targetScreenParam = param;
	}

	public final void release() {
		loadingText = null;
	}
}
