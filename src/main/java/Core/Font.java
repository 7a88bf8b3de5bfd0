package Core;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Text drawn with the device's font; the path names the size ("big" for the large bold one).
 * Anchors: 0 left, 1 right, 2 centre; y is the top of the line.
 */
public final class Font {
	public boolean cached = false;
	public int lineHeight;
	private javax.microedition.lcdui.Font font;

	public Font(String path) {
		boolean big = path.indexOf("big") != -1;
		font = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM,
				big ? javax.microedition.lcdui.Font.STYLE_BOLD : javax.microedition.lcdui.Font.STYLE_PLAIN,
				big ? javax.microedition.lcdui.Font.SIZE_LARGE : javax.microedition.lcdui.Font.SIZE_MEDIUM);
		lineHeight = font.getHeight();
	}

	public final int stringWidth(String s) {
		return font.stringWidth(s);
	}

	public final void drawString(Graphics g, String s, int x, int y, int anchor, int color) {
		if (s == null) {
			return;
		}
		g.setFont(font);
		g.setColor(color);
		g.drawString(s, x, y, Graphics.TOP | (anchor == 1 ? Graphics.RIGHT : anchor == 2 ? Graphics.HCENTER : Graphics.LEFT));
	}

	/**
	 * Breaks the text at spaces, tabs and new lines into lines no wider than width; a word wider
	 * than width stands on a line of its own.
	 */
	public final String[] wrapText(String text, int width) {
		Vector lines = new Vector();
		String line = "";
		int start = 0;
		for (int i = 0; i <= text.length(); i++) {
			char c = i < text.length() ? text.charAt(i) : '\n';
			if (c != ' ' && c != '\t' && c != '\n') {
				continue;
			}
			String word = text.substring(start, i);
			start = i + 1;
			String joined = line.length() == 0 ? word : line + " " + word;
			if (line.length() > 0 && stringWidth(joined) > width) {
				lines.addElement(line);
				joined = word;
			}
			line = joined;
			if (c == '\n') {
				lines.addElement(line);
				line = "";
			}
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
