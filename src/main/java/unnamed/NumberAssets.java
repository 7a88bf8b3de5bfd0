/*
 * Loads two images into private static fields once; a failed read is swallowed and leaves that
 * field null.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class NumberAssets {
	
	private static Image numberImage = null;
	
	private static Image dreamImage = null;
	
	private NumberAssets() {
		
	}
 
	public static void load() {
	// Only numberImage is checked, so if its read failed, the next call tries both images again.
	if (numberImage != null) return;
	try {
		
		 numberImage = Image.createImage("/number.png");
		
		 dreamImage = Image.createImage("/sonho.png");
		
		
	} catch (IOException ex) {
	}
 }
}
