package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Level map of GameScreen.maxLevels places. A place with a saved score above zero is cleared, and
 * clearing both the first and second place of a link unlocks its third.
 */
public final class LevelSelect extends Core.Screen {
	/**
	 * init() fills only indices 0 to 14, and update, paint and onPointerPressed dereference every
	 * slot, so this length must not exceed 15.
	 */
	private Block places[] = new Block[GameScreen.maxLevels];

	// Focus frame animation
	private Image focusFrames[] = new Image[2];
	private int frameIndex = 0;
	private int frameTimer = 0;
	private int frameDelay = 6;
	private int frameTransform = 0;

	private Image starImage;

	private Image background;

	private int selectedIndex = 0;
	private int centerX;
	private int centerY;

	public boolean active;

	private int[] placeScores = new int[GameScreen.maxLevels];

	/**
	 * Static so the last chosen place outlives this screen; it is restored from the save and
	 * updated on every selection.
	 */
	public static int savedPlace = 0;

	private int[] savedValues = new int[7];
	private int storedLevel = 1;

	private Transition popup = null;
	private Transition introAnim = null;

	/**
	 * Each triplet is (first, second, third): once first and second are both cleared, third is
	 * loaded. The first and second places of the first four links are always loaded.
	 */
	private Triplet[] links = {
			new Triplet(0, 1, 2),
			new Triplet(3, 4, 5),
			new Triplet(6, 7, 8),
			new Triplet(9, 10, 11),
			new Triplet(2, 11, 12),
			new Triplet(5, 8, 13),
			new Triplet(12, 13, 14)
	};

	private int[] starCounts = new int[GameScreen.maxLevels];

	private IconButton leftButton;
	private IconButton rightButton;
	private Image lockIcon;
	private Image menuIcon;
	private Image saveIcon;

	public final void init() {
		try {
			leftButton = new IconButton(
					ImageBank.iconImages[3].getWidth(),
					Core.GameEngine.screenHeight - ImageBank.iconImages[3].getHeight(),
					11,
					false
			);

			rightButton = new IconButton(
					Core.GameEngine.screenWidth - ImageBank.iconImages[3].getWidth(),
					Core.GameEngine.screenHeight - ImageBank.iconImages[3].getHeight(),
					10,
					false
			);

			introAnim = new Transition(Transition.CUT_OUT, 2);

			starImage = Image.createImage("/sao-man-choi.png");
			saveIcon = Image.createImage("/save.png");
			background = Image.createImage("/bg.png");
			lockIcon = Image.createImage("/lock.png");
			menuIcon = Image.createImage("/IGP/back.png");
			ImageUtils.loadFrames(focusFrames, "/focuslevel");

			// Center background image
			int imageWidth = background.getWidth();
			int imageHeight = background.getHeight();
			centerX = Core.GameEngine.screenWidth/2 - imageWidth/2;
			centerY = Core.GameEngine.screenHeight/2 - imageHeight/2;

			// Load saved progress
			this.loadGameState();

			// Create blocks for the level select screen
			places[14] = new Block(15, Core.GameEngine.screenWidth/2, Core.GameEngine.screenHeight/2);

			//create blocks on each side of the middle
			int offsetX = places[14].ground.getWidth() + starImage.getHeight()/2;
			int middleX = Core.GameEngine.screenWidth/2;
			int middleY = Core.GameEngine.screenHeight/2;

			// Below middle
			places[13] = new Block(14, middleX, middleY + offsetX + offsetX/5);

			// Above middle
			places[12] = new Block(13, middleX, middleY - offsetX - offsetX/5);

			// Left side, upper group
			places[2] = new Block(3, middleX - offsetX, middleY - offsetX/2);
			places[0] = new Block(1, middleX - offsetX, middleY - offsetX/2 - offsetX);
			places[1] = new Block(2, middleX - 2*offsetX, middleY - offsetX/2);

			// Left side, lower group
			places[5] = new Block(6, middleX - offsetX, middleY + offsetX/2);
			places[4] = new Block(5, middleX - offsetX, middleY + offsetX/2 + offsetX);
			places[3] = new Block(4, middleX - 2*offsetX, middleY + offsetX/2);

			// Right side, upper group
			places[11] = new Block(12, middleX + offsetX, middleY - offsetX/2);
			places[10] = new Block(11, middleX + offsetX, middleY - offsetX/2 - offsetX);
			places[9] = new Block(10, middleX + 2*offsetX, middleY - offsetX/2);

			// Right side, lower group
			places[8] = new Block(9, middleX + offsetX, middleY + offsetX/2);
			places[6] = new Block(7, middleX + offsetX, middleY + offsetX/2 + offsetX);
			places[7] = new Block(8, middleX + 2*offsetX, middleY + offsetX/2);

			// Load the blocks of the first four links
			for (int i = 0; i < 4; i++) {
				places[links[i].first].load();
				places[links[i].second].load();
			}

			// Calculate total score while loading blocks
			GameScreen.levelScore = 0;
			// Must run before the link check below, which reads the cleared flags set here;
			// levelScore is the sum of all saved scores.
			for (int i = 0; i < placeScores.length; i++) {
				if (placeScores[i] > 0) {
					places[i].load();
					places[i].cleared = true;
				}
				GameScreen.levelScore += placeScores[i];
			}

			// Check link completion and load next level connections
			for (int i = 0; i < links.length; i++) {
				if (places[links[i].first].cleared && places[links[i].second].cleared) {
					places[links[i].third].load();
				}
			}

			// Set initial selection to the saved place
			selectedIndex = savedPlace;

		} catch (IOException e) {
			Exception ex = new Exception("select Place");
			ex.printStackTrace();
		}
	}

