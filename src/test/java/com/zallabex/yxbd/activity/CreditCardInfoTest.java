package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;

import io.card.payment.CardIOActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CreditCardInfoTest extends ProfileTestBase {

    /** The card scanner (a device; its stand-in takes the number typed in) reads this card. */
    private static void scan(CreditCardInfo card, String number) {
        CardIOActivity scanner = opened(CardIOActivity.class);
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(number);
        form.getChildAt(1).performClick();
        handBack(scanner, card);
    }

    private static CreditCardInfo openCard(PersonData_More more) {
        tapRow(more, 0);
        return opened(CreditCardInfo.class);
    }

    @Test
    public void savesTwoScannedCardsAndMoreShowsIt() {
        logIn();
        PersonData_More more = moreData();
        CreditCardInfo card = openCard(more);
        card.onScan(null);
        scan(card, "6225880112345678");
        card.onScanSecond(null);
        scan(card, "4392260012345678");
        assertEquals("6225880112345678", ((TextView) card.findViewById(R.id.credit_number1)).getText().toString());
        submit(card);
        handBack(card, more);
        assertEquals("4392260012345678", BaseActivity.user.getCreditCardSecond());
        assertEquals("已提交", rowStatus(more, 0));
    }

    @Test
    public void refusesNoCardAndTheSameCardTwice() {
        logIn();
        CreditCardInfo card = openCard(moreData());
        submit(card);
        assertEquals("请选择信用卡", ShadowToast.getTextOfLatestToast());
        card.onScan(null);
        scan(card, "6225880112345678");
        card.onScanSecond(null);
        scan(card, "6225880112345678");
        submit(card);
        assertEquals("不能用两张相同的信用卡", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) card.findViewById(R.id.credit_number2)).getText().toString());
        assertFalse(card.isFinishing());
    }
}
