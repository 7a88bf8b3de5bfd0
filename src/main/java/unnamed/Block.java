/*
 * Holds one board cell: its position, a type that picks its ground and block images, and flags for
 * hit, cleared and loaded. The constructor loads the ground image at once. load() loads the block
 * image later and scales it against the ground's size, so the ground must already have loaded. If
 * it has not, the scaling fails inside the catch and blockImage stays null.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class Block
{
    int x;
    int y;
    int stackCount;
    public Image ground;
    int animFrame;
    boolean hit;
    public boolean cleared;
    public boolean loaded;
    private int type;
    Image blockImage;
    int yOffset;

    public Block(int blockType, int xPos, int yPos)
    {
        animFrame = 0;
        stackCount = 3;
        hit = false;
        cleared = false;
        loaded = false;
        blockImage = null;
        yOffset = 0;
        x = xPos;
        y = yPos;
        type = blockType;
        // Types map to ground images in bands of three; for example type 5 falls in the "<= 6"
        // band, giving 5, which becomes 6 and loads "/ground6.png", while any type of 15 or more
        // ends at "/ground1.png".
        int groundIndex = blockType <= 3 ? 4 : blockType <= 6 ? 5 : blockType <= 9 ? 3 : blockType <= 12 ? 2 : blockType < 15 ? 1 : 0;
        groundIndex++;
        try
        {
            ground = Image.createImage((new StringBuffer("/ground")).append(groundIndex).append(".png").toString());
        }
        catch(Exception exception) { }
    }

    public final void load()
    {
        // Marked loaded even when the image was already present, so a repeated call only resets
        // the flag.
        loaded = true;
        if(blockImage != null)
            return;
        try
        {
            String image;
            if(type == 3)
                image = (new StringBuffer("/kcuong-")).append(4).append(".png").toString();
            else
            if(type == 6)
                image = (new StringBuffer("/kcuong-")).append(3).append(".png").toString();
            else
            if(type == 9)
                image = (new StringBuffer("/kcuong-")).append(2).append(".png").toString();
            else
            if(type == 12)
                image = (new StringBuffer("/kcuong-")).append(1).append(".png").toString();
            else
                image = (new StringBuffer("/bt")).append(type).append(".png").toString();
            blockImage = Image.createImage(image);
            // Types 3, 6, 9 and 12 are scaled to 60% of the ground and the rest to 80%, using
            // integer division first; a 45-pixel-wide ground gives 45/10 = 4, so 6*4 = 24 or 8*4 =
            // 32 pixels.
            if(type == 3 || type == 6 || type == 9 || type == 12)
                blockImage = ImageUtils.scaleImage(blockImage, 6 * (ground.getWidth() / 10), 6 * (ground.getHeight() / 10));
            else
                blockImage = ImageUtils.scaleImage(blockImage, 8 * (ground.getWidth() / 10), 8 * (ground.getHeight() / 10));
            // Any type up to 12 that divides by three, including 0, is lifted by an eighth of its
            // scaled height.
            if(type <= 12 && type % 3 == 0)
                yOffset = -blockImage.getHeight() / 8;
        }
        catch(Exception exception) { }
    }
}
