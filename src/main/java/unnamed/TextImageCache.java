/*
 * Holds strings and images for an online screen. names, texts, labels and count are private and
 * reached through static get and set helpers, each setter returning the value it stores. title,
 * subtitle, text, images and currentIndex are package fields. The constructor ignores its owner
 * argument. releaseImages blanks text and, when images exist, clears each image together with the
 * matching label before dropping the array.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class TextImageCache {

	// ================================================================
	// Fields
	// ================================================================
	PlayerState loader;
	/**
	 * Starts at -1, before any entry is chosen.
	 */
	int currentIndex = -1;
	private String[] names;
	private int count;
	String title;
	String subtitle;
	String text;
	private String[] texts;
	Image[] images = null;
	private String[] labels;

	// ================================================================
	// Constructor
	// ================================================================
	TextImageCache(OnlineScreen owner) {
	}

	// ================================================================
	// Public methods
	// ================================================================
	public final void releaseImages() {
		text = "";
		if (images == null) {
			return;
		}
		// Uses images.length for labels as well, so labels must be at least as long as images when
		// images is set.
		for (int i = 0; i < images.length; i++) {
			images[i] = null;
			labels[i] = "";
		}
		images = null;
		// Only a hint to the VM to collect the dropped images now.
		System.gc();
	}

	// ================================================================
	// Accessors
	// ================================================================

	static String[] getTexts(TextImageCache cache) {
		return cache.texts;
	}

	static int getCount(TextImageCache cache) {
		return cache.count;
	}

	static String[] getNames(TextImageCache cache) {
		return cache.names;
	}

	/**
	 * Each setter returns the assigned value, so it can be used inside an expression.
	 */
	static String[] setTexts(TextImageCache cache, String[] value) {
		return cache.texts = value;
	}

	static String[] setNames(TextImageCache cache, String[] value) {
		return cache.names = value;
	}

	static int setCount(TextImageCache cache, int value) {
		return cache.count = value;
	}

	static String[] getLabels(TextImageCache cache) {
		return cache.labels;
	}

	static String[] setLabels(TextImageCache cache, String[] value) {
		return cache.labels = value;
	}

}
