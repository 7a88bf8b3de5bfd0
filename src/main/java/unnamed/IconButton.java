/*
 * Represents a rectangular touch button: either a plain hit area given by its corner and size, or
 * an icon drawn over a shared background image at ImageBank.iconImages[3], with an optional badge.
 * The icon constructor picks the icon by padIndex, reads the sound state for index 2, and sizes
 * and centres the box on the given point using the background image. contains tests taps against
 * the box, and draw paints the background, the icon and the badge at the centre point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IconButton
{
	private int left;
	private int top;
	int width;
	int height;
	/**
	 * draw places images at centerX and centerY; setSize keeps these fixed and moves the box
	 * around them.
	 */
	public int centerX;
	public int centerY;
	private Image badgeImage;
	private Image iconImage;
	private boolean hasBadge;
	public IconButton()
	{
		this.hasBadge = false;
	}
	public IconButton(int x, int y, int w, int h)
	{
		this.hasBadge = false;
		this.left = x;
		this.top = y;
		this.width = w;
		this.height = h;
		this.centerX = this.left + this.width / 2;
		this.centerY = this.top + this.height / 2;
	}

	public IconButton(int x, int y, int padIndex, boolean hasBadge) 
	{
		this.hasBadge = hasBadge;

		// A failure loading the badge or icon is swallowed and leaves that image null; an index
		// with no branch, such as 0, also leaves no icon.
		try {
			if(this.hasBadge)
			{
				// Badge files are named by index, so index 3 loads /ten3.png.
				this.badgeImage = Image.createImage(new StringBuffer("/ten").append(padIndex).append(".png").toString());
			}

			if(padIndex == 1)
			{
				this.iconImage = ImageBank.iconImages[4];
			}
			else if(padIndex == 2)
			{
				// Index 2 shows the sound state as it is when the button is built.
				if(Core.SoundPlayer.instance.isSoundOn()) this.iconImage = Image.createImage("/on.png");
				else this.iconImage = Image.createImage("/off.png");
			}
			else if(padIndex == 3) 
				this.iconImage = ImageBank.iconImages[5];
			else if(padIndex == 4) 
				this.iconImage = ImageBank.iconImages[2];
			else if(padIndex == 5) 
				this.iconImage = ImageBank.iconImages[0];
			else if(padIndex == 6) 
				this.iconImage = ImageBank.iconImages[0];
			else if(padIndex == 8) 
				this.iconImage = ImageBank.iconImages[6]; 
			else if(padIndex == 7)
				this.iconImage = ImageBank.iconImages[7];
			else if(padIndex == 9)
				this.iconImage = ImageBank.iconImages[1];
			else if(padIndex == 10)
				this.iconImage = ImageBank.iconImages[9];
			else if(padIndex == 11)
				this.iconImage = ImageBank.iconImages[8];
		} catch(Exception exception) {}

		// A button with a badge is wide enough to hold the badge image beside the icon.
		if (hasBadge)this.width = 6 * ImageBank.iconImages[3].getWidth();
		else this.width = ImageBank.iconImages[3].getWidth();
		this.height = ImageBank.iconImages[3].getHeight();

		this.left = x - this.width / 2;
		this.top = y - this.height / 2;

		// With a badge, the centre stays over the background image at the left of the wider box,
		// not at the middle of the box.
		this.centerX = this.left + ImageBank.iconImages[3].getWidth() / 2;
		this.centerY = this.top + this.height / 2;
	}
	public final void setSize(int w, int h)
	{
		this.width = w;
		this.height = h;
		this.left = this.centerX - this.width / 2;
		this.top = this.centerY - this.height / 2;
	}
	public final boolean contains(int x, int y)
	{
		// Edges are inclusive, so the hit area is one pixel wider and taller than width and
		// height.
		return x >= this.left && x <= this.left + this.width && y >= this.top && y <= this.top + this.height;
	}

	public final void draw(Graphics g) 
	{
		g.drawImage(ImageBank.iconImages[3], this.centerX, this.centerY, ImageBank.ANCHOR);
		g.drawImage(this.iconImage, this.centerX, this.centerY, ImageBank.ANCHOR);

		// The badge starts one background width right of the centre and is centred vertically on
		// the box.
		if(this.hasBadge) 
			g.drawImage(this.badgeImage, this.centerX + ImageBank.iconImages[3].getWidth(), this.top - this.badgeImage.getHeight() / 2 + this.height / 2, ImageBank.TOP_LEFT);
	}

	public final int getHeight() {return this.height;}
	public final int getWidth() {return this.width;}
	public final int getLeft() {return this.left;}
	public final int getTop() {return this.top;}
}