	/**
	 * Reads must follow the record's write order: 7 values, one score per level, one star count
	 * per level star count, one ignored int, storedLevel, savedPlace. If the store does not open, the
	 * defaults stay.
	 */
	private final void loadGameState() {
		try {
			Core.RecordStore recordStore = Core.GameEngine.instance.recordStore;
			if (!recordStore.open(false)) {
				return;
			}

			recordStore.startRead();

			// Load saved values
			for (int i = 0; i < savedValues.length; i++) {
				savedValues[i] = recordStore.readInt();
			}

			// Load high scores for each level
			for (int i = 0; i < placeScores.length; i++) {
				placeScores[i] = recordStore.readInt();
			}

			// Load star counts
			for (int i = 0; i < GameScreen.levelStars.length; i++) {
				starCounts[i] = recordStore.readInt();
			}

			recordStore.readInt(); // Skipped value

			storedLevel = recordStore.readInt();
			savedPlace = recordStore.readInt();

			// Validate unlocked count
			if (storedLevel > GameScreen.maxLevels || storedLevel <= 0) {
				storedLevel = 1;
			}
		} catch (Exception e) {
			Exception ex = new Exception("select Place - load game");
			ex.printStackTrace();
		}
	}

	public final void update() {
		try {
			// Update popup animation if active
			if (popup != null) {
				popup.update();
				if (popup.finished) {
					selectPlace(selectedIndex);
				}
				return;
			}

			// Update intro animation if active
			if (introAnim != null) {
				introAnim.update();
				if (introAnim.finished) {
					introAnim = null;
				}
				return;
			}

			// Update block animations
			for (int i = 0; i < places.length; i++) {
				Block current = places[i];
				if (current.hit) {
					current.animFrame--;
					if (current.animFrame <= 0) {
						current.animFrame = 0;
						current.hit = !current.hit;
					}
				} else {
					current.animFrame++;
					if (current.animFrame >= current.stackCount) {
						current.animFrame = current.stackCount;
						current.hit = !current.hit;
					}
				}
			}

			// Update focus frame animation
			frameTimer++;
			// With ANIMATION_SPEED/frameDelay equal to 5, the frame changes every 6th update,
			// cycling through focusFrames.
			if (frameTimer > Config.ANIMATION_SPEED / frameDelay) {
				frameIndex++;
				if (frameIndex > focusFrames.length - 1) {
					frameIndex = 0;
				}
				frameTimer = 0;
			}

			// Handle keyboard navigation
			if (Core.Input.isPressed((short) 14)) {
				frameTransform = 2;
				Core.Input.consume((short) 14);
				return;
			} else if (Core.Input.isPressed((short) 15)) {
				frameTransform = 0;
				Core.Input.consume((short) 15);
				return;
			}

			// Moves the selection with wrap-around; each handled key returns, so one action is
			// taken per update.
			if (Core.Input.isPressed((short) 12)) {
				selectedIndex--;
				if (selectedIndex < 0) {
					selectedIndex = GameScreen.maxLevels - 1;
				}
				Core.Input.consume((short) 12);
				return;
			} else if (Core.Input.isPressed((short) 13)) {
				selectedIndex++;
				if (selectedIndex > GameScreen.maxLevels - 1) {
					selectedIndex = 0;
				}
				Core.Input.consume((short) 13);
				return;
			}

			// Handle soft keys
			if (Core.Input.isPressed((short) 19)) {
				// Progress is saved only when this screen was entered from a game. The cast below
				// relies on openScreen having made a NameEntryScreen current.
				if (Core.GameEngine.instance.previousScreen instanceof GameScreen) {
					GameScreen.saveProgress();
				}
				openScreen((short) 12);
				((NameEntryScreen)Core.GameEngine.instance.currentScreen).showResult(1, GameScreen.levelScore);
				Core.Input.consume((short) 19);
				return;
			}

			if (Core.Input.isPressed((short) 20)) {
				if (Core.GameEngine.instance.previousScreen instanceof GameScreen) {
					GameScreen.saveProgress();
				}
				openScreen((short) 1);
				Core.GameEngine.instance.currentScreen.show();
				MainMenu.state = 2;
				Core.Input.consume((short) 20);
				return;
			}

			if (Core.Input.isPressed((short) 18)) {
				// Input.clear clears every key so the opened screen does not see this press.
				savedPlace = selectedIndex;
				this.selectPlace(selectedIndex);
				Core.Input.clear();
				return;
			}
		} catch (Exception e) {
			Exception ex = new Exception("select Place");
			ex.printStackTrace();
		}
	}

