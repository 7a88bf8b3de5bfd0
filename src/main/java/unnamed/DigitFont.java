/*
 * Draws non-negative integers from a strip image of digit glyphs, and also offers string splitting
 * and score-record encoding. load must run before drawNumber, because it fills the shared image
 * and the glyph width and height that drawNumber uses to cut and place each digit; unload drops
 * the image. load also sets NameEntryScreen.gameId by decoding a fixed string with Core.Decoder.
 * encode builds a record from the name, score, time and GameScreen.currentLevel, then encodes it
 * with a key from PurchaseCallback.decodeKey.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DigitFont {
    private static Image numbersImage = null;
    private static byte digitHeight = 0;
    private static byte digitWidth = 0;

    public DigitFont() { super(); }

    public static void load() {
        try {
            numbersImage = Image.createImage("/numbers.png");
            digitHeight = (byte)numbersImage.getHeight();
            // The strip holds ten equal cells side by side, so a 100-pixel-wide image gives
            // 10-pixel digits; the byte casts wrap sizes above 127.
            digitWidth = (byte)(numbersImage.getWidth() / 10);
        } catch(IOException e) {
            e.printStackTrace();
        }

        try {
            NameEntryScreen.gameId = new String(new Core.Decoder().decode("AAAABmdwNJ067rEY".getBytes("UTF-8")), "UTF-8");
        } catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static void unload() {
        numbersImage = null;
    }

    public static void drawNumber(Graphics g, int number, int x, int y, int anchor, boolean bold) {
        // Negative values are drawn as 0.
        if(number < 0) number = 0;
        String s = "" + number + "";

        int baseX = x;
        int baseY = y;
        // An anchor of 0 means top-left, as with Graphics.drawImage.
        if(anchor == 0) anchor = Graphics.LEFT | Graphics.TOP;

        if((anchor & Graphics.LEFT) == Graphics.LEFT) 
            baseX = x;
        // Text width is digit count times glyph width; for 345 with 8-pixel glyphs it is 24, so
        // RIGHT starts at x-24 and HCENTER at x-12.
        if((anchor & Graphics.RIGHT) == Graphics.RIGHT)
            baseX = x - s.length() * digitWidth;
        if((anchor & Graphics.TOP) == Graphics.TOP)
            baseY = y;
        if((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) 
            baseY = y - digitHeight;
        // The checks run in order and each can overwrite baseX or baseY, so HCENTER wins over LEFT
        // or RIGHT and VCENTER over TOP or BOTTOM when both are set.
        if((anchor & Graphics.HCENTER) == Graphics.HCENTER)
            baseX = x - s.length() * digitWidth / 2;
        if((anchor & Graphics.VCENTER) == Graphics.VCENTER)
            baseY = y - digitHeight / 2;

        if(number < 0) 
            g.drawRegion(numbersImage, 12 * digitWidth, 0, digitWidth, digitHeight, 0, baseX, baseY, Graphics.LEFT | Graphics.TOP);

        int startIndex = number < 0 ? 1 : 0;
        int length = s.length();
        for(int i = startIndex; i < length; i++) {
            // Each character's offset from '0' picks its cell; digit 7 is cut from x = 7 *
            // digitWidth.
            int digit = s.charAt(i) - '0';
            g.drawRegion(numbersImage, digit * digitWidth, 0, digitWidth, digitHeight,
                0, baseX + i * digitWidth, baseY, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Collects the pieces between delimiters and then adds the remainder, so text without the
     * delimiter gives one element; "a,,b" split on "," gives "a", "", "b", and a trailing
     * delimiter adds an empty last element.
     */
    public static String[] split(String text, String delimiter) {
        Vector vector = new Vector();

        int index;
        String buffer;
        for(buffer = text; (index = buffer.indexOf(delimiter)) >= 0; buffer = buffer.substring(index + delimiter.length()))
            vector.addElement(buffer.substring(0, index));

        vector.addElement(buffer);

        String[] parts = new String[vector.size()];
        if(vector.size() > 0)
            for(int i = 0; i < vector.size(); i++)
                parts[i] = (String)vector.elementAt(i);

        return parts;
    }

    // Builds a timestamped record of the name and score and encodes it with the key.
    public static String encode(String name, int score) {
        // The record reads "time,0,score,currentLevel|name|score" and uses the platform default
        // charset.
        long ts = System.currentTimeMillis();
        long extra = 0L;

        String prefix = "" + ts + "" + "," + extra + "," + score + "," + GameScreen.currentLevel;
        String suffix = prefix + "|" + name + "|" + score;

        // The key string is turned into bytes with the platform default charset, like the record.
        byte[] key = (PurchaseCallback.decodeKey()).getBytes();
        Core.Decoder decoder = new Core.Decoder(key);
        byte[] result = decoder.encode(suffix.getBytes());
        // The encoded bytes are turned back into a String with the default charset too.
        return new String(result);
    }
}
