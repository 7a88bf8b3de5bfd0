package Core;

import javax.microedition.lcdui.Graphics;

/**
 * A screen of the game. GameEngine calls the handle* and lifecycle methods; by default each hands
 * on to the hook a screen overrides. x, y, width and height are the screen's rectangle: the whole
 * screen unless setViewport sets it.
 */
public abstract class Screen {
	public short screenId;
	public Screen parent = null;
	public Screen overlay = null;
	public int x = 0;
	public int y = 0;
	public int width = GameEngine.screenWidth;
	public int height = GameEngine.screenHeight;

	public void init() {
	}

	public void show() {
		layoutSoftKeys();
	}

	public void hide() {
	}

	public void layout() {
	}

	public void paint(Graphics g) {
	}

	public void update() {
	}

	public void release() {
		releaseImages();
	}

	public void handleKey(int key) {
		onKeyPressed(key);
	}

	public void handlePress(int softKey, int x, int y) {
		onPointerPressed(x, y);
	}

	public void handleDrag(int x, int y) {
	}

	public void handleRelease(int softKey, int x, int y) {
		handleCommand(softKey, x, y);
	}

	public void handleSwipe(int softKey, int x, int y, int ms, int fromX, int fromY) {
		onPointerDragged(softKey, x, y);
	}

	public void handleTap(int x, int y) {
	}

	public void releaseImages() {
	}

	/**
	 * Registers the screen's touch areas with SoftKeys, which was emptied before.
	 */
	public void layoutSoftKeys() {
	}

	public void onKeyPressed(int key) {
	}

	public void onPointerPressed(int x, int y) {
	}

	public void onPointerDragged(int softKey, int x, int y) {
	}

	public void handleCommand(int softKey, int x, int y) {
	}

	/**
	 * Replaces the current screen; the old one is released.
	 */
	public static void changeScreen(short id) {
		GameEngine.instance.changeScreen(id, false);
	}

	/**
	 * Opens a screen over the current one, which stays as its parent and is drawn underneath.
	 */
	public static void openScreen(short id) {
		GameEngine.instance.changeScreen(id, true);
	}

	/**
	 * Returns to the parent.
	 */
	public final void close() {
		parent.overlay = null;
		GameEngine.instance.setScreen(parent, false);
		release();
	}

	/**
	 * A w x h rectangle centred on the screen, with bottom pixels kept free below it.
	 */
	public final void setViewport(int w, int h, int bottom) {
		width = w < GameEngine.screenWidth ? w : GameEngine.screenWidth;
		height = h < GameEngine.screenHeight - bottom ? h : GameEngine.screenHeight - bottom;
		x = (GameEngine.screenWidth - width) >> 1;
		y = (GameEngine.screenHeight - bottom - height) >> 1;
	}

	public final void drawText(Graphics g, String text, int x, int y, int anchor, int color) {
		GameEngine.instance.mediumFont.drawString(g, text, x, y, anchor, color);
	}

	public final void drawLabel(Graphics g, String text, int x, int y, int anchor, int color) {
		GameEngine.instance.bigFont.drawString(g, text, x, y, anchor, color);
	}

	/**
	 * Restores the whole-screen clip after a screen's clipped drawing.
	 */
	public final void resetClip(Graphics g) {
		g.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
	}
}
