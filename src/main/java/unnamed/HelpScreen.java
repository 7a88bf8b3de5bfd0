package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpScreen extends Core.Screen {

	public HelpScreen() {
		super();
	}

	private Image presentImage = null;
	/**
	 * Uses the inherited y and height; init() recomputes it.
	 */
	private int scrollY = y + height - 30;
	private boolean paused = false;
	private String[][] wrappedLines = null;
	private int timer = 0;	
	private Image backgroundImage;
	private Transition transition = null,exitTransition = null;
	/**
	 * Mảng các chuỗi cần hiển thị. Phần tử 0 của mỗi dòng: tiêu đề; phần tử 1:
	 * nội dung bài viết dưới tiêu đề
	 */
	private String[][] helpTexts = {
			{ "Xếp hình cổ vật", "Phiên bản " + Core.GameEngine.instance.version },
			{ "Tổng đài CSKH", "1900000000 "}, 
			{ "Giới thiệu chung",
					"Được thành lập từ năm 2010 từ một bộ phận của Tập đoàn Ví Dụ, Nhóm Mẫu ra đời với mục tiêu cung cấp những sản phẩm game và ứng dụng trên điện thoại di động, game trên nền Flash, wap phục vụ nhu cầu giải trí của người Việt. "
							+ "Với đội ngũ không ngừng phát triển về chất lượng cũng như số lượng, Nhóm Mẫu chọn cho mình hướng đi riêng trước việc ngày càng nhiều đơn vị nhảy vào thị trường game, đó là xây dựng game gắn với truyền thống văn hóa, lịch sử, xã hội của người Việt. "
							+ "Cho đến nay, Nhóm Mẫu đã vươn lên thành một trong những nhà cung cấp game và ứng dụng hàng đầu cho các Công ty viễn thông tại Việt Nam như AlphaTel, BetaNet...." },
			{ "Chuẩn bị chơi",
					"-\tTruyền thuyết kể rằng, ở trong rừng sâu có 1 ngôi mộ cổ chứa đầy cổ vật rất quí giá."
							+ "Nhưng để đến được đó,mọi người phải giải mã được các hình ảnh huyền bí trên đường đi.",
							 } , { "Cách chơi",
					"-\tNhiệm vụ người chơi là ghép từng mảnh ghép thành một hình ảnh hoàn chỉnh đã gợi ý sẵn để mở được các cánh cửa tiếp theo."
							+ "Sử dụng những cánh cổng khi mở để loại bỏ những thứ không cần thiết ."
							+ "Trên đường đi có thể thu gom được nhiều viên kim cương màu sắc long lanh vô cùng giá trị."
							+ "-\tDùng phím trái để lấy đối tượng (mảnh ghép,kim cương,bom), dùng 4 phím điều hướng để di chuyển, dùng “ok” để chọn/bỏ chọn đối tượng" },
			{ "Lập trình", "Nguyễn Văn A" }, { "Đồ họa", "Trần Thị B" },
			{ "Kịch bản", "Lê Văn C" },
			{ "Bản quyền", "Nhóm Mẫu" } };
	/*-----------------------------------------------------------------------*/
	/* Các hàm quản lý vòng đời trạng thái */
	/*-----------------------------------------------------------------------*/

	/**
	 * Xin tài nguyên khi bắt đầu trạng thái này và khởi tạo các thành phần cơ
	 * bản.
	 */
	public final void init() {
		// Needs ImageBank loaded, since it sizes from iconImages[3] to sit in the bottom-right
		// corner.
		backButton = new IconButton(Core.GameEngine.screenWidth
				- ImageBank.iconImages[3].getWidth(), Core.GameEngine.screenHeight
				- ImageBank.iconImages[3].getHeight(), 10, false);
		transition = new Transition(Transition.BRICK_RAN,1);
		// Computed from y and height before they are reset below.
		scrollY = y + (height >> 1);
		try {
			presentImage = Image.createImage("/menu/Present.png");
			Image.createImage("/IGP/back.png");
			backgroundImage = Image.createImage("/bg.png");
			// paint() overwrites x every frame to centre the box. If an image fails to load,
			// y, width and height keep their previous values.
			x = (Core.GameEngine.screenHeight / 3);
			y = (Core.GameEngine.screenHeight / 5);
			width = 2 * (Core.GameEngine.screenWidth >> 2);
			height = ((Core.GameEngine.screenHeight / 6) << 2);
		} catch (IOException e) {

		}
		// Must follow the width change above, because lines are wrapped to that width.
		wrapText();
	}

	/** Cắt trước các nội dung văn bản nếu nó vượt quá width. */
	public final void wrapText() {
		wrappedLines = new String[helpTexts.length][];
		for (int i = 0; i < wrappedLines.length; i++) {
			wrappedLines[i] = Core.GameEngine.instance.mediumFont.wrapText(helpTexts[i][1],width);
		}
	}

	/** Xoá các dữ liệu đã được xin từ init(). */
	public final void releaseImages() {
		presentImage = null;
		for (int i = 0; i < wrappedLines.length; i++) {
			wrappedLines[i] = null;
		}
		backgroundImage = null;
	}

	private IconButton backButton;

	/*-----------------------------------------------------------------------*/
	/* Giao diện cảm ứng */
	/*-----------------------------------------------------------------------*/
	/** Hàm đặt các touch area. */
	public final void layoutSoftKeys() {
		Core.SoftKeys.add(2, Core.GameEngine.screenWidth - 50, Core.GameEngine.screenHeight
				- 50, 50, 50);
	}

	/*-----------------------------------------------------------------------*/
	/* Các hàm xử lý đầu vào */
	/*-----------------------------------------------------------------------*/
	/** Hàm xử lý phím nhấn. */
	public final void handleKey(int key) {

		switch (key) {
		case 17:
		case 20:
			// Ignored while the opening or closing transition runs, so only one exit is ever
			// started.
			if (transition != null || exitTransition != null)
				return;
			exitTransition = new Transition(Transition.UP_WIPE_OUT,1);
			
			break;
		case 18:
			paused = !paused;
			break;

		}
	}

	/** Xử lý cảm ứng. */
	public final void handleCommand(int softKey, int x, int y) {
		if(softKey == -1)
			paused = !paused;
		else if(softKey == 2)
		{
			if (transition != null || exitTransition != null)
				return;
			// Touch type 2 behaves like key 17.
			handleKey(17);
		}
	}

	/*-----------------------------------------------------------------------*/
	/* Các hàm cập nhật*/
	/*-----------------------------------------------------------------------*/
	/** Phần cập nhật. */
	public final void update() {
		// While the opening transition runs, nothing else advances.
		if(transition != null)
		{
			transition.update();
			if(transition.finished)transition = null;
			return;
		}
		if(exitTransition != null)
		{
			exitTransition.update();
			if(exitTransition.finished)
			{
				exitTransition = null;
				// The cast requires screen 1 to be a MainMenu and already current once
				// changeScreen returns.
				changeScreen((short) 1);
				MainMenu main = (MainMenu) Core.GameEngine.instance.currentScreen;

				main.loadMenu();
				MainMenu.state = 2;
			}
		}
		// hieu ung xuat hien
		if (timer < 150)
			timer += ((150 - timer) + (1 << 2)) >> 2;
	}

	/** Phần vẽ. */
	public final void paint(Graphics g) {
		g.setColor(0x00);
		g.fillRect(0, 0, Core.GameEngine.screenWidth, Core.GameEngine.screenHeight);
		g.drawImage(backgroundImage, Core.GameEngine.screenWidth >> 1,
				Core.GameEngine.screenHeight >> 1, ImageBank.ANCHOR);
		
		g.drawImage(presentImage, (Core.GameEngine.screenWidth >> 1),
		 presentImage.getHeight(), ImageBank.ANCHOR);
		// vẽ khung viền
		x = ((Core.GameEngine.screenWidth >> 1) - (width >> 1));
		// Tiles the shadow across the box, widened by one tile on each side.
		for (int i = x - ImageBank.shadowImageLarge.getWidth(); i < x
				+ width + ImageBank.shadowImageLarge.getWidth(); i += ImageBank.shadowImageLarge
				.getWidth()) {

			for (int j = y; j < y + height; j += ImageBank.shadowImageLarge
					.getHeight()) {
				g.drawImage(ImageBank.shadowImageLarge, i, j, ImageBank.TOP_LEFT);
			}
		}
		// vẽ thông tin

		g.setClip(x - 5, y + (ImageBank.shadowImageLarge.getHeight() >> 1),
				width + 10, height
						- (ImageBank.shadowImageLarge.getHeight() >> 1));
		int lineY = scrollY;
		for (int p = 0; p < helpTexts.length; p++) {
			// Titles and lines are drawn only when their y lies strictly inside the box; the clip
			// trims the rest.
			if (lineY > y && lineY < y + height) {
				drawLabel(g, helpTexts[p][0], x + (width >> 1),
						lineY, 2, 0);
			}

			lineY += titleGap();
			for (int l = 0; l < wrappedLines[p].length; l++) {
				if (lineY > y && lineY < y + height) {
					drawText(g, wrappedLines[p][l], x + (width >> 1),
							lineY, 2, 0xFFFFFF);
				}
				lineY += Core.GameEngine.instance.mediumFont.lineHeight;
			}
			lineY += Core.GameEngine.instance.mediumFont.lineHeight;
		}
		if (!paused) {
			// Once all text has scrolled above the box, scrolling restarts from y = height.
			// Otherwise it moves up 1 px per painted frame.
			if (lineY < y)
				scrollY = height;
			else
				scrollY--;
		}

		resetClip(g);
		backButton.draw(g);
		// Transitions are drawn last so they cover the whole screen.
		if(transition != null)
			transition.render(g);
		if(exitTransition != null)
			exitTransition.render(g);
	}

	/** Khoảng cách từ tiêu đề đến dòng nội dung đầu tiên. */
	private int titleGap() {
		return Core.GameEngine.instance.bigFont.lineHeight + 10;
	}
}
