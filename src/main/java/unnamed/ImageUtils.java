package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * Shared image helpers; random is one generator for all callers.
 */
public final class ImageUtils {
	public static Random random = new Random();
	
	/**
	 * Tính khoảng cách giữa hai điểm hoặc kích thước
	 * @param point1 Điểm thứ nhất hoặc kích thước đầu tiên
	 * @param point2 Điểm thứ hai hoặc kích thước thứ hai
	 * @return Khoảng cách (số nguyên không âm)
	 */
	public static int distance(int point1, int point2) {
		// Absolute difference; wraps when the operands are more than Integer.MAX_VALUE apart.
		if (point1 > point2) {
			return point1 - point2;
		} else {
			return point2 - point1;
		}
	}
	
	private static Image numbersImage = null;
	private static Image numbers2Image = null;
	
	public static void loadDigits() {
		// Loads once. On failure numbers2Image stays null, and the next call tries again.
		if (numbers2Image != null) return;
		try {
			numbersImage = Image.createImage("/numbers.png");
			numbers2Image = Image.createImage("/number2.png");
		} catch (IOException ex) {
		}
	}
	
	// Nearest-neighbour scaling
	public static Image scaleImage(Image originalImage, int targetWidth, int targetHeight) {
		int originalWidth = originalImage.getWidth();
		int originalHeight = originalImage.getHeight();
		int[] pixels = new int[originalWidth * originalHeight];
		int[] scaledPixels = new int[targetWidth * targetHeight];
		
		originalImage.getRGB(pixels, 0, originalWidth, 0, 0, originalWidth, originalHeight);
		int dstY = 0;
		while(true) {
			if (dstY >= targetHeight) break;
			// Example: scaling 10 rows to 20 maps destination row 5 to source row 2; columns use
			// the same rule.
			int srcY = dstY * originalHeight / targetHeight;
			int x = 0;
			
			while(true) {
				if (x >= targetWidth) {
					++dstY;
					break;
				}
				int srcX = x * originalWidth / targetWidth;
				scaledPixels[dstY * targetWidth + x] = pixels[srcY * originalWidth + srcX];
				++x;
			}
		}
		
		// Alpha is kept, so transparent pixels stay transparent.
		return Image.createRGBImage(scaledPixels, targetWidth, targetHeight, true);
	}
	
	public static void loadFrames(Image[] frames, String path) {
		// Frames are named path plus a 1-based index, e.g. "/focuslevel1.png". A missing file
		// leaves that slot null and loading continues.
		for (int i = 0; i < frames.length; i++) {
			int frameNumber = i + 1;
			try {
				frames[i] = Image.createImage(path + frameNumber + ".png");
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}
}
