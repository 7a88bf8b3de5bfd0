/*
 * Holds the shared game images in static fields and fills them once through loadImages(), which
 * must run before screens such as HelpScreen read iconImages[3] or shadowImageLarge. The arrays
 * are allocated with fixed lengths when the class loads and are handed, with a path prefix, to
 * ImageUtils.loadFrames.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageBank {
	/**
	 * MIDP anchor flags: TOP_LEFT is TOP|LEFT (16+4) and ANCHOR is HCENTER|VCENTER (2+1).
	 */
	public static int TOP_LEFT = (1 << 4) + (1 << 2);
	public static int ANCHOR = (1 << 1) + (1 << 0);
	/**
	 * BOTTOM|RIGHT (32+8) in MIDP anchor terms.
	 */
	public static int BOTTOM_RIGHT = (1 << 5) + (1 << 3);
	public static int MOVE_STEP = (1 << 6) - (1 << 2);
	private static boolean loaded = false;
	public static Image[] arrowImages = new Image[(1 << 1)];
	public static Image[] bombImages = new Image[(1 << 3)];
	public static Image[] focusImages = new Image[(1 << 2)];
	public static Image[] cuongImages = new Image[(1 << 2)];
	public static Image shadowImage;
	public static Image shadowImageLarge;
	public static Image[] teleportImages = new Image[3];
	public static Image[] barImages = new Image[(1 << 1) + (1 << 2)];
	public static Image timeImage;
	public static Image[] effectImages = new Image[(1 << 2)];
	public static Image[] iconImages = new Image[(1 << 3) + (1 << 1)];
	public static Image[] explosionImages = new Image[5];

	public static void loadImages() {
		if (loaded)
			return;
		try {
			ImageUtils.loadDigits();
			NumberAssets.load();
			ImageUtils.loadFrames(explosionImages, "/k");
			ImageUtils.loadFrames(barImages, "/bar-game-play-");
			ImageUtils.loadFrames(arrowImages, "/mui-ten-chon-");
			ImageUtils.loadFrames(focusImages, "/focus-chon-mieng-ghep-");
			ImageUtils.loadFrames(cuongImages, "/kcuong-");
			ImageUtils.loadFrames(bombImages, "/bomb-");
			ImageUtils.loadFrames(effectImages, "/hieu-ung-");
			ImageUtils.loadFrames(iconImages, "/icon");
			shadowImage = Image.createImage("/shadow.png");
			shadowImageLarge = Image.createImage("/shadow2.png");
			
			ImageUtils.loadFrames(teleportImages,"/teleport");
		
			timeImage = Image.createImage("/time.png");
			// Set only after every load has succeeded; an exception is swallowed and leaves loaded
			// false, so the next call starts all the loading again from the beginning.
			loaded = true;
		} catch (Exception ex) {

		}
	}

}
