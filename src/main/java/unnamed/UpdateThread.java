/*
 * Background task that clears both of the owner's request queues, then loads the images of five
 * pieces.
 */
package unnamed;

final class UpdateThread extends Thread
{

    private final OnlineScreen owner;

    UpdateThread(OnlineScreen screen)
    {
        owner = screen;
    }

    public final void run()
    {
        for(int i = 0; i < 2; i++)
            owner.queues[i].clear();

        for(int j = 0; j < 5; j++)
            owner.pieces[j].load();

    }
}
