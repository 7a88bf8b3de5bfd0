/*
 * Draws and drives a modal board over the game, in one of two forms. Type 2, level passed, fills
 * star slots up to Board.rating, counts the score up and offers two icon buttons. Type 3, lost,
 * reveals its title by growing a crop and offers three stacked buttons. One of these opens a
 * confirm panel that buys time through PaymentManager. Each frame the owner calls update and
 * paint, forwards pointerPressed and reads the public flags restartRequested, finished and closed.
 * selectedIndex is shared by the main and confirm buttons, and each entry point swallows
 * exceptions.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Core.GameEngine;
import Core.Input;
import Core.PaymentManager;
import Core.SoundPlayer;

public final class InfoBoard {
	private int boardType;
	private Image panelImage;
	private Image[] starImages;
	private Image titleImage;
	private Image focusIcon;
	private int drawX;
	private int drawY;
	/**
	 * Stars shown so far. It grows by one per tickTimer wrap until it reaches Board.rating.
	 */
	private int starCount = 0;
	/**
	 * Indexes buttons normally, or confirmButtons while confirmMode is set.
	 */
	private int selectedIndex = 0;
	private int scoreDisplay;
	private IconButton[] buttons = new IconButton[2];
	private IconButton[] confirmButtons = new IconButton[2];
	public boolean restartRequested = false;
	public boolean actionRequested = false;
	public boolean closed = false;
	public boolean finished = false;
	/**
	 * Read at construction to load the 8 frames, and at each update and paint to cycle and draw
	 * them.
	 */
	public static boolean animateEnabled = false;
	/**
	 * Used by type 3 only. It starts at 2 * Config.UNIT and drops each update. While positive, the
	 * panel stays hidden, the title is revealed and activation is refused.
	 */
	private int animDelay = 0;
	/**
	 * Crop size of the lose title. Each revealTimer wrap adds a tenth of the image size, clamped
	 * to the full size. For example, a width of 95 grows 9, 18, … 90 and then clamps to 95.
	 */
	private int revealWidth = 0;
	private int revealHeight = 0;
	private Image[] frames;
	private int frameIndex = 0;
	private Config tickTimer = new Config(Config.UNIT / 2);
	boolean confirmMode = false;
	private Config revealTimer = new Config(1);
	private Config blinkTimer = new Config(2);
	public boolean autoClose = false;

	/**
	 * Used by purchase. An empty productIds[0] shows a failure message instead of sending.
	 */
	public static String productName;
	public static String[] productIds = new String[1];
	/**
	 * Set by showMessage. purchase refuses while it is set. It is cleared when the message times
	 * out, unless autoClose closes the board instead.
	 */
	boolean messagePending = false;
	/**
	 * Set to 30 and counted down once per update. Paint shows the text only when messageTimer % 10
	 * > 2, so it blinks.
	 */
	private int messageTimer = 0;
	private int messageVisible = 0;
	/**
	 * Computed once from the screen height at construction.
	 */
	private int messageY = GameEngine.screenHeight / 2;
	private String messageText = "";

	public InfoBoard(int type) {
		try {
			boardType = type;
			panelImage = Image.createImage("/pausechoilai.png");
			focusIcon = Image.createImage("/iconbgfocus.png");
			// Any failed image load is swallowed, leaving later fields null.
			if (type == 2) {
				starImages = new Image[2];
				buttons = new IconButton[2];
				if (animateEnabled) {
					frames = new Image[8];
					ImageUtils.loadFrames(frames, "/");
				}
				titleImage = Image.createImage("/passLevel.png");
				starImages[0] = Image.createImage("/ngoisao.png");
				starImages[1] = Image.createImage("/ngoisaobg.png");
				// The two buttons are each one star wide, placed at the panel's bottom edge,
				// either side of centre. For example, with a width of 240 and a star width of 20,
				// the left button starts at x 90 and the right at 130.
				buttons[0] = new IconButton(
						GameEngine.screenWidth / 2
						- starImages[1].getWidth()
						- (starImages[1].getWidth() / 2),
						GameEngine.screenHeight / 2
						+ (panelImage.getHeight() / 2)
						- starImages[1].getHeight(),
						starImages[1].getWidth(),
						starImages[1].getHeight()
						);

				buttons[1] = new IconButton(
						GameEngine.screenWidth / 2
						+ (starImages[1].getWidth() / 2),
						GameEngine.screenHeight / 2
						+ (panelImage.getHeight() / 2)
						- starImages[1].getHeight(),
						starImages[1].getWidth(),
						starImages[1].getHeight()
						);
				// Starts on the right button, which finishes the board.
				selectedIndex = 1;
			} else if (type == 3) {
				animDelay = 2 * Config.UNIT;
				// The confirm buttons sit at the panel's bottom corners, inset by the width of
				// icon 3.
				confirmButtons[0] = new IconButton(
						(GameEngine.screenWidth / 2
								- (panelImage.getWidth() / 2)
								+ ImageBank.iconImages[3].getWidth()),
								GameEngine.screenHeight / 2
								+ (panelImage.getHeight() / 2)
								- ImageBank.iconImages[3].getHeight(),
								8,
								false
						);
				confirmButtons[1] = new IconButton(
						(GameEngine.screenWidth / 2
								+ (panelImage.getWidth() / 2)
								- ImageBank.iconImages[3].getWidth()),
								GameEngine.screenHeight / 2
								+ (panelImage.getHeight() / 2)
								- ImageBank.iconImages[3].getHeight(),
								7,
								false
						);
				// Both confirm buttons are doubled from their getWidth/getHeight size.
				confirmButtons[0].setSize(2 * confirmButtons[0].getWidth(), 2 * confirmButtons[0].getHeight());
				confirmButtons[1].setSize(2 * confirmButtons[1].getWidth(), 2 * confirmButtons[1].getHeight()); 
				titleImage = Image.createImage("/lose.png");
				buttons = new IconButton[3];
				// The three buttons are spaced 1.5 focus-icon heights apart, with the middle one
				// at screen centre. For example, a height of 20 on a 320-high screen gives y
				// positions of 130, 160 and 190.
				int gap = focusIcon.getHeight() + (focusIcon.getHeight() / 2);
				int startY = GameEngine.screenHeight / 2 - gap;
				for (int j = 0; j < 3; j++) {
					buttons[j] = new IconButton(
							GameEngine.screenWidth / 2,
							startY + j * gap,
							j == 0 ? 1 : (j == 1 ? 3 : 4),
									true
							);
				}
			}
		} catch (Exception e) {
		}
	}

	public final void paint(Graphics g) {
		try {
			// Recomputed on every paint, so the panel stays centred after a resize.
			drawX = (GameEngine.screenWidth / 2 - panelImage.getWidth() / 2);
			drawY = (GameEngine.screenHeight / 2 - panelImage.getHeight() / 2);

			if (animDelay <= 0) {
				g.drawImage(panelImage, drawX, drawY, ImageBank.TOP_LEFT);
			}

			if (confirmMode) {
				// While a message shows in confirm mode, only the blinking text is drawn.
				if (messageVisible == 1) {
					if (messageTimer % 10 > 2) {
						GameEngine.instance.bigFont.drawString(
								g,
								messageText,
								GameEngine.screenWidth / 2,
								messageY,
								2,
								16711680
								); 
					}
					return;
				}
				String msg = "Bạn có muốn gửi tin nhắn để mua thêm thời gian ?";
				// The prompt wraps to two-thirds of the panel width and starts one line above
				// centre. The early return skips the main buttons and the final focus icon.
				String[] lines = GameEngine.instance.bigFont.wrapText(msg, 2 * (panelImage.getWidth() / 3));
				int lineGap = GameEngine.instance.bigFont.lineHeight;
				int startY = GameEngine.screenHeight / 2 - lineGap;
				for (int k = 0; k < lines.length; k++) {
					GameEngine.instance.bigFont.drawString(
							g,
							lines[k],
							GameEngine.screenWidth / 2,
							startY + k * lineGap,
							2,
							16711680
							); 
				}
				for (int k = 0; k < confirmButtons.length; k++) {
					confirmButtons[k].draw(g);
				}
				g.drawImage(
						focusIcon,
						confirmButtons[selectedIndex].centerX,
						confirmButtons[selectedIndex].centerY,
						ImageBank.ANCHOR
						); 
				return;
			} 
			if (boardType == 2) {
				g.drawImage(
						titleImage,
						GameEngine.screenWidth / 2,
						drawY + 2 * (titleImage.getHeight() / 3),
						ImageBank.ANCHOR
						);
				// Slots are 1.25 star widths apart, centred. For example, a star width of 20 gives
				// spacing 25 and x positions of c-25, c and c+25. Filled stars overdraw the first
				// starCount slots.
				int spacing = 5 * (starImages[1].getWidth() / 4);
				int starStartX = GameEngine.screenWidth / 2 - spacing;
				int starY = drawY + titleImage.getHeight() + starImages[1].getHeight();
				for (int k = 0; k < 3; k++) {
					g.drawImage(
							starImages[1],
							starStartX + k * spacing,
							starY,
							ImageBank.ANCHOR
							);
				}
				for (int k = 0; k < starCount; k++) {
					g.drawImage(
							starImages[0],
							starStartX + k * spacing,
							starY,
							ImageBank.ANCHOR
							);
				}
				DigitFont.drawNumber(
						g,
						scoreDisplay,
						GameEngine.screenWidth / 2,
						starY + starImages[0].getHeight() + (focusIcon.getHeight() / 2),
						ImageBank.ANCHOR,
						false
						);
				// Icon 3 is drawn as the backdrop of every button, then icons 2 and 0 are drawn on
				// top.
				for (int k = 0; k < buttons.length; k++) {
					IconButton btn = buttons[k];
					g.drawImage(
							ImageBank.iconImages[3],
							btn.centerX,
							btn.centerY,
							ImageBank.ANCHOR
							);
				}
				g.drawImage(
						ImageBank.iconImages[2],
						buttons[0].getLeft() + buttons[0].getWidth() / 2,
						buttons[0].getTop() + buttons[0].getHeight() / 2,
						ImageBank.ANCHOR
						);
				g.drawImage(
						ImageBank.iconImages[0],
						buttons[1].getLeft() + buttons[1].getWidth() / 2,
						buttons[1].getTop() + buttons[1].getHeight() / 2,
						ImageBank.ANCHOR
						); 
				if (animateEnabled) {
					g.drawImage(
							frames[frameIndex],
							GameEngine.screenWidth / 2 + panelImage.getWidth() / 3,
							GameEngine.screenHeight / 2 + frames[0].getHeight(),
							ImageBank.ANCHOR
							);
				}
			} else if (boardType == 3) {
				// During the delay, a centred crop of the title is drawn at Board.manX. The return
				// leaves out the buttons and the focus icon.
				if (animDelay > 0) {
					g.drawRegion(
							titleImage,
							titleImage.getWidth() / 2 - revealWidth / 2,
							titleImage.getHeight() / 2 - revealHeight / 2,
							revealWidth,
							revealHeight,
							0,
							Board.manX,
							GameEngine.screenHeight / 2,
							ImageBank.ANCHOR
							);
					return;
				}
				for (int k = 0; k < buttons.length; k++) {
					buttons[k].draw(g); }
				if (messageVisible == 1 && messageTimer % 10 > 2) {
					GameEngine.instance.mediumFont.drawString(
							g,
							messageText,
							GameEngine.screenWidth / 2,
							messageY,
							2,
							16724778
							);
				}
			}
			// The focus icon marks the selected main button.
			g.drawImage(
					focusIcon,
					buttons[selectedIndex].centerX,
					buttons[selectedIndex].centerY,
					ImageBank.ANCHOR
					);
		} catch (Exception e) {
		}
	}

	public final void update() {
		try {
			if (boardType == 2) {
				// Each blinkTimer wrap advances the frame, wrapping to 0 after the last one.
				if (animateEnabled && blinkTimer.tick() == 0) {
					frameIndex++;
					if (frameIndex > frames.length - 1) {
						frameIndex = 0; }
				}
				// Counts up by 50 per update and is clamped so it ends exactly on Board.score.
				if (scoreDisplay < Board.score) {
					// For example, a score of 120 shows 50, 100 and then 120.
					scoreDisplay += 50;
					if (scoreDisplay >= Board.score) {
						scoreDisplay = Board.score; }
				}
				// One star and one sound per timer wrap, up to Board.rating.
				if (tickTimer.tick() == 0 && starCount < Board.rating) {
					starCount++;
					SoundPlayer.instance.playEffect();
				}
			} else if (boardType == 3) {
				// Keeps decrementing past zero. A game lost to a wasted special kind finishes as soon
				// as the delay runs out.
				animDelay--;
				if (Board.specialMatched && animDelay <= 0) {
					finished = true;
					return;
				}
				// Width and height grow independently, and each stops at the image size.
				if (revealTimer.tick() == 0
						&& (revealWidth < titleImage.getWidth() || revealHeight < titleImage.getHeight())) {
					if (revealWidth < titleImage.getWidth()) {
						revealWidth += titleImage.getWidth() / 10;
						if (revealWidth > titleImage.getWidth()) {
							revealWidth = titleImage.getWidth(); }
					}
					if (revealHeight < titleImage.getHeight()) {
						revealHeight += titleImage.getHeight() / 10;
						if (revealHeight > titleImage.getHeight()) {
							revealHeight = titleImage.getHeight(); }
					}
				}
			}
			if (messageVisible == 1) {
				// The message ends on the update after the timer passes below zero, 31 updates
				// after showMessage.
				messageTimer--;
				if (messageTimer < 0) {
					if (autoClose) {
						closed = true; }
					else {
						messagePending = false; }
					messageVisible = 0;
				}
			}
			// Key 14 decrements and key 15 increments the selection in type 2 and in the type 3
			// confirm panel. Each clamps to that array.
			if (Input.isPressed((short) 14)) {
				if (boardType == 2) {
					selectedIndex--;
					if (selectedIndex < 0) {
						selectedIndex = 0;
					}
				} else if (boardType == 3 && confirmMode) {
					selectedIndex--;
					if (selectedIndex < 0) {
						selectedIndex = 0;
					}
				}
				Input.clear();
			} else if (Input.isPressed((short) 15)) {
				if (boardType == 2) {
					selectedIndex++;
					if (selectedIndex > buttons.length - 1) {
						selectedIndex = buttons.length - 1;
					}
				} else if (boardType == 3 && confirmMode) {
					selectedIndex++;
					if (selectedIndex > confirmButtons.length - 1) {
						selectedIndex = confirmButtons.length - 1;
					}
				}
				Input.clear();
			} else if (Input.isPressed((short) 12)) {
				if (boardType == 3) {
					selectedIndex--;
					if (selectedIndex < 0) {
						selectedIndex = 0;
					}
				}
				Input.clear();
			} else if (Input.isPressed((short) 13)) {
				if (boardType == 3 && !confirmMode) {
					selectedIndex++;
					if (selectedIndex > buttons.length - 1) {
						selectedIndex = buttons.length - 1;
					}
				}
				Input.clear();
			} else if (Input.isPressed((short) 18)) {
				// Type 2 activation: button 0 restarts and button 1 finishes.
				if (boardType == 2) {
					if (selectedIndex == 0) {
						restartRequested = true;
					} else if (selectedIndex == 1) {
						finished = true;
					}
				} else if (boardType == 3) {
					// Returns before Input.clear while the reveal delay runs.
					if (animDelay > 0) {
						return; }
					// Confirm panel: 1 buys, and 0 leaves the panel and finishes.
					if (confirmMode) {
						if (selectedIndex == 1) {
							purchase();
						} else if (selectedIndex == 0) {
							confirmMode = false;
							finished = true;
						}
					} else {
						// Main buttons: 0 opens the confirm panel with the buy choice preselected,
						// 1 finishes and 2 restarts.
						if (selectedIndex == 0) {
							confirmMode = true;
							selectedIndex = 1;
						} else if (selectedIndex == 1) {
							finished = true;
						} else if (selectedIndex == 2) {
							restartRequested = true;
						}
					}
				}
				Input.clear();
			} else if (Input.isPressed((short) 19)) {
				if (confirmMode) {
					confirmMode = false;
					finished = true;
				}
			} else {
				if (Input.isPressed((short) 20)) {
					if (confirmMode) {
						purchase(); }
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The first tap on a main button selects it, and a tap on the already selected button
	 * activates it. Confirm buttons act on the first tap.
	 */
	public final void pointerPressed(int x, int y) {
		try {
			if (boardType == 2) {
				if (buttons[0].contains(x, y)) {
					if (selectedIndex == 0) {
						restartRequested = true;
					}
					selectedIndex = 0;
				} else if (buttons[1].contains(x, y)) {
					if (selectedIndex == 1) {
						finished = true;
					}
					selectedIndex = 1;
				}
			} else {
				if (boardType != 3) {
					return;
				}
				if (animDelay > 0) {
					return;
				}
				if (confirmMode) {
					if (confirmButtons[0].contains(x, y)) {
						confirmMode = false;
						finished = true;
					} else if (confirmButtons[1].contains(x, y)) {
						purchase();
						selectedIndex = 0;
					} 
				} else {
					if (buttons[0].contains(x, y)) {
						if (selectedIndex != 0) {
							selectedIndex = 0;
						} else {
							confirmMode = true;
							selectedIndex = 1;
						}
					} else {
						if (buttons[1].contains(x, y)) {
							if (selectedIndex == 1) {
								finished = true;
							}
							selectedIndex = 1;
						} else {
							if (buttons[2].contains(x, y)) {
								if (selectedIndex == 2) {
									restartRequested = true;
								}
								selectedIndex = 2;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// A failure is reported by printing the trace of a newly created exception with a
			// fixed message.
			try {
				throw new Exception("lỗi infoboard");
			} catch (Exception ex) {
				ex.printStackTrace();
			}	
		}
	}

	/**
	 * The range check compares selectedIndex with productIds.length, so with one product id it
	 * accepts 0 and 1. A pending message blocks any new attempt.
	 */
	private void purchase() {
		if (selectedIndex < 0 || selectedIndex > productIds.length || messagePending) {
			return;
		}
		if (productIds[0].length() == 0) {
			showMessage("Mua thất bại!");
		} else {
			// The text is productName, NameEntryScreen.gameId and a trailing space, separated by
			// spaces. It is sent to productIds[0], and the callbacks report back through
			// showMessage.
			PaymentManager.sendMessage(
					productName + " " + NameEntryScreen.gameId + " ",
					productIds[0],
					new PurchaseSuccessCallback(this),
					new PurchaseFailedCallback(this)
					);
		}
	}

	/**
	 * Starts a 30-update blinking message and blocks purchases until it ends.
	 */
	private void showMessage(String text) {
		messageText = text;
		messagePending = true;
		messageTimer = 30;
		messageVisible = 1;
	}

	/**
	 * Gives package classes such as the purchase callbacks access to the private showMessage.
	 */
	static void showMessage(InfoBoard b, String text) {
		b.showMessage(text);
	}
}
