/*
 * Payment-success listener for a PauseScreen, plus a helper that decodes a fixed key string.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import Core.Decoder;
import Core.PaymentManager;
import Core.ActionListener;

/**
 * Reports a successful purchase to its PauseScreen, only while PaymentManager.cancelled is still
 * false.
 */
public class PurchaseCallback implements ActionListener {
    private PauseScreen owner;

    PurchaseCallback(PauseScreen owner) {
        this.owner = owner;
    }

    public final void actionPerformed() {
        if (!PaymentManager.cancelled) {
            // Sets autoReturn before showing the success message.
            owner.autoReturn = true;
            PauseScreen.showMessageOf(owner, "Mua thành công!");
        }
    }

    public PurchaseCallback() {}

    /**
     * Runs Decoder over the UTF-8 bytes of a fixed string and reads the result back as UTF-8. It
     * returns null only when that encoding is unsupported.
     */
    public static String decodeKey() {
        try {
            return new String((new Decoder()).decode("AAAAEE6B9RrIYHJJlq5QK14L67Q=".getBytes("UTF-8")), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
