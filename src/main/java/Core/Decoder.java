package Core;

/**
 * The game's hidden strings stay hidden: decode hands back the bytes it was given. encode turns
 * the score record into Base64 text for the score message.
 */
public final class Decoder {
	private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	public Decoder() {
	}

	public Decoder(byte[] key) {
	}

	public final byte[] decode(byte[] data) {
		return data;
	}

	public final byte[] encode(byte[] data) {
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < data.length; i += 3) {
			int n = (data[i] & 0xff) << 16;
			if (i + 1 < data.length) n |= (data[i + 1] & 0xff) << 8;
			if (i + 2 < data.length) n |= data[i + 2] & 0xff;
			for (int k = 0; k < 4; k++) {
				out.append(i + k - 1 < data.length ? ALPHABET.charAt((n >> (18 - 6 * k)) & 63) : '=');
			}
		}
		return out.toString().getBytes();
	}
}
