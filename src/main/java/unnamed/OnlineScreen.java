package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Core.GameEngine;
import Core.PaymentManager;
import Core.TextField;

/**
 * The online screen (screen 9). Phase 0 takes a level number and fetches that level's high scores
 * from the server, a part at a time; phase 1 takes a friend's number and sends the game to it by
 * SMS; phase 2 shows the list, with each row's image, and sends the download SMS to the number of
 * the chosen row. A part answers "part#parts" on its first line, then one row a line:
 * name#score#phone. Each part is a TextImageCache (names, texts the scores, labels the numbers,
 * images) whose loader holds the part's index and the count of parts; every part but the last
 * holds as many rows as the first.
 */
public final class OnlineScreen extends Core.Screen implements Core.ActionListener {
	TextPopup popup = new TextPopup(this);
	TextField phoneField, numberField;
	SmsTarget smsTarget;
	ScrollView scrollView;
	/** The name of each row as drawn, cut to fit its row. */
	Hashtable fittedNames = new Hashtable();
	String statusText = "";
	int phase, menuY;
	RequestQueue[] queues = new RequestQueue[2];
	Block[] pieces = new Block[5];
	/** The list's parts, TextImageCaches in the order fetched. */
	private Vector entries = new Vector();
	private boolean running;
	private int selected;
	private int rowHeight;
	private Image background, textbox;

	/** The number the download SMS went to. */
	static final class SmsTarget {
		String phone;
	}

	public final void init() {
		try {
			background = Image.createImage("/bg.png");
			textbox = Image.createImage("/textbox.png");
		} catch (Exception e) {
		}
		numberField = new TextField("", 2, 2);
		phoneField = new TextField("", 11, 3);
		scrollView = new ScrollView(0, 0, 0);
		// Reaching the list's end asks for its next part; short lists stay at the top of the panel.
		scrollView.setListener(this);
		for (int i = 0; i < 2; i++) {
			queues[i] = new RequestQueue(this);
		}
		// The four diamonds and the last level's picture, drawn above the panel.
		for (int i = 0; i < 5; i++) {
			pieces[i] = new Block(3 * i + 3, 0, 0);
		}
		layout();
		new UpdateThread(this).start();
	}

	public final void layout() {
		width = GameEngine.screenWidth;
		height = GameEngine.screenHeight;
		int line = GameEngine.instance.mediumFont.lineHeight;
		// A row holds its 48-pixel image.
		rowHeight = 52;
		menuY = phase == 2 ? (width >> 1) - 5 : height / 3;
		for (int i = 0; i < 5; i++) {
			pieces[i].x = (width >> 1) + (i - 2) * pieces[i].ground.getWidth();
			pieces[i].y = GameEngine.instance.bigFont.lineHeight + 40;
		}
		numberField.setBounds((width - 150) >> 1, menuY + line + 14, 150, 25, 0x5f3232);
		phoneField.setBounds((width - 150) >> 1, menuY + 2 * line + 59, 150, 25, 0x5f3232);
		refresh();
		popup.layout();
	}

	/** Fits the list's scroll view to the entries and the panel. */
	void refresh() {
		int top = menuY + GameEngine.instance.mediumFont.lineHeight + 16;
		scrollView.contentWidth = width - 40;
		scrollView.contentHeight = rows() * rowHeight;
		scrollView.setViewport(20, top, width - 40, height - 58 - top);
	}

	public final void releaseImages() {
		background = null;
		textbox = null;
		for (int i = 0; i < entries.size(); i++) {
			((TextImageCache) entries.elementAt(i)).releaseImages();
		}
	}

	/** The rows of all parts fetched. */
	private int rows() {
		int n = entries.size();
		return n == 0 ? 0 : (n - 1) * partSize() + TextImageCache.getCount((TextImageCache) entries.lastElement());
	}

	private int partSize() {
		return TextImageCache.getCount((TextImageCache) entries.firstElement());
	}

