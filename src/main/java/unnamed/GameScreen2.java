package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** SKELETON for compiling only: to be replaced. */
public final class GameScreen2 extends Core.Screen {
	TextPopup popup = new TextPopup(this);
	Core.TextField phoneField, numberField;
	Entry smsTarget;
	static final class Entry { String phone; }
	ScrollView scrollView;
	Hashtable list = new Hashtable();
	String statusText;
	int phase, menuY;
	RequestQueue[] queues = new RequestQueue[2];
	Block[] pieces = new Block[5];
	private Vector entries = new Vector();

	void refresh() {
	}

	void handleResponse(short type, String s) {
	}

	void handleResponse(short type, byte[] b) {
	}

	static void drawPanel(GameScreen2 o, Graphics g, int x, int y, int w, int h, int color, int a, int b, int c, int d, int e, int f, int i, int j, boolean k) {
	}

	static int getPanelColor(GameScreen2 o) {
		return 0;
	}

	static void drawText(GameScreen2 o, Graphics g, String s, int x, int y, int anchor, int color) {
		o.drawText(g, s, x, y, anchor, color);
	}

	static void setRunning(GameScreen2 o, boolean b) {
	}

	static Vector getEntries(GameScreen2 o) {
		return o.entries;
	}

	static void startOperation(GameScreen2 o, short op, int n) {
	}
}
