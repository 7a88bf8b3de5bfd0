/*
 * Keeps one board piece's position, kind and animation state, and renders it. chooseImage picks
 * the frames from kind once for each construction. startFlash and startExplode only raise flags.
 * Each update call then advances the flash overlay, moves the piece one step per axis toward its
 * target, starts a kind-52 detonation when its start timer runs out, and steps the frame
 * animation. The finished flag is set when a detonation or explosion reaches its end, and draw and
 * drawFront read the same state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Board piece drawn centred at (x, y). update slides it toward (targetX, targetY) by MOVE_STEP
 * per call.
 */
public final class GameSprite {

	// ================================================================
	// Constants
	// ================================================================
	public static int SIZE = 40;

	// ================================================================
	// Fields
	// ================================================================
	public boolean needsMove = true;
	/**
	 * Set once a kind-52 piece's start timer reaches zero. After that, the frame animation holds
	 * its last frame instead of wrapping.
	 */
	public boolean detonating = false;
	/**
	 * Set at the end of a detonation or an explosion. Nothing in this class clears it again.
	 */
	public boolean finished = false;
	public boolean exiting = false;
	/**
	 * Stays true for every kind except 50 and 51.
	 */
	public boolean recyclable = true;
	public boolean flashing = false;
	private int flashFrame = 0;
	int x;
	int y;
	public int targetX;
	public int targetY;
	int kind;
	/**
	 * A single slot unless kind 52 replaces the whole array with ImageBank.bombImages. The entries
	 * of frameSequence index into this array.
	 */
	private Image[] frames = new Image[1];
	private int frameIndex = 0;
	/**
	 * The current animation order. It starts as the single frame 0, becomes altFrameSequence for
	 * kind 52, and becomes detonateFrameSequence once the piece detonates.
	 */
	private int[] frameSequence = { 0 };
	private int[] altFrameSequence = { 0, 1 };
	private int[] detonateFrameSequence = { 2, 3, 4, 5, 6, 7 };
	private boolean exploding = false;
	private int explosionFrame = 0;
	/**
	 * update and advanceFrame move to the next frame whenever this timer's tick returns 0.
	 */
	private Config frameTimer = new Config(2);
	/**
	 * Built from 2 * Config.fps. Only kind-52 pieces use it, to decide when detonation starts.
	 */
	private Config startTimer = new Config(2
			* Config.fps);
	private Config flashTimer = new Config(2);

	// ================================================================
	// Constructor
	// ================================================================
	public GameSprite(int startX, int startY, int kind) {
		x = startX;
		y = startY;
		this.kind = kind;
		targetX = x;
		targetY = y;
		chooseImage();
	}

	/**
	 * Copies only position and kind. Targets reset to the copied position, and every flag, timer
	 * and animation field starts fresh before chooseImage runs again.
	 */
	public GameSprite(GameSprite other) {
		x = other.x;
		y = other.y;
		kind = other.kind;
		targetX = x;
		targetY = y;
		chooseImage();
	}

	/**
	 * Kinds 1 to 4 take cuongImages 0, 1, 3 and 2 respectively. Any other kind not listed keeps
	 * frames[0] null. Any exception during loading is swallowed, leaving frames as it was.
	 */
	private void chooseImage() {
		try {
			// Kinds 50 and 51 load a per-level image and are not recycled. Listed levels use variant
			// 1, the others use the map, with a default of 4. For example, level 3 loads
			// "/chuong-ngai-5.png".
			if (kind == 51 || kind == 50) {
				int level = GameScreen.currentLevel;
				int v = level == 3 ? 5 : (level == 6 ? 2
						: (level == 9 ? 3 : (level == 12 ? 6
								: (level == 13 ? 5 : 4))));
				int[] levels = { 1, 2, 4, 5, 7, 8, 10, 11 };
				for (int i = 0; i < levels.length; i++) {
					if (level == levels[i]) {
						v = 1;
					}
				}
				frames[0] = Image.createImage(new StringBuffer()
						.append("/chuong-ngai-").append(v).append(".png")
						.toString());
				recyclable = false;
				return;
			}
			if (kind == 2) {
				frames[0] = ImageBank.cuongImages[1];
				return;
			}
			if (kind == 3) {
				frames[0] = ImageBank.cuongImages[3];
				return;
			}
			if (kind == 1) {
				frames[0] = ImageBank.cuongImages[0];
				return;
			}
			if (kind == 4) {
				frames[0] = ImageBank.cuongImages[2];
				return;
			}
			if (kind == 52) {
				frames = ImageBank.bombImages;
				frameSequence = altFrameSequence;
				return;
			}
		} catch (Exception e) {
		}
	}

	// ================================================================
	// Public methods
	// ================================================================
	public final void startFlash() {
		// A repeated call while a flash is running does not restart it from the first image.
		if (flashing) {
			return;
		}
		flashing = true;
		flashFrame = 0;
	}

	/**
	 * True when the piece centre lies within SIZE/2 of the given point on both axes, edges
	 * included. For example, with SIZE 40 and a centre x of 100, screenX from 80 to 120 passes.
	 */
	public final boolean contains(int screenX, int screenY) {
		return x >= screenX - SIZE / 2 && x <= screenX + SIZE / 2
				&& y >= screenY - SIZE / 2
				&& y <= screenY + SIZE / 2;
	}