	/** The part that holds row r. */
	private TextImageCache part(int r) {
		return (TextImageCache) entries.elementAt(r / partSize());
	}

	/** The scroll view reached the list's end: asks for the next part, when there is one. */
	public final void actionPerformed() {
		if (!running && entries.size() > 0) {
			PlayerState last = ((TextImageCache) entries.lastElement()).loader;
			if (last.index < last.count) {
				running = true;
				scrollView.expand();
				requestPart(this, (short) 0, last.index + 1);
			}
		}
	}

	/** Asks for the image of the first row from r on that has none; its answer asks for the next. */
	private void requestImage(int r) {
		for (; r < rows(); r++) {
			if (part(r).images[r % partSize()] == null) {
				queues[1].queueRequest((short) r, "http://" + GameInfoScreen.serverHost + "/highscore/?ctrl=image&level="
						+ numberField.getText().trim() + "&row=" + r);
				return;
			}
		}
	}

	public final void layoutSoftKeys() {
		Core.SoftKeys.add(8, 0, GameEngine.screenHeight - 40, 70, 40);
		Core.SoftKeys.add(2, GameEngine.screenWidth - 70, GameEngine.screenHeight - 40, 70, 40);
	}

	public final void onKeyPressed(int key) {
		// A key first closes the popup.
		if (popup.visibility != 0) {
			popup.visibility = 0;
		} else if (phase == 2) {
			if (key == 12 && selected > 0) {
				select(selected - 1);
			} else if (key == 13 && selected < rows() - 1) {
				select(selected + 1);
			} else if (key == 18 || key == 19) {
				sendDownload();
			} else if (key == 17 || key == 20) {
				running = false;
				phase = 0;
				layout();
			}
		} else if (key == 12 || key == 13) {
			phase = 1 - phase;
		} else if (key == 18 || key == 19) {
			if (phase == 0) {
				new StartConfirmAction(this).actionPerformed();
			} else {
				sendApp();
			}
		} else if (key == 20 || key == 17 && field().getText().length() == 0) {
			changeScreen((short) 1);
			((MainMenu) GameEngine.instance.currentScreen).loadMenu();
			MainMenu.state = 2;
		} else {
			field().keyPressed(key);
		}
	}

	public final void onPointerPressed(int x, int y) {
		scrollView.handlePress(x, y);
	}

	public final void handleDrag(int x, int y) {
		if (phase == 2) {
			scrollView.handleDrag(x, y);
		}
	}

	public final void handleSwipe(int softKey, int x, int y, int ms, int fromX, int fromY) {
		if (phase == 2) {
			scrollView.handleFling(x, y, ms, fromX, fromY);
		}
	}

	/** Soft key 8 is the left key, 2 the right one; a tap elsewhere picks a field or an entry. */
	public final void handleCommand(int softKey, int x, int y) {
		if (popup.visibility != 0) {
			popup.visibility = 0;
		} else if (softKey == 8) {
			onKeyPressed(19);
		} else if (softKey == 2) {
			onKeyPressed(20);
		} else if (phase == 2) {
			int contentY = scrollView.toContentY(y);
			if (scrollView.isVisible(y, 1) && contentY >= 0 && contentY / rowHeight < rows()) {
				select(contentY / rowHeight);
			}
		} else if (y >= numberField.y && y <= numberField.y + numberField.height) {
			phase = 0;
			numberField.pointerPressed(x, y);
		} else if (y >= phoneField.y && y <= phoneField.y + phoneField.height) {
			phase = 1;
			phoneField.pointerPressed(x, y);
		}
	}

	private TextField field() {
		return phase == 0 ? numberField : phoneField;
	}

	private void select(int row) {
		selected = row;
		scrollView.scrollVertical(row * rowHeight, rowHeight);
	}

