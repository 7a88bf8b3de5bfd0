package unnamed;

import Core.ActionListener;

final class StartConfirmAction implements ActionListener
{

    private final GameScreen2 owner;

    StartConfirmAction(GameScreen2 screen)
    {
        owner = screen;
    }

    public final void actionPerformed()
    {
        if(owner.numberField.getText().trim().length() == 0)
            return;

        GameScreen2.setRunning(owner, true);
        GameScreen2.getEntries(owner).removeAllElements();
        owner.scrollView.contentHeight = 0;
        owner.scrollView.centerView(0, 0);
        owner.fittedNames.clear();
        owner.refresh();
        owner.statusText = "... vui lòng đợi ...";
        GameScreen2.requestPart(owner,(short) 0, 1);
        owner.phase = 2;
        owner.menuY = (owner.width >> 1) - 5;
    }
}
