/*
 * Confirm action that does nothing while the number field is blank. Otherwise it empties the
 * entries, scroll view and fitted names, shows a waiting message, requests part 0 with 1, and
 * moves the screen to phase 2.
 */
package unnamed;

import Core.ActionListener;

final class StartConfirmAction implements ActionListener
{

    private final OnlineScreen owner;

    StartConfirmAction(OnlineScreen screen)
    {
        owner = screen;
    }

    public final void actionPerformed()
    {
        if(owner.numberField.getText().trim().length() == 0)
            return;

        OnlineScreen.setRunning(owner, true);
        OnlineScreen.getEntries(owner).removeAllElements();
        owner.scrollView.contentHeight = 0;
        owner.scrollView.centerView(0, 0);
        owner.fittedNames.clear();
        owner.refresh();
        owner.statusText = "... vui lòng đợi ...";
        OnlineScreen.requestPart(owner,(short) 0, 1);
        owner.phase = 2;
        // For example, a 240-pixel-wide screen gives a menuY of 120 - 5 = 115.
        owner.menuY = (owner.width >> 1) - 5;
    }
}