	private void sendApp() {
		String number = phoneField.getText().trim();
		if (number.length() > 0) {
			PaymentManager.sendMessage("Mời bạn tải trò chơi Xếp hình cổ vật, mã " + NameEntryScreen.gameId, number,
					new SendAppSuccessListener(this), new SendFailureListener(this));
		}
	}

	private void sendDownload() {
		if (!running && selected < rows()) {
			smsTarget = new SmsTarget();
			smsTarget.phone = TextImageCache.getLabels(part(selected))[selected % partSize()];
			PaymentManager.sendMessage(NameEntryScreen.gameId, smsTarget.phone, new SmsSentListener(this),
					new DownloadSmsFailureListener(this));
		}
	}

	/** Reads a part of the list, "part#parts" and then one name#score#phone a line; null after a failed request. */
	void handleResponse(short type, String s) {
		running = false;
		statusText = "";
		if (scrollView.expanding) {
			scrollView.collapse();
		}
		if (s == null) {
			return;
		}
		String[] lines = ScrollView.split(s.trim(), "\n");
		String[] head = ScrollView.split(lines[0], "#");
		TextImageCache part = new TextImageCache(this);
		part.loader = new PlayerState(this);
		part.loader.index = Integer.parseInt(head[0].trim());
		part.loader.count = Integer.parseInt(head[1].trim());
		TextImageCache.setNames(part, new String[lines.length]);
		TextImageCache.setTexts(part, new String[lines.length]);
		TextImageCache.setLabels(part, new String[lines.length]);
		part.images = new Image[lines.length];
		for (int i = 1; i < lines.length; i++) {
			String[] f = ScrollView.split(lines[i].trim(), "#");
			if (f.length >= 3) {
				int n = TextImageCache.getCount(part);
				TextImageCache.getNames(part)[n] = f[0];
				TextImageCache.getTexts(part)[n] = f[1];
				TextImageCache.getLabels(part)[n] = f[2];
				TextImageCache.setCount(part, n + 1);
			}
		}
		if (TextImageCache.getCount(part) > 0) {
			entries.addElement(part);
		}
		if (part.loader.index == 1) {
			selected = 0;
		}
		if (entries.size() == 0) {
			statusText = "Chưa có điểm cao.";
		}
		refresh();
		if (!queues[1].busy) {
			requestImage(0);
		}
	}

	/** The image of the row, then the next row's is asked for; none once the list was left. */
	void handleResponse(short row, byte[] b) {
		TextImageCache part = row < rows() ? part(row) : null;
		if (part != null && part.images != null) {
			part.images[row % partSize()] = Image.createImage(b, 0, b.length);
			requestImage(row + 1);
		}
	}

	public final void update() {
		if (popup.visibility > 0) {
			popup.visibility--;
		}
		numberField.update();
		phoneField.update();
		scrollView.animate();
	}

