package Core;

/**
 * The game's one record, read and written as a byte buffer with a cursor. Layout: byte 0 a flag,
 * then 7 high scores, 15 level scores and 15 star counts, an int at 149, the level at 153 and the
 * chosen place at 157.
 */
public final class RecordStore {
	private String name;
	private javax.microedition.rms.RecordStore store;
	private byte[] buffer;
	private int length;
	private int pos;
	private boolean writing;

	public RecordStore(String name) {
		this.name = name;
	}

	/**
	 * Loads the record. Reading needs one to be there; writing starts from it, or from zeros.
	 */
	public final boolean open(boolean forWrite) {
		buffer = new byte[256];
		length = 0;
		pos = 0;
		writing = forWrite;
		try {
			if (store == null) {
				store = javax.microedition.rms.RecordStore.openRecordStore(name, true);
			}
			if (store.getNumRecords() > 0) {
				byte[] data = store.getRecord(1);
				length = data.length;
				System.arraycopy(data, 0, buffer, 0, length);
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return forWrite;
	}

	public final void seek(int position, byte unused) {
		pos = position;
	}

	public final void startRead() {
		pos = 1;
	}

	public final int readInt() {
		int v = 0;
		for (int i = 0; i < 4; i++) {
			v = (v << 8) | (buffer[pos++] & 0xff);
		}
		return v;
	}

	public final void writeInt(int v) {
		for (int i = 3; i >= 0; i--) {
			write(v >> (8 * i));
		}
	}

	public final void writeBoolean(boolean b) {
		write(b ? 1 : 0);
	}

	private void write(int b) {
		buffer[pos++] = (byte) b;
		if (pos > length) {
			length = pos;
		}
	}

	/**
	 * Stores what was written since open(true); after open(false) it stores nothing.
	 */
	public final void close() {
		if (!writing || store == null) {
			return;
		}
		writing = false;
		try {
			byte[] data = new byte[length];
			System.arraycopy(buffer, 0, data, 0, length);
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, length);
			} else {
				store.setRecord(1, data, 0, length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void dispose() {
		try {
			if (store != null) {
				store.closeRecordStore();
			}
		} catch (Exception e) {
		}
		store = null;
	}
}