	public final void startExplode() {
		// A repeated call during an explosion does not rewind it.
		if (exploding) {
			return;
		}
		exploding = true;
		explosionFrame = 0;
	}

	public final void draw(Graphics g) {
		// The shadow is drawn first so that the piece image covers it.
		g.drawImage(ImageBank.shadowImage, x, y,
				ImageBank.ANCHOR);
		// Kinds 5..pieceCount are cut from pictureImage row by row. With visibleCols 4, kind 10 is
		// index 5, so column 1, row 1, at (40,40).
		if (kind > 4 && kind <= Board.pieceCount) {
			g.drawRegion(Board.pictureImage, (kind - 5)
					% Board.visibleCols * SIZE, (kind - 5)
					/ Board.visibleCols * SIZE, SIZE, SIZE, 0, x, y,
					ImageBank.ANCHOR);
		} else if (exploding) {
			// The explosion replaces the frame image only for kinds outside the picture range.
			// Picture pieces keep their tile while exploding.
			g.drawImage(ImageBank.explosionImages[explosionFrame], x,
					y, ImageBank.ANCHOR);
		} else {
			g.drawImage(frames[frameSequence[frameIndex]], x, y,
					ImageBank.ANCHOR);
		}
		// The flash overlay is drawn last, on top of whichever image was chosen.
		if (flashing) {
			g.drawImage(ImageBank.effectImages[flashFrame], x, y,
					ImageBank.ANCHOR);
		}
	}

	/**
	 * Same as draw but with no shadow and no explosion image. Picture kinds still come from
	 * pictureImage, and every other kind draws its current frame.
	 */
	public final void drawFront(Graphics g) {
		if (kind > 4 && kind <= Board.pieceCount) {
			g.drawRegion(Board.pictureImage, (kind - 5)
					% Board.visibleCols * SIZE, (kind - 5)
					/ Board.visibleCols * SIZE, SIZE, SIZE, 0, x, y,
					ImageBank.ANCHOR);
		} else {
			g.drawImage(frames[frameSequence[frameIndex]], x, y,
					ImageBank.ANCHOR);
		}
		if (flashing) {
			g.drawImage(ImageBank.effectImages[flashFrame], x, y,
					ImageBank.ANCHOR);
		}
	}

	// ================================================================
	// Accessors
	// ================================================================

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final void update() {
		// After the last effect image, the flash resets to frame 0 and clears flashing, so
		// startFlash can run again.
		if (flashing && flashTimer.tick() == 0) {
			flashFrame++;
			if (flashFrame > ImageBank.effectImages.length - 1) {
				flashFrame = 0;
				flashing = false;
			}
		}
		if (needsMove) {
			// needsMove clears only on an update that already finds the piece at its target, which
			// is one call after the last step lands there.
			if (x == targetX && y == targetY) {
				needsMove = false;
			} else {
				// Each axis is handled separately, so in a diagonal move with unequal gaps one
				// axis can arrive and stop while the other is still stepping.
				int dx = ImageUtils.distance(targetX, x);
				int dy = ImageUtils.distance(targetY, y);
				// Snaps when within one step so the sprite never steps past its target: a gap
				// smaller than MOVE_STEP snaps.
				if (dx >= ImageBank.MOVE_STEP) {
					if (x > targetX) {
						x -= ImageBank.MOVE_STEP;
					} else {
						x += ImageBank.MOVE_STEP;
					}
				} else {
					x = targetX;
				}
				if (dy >= ImageBank.MOVE_STEP) {
					if (y > targetY) {
						y -= ImageBank.MOVE_STEP;
					} else {
						y += ImageBank.MOVE_STEP;
					}
				} else {
					y = targetY;
				}
			}
		}
		// For kind 52 the start timer ticks on every update, even after detonation begins. Only
		// the first zero while not detonating switches to the detonation sequence and restarts it
		// at frame 0.
		if (kind == 52 && startTimer.tick() == 0 && !detonating) {
			detonating = true;
			frameIndex = 0;
			frameSequence = detonateFrameSequence;
		}
		// The frame timer ticks on every update whatever the piece is doing, so animation
		// continues while it moves or flashes.
		if (frameTimer.tick() == 0) {
			frameIndex++;
			if (frameIndex > frameSequence.length - 1) {
				frameIndex = 0;
				// The detonation holds its last frame and marks the sprite finished instead of
				// wrapping.
				if (detonating) {
					frameIndex = frameSequence.length - 1;
					finished = true;
				}
			}
			// The explosion advances at the frame timer's rate and stops on the last explosion image.
			if (exploding) {
				explosionFrame++;
				if (explosionFrame > ImageBank.explosionImages.length - 1) {
					explosionFrame = ImageBank.explosionImages.length - 1;
					finished = true;
				}
			}
		}
	}

	/**
	 * Performs only the frame step of update, with no flash, movement, fuse or explosion handling.
	 * Calling both methods in one frame ticks frameTimer twice.
	 */
	public final void advanceFrame() {
		if (frameTimer.tick() == 0) {
			frameIndex++;
			if (frameIndex > frameSequence.length - 1) {
				frameIndex = 0;
				if (detonating) {
					frameIndex = frameSequence.length - 1;
					finished = true;
				}
			}
		}
	}

	public static int getSize() {
		return SIZE;
	}

	/**
	 * Returns SIZE, so pieces are spaced exactly one piece width apart.
	 */
	public static int getSpacing() {
		return SIZE;
	}

}
