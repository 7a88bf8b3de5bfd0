/*
 * Draws full-screen black cover effects that a screen advances with update() once per tick and
 * draws with render() after its own content, as HelpScreen does. The constructor turns a duration
 * into a frame budget, size, and init() builds the shapes and per-frame steps for the chosen type,
 * reusing the shared offset, speed and size fields differently per type. update() moves those
 * shapes and raises finished either through the type's own end test or when the frame count
 * reaches size. Once finished, both methods do nothing, and HelpScreen then drops the object.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Transition {
	// thuộc tính
	public static int typeCount = 8;
	private int type;
	private int size;
	private int frame;
	private int speedX = 0;
	private int speedY = 0;
	private int offsetX = 0;
	private int offsetY = 0;
	private int dotSize;
	/**
	 * Both start as the screen size; SPLIT_WIPE_OUT reuses width as its growing panel width.
	 */
	private int width;
	private int height;
	/**
	 * Holds Point centres for DOTTED and FilledRect cells for BRICK and BRICK_RAN; other types
	 * leave it null.
	 */
	private Vector items;
	/**
	 * Triangle corners, used only by DIMD.
	 */
	private Point[] points;
	/**
	 * Four triangles built from the screen corners, used only by CUT_OUT and CUT_IN.
	 */
	private TriangleShape[] quads;
	/**
	 * Raised by update(); once it is set, update() and render() return at once, and callers poll
	 * it to know when to act.
	 */
	public boolean finished = false;

	// các loại transition
	public static final int NORMAL = 1;
	public static final int DOTTED = 2;
	public static final int BRICK = 3;
	public static final int BRICK_RAN = 4;
	public static final int DIMD = 5;
	public static final int CUT_OUT = 6;
	public static final int CUT_IN = 7;
	public static final int WIPE_OUT = 8;
	public static final int UP_WIPE_OUT = 20;
	public static final int SPLIT_WIPE_OUT = 21;

	/**
	 * time is clamped to at least 1 so size is a positive multiple of Config.UNIT. Every type
	 * divides by size, and update() also ends any type once frame reaches size.
	 */
	public Transition(int type, int time) {
		points = new Point[3];
		width = Core.GameEngine.screenWidth;
		height = Core.GameEngine.screenHeight;
		this.type = type;
		if (time <= 0)
			time = 1;
		size = time * Config.UNIT;
		this.frame = 0;
		init();
	}

	private void init() {
		if (type == NORMAL) {
			// The black rectangle starts over the screen and slides right by speedX per frame;
			// with width 240 and size 30 it moves 8 a frame and is gone after 30 frames.
			speedX = Core.GameEngine.screenWidth / size;
		} else if (type == DOTTED) {
			// A 6 by 6 grid of black dots shrinks until gone. For width 240, dotSize is 40; with
			// size 30 the step is 40/30 = 1, so the frame cap ends it at diameter 10. A step below
			// 1 is raised to 1.
			dotSize = Core.GameEngine.screenWidth / 6;
			if (size > dotSize)
				speedX = 1;
			else
				speedX = dotSize / size;
			if (speedX <= 1)
				speedX = 1;
			items = new Vector();
			for (int r = 0; r < 6; r++) {
				for (int c = 0; c < 6; c++) {
					items.addElement(new Point((dotSize >> 1)
							+ ((Core.GameEngine.screenWidth / 6) * c),
							(dotSize / 3)
									+ ((Core.GameEngine.screenHeight / 6) * r)));
				}
			}
		} else if (type == CUT_OUT || type == CUT_IN) {
			// The triangles take the corners in rotating order; update() moves each one's
			// points[1] in x and points[2] in y toward its points[0].
			quads = new TriangleShape[4];
			Point a1 = new Point(0, 0);
			Point a2 = new Point(Core.GameEngine.screenWidth,
					Core.GameEngine.screenHeight);
			Point a3 = new Point(0, Core.GameEngine.screenHeight);
			Point a4 = new Point(Core.GameEngine.screenWidth, 0);
			quads[0] = new TriangleShape(this, a1, a4, a3);
			quads[1] = new TriangleShape(this, a4, a1, a2);
			quads[2] = new TriangleShape(this, a2, a3, a4);
			quads[3] = new TriangleShape(this, a3, a2, a1);
			speedX = Core.GameEngine.screenWidth / size;
			speedY = Core.GameEngine.screenHeight / size;
			
		} else if (type == WIPE_OUT) {
			speedX = Core.GameEngine.screenWidth / size;
		} else if (type == UP_WIPE_OUT) {
			offsetY = -Core.GameEngine.screenHeight;
			offsetX = 0;
			// The minimum step of 1 keeps the panels moving when the screen height is smaller than
			// size.
			speedY = Core.GameEngine.screenHeight / size;
			if (speedY <= 0)
				speedY = 1;
		} else if (type == SPLIT_WIPE_OUT) {
			// The width field is reused as the panel width here. The right panel spans
			// offsetX..offsetX+width, which always equals screenWidth, so both panels grow inward
			// from the edges.
			offsetX = Core.GameEngine.screenWidth;
			offsetY = 0;
			width = 0;
			speedX = Core.GameEngine.screenWidth / size;
			if (speedX <= 0)
				speedX = 1;
		}
		// left and up
		else if (type == DIMD) {
			// The long edge runs from (-2W, H) to (W, -2H) and crosses x = 0 at y = -H, so the
			// whole screen starts covered; moving those two corners inward shrinks the triangle
			// toward the bottom-right corner.
			points[2] = new Point(Core.GameEngine.screenWidth, Core.GameEngine.screenHeight);
			points[0] = new Point(-(Core.GameEngine.screenWidth << 1),
					Core.GameEngine.screenHeight);
			points[1] = new Point(Core.GameEngine.screenWidth,
					-(Core.GameEngine.screenHeight << 1));
			// The +1 keeps each step positive. Width 240, height 320 and size 30 give steps 17 and
			// 22, so points[0].x passes 240 after 43 updates, just before points[1].y passes 320.
			speedX = ((Core.GameEngine.screenWidth << 1) / size) + 1;
			speedY = ((Core.GameEngine.screenHeight << 1) / size) + 1;
		} else if (type == BRICK) {
			items = new Vector();
			// Makes 2*size horizontal strips; update() removes two at random per frame, so all are
			// gone after size frames.
			int h = Core.GameEngine.screenHeight / (2 * size);
			for (int i = 0; i < 2 * size; i++) {
				items.addElement(new FilledRect(0, i * h,
						Core.GameEngine.screenWidth, h));
			}
		} else if (type == BRICK_RAN) {
			items = new Vector();
			// Cells are screenWidth/size by screenHeight/size, and the grid holds as many whole
			// cells as fit. Width 240, height 320 and size 30 give 8 by 10 cells in 30 columns and
			// 32 rows, 960 cells in all.
			int w = Core.GameEngine.screenWidth / size;
			int h = Core.GameEngine.screenHeight / size;
			int x = Core.GameEngine.screenWidth / w;
			int y = Core.GameEngine.screenHeight / h;
			for (int r = 0; r < y; r++) {
				for (int c = 0; c < x; c++) {
					items.addElement(new FilledRect(c * w, r * h, w, h));
				}
			}
			// Sets the number of cells removed per update: 960 cells over size 30 gives 32, which
			// clears the grid in 30 frames. With fewer cells than frames it removes size/cells
			// instead.
			speedX = items.size() > size ? items.size() / size : size
					/ items.size();
		}
	}

	// cập nhật transition
	public final void update() {
		if (finished)
			return;
		switch (type) {
		case NORMAL: {
			offsetX += speedX;
			// This is an exact equality test; when speedX does not divide the width evenly, the
			// frame cap below ends the transition instead.
			if (offsetX == Core.GameEngine.screenWidth)
				finished = true;
		}
			break;
		case DOTTED: {
			dotSize -= speedX;
			if (dotSize <= 0)
				finished = true;
		}
			break;
		case BRICK: {
			if (items.size() != 0)
				items.removeElementAt(ImageUtils.random.nextInt(items.size()));
			if (items.size() != 0)
				items.removeElementAt(ImageUtils.random.nextInt(items.size()));
			if (items.size() == 0)
				finished = true;

		}
			break;
		case UP_WIPE_OUT:
			offsetY += speedY;
			if (offsetY >= 0)
				finished = true;
			break;
		case SPLIT_WIPE_OUT:
			offsetX -= speedX;
			width += speedX;
			if (offsetX <= 0)
				finished = true;
			break;
		case WIPE_OUT:
			offsetX -= speedX;
			if (offsetX <= -Core.GameEngine.screenWidth)
				finished = true;

			break;
		case CUT_OUT:
			// A collapse marked in this pass is drawn once more and ends the transition on the
			// next update.
			for (int i = 0; i < quads.length; i++) {
				// The first collapsed triangle ends the transition.
				if (quads[i].collapsed)finished = true;
				else
				{
					// thu nhỏ tam giác cho đến khi các đỉnh gặp nhau
					TriangleShape quad = quads[i];
					if (quad.points[1].x > quad.points[0].x) {
						quad.points[1].x -= speedX;
						if (quad.points[1].x <= quad.points[0].x)
							quad.collapsed = true;
					} else {
						quad.points[1].x += speedX;
						if (quad.points[1].x >= quad.points[0].x)
							quad.collapsed = true;
					}
					if (quad.points[2].y > quad.points[0].y) {
						quad.points[2].y -= speedY;
						if (quad.points[2].y <= quad.points[0].y)
							quad.collapsed = true;
					} else {
						quad.points[2].y += speedY;
						if (quad.points[2].y >= quad.points[0].y)
							quad.collapsed = true;
					}
				}
			}
			break;
		case CUT_IN:
			for (int i = 0; i < quads.length; i++) {
				// Ends only on exact equality in x; otherwise the frame cap below stops it.
				if (quads[i].points[1].x == quads[i].points[0].x)
					finished = true;
				else {
					if (quads[i].points[1].x > quads[i].points[0].x)
						quads[i].points[1].x -= speedX;
					else
						quads[i].points[1].x += speedX;
					if (quads[i].points[2].y > quads[i].points[0].y)
						quads[i].points[2].y -= speedY;
					else
						quads[i].points[2].y += speedY;
				}
			}
			break;
		case BRICK_RAN:
			for (int i = 0; i < speedX; i++) {
				if (items.size() != 0)
					items.removeElementAt(ImageUtils.random.nextInt(items.size()));
			}
			if (items.size() == 0)
				finished = true;
			break;
		case DIMD: {
			// Because frame is reset on every update, the cap below fires for DIMD only when size
			// is 1, so DIMD normally ends by its own bounds test.
			frame = 0;
			points[0].x += speedX;
			points[1].y += speedY;
			if (points[0].x > Core.GameEngine.screenWidth
					|| points[1].y > Core.GameEngine.screenHeight)
				finished = true;
		}
			break;

		default:
			break;
		}
		// This cap applies to every type except DIMD, whose counter is reset above.
		frame++;
		if (frame >= size)
			finished = true;
	}

	// xuất transition ra màn hình
	public final void render(Graphics g) {
		if (finished)
			return;
		switch (type) {
		case DOTTED: {
			g.setColor(0);
			for (int i = 0; i < items.size(); i++) {
				Point a = (Point) items.elementAt(i);
				g.fillArc(a.x - (dotSize >> 1), a.y - (dotSize >> 1), dotSize,
						dotSize, 0, 360);
			}
		}
			break;
		case NORMAL:
			g.setColor(0);
			g.fillRect(0 + offsetX, offsetY, width, height);
			break;
		case CUT_OUT:
		for (int i = 0; i < quads.length; i++) {
			quads[i].draw(g);
		}
		break;
		case CUT_IN:
			for (int i = 0; i < quads.length; i++) {
				quads[i].draw(g);
			}
			break;
		case BRICK: {

			for (int i = 0; i < items.size(); i++) {
				FilledRect a = (FilledRect) items.elementAt(i);
				a.draw(g);
			}
		}
			break;
		case BRICK_RAN:
			for (int i = 0; i < items.size(); i++) {
				FilledRect a = (FilledRect) items.elementAt(i);
				a.draw(g);
			}
			break;
		case DIMD: {
			g.setColor(0);
			g.fillTriangle(points[0].x, points[0].y, points[1].x, points[1].y,
					points[2].x, points[2].y);
		}
			break;
		case WIPE_OUT: {
			g.setColor(0x00);
			g.fillRect(0 + offsetX, offsetY, width, height);
		}
			break;
		case UP_WIPE_OUT:
			// The top rectangle slides down from above while its mirror rises from the bottom
			// edge. With height 320 they meet in the middle once offsetY reaches -160, so the
			// screen is fully black halfway through.
			g.setColor(0);
			g.fillRect(offsetX, offsetY, Core.GameEngine.screenWidth,
					Core.GameEngine.screenHeight);
			// Mirror panel for UP_WIPE_OUT; it sits off screen while offsetY is -screenHeight.
			g.fillRect(offsetX, -offsetY, Core.GameEngine.screenWidth,
					Core.GameEngine.screenHeight);
			break;
		case SPLIT_WIPE_OUT:
			g.setColor(0);
			// The left panel grows from x = 0 and the right panel from the right edge, each width
			// wide; they meet in the middle when width reaches half the screen.
			g.fillRect(0, offsetY, width, Core.GameEngine.screenHeight);
			g.fillRect(offsetX, offsetY, width, Core.GameEngine.screenHeight);
			break;

		default:
			break;
		}
	}
}