	public final void paint(Graphics g) {
		Core.Font font = GameEngine.instance.mediumFont;
		g.setColor(0);
		g.fillRect(0, 0, width, height);
		if (background != null) {
			g.drawImage(background, width >> 1, height >> 1, ImageBank.ANCHOR);
		}
		drawLabel(g, "Trực tuyến", width >> 1, 8, 2, 0xffcc00);
		for (int i = 0; i < 5; i++) {
			g.drawImage(pieces[i].ground, pieces[i].x, pieces[i].y, ImageBank.ANCHOR);
			if (pieces[i].blockImage != null) {
				g.drawImage(pieces[i].blockImage, pieces[i].x, pieces[i].y + pieces[i].yOffset, ImageBank.ANCHOR);
			}
		}
		drawPanel(this, g, 10, menuY, width - 20, (phase < 2 ? phoneField.y + 40 : height - 50) - menuY, getPanelColor(this), 18, 16, 11, 9, 20, 70, 16, 20, false);
		if (phase < 2) {
			drawText(g, "Xem điểm cao màn số:", 20, menuY + 10, 0, 0x3300);
			drawText(g, "Gửi trò chơi đến số:", 20, menuY + font.lineHeight + 55, 0, 0x3300);
			TextField active = field();
			g.setColor(0xffcc00);
			g.drawRect(active.x - 2, active.y - 2, active.width + 4, active.height + 4);
			g.drawImage(textbox, numberField.x, numberField.y, 0);
			g.drawImage(textbox, phoneField.x, phoneField.y, 0);
			numberField.paint(g);
			phoneField.paint(g);
		} else {
			drawText(g, "Điểm cao màn " + numberField.getText().trim(), width >> 1, menuY + 10, 2, 0x3300);
			drawText(g, statusText, width >> 1, scrollView.getViewY() + 10, 2, 0xff1100);
			scrollView.applyClip(g);
			int room = width - 122 - font.stringWidth("000000");
			for (int i = 0; i < rows(); i++) {
				int rowY = scrollView.getScreenY() + i * rowHeight;
				if (!scrollView.isVisible(rowY, rowHeight)) {
					continue;
				}
				TextImageCache part = part(i);
				int k = i % partSize();
				String full = TextImageCache.getNames(part)[k];
				String name = (String) fittedNames.get(full);
				if (name == null) {
					for (name = full; name.length() > 1 && font.stringWidth(name) > room; name = name.substring(0, name.length() - 1)) {
					}
					fittedNames.put(full, name);
				}
				if (i == selected) {
					g.setColor(0xd8c090);
					g.fillRoundRect(20, rowY, width - 40, rowHeight - 2, 8, 8);
				}
				if (part.images != null && part.images[k] != null) {
					scrollView.applyClipLimited(g, 22, rowY + 1, 48, 48);
					g.drawImage(part.images[k], 22, rowY + 1, 0);
					scrollView.applyClip(g);
				}
				drawText(g, (i + 1) + ". " + name, 77, rowY + 4, 0, 0x3300);
				drawText(g, TextImageCache.getTexts(part)[k], width - 25, rowY + 4, 1, 0x5f3232);
			}
			resetClip(g);
		}
		popup.paint(g);
		resetClip(g);
		drawLabel(g, phase == 0 ? "Xem" : phase == 1 ? "Gửi" : "Tải", 5, height - 25, 0, 0xffffff);
		drawLabel(g, "Quay lại", width - 5, height - 25, 1, 0xffffff);
	}

	/**
	 * A panel: a frame with corner arcs arcW x arcH, the face in color inset by 3 px with arcs
	 * faceArcW x faceArcH and, when shine is set, a light band shineW x shineH at shineX from the
	 * left, rounded by shineArc.
	 */
	static void drawPanel(OnlineScreen o, Graphics g, int x, int y, int w, int h, int color, int arcW, int arcH,
			int faceArcW, int faceArcH, int shineX, int shineW, int shineH, int shineArc, boolean shine) {
		g.setColor(0x5f3232);
		g.fillRoundRect(x, y, w, h, arcW, arcH);
		g.setColor(color);
		g.fillRoundRect(x + 3, y + 3, w - 6, h - 6, faceArcW, faceArcH);
		if (shine) {
			g.setColor(0xfff8e8);
			g.fillRoundRect(x + shineX, y + 5, shineW, shineH, shineArc, shineArc);
		}
	}

	static int getPanelColor(OnlineScreen o) {
		return 0xf0e0b8;
	}

	static void drawText(OnlineScreen o, Graphics g, String s, int x, int y, int anchor, int color) {
		o.drawText(g, s, x, y, anchor, color);
	}

	static void setRunning(OnlineScreen o, boolean b) {
		o.running = b;
	}

	static Vector getEntries(OnlineScreen o) {
		return o.entries;
	}

	/** Asks the server for part n (from 1) of the list of the level in numberField; the answer comes as type op. */
	static void requestPart(OnlineScreen o, short op, int n) {
		o.queues[0].queueHighscoreRequest(n, op, "/?ctrl=top&level=" + o.numberField.getText().trim() + "&part=" + n);
	}
}