	public final void handleCommand(int softKey, int x, int y) {
		// Touch actions are blocked while the intro or popup animation runs.
		if (popup != null || introAnim != null) {
			return;
		}

		switch (softKey) {
		// Ids 2 and 8 are the touch areas registered in layoutSoftKeys.
		case 2:
			if (Core.GameEngine.instance.previousScreen instanceof GameScreen) {
				GameScreen.saveProgress();
			}
			openScreen((short) 1);
			Core.GameEngine.instance.currentScreen.show();
			MainMenu.state = 2;
			break;
			
		case 8:
			if (Core.GameEngine.instance.previousScreen instanceof GameScreen) {
				GameScreen.saveProgress();
			}
			openScreen((short) 12);
			((NameEntryScreen)Core.GameEngine.instance.currentScreen).showResult(1, GameScreen.levelScore);
			GameScreen.loadProgress(false);
			break;
		}
	}

	public final void hide() {
		super.hide();
	}

	public final void show() {
		super.show();
	}

	public final void paint(Graphics g) {
		try {
			int i;
			// Clear screen with black
			g.setColor(0x000000);
			g.fillRect(0, 0, Core.GameEngine.screenWidth, Core.GameEngine.screenHeight);

			// Recomputed each frame, replacing the values set in init().
			this.centerX = Core.GameEngine.screenWidth/2;
			this.centerY = Core.GameEngine.screenHeight/2;
			g.drawImage(this.background, this.centerX, this.centerY, ImageBank.ANCHOR);

			for (i = 0; i < this.places.length; i++) {
				g.drawImage(this.places[i].ground, this.places[i].x, this.places[i].y + this.places[i].animFrame, ImageBank.ANCHOR);

				if (this.places[i].blockImage != null) {
					g.drawImage(
						this.places[i].blockImage,
						this.places[i].x,
						this.places[i].y + this.places[i].animFrame + this.places[i].yOffset,
						ImageBank.ANCHOR
					);
				}

				// Draw lock icon for locked levels
				if (!this.places[i].loaded) {
					// Places that are not loaded are locked and show a lock instead of stars.
					g.drawImage(
						this.lockIcon,
						this.places[i].x,
						this.places[i].y + this.places[i].animFrame,
						ImageBank.ANCHOR
					);
				}
				// Draw stars for unlocked levels
				else {
					// Stars are 1.5 star widths apart; with width 20 they sit at x-30, x, x+30, and
					// the outer ones (even j) are raised by 20/3 = 6 pixels.
					int offset = (this.starImage.getWidth() + this.starImage.getWidth()/2);
					for (int j = 0; j < this.starCounts[i]; j++) {
						g.drawImage(
							this.starImage,
							this.places[i].x - offset + offset * j,
							this.places[i].y + this.places[i].ground.getHeight()/2 + this.starImage.getHeight() + this.places[i].animFrame - (j + 1) % 2 * this.starImage.getWidth()/3,
							ImageBank.ANCHOR
						);
					}
				}
			}

			// Draw focus frame around selected level
			g.drawRegion(
				this.focusFrames[this.frameIndex],
				0,
				0,
				this.focusFrames[this.frameIndex].getWidth(),
				this.focusFrames[this.frameIndex].getHeight(),
				this.frameTransform,
				this.places[this.selectedIndex].x,
				this.places[this.selectedIndex].y + this.places[this.selectedIndex].animFrame,
				ImageBank.ANCHOR
			);

			// Draw current score
			DigitFont.drawNumber(g, GameScreen.levelScore, Core.GameEngine.screenWidth - 15, 30, ImageBank.BOTTOM_RIGHT, false);

			this.resetClip(g);

			this.rightButton.draw(g);
			this.leftButton.draw(g);

			// Draw animations and popups
			if (this.introAnim != null) {
				this.introAnim.render(g);
			}
			if (this.popup != null) {
				this.popup.render(g);
			}
		} catch (Exception ex) {
			Exception e = new Exception("select Place");
			e.printStackTrace();
		}
	}

