/*
 * Tracks content scrolled inside a viewport: targetX and targetY hold where the content should
 * sit, currentX and currentY where it is drawn, and animate eases current toward target each
 * frame. Keys, drags and flings move the target through clampScrollX and clampScrollY, which keep
 * offsets between zero and the negative overflow. setViewport sets the view size and fit flags
 * that the scroll methods read. Once setListener sets clamped, reaching the bottom calls the
 * listener, while expand and collapse add or remove pad pixels of content height.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ScrollView
{
	public int scrollStep;

	/**
	 * animate closes about a 1/2^shift share of the gap between current and target on each call.
	 */
	private int shift;
	private int easeRound;

	public int pad;

	public int contentWidth;
	public int contentHeight;

	/**
	 * Set by setListener: short content then sits at the top instead of centred, and reaching the
	 * bottom calls the listener.
	 */
	public boolean clamped;
	public boolean touched;
	/**
	 * True between expand and collapse; while set, no listener calls are made.
	 */
	public boolean expanding;

	private int currentX;
	private int currentY;
	public int targetX;
	public int targetY;

	private int viewX;
	private int viewY;
	private int viewWidth;
	private int viewHeight;

	private int lastTouchX;
	private int lastTouchY;

	private Core.ActionListener listener;
	/**
	 * True when the content fits the view on that axis; scrolling on that axis is then skipped.
	 */
	private boolean fitsX;
	private boolean fitsY;

	public ScrollView() {}

	public static String[] split(String s, String delimiter) {
		Vector v = new Vector();
		int indexOf; while((indexOf = s.indexOf(delimiter)) >= 0) {
			v.addElement(s.substring(0, indexOf));
			s = s.substring(indexOf + delimiter.length());
		}

		v.addElement(s);

		String[] result = new String[v.size()];
		if(v.size() > 0) for(int i = 0; i < v.size(); i++)
			result[i] = (String)v.elementAt(i);
		return result;
	}


	public ScrollView(int totalWidth, int margin, int parentHeight)
	{
		this.scrollStep = 0x37;
		this.shift = 3;
		this.easeRound = 1 << this.shift;
		this.pad = 30;

		this.contentWidth = 0;
		this.contentHeight = 0;

		this.clamped = false;
		this.touched = false;
		this.expanding = false;

		this.currentX = 0;
		currentY = 0;
		this.targetX = 0;
		this.targetY = 0;

		this.viewX = 0;
		this.viewY = 0;
		this.viewWidth = 0;
		this.viewHeight = 0;

		this.lastTouchX = 0;
		this.lastTouchY = 0;

		this.listener = null;
		this.fitsX = false;
		this.fitsY = false;

		this.contentWidth = totalWidth;
		this.contentHeight = 0;
		// The constructor ends with shift 2, so animate uses easeRound 4.
		this.shift = 2;
		this.easeRound = 1 << this.shift;
	}
	public void setListener(Core.ActionListener listener) {
		this.clamped = true;
		this.listener = listener;
	}
	public void setViewport(int x, int y, int width, int height) {
		// A zero or negative size keeps the previous viewport size.
		if(width <= 0)  width  = this.viewWidth;
		if(height <= 0) { height = this.viewHeight; }

		// Content narrower than the view is centred; 200 wide in 240 puts both X positions at 20.
		if(this.contentWidth <= width) targetX = (currentX = (width - contentWidth) >> 1);
		else if(viewWidth != 0) {
			viewWidth = width;
			clampScrollX(0);
		}

		if(this.contentHeight <= height) targetY = (currentY = clamped ? 0 : (height - this.contentHeight) >> 1);
		else if(this.viewHeight != 0) {
			this.viewHeight = height;
			clampScrollY(0);
		}

		fitsX = this.contentWidth <= width;
		// fitsY is never true when clamped, so vertical scrolling stays on.
		fitsY = clamped ? false : this.contentHeight <= height;

		this.viewX = x;
		this.viewY = y;
		this.viewWidth = width;
		this.viewHeight = height;
	}
	public void snapToTarget(int x, int y)
	{
		applyScroll(0, 0);

		currentX = this.targetX;
		currentY = this.targetY;
	}
	public void centerView(int x, int y)
	{
		int horizontalOffset = 0 - (viewWidth  >> 1);
		int verticalOffset   = 0 - (viewHeight >> 1);

		applyScroll(horizontalOffset <= 0 ? 0 : -horizontalOffset,
					verticalOffset   <= 0 ? 0 : -verticalOffset);
	}
	private void applyScroll(int deltaX, int deltaY)
	{
		if (!fitsX) clampScrollX(-this.targetX + deltaX);
		else
		{
			targetX = (viewWidth - this.contentWidth) >> 1;
		}

		if (!fitsY) clampScrollY(-targetY + deltaY);
		else
		{
			targetY = clamped ? 0 : (viewHeight - this.contentHeight) >> 1;
		}
	}
	/**
	 * Moves the target just enough to show an item spanning offset to offset+margin; with view
	 * 100, target -50, offset 160 and margin 20, the overflow is 180-150=30, so the target becomes
	 * -80.
	 */
	public void scrollVertical(int offset, int margin) {
		if(this.contentHeight > this.viewHeight) {
			int overflow;
			if((overflow = -this.targetY - offset) > 0)
				this.targetY += overflow;
			else if((overflow = offset + margin - (this.viewHeight - this.targetY)) > 0)
				this.targetY -= overflow;
		}
		if(!this.expanding && this.listener != null && offset + margin >= this.contentHeight)
			this.listener.actionPerformed();
	}
	public void scrollUp() 
	{
		if (this.fitsY) return;
		clampScrollY(scrollStep);
	}
	public void scrollDown()
	{
		if (this.fitsY) return;
		clampScrollY(-scrollStep);
	}
	// Eases the drawn position towards the target position.
	public void animate()
	{
		// Easing pauses while Core.SoftKeys.isPressed is set.
		if (Core.SoftKeys.isPressed) return;

		if (!this.fitsX)
		{
			// With shift 2 a gap of 20 moves (20+4)>>2 = 6; adding easeRound makes each step at
			// least 1 without passing the target.
			if (currentX < this.targetX) currentX += (this.targetX - currentX + easeRound) >> shift;
			else if (currentX > this.targetX) currentX -= (currentX - this.targetX + easeRound) >> shift;
		}
		if (!this.fitsY)
		{
			if (currentY < this.targetY) currentY += (this.targetY - currentY + easeRound) >> shift;
			else if (currentY > this.targetY) currentY -= (currentY - this.targetY + easeRound) >> shift;
		}
	}

	public int getScreenY()
	{
		return currentY + this.viewY;
	}
	public void scrollToY(int targetScreenY)
	{
		// Positions are stored relative to viewY, so the screen coordinate is converted first;
		// current then jumps to the clamped target with no easing.
		this.targetY = targetScreenY - this.viewY;
		clampScrollY(0);
		currentY = this.targetY;
	}

	public int toContentY(int screenY)
	{
		return screenY - (currentY + this.viewY);
	}

	public int getViewY()
	{
		return this.viewY;
	}

	public void clearListener()
	{
		this.listener = null;
	}

	public void handlePress(int x, int y) {
		// A press counts when it lands inside the viewport, or anywhere when the content fits both
		// ways.
		touched = (fitsX && fitsY) || ((x >= this.viewX) && (x <= this.viewX + this.viewWidth) &&
			(y >= this.viewY) && (y <= this.viewY + this.viewHeight));

		if (!touched)
		{
			return;
		}

		lastTouchX = x;
		lastTouchY = y;

		// When clamped and the drawn position lies past either end, as it can after a drag, the
		// target is kept so animate eases it back.
		if (this.clamped && (currentY > 0 || currentY < -(this.contentHeight - this.viewHeight)))
		{
			return;
		}

		// Otherwise the target is pinned to the drawn position, so a new press stops any easing.
		this.targetX = currentX;
		this.targetY = currentY;
	}
	public void handleFling(int screenX, int screenY, int elapsed, int startX, int startY) {
		if (!touched)
		{
			return;
		}

		int deltaX = screenX - startX;
		int deltaY = screenY - startY;

		// Only quick gestures count: under 250 ms and more than one pixel on at least one axis.
		if (elapsed <= 0 || elapsed >= 250 || (Math.abs(deltaX) <= 1 && Math.abs(deltaY) <= 1))
			return;

		// The distance is scaled by 500/elapsed with integer division; 40 pixels in 100 ms moves
		// the target by 200 before clamping.
		if (!this.fitsX) clampScrollX(deltaX * (500 / elapsed));
		if (!this.fitsY) clampScrollY(deltaY * (500 / elapsed));
	}
	public void handleDrag(int x, int y) {
		if (!touched)
		{
			return;
		}

		if (!this.fitsX)
		{
			clampScrollX(x - lastTouchX);
			currentX = this.targetX;
		}

		if (!this.fitsY)
		{
			// When clamped, the drawn position follows the finger past the ends while the target
			// stays clamped, so animate pulls it back after release.
			if (clamped)
			{
				currentY += y - lastTouchY;
				clampScrollY(currentY - this.targetY);
			}
			else
			{
				clampScrollY(y - lastTouchY);
				currentY = this.targetY;
			}
		}

		lastTouchX = x;
		lastTouchY = y;
	}
	// Moves the target down or up, notifying the listener when the bottom is reached.
	private void clampScrollY(int deltaY) 
	{
		int tentativeY;
		// Valid targets run from 0 at the top down to -(contentHeight - viewHeight); 500 of
		// content in a 200 view allows 0 to -300.
		if ((tentativeY = this.targetY + deltaY) > 0)
			this.targetY = 0;
		else if (tentativeY < -(this.contentHeight - this.viewHeight))
		{
			this.targetY = -(this.contentHeight - this.viewHeight);

			if (this.clamped)
			{
				// Content shorter than the view makes the lower bound positive, so the target is
				// pulled back to 0.
				if (this.targetY > 0) this.targetY = 0;
				if (!this.expanding && this.listener != null && this.contentHeight > 0)
				{
					this.listener.actionPerformed();
				}
			}
		}
		else this.targetY = tentativeY;
	}
	private void clampScrollX(int deltaX) 
	{
		int tentativeX;
		// Uses the same range rule as the vertical clamp, without a listener call.
		if ((tentativeX = this.targetX + deltaX) > 0)
			tentativeX = 0;
		else if (tentativeX < -(this.contentWidth - this.viewWidth))
			tentativeX = -(this.contentWidth - this.viewWidth);
		this.targetX = tentativeX;
	}
	public boolean isVisible(int top, int height)
	{
		// Checks whether the span from top to top+height overlaps the viewport vertically; spans
		// that only touch an edge do not count.
		return (top + height > this.viewY) && (top < this.viewY + this.viewHeight);
	}
	public void expand()
	{
		this.expanding = true;

		// If the view sits at the bottom, the target moves down by pad so the added space shows;
		// the test uses the height before it grows.
		if (this.contentHeight > this.viewHeight && this.targetY <= -(this.contentHeight - this.viewHeight))
		{
			this.targetY -= this.pad;
		}

		this.contentHeight += this.pad;
	}
	public void collapse()
	{
		this.expanding = false;

		// The bottom test uses the expanded height, before pad is removed.
		if (this.contentHeight > this.viewHeight && this.targetY <= -(this.contentHeight - this.viewHeight))
		{
			this.targetY += this.pad;
		}

		this.contentHeight -= this.pad;
	}
	public void applyClip(Graphics g)
	{
		g.setClip(this.viewX, this.viewY, this.viewWidth, this.viewHeight);
	}

	// Clips to the intersection of the viewport with a 48-pixel cell.
	public void applyClipLimited(Graphics g, int limitX, int limitY, int limitW, int limitH) 
	{
		int x = this.viewX < limitX ? limitX : this.viewX;
		int y = this.viewY < limitY ? limitY : this.viewY;
		// Width and height end at whichever edge comes first, the viewport's or the cell's at
		// limit+48.
		int w = (this.viewX + this.viewWidth < limitX + 48) ? (this.viewX + this.viewWidth - x) : (limitX + 48 - x);
		int h = (this.viewY + this.viewHeight < limitY + 48) ? (this.viewY + this.viewHeight - y) : (limitY + 48 - y);
		g.setClip(x, y, w, h);
	}
}
