/*
 * Runs one level of a sliding-block puzzle on a 5x5 grid. The constructor picks the layout of
 * rocks and the entry cell for the level, fills a pool of blocks to deal and places the board and
 * side panel on the screen. Each frame, update moves and removes blocks, detonates bombs, checks
 * for lines of three or more equal blocks through the cursor, locks picture pieces onto their home
 * cells, counts down the time and scores the finished level, and render then draws it all. Input
 * comes through handleAction, selectAt and onPointerReleased, which move the cursor, push a block
 * in from the entry or slide the selected block until it meets another. Score, rating and the
 * gameOver and levelCleared flags on GameScreen are static and shared with other screens.
 */
package unnamed;

import java.util.Vector;

import Core.GameEngine;
import Core.Input;
import Core.SoundPlayer;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Board {
	/**
	 * Public and static, so it is read outside the board; each new Board resets it to 0 and update
	 * keeps adding to it.
	 */
	public static int score = 0;

    /**
     * Kinds 1 to 4 are plain blocks that can be matched in lines; kinds from FIRST_PIECE up are
     * picture pieces, and piece kind k belongs at picture index k - FIRST_PIECE.
     */
    private static final int FIRST_PIECE = 5;
    /**
     * These three codes serve both as cell values in the layout arrays and as GameSprite kinds.
     */
    private static final int ROCK = 50;
    private static final int ENTRY = 51;
    private static final int BOMB = 52;

    /**
     * Action codes understood by handleAction; MOVE_IN (19) is also the code onPointerReleased
     * presses when the entry cell is tapped.
     */
    private static final int MOVE_UP = 12;
    private static final int MOVE_DOWN = 13;
    private static final int MOVE_LEFT = 14;
    private static final int MOVE_RIGHT = 15;
    private static final int TOGGLE_SELECT = 18;
    private static final int MOVE_IN = 19;

    /**
     * Bombs dealt from the entry before the pool is used. The constructor takes one off because
     * the first dropper is already a bomb, so a value of 2 gives that bomb plus one more.
     */
    private int bonusDrops = 1;
    /**
     * Bombs added to the pool along with the other blocks.
     */
    private int extraBlocks = 1;
    private int level = 1;
    /**
     * Seconds left, lowered by one at the end of each gameTimer cycle; timeMax keeps the starting
     * value for the rating and the time bar.
     */
    private int timeLeft = 300;
    private int timeMax = 300;

    public static int rating;

    /**
     * Plain blocks to add to the pool, where index i gives the count of kind i + 1.
     */
    private int[] blockCounts = {0, 0, 4, 0};
    /**
     * In special levels, the block kind whose matches decide the level.
     */
    private int specialType = 3;
	private Image manImage;
	/**
	 * Static, and reset by the constructor before the level switch sets it for levels 3, 6, 9 and
	 * 12.
	 */
	private static boolean specialMode = false;
	/**
	 * focusX and focusY are the top-left of the mini map, recomputed in each render; cellSize is
	 * the pixel size of one mini map cell.
	 */
	private int focusX, focusY, cellSize = 11;
	private int rows = 5, cols = 5;

	/**
	 * One more than the highest picture-piece kind: visibleCols * visibleRows + FIRST_PIECE.
	 */
	public static int pieceCount;
	public static Image pictureImage;
	private Image miniPictureImage;

	/**
	 * Set by MOVE_IN when the pool was empty as the next dropper was dealt; it is read on the
	 * following push.
	 */
	private boolean queueEmpty = false;
    private Image focusImage;
    public boolean levelComplete = false;
    /**
     * Size of the picture, in grid cells.
     */
    private static int visibleRows;
    public static int visibleCols;
    /**
     * Pixel position of grid cell (0, 0); each other cell sits GameSprite.SIZE further per row or
     * column.
     */
    private static int boardX, boardY;
    /**
     * Top-left grid cell of the area where the picture must be rebuilt.
     */
    private int startRow = 1, startCol = 0;
    public static int manX;
    private static int centerY;

    /**
     * Holds the level layout only while the constructor builds sprites; clearGrid then zeroes it,
     * and update reuses it to mark cells whose picture piece is locked (1).
     */
    private int[][] cells = {
            {ENTRY, 0, 0, 0, 0},
            {0, 0, 0, 0, 0},
            {0, 0, ROCK, 0, 0},
            {0, 0, 0, ROCK, 0},
            {0, 0, 0, 0, 0}};
    /**
     * Recomputed on every update pass; true while any block is still moving, and every
     * handleAction case returns at once while it is set.
     */
    boolean busy = false;
    /**
     * Sprites indexed [row][col]; null means an empty cell.
     */
    private GameSprite[][] grid = new GameSprite[rows][cols];
    /**
     * Updated and drawn every frame.
     */
    private Vector fallingItems = new Vector();
    private int cursorRow = 0;
    private int cursorCol = 0;
    /**
     * Blocks waiting to be dealt; MOVE_IN takes a random one, and removeCell returns recyclable
     * blocks here.
     */
    private Vector pool = new Vector();
    /**
     * The block shown at the top of the side panel that the next MOVE_IN pushes onto the board.
     */
    private GameSprite dropper;
    /**
     * While true, direction actions slide the block under the cursor instead of moving the cursor.
     */
    private boolean selected = false;
    private int marginX, panelX;
    private GameSprite multiplierBlock;
    /**
     * Levels that use man image 1, which overrides the choice made by the earlier level tests.
     */
    private int[] man1Levels = new int[] {1, 2, 4, 5, 7, 8, 10,11};

    private Image selectionImage = null;

    /**
     * update treats tick() returning 0 as the end of a cycle; this one paces the cursor, arrow and
     * exit animations.
     */
    private Config animTimer = new Config(3);

    /**
     * Toggled at the end of each blinkTimer cycle. While true the four exits are open, and a block
     * slid onto an exit cell toward the edge is marked exiting.
     */
    private boolean blinking = false;
    private Config blinkTimer = new Config(3 * Config.fps);
    private Config gameTimer =  new Config(Config.fps);
    private boolean matchFound = false;

    /**
     * Index into ImageBank.teleportImages for the exit drawings: 0 while closed, from 1 up to the
     * last frame while open.
     */
    private int manFrame = 0;
    /**
     * Frames since the level was completed; past 2 * Config.fps it sets GameScreen.levelCleared.
     */
    private int finishTicks = 0;
    /**
     * Nonzero asks update for a match and lock check once the board is still; it starts at 1 and
     * is set again whenever a block is moving.
     */
    private int pendingCheck = 1;
    private int frameIndex = 0;
    /**
     * A drag runs from selectAt, which records the start point, to onPointerReleased.
     */
    private boolean dragging = false;
    private int dragStartX, dragStartY;

    /**
     * Set when exactly three blocks of specialType are matched in a special level; the next
     * removal of a finished non-bomb block then sets GameScreen.gameOver.
     */
    public static boolean specialMatched = false;

    /**
     * Builds the level numbered level. Static state shared with other screens is reset first, then
     * the images, screen layout, level layout, pool and dropper are set up, in that order, because
     * each step uses sizes from the one before.
     */
    public Board(int level) {
        specialMatched = false;
        InfoBoard.animateEnabled = false;
        specialMode = false;
        rating = 0;
        score = 0;
        this.level = level;
        // Image 6 is the default; levels 3, 6, 9, 12, 13 and 14 choose another, and any level in
        // man1Levels uses 1. Level 3 gives 8, level 4 gives 1.
        int manNumber = 6;
        if (this.level == 3) {
            manNumber = 8;
        } else if (this.level == 6) {
            manNumber = 2;
        } else if (this.level == 9) {
            manNumber = 3;
        } else if (this.level == 12) {
            manNumber = 7;
        } else if (this.level == 13) {
            manNumber = 5;
        } else if (this.level == 14) {
            manNumber = 4;
        }
        for (int i = 0; i < man1Levels.length; i++) {
            if (this.level == man1Levels[i]) {
                manNumber = 1;
                break;
            }
        }
        try
        {
            manImage = Image.createImage("/man-"+ manNumber +".png");
        } catch (Exception exception) {}
        // Picture number used for the picture and mini picture images; it equals the level.
        int bx = level;
        try
        {
            selectionImage = Image.createImage("/focus-chon-mieng.png");
            focusImage = Image.createImage("/focusmini.png");
            if (specialMode) bx = 1;
            pictureImage = Image.createImage("/bt" + bx + ".png");
            // The picture's pixel size divided by the cell size gives the piece grid. A picture 3
            // cells wide and 3 tall gives pieceCount 9 + 5 = 14, so pieces are kinds 5 to 13.
            visibleCols = pictureImage.getWidth() / GameSprite.SIZE;
            visibleRows = pictureImage.getHeight() / GameSprite.SIZE;
            pieceCount = (visibleCols * visibleRows) + FIRST_PIECE;
            miniPictureImage = Image.createImage("/btm" + bx + ".png");
        } catch (Exception exception) {}

        // Width left over after the man image and the panel bar, shared out as margins around
        // them.
        marginX = (GameEngine.screenWidth - manImage.getWidth() - ImageBank.barImages[0].getWidth()) / 2;
        // manX is the centre of the man image; boardX and boardY then place cell (0, 0) one cell
        // in from its top-left corner, less a few pixels.
        manX = (manImage.getWidth() / 2) + (marginX / 2);
        centerY = GameEngine.screenHeight / 2;
        boardX = manX - (manImage.getWidth() / 2) + GameSprite.SIZE - 3;
        boardY = centerY - (manImage.getHeight() / 2) - 1 + GameSprite.SIZE;
        // Horizontal centre of the side panel, keeping half the margin at the right edge.
        panelX = GameEngine.screenWidth - (marginX / 2) - (ImageBank.barImages[0].getWidth() / 2);
        // Each level from 1 to 15 replaces the default layout, block counts, bonus bombs, pool
        // bombs, picture origin and time; any other number keeps the field defaults.
        if (this.level == 1) {
            cells = new int[][] {
                    {ENTRY, 0, 0, ROCK, ROCK},
                    {ROCK, 0, 0, 0, ROCK},
                    {0, 0, ROCK, 0, 0},
                    {ROCK, 0, 0, 0, ROCK},
                    {ROCK, ROCK, 0, ROCK, ROCK}
            };
            blockCounts = new int[] {0, 0, 4, 0};
            extraBlocks = 1;
            startRow = 1;
            startCol = 1;
            timeLeft = 300;
        } else if (this.level == 2) {
            cells = new int[][] {
                    {ENTRY, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0,},
                    {0, 0, ROCK, 0, 0},
                    {0, 0, 0, 0, ROCK},
                    {0, 0, 0, 0, 0}};
            blockCounts = new int[] {0, 0, 4, 0};
            bonusDrops = 1;
            extraBlocks = 0;
            startRow = 1;
            startCol = 0;
            timeLeft = 480;
        } else if (this.level == 3) {
            cells = new int[][] {
                    {ENTRY, 0, ROCK, 0, 0},
                    {0, 0, 0, 0, 0,},
                    {ROCK, 0, ROCK, 0, ROCK},
                    {0, 0, 0, 0, 0},
                    {0, 0, ROCK, 0, 0}
            };
            blockCounts = new int[] {4, 4, 4, 4};
            bonusDrops = 1;
            specialMode = true;
            extraBlocks = 1;
            specialType = 3;
            startRow = 1;
            startCol = 0;
            timeLeft = 180;
        } else if (this.level == 4) {
            cells = new int[][] {
                    {ENTRY, 0, 0, ROCK, 0},
                    {0, 0, ROCK, 0, 0},
                    {0, ROCK, 0, 0, ROCK},
                    {0, 0, 0, ROCK, 0},
                    {0, ROCK, 0, 0, 0}
            };
            blockCounts = new int[] {0, 0, 0, 4};
            bonusDrops = 2;
            extraBlocks = 0;
            startRow = 1;
            startCol = 0;
            timeLeft = 360;
        } else if (this.level == 5) {
            cells = new int[][] {
                    {ENTRY, 0, 0, 0, 0},
                    {0, ROCK, ROCK, ROCK, 0},
                    {0, ROCK, 0, ROCK, 0},
                    {0, ROCK, ROCK, ROCK, 0},
                    {0, 0, 0, 0, 0}
            };
            blockCounts = new int[] {4, 0, 0, 4};
            bonusDrops = 2;
            extraBlocks = 0;
            startRow = 1;
            startCol = 0;
            timeLeft = 480;
        } else if (this.level == 6) {
            cells = new int[][] {
                    {ENTRY, 0, 0, 0, 0},
                    {ROCK, ROCK, ROCK, 0, 0},
                    {ROCK, ROCK, 0, 0, 0},
                    {ROCK, ROCK, ROCK, ROCK, 0},
                    {ROCK, ROCK, ROCK, ROCK, ROCK}
            };
            blockCounts = new int[] {4, 4, 4, 4};
            bonusDrops = 2;
            specialType = 4;
            specialMode = true;
            extraBlocks = 0;
            startRow = 1;
            startCol = 0;
            timeLeft = 180;
        } else if (this.level == 7) {
            cells = new int[][] {
                    {ENTRY, 0, 0, ROCK, ROCK},
                    {0, 0, 0, ROCK, 0,},
                    {0, 0, ROCK, ROCK, 0},
                    {0, 0, ROCK, 0, 0},
                    {ROCK, ROCK, ROCK, 0, 0}};
            blockCounts = new int[] {4, 0, 0, 0};
            bonusDrops = 1;
            extraBlocks = 1;
            startRow = 1;
            startCol = 0;
            timeLeft = 360;
        } else if (this.level == 8) {
            cells = new int[][] {
                    {ENTRY, 0, 0, 0, 0},
                    {0, ROCK, ROCK, ROCK, 0},
                    {0, 0, 0, ROCK, 0},
                    {0, ROCK, ROCK, ROCK, 0},
                    {0, 0, 0, 0, 0}
            };
            blockCounts = new int[] {4, 0, 0, 0};
            bonusDrops = 1;
            extraBlocks = 1;
            startRow = 1;
            startCol = 0;
            timeLeft = 420;
        } else if (this.level == 9) {
            cells = new int[][] {
                    {ENTRY, 0, 0, 0, 0},
                    {0, 0, 0, ROCK, 0},
                    {0, 0, ROCK, 0, 0},
                    {0, ROCK, 0, 0, 0},
                    {ROCK, 0, 0, 0, 0}
            };
            blockCounts = new int[] {4, 4, 4, 4};
            bonusDrops = 1;
            specialMode = true;
            specialType = 2;
            extraBlocks = 0;
            startRow = 1;
            startCol = 0;
            timeLeft = 180;
        } else if (this.level == 10) {
            cells = new int[][] {
                    {ENTRY, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0,},
                    {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0}
            };
            blockCounts = new int[] {0, 4, 0, 4};
            bonusDrops = 1;
            extraBlocks = 0;
            startRow = 1;
            startCol = 0;
            timeLeft = 300;
        } else if (this.level == 11) {
            cells = new int[][] {
                    {ENTRY, 0, ROCK, 0, 0},
                    {0, 0, 0, 0, ROCK,},
                    {0, ROCK, 0, 0, 0},
                    {0, 0, ROCK, 0, ROCK},
                    {ROCK, 0, ROCK, 0, 0}};
            blockCounts = new int[] {0, 4, 0, 4};
            bonusDrops = 1;
            extraBlocks = 0;
            startRow = 1;
            startCol = 0;
            timeLeft = 420;
        } else if (this.level == 12) {
            cells = new int[][] {
                    {ENTRY, 0, 0, 0, 0},
                    {0, ROCK, 0, ROCK, 0},
                    {0, 0, 0, 0, 0},
                    {0, ROCK, 0, ROCK, 0},
                    {0, 0, 0, 0, 0}};
            blockCounts = new int[] {4, 4, 4, 4};
            bonusDrops = 0;
            specialMode = true;
            specialType = 1;
            extraBlocks = 1;
            startRow = 1;
            startCol = 0;
            timeLeft = 180;
        } else if (this.level == 13) {
            cells = new int[][] {
                    {ENTRY, 0, ROCK, 0, 0},
                    {0, 0, 0, ROCK, 0},
                    {ROCK, 0, 0, 0, ROCK},
                    {0, ROCK, 0, 0, 0},
                    {0, 0, ROCK, 0, 0}};
            blockCounts = new int[] {4, 0, 4, 0};
            bonusDrops = 3;
            extraBlocks = 0;
            startRow = 1;
            startCol = 0;
            timeLeft = 480;
        } else if (this.level == 14) {
            cells = new int[][] {
                    {ENTRY, 0, 0, 0, ROCK},
                    {ROCK, 0, 0, 0, ROCK},
                    {ROCK, 0, 0, 0, ROCK},
                    {ROCK, 0, 0, 0, ROCK},
                    {ROCK, 0, 0, 0, ROCK}};
            blockCounts = new int[] {0, 4, 0, 4};
            bonusDrops = 3;
            extraBlocks = 0;
            startRow = 1;
            startCol = 0;
            timeLeft = 480;
        } else if (this.level == 15) {
            cells = new int[][] {
                    {ENTRY, 0, 0, 0, 0},
                    {0, ROCK, 0, ROCK, 0},
                    {0, ROCK, 0, ROCK, 0,},
                    {0, ROCK, 0, ROCK, 0},
                    {0, 0, 0, 0, 0}};
            blockCounts = new int[] {4, 4, 4, 0};
            bonusDrops = 1;
            extraBlocks = 1;
            startRow = 1;
            startCol = 0;
            timeLeft = 480;
        }
        // Copied after the level switch so it holds this level's starting time.
        timeMax = timeLeft;
        // Only nonzero layout cells get sprites, so at the start the grid holds just the entry
        // cell and the rocks.
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < cols; c++)
                if (cells[r][c] != 0)
                    grid[r][c] = new GameSprite(boardX + c * GameSprite.SIZE, boardY + r * GameSprite.SIZE, cells[r][c]);
        // Picture levels add one sprite per piece kind, from FIRST_PIECE up to pieceCount - 1;
        // special levels add none.
        if (!specialMode) {
            for (int slot = FIRST_PIECE; slot < pieceCount; slot++)
                pool.addElement(new GameSprite(0, 0, slot));
        }
        for (int i = 0; i < extraBlocks; i++) pool.addElement(new GameSprite(0, 0, BOMB));
		// Index i adds kind i + 1, so {4, 0, 0, 4} adds four blocks of kind 1 and four of kind 4.
		for (int i = 0; i < blockCounts.length; i++) {
			int itype = 4;
			if (i == 0) itype = 1;
			else if (i == 1) itype = 2;
			else if (i == 2) itype = 3;
			for (int n = 0; n < blockCounts[i]; n++)
				pool.addElement(new GameSprite(0, 0, itype));
		}
        // The first block waiting at the entry is always a bomb, placed at the top of the side
        // panel.
        dropper = new GameSprite(panelX, boardY - GameEngine.instance.bigFont.lineHeight/2, BOMB);
        // Special levels show the target kind on the panel in place of the mini map.
        if (specialMode)
            multiplierBlock = new GameSprite(panelX - ImageBank.barImages[1].getWidth()/10, boardY + ImageBank.barImages[1].getHeight() - GameEngine.instance.bigFont.lineHeight/2, specialType);
        --bonusDrops;
        // Must run after the sprite loop, which reads the layout; from here cells only records
        // locked pieces.
        clearGrid();
    }
    private void clearGrid() {
        for (int row = 0; row < rows; row++)
            for (int col = 0; col < cols; col++)
                cells[row][col] = 0;
    }
    /**
     * Runs one frame: animations, block movement and removal, the match and lock check once
     * nothing moves, the completion check, then the clock or the end-of-level scoring, and last
     * the stored best score.
     */
    public final void update() {
        try {
            if (animTimer.tick() == 0) {
                frameIndex++;
                if (frameIndex > ImageBank.focusImages.length - 1) frameIndex = 0;
                if (blinking) {
                    manFrame++;
                    // Clamped, not wrapped, so an open exit holds its last frame until blinkTimer
                    // closes it.
                    if (manFrame > ImageBank.teleportImages.length - 1) manFrame = ImageBank.teleportImages.length - 1;
                }
            }
            dropper.advanceFrame();
            // Each cycle flips the exits between open and closed; opening starts the exit
            // animation at frame 1.
            if (blinkTimer.tick() == 0) {
                blinking = !blinking;
                if (blinking)
                    manFrame = 1;
                else
                    manFrame = 0;
            }
            for (int row = 0; row < fallingItems.size(); row++) {
                GameSprite item = (GameSprite) fallingItems.elementAt(row);
                item.update();
            }
            // Cleared before the scan and set by any moving block, so an exiting block met later
            // in the same pass waits for the next frame.
            busy = false;
            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < cols; col++) {
                    if (grid[row][col] != null) {
                        grid[row][col].update();
                        if (grid[row][col].needsMove) {
                            busy = true;
                            pendingCheck = 1;
                        }
                        // A block pushed out through an open exit is marked exiting. It is
                        // removed only once nothing on the board is moving, and removeCell returns
                        // it to the pool if it is recyclable.
                        if (grid[row][col].exiting && !busy) {
                            removeCell(row, col);
                        } else if (grid[row][col].finished) {
                            // A finished bomb has gone off: it and every block in its 3x3
                            // neighbourhood are removed, the bomb included.
                            if (grid[row][col].kind == BOMB) {
                                // a bomb clears its 3x3 neighbourhood, the entry cell excepted
                                selected = false;
                                int rocksHit = 0;
                                for (int r2 = row - 1; r2 <= row + 1; r2++)
                                    for (int c2 = col - 1; c2 <= col + 1; c2++) {
                                        if (!inBounds(r2, c2)) continue;
                                        if (grid[r2][c2] == null) continue;
                                        // Only cell (0, 0), the entry, is kept; every other
                                        // occupied cell in range goes through removeCell.
                                        if (r2 != 0 || c2 != 0) {
                                            if (grid[r2][c2].kind == ROCK)
                                                rocksHit++;
                                            removeCell(r2, c2);
                                        }
                                    }
                                // This sums 0, 25, ... up to rocksHit * 25, which is 25 * g * (g +
                                // 1) / 2 for g rocks. Two rocks give 75 points and three give 150;
                                // no rocks give nothing.
                                for (int loop = 0; loop <= rocksHit; loop++)
                                    score += (loop * 25);
                            } else {
                                // A finished non-bomb block has played out its explosion and
                                // leaves the grid here.
                                removeCell(row, col);
                                if (specialMatched)
                                    GameScreen.gameOver = true;
                            }
                        }
                    }
                }
            }
            if (busy && !matchFound)
                matchFound = true;
            // The check waits until every block has stopped, and runs once per move because
            // pendingCheck is cleared.
            if ((pendingCheck > 0) && (!busy)) {
                pendingCheck = 0;
                matchFound = false;
                // Only lines through the cursor cell are checked; after a slide or a push the
                // cursor sits on the block that moved.
                int row = cursorRow;
                int col = cursorCol;
                Vector matches = new Vector();
                // look for three or more equal blocks in a line through the cursor
                if ((grid[row][col] != null) && (grid[row][col].kind <= 4)) {
                    // Step vectors: i = 0 walks along the row, i = 1 down the column. These local
                    // arrays shadow the rows and cols fields in this block, while inBounds still
                    // reads the fields.
                    int[] rows = {0, 1};
                    int[] cols = {1, 0};
                    for (int i = 0; i < rows.length; i++) {
                        int onRow = 0;
                        int xCheck = row;
                        int yCheck = col;
                        xCheck += rows[i];
                        yCheck += cols[i];
                        // Counts equal blocks ahead of the cursor, stopping at the edge, an empty
                        // cell or another kind.
                        while (inBounds(xCheck, yCheck) && (grid[xCheck][yCheck] != null) && (grid[xCheck][yCheck].kind == grid[row][col].kind)) {
                            onRow++;
                            xCheck += rows[i];
                            yCheck += cols[i];
                        }
                        xCheck = row;
                        yCheck = col;
                        xCheck -= rows[i];
                        yCheck -= cols[i];
                        // Counts equal blocks behind the cursor; the walk ends one step past the
                        // last equal block, which the collection loop below starts from.
                        while (inBounds(xCheck, yCheck))
                            if (grid[xCheck][yCheck] != null)
                                if (grid[xCheck][yCheck].kind == grid[row][col].kind) {
                                    onRow++;
                                    xCheck -= rows[i];
                                    yCheck -= cols[i];
                                } else break;
                            else break;
                        // Adds the cursor cell itself, so onRow is the full run length.
                        onRow++;
                        if (onRow >= 3) {
                            // The cursor cell goes in first, so elementAt(0) is the cursor's
                            // block. The walk then steps forward onRow times from one cell before
                            // the run and skips the cursor. For a run of three with the cursor in
                            // the middle of a row it adds col - 1 and col + 1.
                            matches.addElement(new CellPosition(row, col));
                            while (onRow-- > 0) {
                                xCheck += rows[i];
                                yCheck += cols[i];
                                if ((xCheck == row) && (yCheck == col)) continue;
                                CellPosition result = new CellPosition(xCheck, yCheck);
                                matches.addElement(result);
                            }
                        }
                    }
                }
                if (matches.size() > 0) {
                    // A match in both directions adds the cursor cell twice, so a plus shape of
                    // five cells gives six entries and is scored as four or more.
                    if (matches.size() == 3) {
                        CellPosition check = (CellPosition) matches.elementAt(0);
                        // Exactly three of the special kind scores nothing and sets
                        // specialMatched, which ends the game once the exploded blocks are
                        // removed.
                        if ((specialMode) && (grid[check.row][check.col].kind == specialType)) {
                            specialMatched = true;
                        } else {
                            score += 225;
                        }
                        SoundPlayer.instance.playMatch();
                    } else if (matches.size() >= 4) {
                        SoundPlayer.instance.playMatch();
                        score += 420;
                        if (specialMode) {
                            CellPosition check = (CellPosition) matches.elementAt(0);
                            if (grid[check.row][check.col].kind == specialType)
                                levelComplete = true;
                        }
                    }
                    for (int n = 0; n < matches.size(); n++) {
                        CellPosition where = (CellPosition) matches.elementAt(n);
                        // Exploding blocks later report finished, and the scan above removes them.
                        grid[where.row][where.col].startExplode();
                    }
                    matches.removeAllElements();
                    selected = false;
                }
                int kind;
                // a picture piece moved onto its own cell gets locked there
                if ((cells[cursorRow][cursorCol] == 0) && (grid[cursorRow][cursorCol] != null) && ((kind = grid[cursorRow][cursorCol].kind) >= FIRST_PIECE) && (kind <= pieceCount)) {
                    // Home cell from the piece index: with visibleCols 3, startRow 1 and startCol
                    // 1, kind 9 has index 4, so it belongs at row 4 / 3 + 1 = 2 and column 4 % 3 +
                    // 1 = 2.
                    int homeRow = (kind - FIRST_PIECE) / visibleCols + startRow;
                    int homeCol = (kind - FIRST_PIECE) % visibleCols + startCol;
                    if ((cursorRow == homeRow) && (cursorCol == homeCol)) {
                        // Locking marks the cell, gives 25 points and 3 more seconds, and drops
                        // the selection so the piece is not slid on by accident.
                        cells[cursorRow][cursorCol] = 1;
                        score += 25;
                        timeLeft = timeLeft + 3;
                        selected = false;
                        grid[cursorRow][cursorCol].startFlash();
                        SoundPlayer.instance.playPlaced();
                    }
                }
            }
            // Picture levels finish here; special levels finish only through a four-block match
            // above.
            checkLevelDone();
            if (!levelComplete) {
                if (gameTimer.tick() == 0) {
                    // The clock runs only while the level is unfinished; reaching zero sets
                    // gameOver.
                    timeLeft--;
                    if (timeLeft <= 0)
                        GameScreen.gameOver = true;
                }
                return;
            } else {
                // Scoring runs once, on the first frame after completion. With timeMax 300, 250
                // seconds left gives rating 3 and 500 + 250 * 10 = 3000 points; 150 left gives
                // rating 2 and 200 + 1500; under 100 gives rating 1 and only the time points.
                if (finishTicks == 0) {
                    SoundPlayer.instance.stop();
                    SoundPlayer.instance.play(0);
                    if (timeLeft >= (2 * (timeMax / 3))) {
                        rating = 3;
                        score = score + 500;
                    } else if (timeLeft >= (timeMax / 3)) {
                        rating = 2;
                        score = score + 200;
                    } else {
                        rating = 1;
                    }
                    score = score + (timeLeft * 10);
                    if (!specialMode) {
                        for (int r = startRow; r < (visibleRows + startRow); r++) {
                            for (int c = startCol; c < (visibleCols + startCol); c++) {
                                // Picture levels flash every piece of the finished picture.
                                if (grid[r][c] != null) grid[r][c].startFlash();
                            }
                        }
                    }
                }
                finishTicks++;
                // The board stays on screen for 2 * Config.fps more frames before GameScreen is
                // told the level is cleared.
                if (finishTicks > (2 * Config.fps)) {
                    GameScreen.levelCleared = true;
                }
            }
            // levelScores and levelStars are indexed from 0, while currentLevel counts from 1.
            if (GameScreen.levelScores[GameScreen.currentLevel - 1] < score) {
                GameScreen.levelScores[GameScreen.currentLevel - 1] = score;
                GameScreen.levelStars[GameScreen.currentLevel - 1] = rating;
                InfoBoard.animateEnabled = true;
            }
        } catch (Exception e) {
        }
    }
    /**
     * Draw order matters: background image, falling items, blocks other than the cursor's, bombs,
     * side panel, then the cursor block and its frame, and last the exits and the entry arrow.
     */
    public final void render(Graphics graphics) {
        // The man image is centred on grid cell (2, 2).
        graphics.drawImage(manImage, boardX + 2 * GameSprite.SIZE, boardY + 2 * GameSprite.SIZE , ImageBank.ANCHOR);
        for (int row = 0; row < fallingItems.size(); row++) {
            GameSprite item = (GameSprite) fallingItems.elementAt(row);
            item.draw(graphics);
        }
        // The cursor's block is skipped here and drawn near the end, above its frame and the other
        // blocks.
        for (int row = 0; row < rows; row++)
            for (int col = 0; col < cols; col++)
                if (grid[row][col] != null)
                    if (!((row == cursorRow) && (col == cursorCol)))
                        grid[row][col].draw(graphics);
        // bombs are drawn on top of the other blocks
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < cols; c++)
                if (grid[r][c] != null)
                    if (grid[r][c].kind == BOMB)
                        grid[r][c].draw(graphics);
        // The top of the panel frames the dropper; y then moves to the box that holds the mini map
        // or the target kind.
        int x = panelX, y = boardY - GameEngine.instance.bigFont.lineHeight/2;
        graphics.drawImage(ImageBank.barImages[2], x, y, ImageBank.ANCHOR);
        y = boardY + ImageBank.barImages[1].getHeight() - GameEngine.instance.bigFont.lineHeight/2;
        // The mini map's top-left corner centres barImages[3] on the panel; its cells are cellSize
        // pixels apart.
        focusX = panelX - ImageBank.barImages[3].getWidth()/2;
        focusY = y - ImageBank.barImages[3].getHeight()/2;
        graphics.drawImage(ImageBank.barImages[1], x, y, ImageBank.ANCHOR);
        if (specialMode) {
            multiplierBlock.drawFront(graphics);
            GameEngine.instance.bigFont.drawString(graphics, "X 4",
                    multiplierBlock.getX() + (GameSprite.getSpacing()/2) + GameEngine.instance.bigFont.lineHeight/2,
                    multiplierBlock.getY() + (GameSprite.getSize()/2) - GameEngine.instance.bigFont.lineHeight/2, 2, 0);
        } else {
            // The mini picture starts at the picture's origin cell, so it covers the picture area
            // of the map.
            if (miniPictureImage != null)
                graphics.drawImage(miniPictureImage, focusX + startCol * cellSize, focusY + startRow * cellSize, ImageBank.TOP_LEFT);
            graphics.drawImage(ImageBank.barImages[3], panelX, y, ImageBank.ANCHOR);
            // Cells outside the picture area are covered with a tile, and the entry cell at (0, 0)
            // gets its own tile.
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    if ((r < startRow || r >= (startRow + visibleRows)) ||
                            ((c < startCol) || c >= (startCol + visibleCols))) {
                        graphics.drawImage(ImageBank.barImages[(r == 0 && c == 0) ? 5 : 4],
                                focusX + c * cellSize + cellSize/2,
                                focusY + r * cellSize + cellSize/2,
                                ImageBank.ANCHOR);
                    }
                }
            }
        }
        // Steps down to the score bar below the mini map box.
        y += (( (ImageBank.barImages[1].getHeight()/2) + ImageBank.barImages[0].getHeight() )) +
                GameEngine.instance.bigFont.lineHeight/2;
        graphics.drawImage(ImageBank.barImages[0], x, y, ImageBank.ANCHOR);
        GameEngine.instance.bigFont.drawString(graphics,"Điểm",
                x,  y - GameEngine.instance.mediumFont.lineHeight/3 - ImageBank.barImages[0].getHeight(), 2, 221);
        GameEngine.instance.bigFont.drawString(graphics, score + "", x, y - GameEngine.instance.bigFont.lineHeight/2,
                2, 0);
        // Steps down to the bar for the best score stored for the current level.
        y += (ImageBank.barImages[0].getHeight() + ImageBank.barImages[0].getHeight()/2 +
                GameEngine.instance.bigFont.lineHeight/2);
        graphics.drawImage(ImageBank.barImages[0], x, y, ImageBank.ANCHOR);
        GameEngine.instance.bigFont.drawString(graphics, "Điểm cao", x, y - GameEngine.instance.mediumFont.lineHeight/3 - ImageBank.barImages[0].getHeight(), 2, 221);
        GameEngine.instance.bigFont.drawString(graphics,
                GameScreen.levelScores[GameScreen.currentLevel - 1] + "", x,
                y - GameEngine.instance.bigFont.lineHeight/2, 2, 16711680);
        // Steps down to the time bar, which is clipped below from its left edge.
        y += ImageBank.barImages[0].getHeight() + ImageBank.barImages[0].getHeight()/2;
        graphics.drawImage(ImageBank.barImages[0], x, y, ImageBank.ANCHOR);
        int width = ImageBank.timeImage.getWidth();
        // The bar width follows the share of time left. A 60-pixel bar with 150 of 300 seconds
        // left shows 30 pixels. Placed pieces can lift the time above timeMax; the bar stays full.
        width = width * Math.min(timeLeft, timeMax) / timeMax;
        graphics.drawRegion(ImageBank.timeImage, 0, 0, width, ImageBank.timeImage.getHeight(),
                0,
                panelX - ImageBank.timeImage.getWidth()/2 ,
                y - ImageBank.timeImage.getHeight()/2,
                ImageBank.TOP_LEFT);
        // marks on the mini map where the piece under the cursor belongs
        if (grid[cursorRow][cursorCol] != null )
            if (grid[cursorRow][cursorCol].kind >= FIRST_PIECE  &&
                    grid[cursorRow][cursorCol].kind <= pieceCount)
                graphics.drawImage(focusImage,
                        focusX + ((grid[cursorRow][cursorCol].kind - FIRST_PIECE) % visibleCols + startCol) * cellSize + 1,
                        focusY + ((grid[cursorRow][cursorCol].kind - FIRST_PIECE) / visibleCols + startRow) * cellSize + 1, ImageBank.TOP_LEFT);
        // The dropper is drawn here, after the panel, so it sits on top of its frame.
        dropper.draw(graphics);
        // The cursor frame is hidden once the level is complete, and the selection mark is drawn
        // over the block.
        if (grid[cursorRow][cursorCol] != null) {
            if (!levelComplete)
                graphics.drawImage(ImageBank.focusImages[frameIndex],
                        grid[cursorRow][cursorCol].x, grid[cursorRow][cursorCol].y, ImageBank.ANCHOR);
            grid[cursorRow][cursorCol].draw(graphics);
            if (selected)
                graphics.drawImage(selectionImage, grid[cursorRow][(cursorCol)].x, grid[cursorRow][(cursorCol)].y, ImageBank.ANCHOR);
        } else if (!levelComplete) {
            graphics.drawImage(ImageBank.focusImages[frameIndex], boardX + (cursorCol) * GameSprite.SIZE,
                    boardY + (cursorRow) * GameSprite.SIZE, ImageBank.ANCHOR);
        }
        // The four exits use one image, mirrored or rotated: left of row 2, right of row 2, above
        // column 2 and below column 2, the same cells the slide cases in handleAction test.
        graphics.drawRegion(ImageBank.teleportImages[manFrame], 0, 0, ImageBank.teleportImages[manFrame].getWidth(),
                ImageBank.teleportImages[manFrame].getHeight(),
                Sprite.TRANS_MIRROR,
                boardX + (ImageBank.teleportImages[manFrame].getWidth() / 2) - GameSprite.SIZE,
                boardY + 2 * GameSprite.SIZE, ImageBank.ANCHOR);
        graphics.drawRegion(ImageBank.teleportImages[manFrame], 0, 0, ImageBank.teleportImages[manFrame].getWidth(),
                ImageBank.teleportImages[manFrame].getHeight(),
                Sprite.TRANS_NONE,
                boardX - (ImageBank.teleportImages[manFrame].getWidth() / 2) + GameSprite.SIZE + (4 * GameSprite.SIZE),
                boardY + (2 * GameSprite.SIZE), ImageBank.ANCHOR);
        graphics.drawRegion(ImageBank.teleportImages[manFrame], 0, 0, ImageBank.teleportImages[manFrame].getWidth(),
                ImageBank.teleportImages[manFrame].getHeight(),
                Sprite.TRANS_ROT270,
                boardX + (2 * GameSprite.SIZE),
                boardY - GameSprite.SIZE + (ImageBank.teleportImages[manFrame].getWidth() / 2), ImageBank.ANCHOR);
        graphics.drawRegion(ImageBank.teleportImages[manFrame], 0, 0, ImageBank.teleportImages[manFrame].getWidth(),
                ImageBank.teleportImages[manFrame].getHeight(),
                Sprite.TRANS_ROT90,
                boardX + (2 * GameSprite.SIZE),
                boardY + (GameSprite.SIZE) - (ImageBank.teleportImages[manFrame].getWidth() / 2) + (4 * GameSprite.SIZE), ImageBank.ANCHOR);
        // The entry arrow alternates between two frames and shifts sideways by frameIndex - 2
        // pixels.
        graphics.drawImage(ImageBank.arrowImages[frameIndex % 2], grid[0][0].getX() + frameIndex - 2, grid[0][0].getY(), ImageBank.ANCHOR);
    }
    /**
     * Ends a drag at the pointer's x and y. Movement under a quarter cell on both axes counts as a
     * tap; otherwise the longer axis picks the slide direction.
     */
    public final void onPointerReleased(int x, int y) {
        // A drag longer than a quarter cell on either axis becomes one slide of the block selected
        // by selectAt.
        if (dragging) {
            int dragV = ImageUtils.distance(dragStartY, y);
            int dragH = ImageUtils.distance(dragStartX, x);
            if (dragH < GameSprite.SIZE / 4 && dragV < GameSprite.SIZE / 4) {
                dragging = false;
                return;
            }
            if (dragH > dragV) {
                if (x > dragStartX)
                    handleAction(MOVE_RIGHT);
                else
                    handleAction(MOVE_LEFT);
            } else {
                if (y > dragStartY)
                    handleAction(MOVE_DOWN);
                else
                    handleAction(MOVE_UP);
            }
        }
        dragging = false;
        // A release over the entry cell also pushes the next block in, after a drag as well as
        // after a tap.
        if (grid[0][0].contains(x, y)) {
            Input.press(19);
        }
    }

    /**
     * A picture level is complete when every cell of the picture area holds the piece whose index
     * matches its position. With visibleCols 3, the cell at startRow + 1, startCol + 2 needs kind
     * 5 + 1 * 3 + 2 = 10. A break leaves only the inner loop, but levelComplete stays false.
     */
    private void checkLevelDone() {
        if (levelComplete)
            return;
        if (!specialMode) {
            levelComplete = true;
            for (int row = startRow; row < (visibleRows + startRow); row++) {
                for (int col = startCol; col < (visibleCols + startCol); col++) {
                    if (grid[row][col] == null) {
                        levelComplete = false;
                        break;
                    } else if (grid[row][col].kind - FIRST_PIECE != (row - startRow) * visibleCols + (col - startCol)) {
                        levelComplete = false;
                        break;
                    }

                }
            }
        }
    }
    /**
     * The caller must pass an occupied cell. Recyclable sprites go back to the pool as a copy, so
     * they can be dealt again.
     */
    private void removeCell(int row, int col) {
        // Blocks pushed in while the pool was empty are not recyclable and vanish for good.
        if (grid[row][col].recyclable) {
            pool.addElement(new GameSprite(grid[row][col]));
        }
        grid[row][col] = null;
    }
    /**
     * True when row and col both lie inside the grid.
     */
    private boolean inBounds(int row, int col) {
        if (row < 0) return false;
        if (row >= rows) return false;
        if (col < 0) return false;
        if (col >= cols) return false;
        return true;
    }
    /**
     * Returns how far the block at (row, col) can slide: the number of empty cells before the next
     * block or the edge, positive for right (1) and down (3), negative for left (0) and up (2).
     * With a block at column 1, empty columns 2 and 3 and a rock at 4, direction 1 gives 2 and
     * direction 0 from column 2 gives 0 if column 1 is filled. Callers add it to the index.
     */
    private int countEmptyCells(int row, int col, int direction) {
        int length = 0;
        // A detonating bomb cannot move.
        if ((grid[row][col] != null) && grid[row][col].kind == BOMB && grid[row][col].detonating)
            return 0;
        if (direction == 1) {
            for (int xTest = col + 1; xTest < cols; xTest++) {
                if (grid[row][xTest] != null) return length;
                length++;
            }
        } else if (direction == 0) {
            for (int xTest = col - 1; xTest >= 0; xTest--) {
                if (grid[row][xTest] != null) return length;
                length--;
            }
        }
        if (direction == 3) {
            for (int yTest = row + 1; yTest < rows; yTest++) {
                if (grid[yTest][col] != null) return length;
                length++;
            }
        } else if (direction == 2) {
            for (int yTest = row - 1; yTest >= 0; yTest--) {
                if (grid[yTest][col] != null) return length;
                length--;
            }
        }
        return length;
    }
    /**
     * Applies one action code. Each case first ignores input when the level is complete or a block
     * is moving, so a slide always starts from a still board.
     */
    public final void handleAction(int action) {
        switch (action) {
            case MOVE_UP: {
                if (levelComplete) return;
                if (busy) return;
                // With a block selected, a direction slides it as far as it goes; otherwise it
                // moves the cursor.
                if ((selected) && (grid[cursorRow][cursorCol] != null)) {
                    int delta = countEmptyCells(cursorRow, cursorCol, 2);
                    if (delta != 0) {
                        // A flashing block, such as a piece that was just locked, cannot be slid.
                        if (grid[cursorRow][cursorCol].flashing) return;
                        delta += cursorRow;
                        // The sprite is copied into the destination cell and glides to its new
                        // pixel target; needsMove keeps update busy until it arrives, and the
                        // cursor follows the block.
                        grid[delta][cursorCol] = new GameSprite(grid[cursorRow][cursorCol]);
                        grid[delta][cursorCol].targetX = cursorCol * GameSprite.SIZE + boardX;
                        grid[delta][cursorCol].targetY = delta * GameSprite.SIZE + boardY;
                        grid[delta][cursorCol].needsMove = true;
                        grid[cursorRow][cursorCol] = null;
                        cursorRow = delta;
                        SoundPlayer.instance.playMove();
                    } if (blinking && cursorRow == 0 && cursorCol == 2) {
                        grid[cursorRow][cursorCol].targetY -= GameSprite.SIZE / 2;
                        grid[cursorRow][cursorCol].exiting = true;
                        selected = false;
                    }
                    return;
                }
                // Without a selection the cursor wraps, so moving up from row 0 goes to the bottom
                // row.
                cursorRow--;
                if (cursorRow < 0) {
                    cursorRow = rows - 1;
                }
                return; }
            case MOVE_DOWN: {
                if (levelComplete) return;
                if (busy) return;
                if ((selected) && (grid[cursorRow][cursorCol] != null)) {
                    // Same as MOVE_UP but downward; the exit cell is the bottom row of column 2.
                    int delta = countEmptyCells(cursorRow, cursorCol, 3);
                    if (delta != 0) {
                        if (grid[cursorRow][cursorCol].flashing) return;
                        delta += cursorRow;
                        grid[delta][cursorCol] = new GameSprite(grid[cursorRow][cursorCol]);
                        grid[delta][cursorCol].targetX = cursorCol * GameSprite.SIZE + boardX;
                        grid[delta][cursorCol].targetY = delta * GameSprite.SIZE + boardY;
                        grid[delta][cursorCol].needsMove = true;
                        grid[cursorRow][cursorCol] = null;
                        cursorRow = delta;
                        SoundPlayer.instance.playMove();
                    }
                    if (blinking && cursorRow == rows - 1 && cursorCol == 2) {
                        grid[cursorRow][cursorCol].targetY += GameSprite.SIZE / 2;
                        grid[cursorRow][cursorCol].exiting = true;
                        selected = false;
                    }
                    return;
                }
                cursorRow++;
                if (cursorRow > rows - 1) {
                    cursorRow = 0;
                }
                return; }
            case MOVE_LEFT: {
                if (levelComplete) return;
                if (busy) return;
                if ((selected) && (grid[cursorRow][cursorCol] != null)) {
                    // Same slide to the left; the exit cell is column 0 of row 2.
                    int delta = countEmptyCells(cursorRow, cursorCol, 0);
                    if (delta != 0) {
                        if (grid[cursorRow][cursorCol].flashing) return;
                        delta += cursorCol;
                        grid[cursorRow][delta] = new GameSprite(grid[cursorRow][cursorCol]);
                        grid[cursorRow][delta].targetX = delta * GameSprite.SIZE + boardX;
                        grid[cursorRow][delta].targetY = cursorRow * GameSprite.SIZE + boardY;
                        grid[cursorRow][delta].needsMove = true;
                        grid[cursorRow][cursorCol] = null;
                        cursorCol = delta;
                        SoundPlayer.instance.playMove();
                    }
                    if (blinking && cursorRow == 2 && cursorCol == 0) {
                        grid[cursorRow][cursorCol].targetX -= GameSprite.SIZE / 2;
                        grid[cursorRow][cursorCol].exiting = true;
                        selected = false;
                    }
                    return;
                }
                cursorCol--;
                if (cursorCol < 0) {
                    cursorCol = cols - 1;
                }
                return; }
            case MOVE_RIGHT: {
                if (levelComplete) return;
                if (busy) return;
                if ((selected) && (grid[cursorRow][cursorCol] != null)) {
                    // Same slide to the right; the exit cell is the last column of row 2.
                    int delta = countEmptyCells(cursorRow, cursorCol, 1);
                    if (delta != 0) {
                        if (grid[cursorRow][cursorCol].flashing) return;
                        delta += cursorCol;
                        grid[cursorRow][delta] = new GameSprite(grid[cursorRow][cursorCol]);
                        grid[cursorRow][delta].targetX = delta * GameSprite.SIZE + boardX;
                        grid[cursorRow][delta].targetY = cursorRow * GameSprite.SIZE + boardY;
                        grid[cursorRow][delta].needsMove = true;
                        grid[cursorRow][cursorCol] = null;
                        cursorCol = delta;
                        SoundPlayer.instance.playMove();
                    }
                    if (blinking && cursorRow == 2 && cursorCol == cols - 1) {
                        grid[cursorRow][cursorCol].targetX += GameSprite.SIZE / 2;
                        grid[cursorRow][cursorCol].exiting = true;
                        selected = false;
                    }
                    return;
                }
                cursorCol++;
                if (cursorCol > cols - 1) {
                    cursorCol = 0;
                }
                return; }
            // The entry cell, rocks and empty cells cannot be selected; any other block toggles
            // the selection.
            case TOGGLE_SELECT: {
                if (levelComplete) return;
                if (busy) return;
                if (grid[cursorRow][cursorCol] == null)
                    return;
                if (grid[cursorRow][cursorCol].kind == ROCK)
                    return;
                if (cursorRow == 0 && cursorCol == 0) return;
                selected = !selected;
                return; }
            case MOVE_IN: {
                if (levelComplete) return;
                if (busy) return;
                // push the waiting block from the entry cell into the top row
                int destinationCol = countEmptyCells(0, 0, 1);
                if (destinationCol != 0) {
                    // The waiting block is placed first; only then is the next dropper chosen,
                    // from bonus bombs first, then at random from the pool, or a new bomb when the
                    // pool is empty.
                    grid[0][destinationCol] = new GameSprite(dropper);
                    // The block pushed in is a stand-in bomb when the pool was already empty as
                    // it was dealt, on the push before this one.
                    boolean pushedFromEmptyPool = queueEmpty;
                    if (bonusDrops > 0) {
                        --bonusDrops;
                        dropper = new GameSprite(panelX, boardY - GameEngine.instance.bigFont.lineHeight/2, BOMB);
                    } else {
                        if (pool.size() == 0)
                            queueEmpty = true;
                        else
                            queueEmpty = false;
                        if (queueEmpty) {
                            dropper = new GameSprite(0, 0, BOMB);
                        } else {
                            int ell = ImageUtils.random.nextInt(pool.size());
                            dropper = new GameSprite(((GameSprite)pool.elementAt(ell)));
                            pool.removeElementAt(ell);
                        }
                        dropper.x = panelX;
                        dropper.y = boardY - GameEngine.instance.bigFont.lineHeight/2;
                    }
                    // The block starts at the entry's position and glides along the top row to its
                    // cell.
                    grid[0][destinationCol].x = grid[0][0].x;
                    grid[0][destinationCol].y = grid[0][0].y;
                    grid[0][destinationCol].targetX = destinationCol * GameSprite.SIZE + boardX;
                    grid[0][destinationCol].targetY = 0 * GameSprite.SIZE + boardY;
                    grid[0][destinationCol].needsMove = true;
                    // A block pushed in while the pool was empty is not recyclable, so removing
                    // it later does not add it back to the pool.
                    if (pushedFromEmptyPool)
                        grid[0][destinationCol].recyclable = false;
                    // The cursor jumps to the new block and selects it, so the next direction
                    // slides it.
                    cursorRow = 0;
                    cursorCol = destinationCol;
                    selected = true;
                } 	return; }
            default: {
                return;
            }
        }
    }
    /**
     * Gives back a third of timeMax, capped at timeMax, and clears gameOver. With timeMax 300 and
     * none left, the clock restarts at 100.
     */
    public final void addTime() {
        timeLeft = timeLeft + (timeMax / 3);
        if (timeLeft > timeMax)
            timeLeft = timeMax;
        GameScreen.gameOver = false;
    }
    /**
     * Starts a drag on the first block under x, y in row order, skipping empty cells, rocks and
     * the entry. That block becomes the cursor's and is selected; the point is kept for
     * onPointerReleased. A press during a drag is ignored.
     */
    public final void selectAt(int x, int y) {
        if (dragging) return;
        int xTest = 0;
        int yTest = 0;
        for (yTest = 0; yTest < rows; yTest++)
            for (xTest = 0; xTest < cols; xTest++) {
                if (grid[yTest][xTest] == null)
                    continue;
                if (grid[yTest][xTest].kind == ROCK)
                    continue;
                if (grid[yTest][xTest].kind == ENTRY)
                    continue;
                if (grid[yTest][xTest].contains(x, y)) {
                    dragging = true;
                    cursorRow = yTest;
                    cursorCol = xTest;
                    selected = true;
                    dragStartX = x;
                    dragStartY = y;
                    return;
                }
            }
    }
}