	public final void layoutSoftKeys() {
		try {
			// Set soft key touch areas
			Core.SoftKeys.add(
				2,
				Core.GameEngine.screenWidth - this.menuIcon.getWidth() - 5,
				Core.GameEngine.screenHeight - this.menuIcon.getHeight() - 5,
				this.menuIcon.getWidth() + 5,
				this.menuIcon.getHeight() + 5
			);
			Core.SoftKeys.add(
				8,
				0,
				Core.GameEngine.screenHeight - this.saveIcon.getHeight() - 5,
				this.saveIcon.getWidth() + 5,
				this.saveIcon.getHeight() + 5
			);
		} catch (Exception e) {
			Exception ex = new Exception("select Place");
			ex.printStackTrace();
		}
	}

	public final void pointerReleased(int x, int y) {
	}

	public final void onPointerPressed(int x, int y) {
		if (popup != null || introAnim != null) {
			return;
		}

		// Check if touch is within any level's bounds
		for (int i = 0; i < places.length; i++) {
			// Hit box is the ground image around (x, y), ignoring the bob offset.
			boolean touchInBounds =
				x >= places[i].x - places[i].ground.getWidth()/2 &&
				x <= places[i].x + places[i].ground.getWidth()/2 &&
				y >= places[i].y - places[i].ground.getHeight()/2 &&
				y <= places[i].y + places[i].ground.getHeight()/2;

			if (touchInBounds) {
				// The first tap only selects. A second tap on the same loaded place starts the
				// popup, after which update opens the level.
				if (selectedIndex != i) {
					selectedIndex = i;
					savedPlace = selectedIndex;
				} else if (places[selectedIndex].loaded) {
					popup = new Transition(Transition.SPLIT_WIPE_OUT, 2);
				}
			}
		}
	}

	private final void selectPlace(int place) {
		// Level numbers start at 1
		place++;
		if (!places[place - 1].loaded) {
			return;
		}
		openScreen((short) 14);
		((LoadingScreen)Core.GameEngine.instance.currentScreen).startTransition((short) 24, place);
	}
}
