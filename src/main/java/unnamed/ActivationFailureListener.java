/*
 * Callback that, when fired, passes a fixed failure message to the owning activation screen's
 * static displayReply helper.
 */
package unnamed;

import Core.ActionListener;

final class ActivationFailureListener implements ActionListener
{
    private final ActivationScreen owner;

    ActivationFailureListener(ActivationScreen screen)
    {
        owner = screen;
    }

    public final void actionPerformed()
    {
        ActivationScreen.displayReply(owner, "Gửi kích hoạt không thành công");
    }
}
