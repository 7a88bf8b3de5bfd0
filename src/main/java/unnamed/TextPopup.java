/*
 * Text popup drawn over the online screen. show() stores the text, sets visibility to 50 and lays
 * it out. showPersistent() sets visibility to -1 instead. paint() skips drawing whenever
 * visibility is 0, and layout() wraps the text and sizes the box.
 */
package unnamed;

import Core.GameEngine;

import javax.microedition.lcdui.Graphics;

final class TextPopup
{
    private final OnlineScreen owner;
    private String text;
    private String[] lines;
    private int left;
    private int top;
    private int width;
    private int height;
    public int visibility;

    TextPopup(OnlineScreen screen)
    {
        owner = screen;
        visibility = 0;
    }

    public final void show(String newText)
    {
        text = newText;
        visibility = 50;
        layout();
    }

    public final void showPersistent(String newText)
    {
        show(newText);
        // Set after show() so that layout ran first with a nonzero visibility.
        visibility = -1;
    }

    public final void paint(Graphics g)
    {
        if(visibility == 0 || lines == null)
            return;
        g.setClip(owner.x, owner.y, owner.width, owner.height);
        OnlineScreen.drawPanel(owner, g, owner.popup.left, owner.popup.top, owner.popup.width, owner.popup.height, OnlineScreen.getPanelColor(owner), 18, 16, 11, 9, 20, 70, 16, 20, true);
        for(int i = 0; i < lines.length; i++)
            OnlineScreen.drawText(owner, g, lines[i], GameEngine.screenWidth >> 1, owner.popup.top + 13 + i * 18, 2, 0x3300);

    }

    public final void layout()
    {
        if(visibility == 0 || text == null || text.length() == 0)
            return;
        width = owner.width - 50;
        lines = GameEngine.instance.mediumFont.wrapText(text, width - 10);
        // Each wrapped line adds 18 pixels to a 20-pixel base; for an owner 240 wide, the box is
        // 190 wide, text wraps at 180, and three lines give a height of 74.
        height = 20 + lines.length * 18;
        // The shift binds after the subtraction, so a 240-wide screen gives left (240 - 190) / 2 =
        // 25.
        left = GameEngine.screenWidth - width >> 1;
        // For example, a 320-high screen with owner.y 0 and height 74 puts the top at 320 - 74 -
        // 70 = 176.
        top = (GameEngine.screenHeight - owner.y - height) - 70;
    }
}
