/*
 * Covers the credit card screen opened from row 0 of the extra-data list. Two scanned cards are
 * saved and the row then shows as submitted, while submitting with no card, or with the same card
 * in both slots, is refused with a toast.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;
import android.widget.EditText;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;

import io.card.payment.CardIOActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CreditCardInfoTest extends AppTestBase {

    /** The card scanner (a device; its stand-in takes the number typed in) reads this card. */
    private static void scan(CreditCardInfo card, String number) {
        CardIOActivity scanner = opened(CardIOActivity.class);
        // The scanner's content holds one form whose first child is the number field and whose
        // second is the confirming button; the indexes below rely on that order.
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(number);
        form.getChildAt(1).performClick();
        // Which slot the number fills depends on whether onScan or onScanSecond was called before
        // the scanner opened, as the tests below check.
        handBack(scanner, card);
    }

    @Test
    public void savesTwoScannedCardsAndMoreShowsIt() {
        logIn();
        PersonData_More more = moreData();
        CreditCardInfo card = openRow(more, 0, CreditCardInfo.class);
        card.onScan(null);
        scan(card, "6225880112345678");
        card.onScanSecond(null);
        scan(card, "4392260012345678");
        assertEquals("6225880112345678", text(card, R.id.credit_number1));
        submit(card);
        handBack(card, more);
        // The second card is read from the shared user object after the submit.
        assertEquals("4392260012345678", BaseActivity.user.getCreditCardSecond());
        assertEquals("已提交", rowStatus(more, 0));
    }

    @Test
    public void refusesNoCardAndTheSameCardTwice() {
        logIn();
        CreditCardInfo card = openRow(moreData(), 0, CreditCardInfo.class);
        submit(card);
        assertEquals("请选择信用卡", ShadowToast.getTextOfLatestToast());
        card.onScan(null);
        scan(card, "6225880112345678");
        card.onScanSecond(null);
        scan(card, "6225880112345678");
        submit(card);
        assertEquals("不能用两张相同的信用卡", ShadowToast.getTextOfLatestToast());
        // Refusing the duplicate empties the second number field and keeps the screen open.
        assertEquals("", text(card, R.id.credit_number2));
        assertFalse(card.isFinishing());
    }
}
