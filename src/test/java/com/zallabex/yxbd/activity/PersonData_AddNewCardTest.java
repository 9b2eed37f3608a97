/*
 * Binds bank cards from the account screen. With no card, the add form is open. A successful bind
 * toasts, returns OK and closes. The bound card then appears masked in the card list, where the
 * form starts hidden, and it appears ticked on the withdraw screen. A missing bank or a wrong
 * verification code is refused, and the user's card list stays empty.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;
import com.zallabex.yxbd.views.PersonCardList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PersonData_AddNewCardTest extends AppTestBase {

    @Test
    public void aBoundCardShowsInTheListAndTheWithdrawScreen() {
        server.creditWallet(logIn(), "100", "借款返现");
        loadDictionary();
        PersonData_Account account = open(profileTab().get(), R.id.person_account, PersonData_Account.class);
        PersonData_AddNewCard cards = open(account, R.id.btn_add_card, PersonData_AddNewCard.class);
        // With no card bound yet, the add form is shown at once.
        assertEquals(View.VISIBLE, cards.findViewById(R.id.add_card_layout).getVisibility());
        bindCard(cards, "6222020200001234");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
        assertTrue(cards.isFinishing());

        // Reopening after a bind lists the card in the first row and hides the form.
        cards = open(account, R.id.btn_add_card, PersonData_AddNewCard.class);
        PersonCardList row = (PersonCardList) cards.findViewById(R.id.person_card_01);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("中国工商银行", row.getBankname().getText().toString());
        assertEquals("**** **** **** 1234", row.getCardTv().getText().toString());
        assertEquals(View.GONE, cards.findViewById(R.id.add_card_layout).getVisibility());

        PersonData_Account_withdraw withdraw = open(account, R.id.commit_withdraw, PersonData_Account_withdraw.class);
        row = (PersonCardList) withdraw.findViewById(R.id.person_card_01);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("**** **** **** 1234", row.getCardTv().getText().toString());
        // The only saved card is ticked by default on the withdraw screen.
        assertTrue(row.isChecked());
    }

    @Test
    public void noBankOrAWrongCodeIsRefused() {
        logIn();
        loadDictionary();
        PersonData_Account account = open(profileTab().get(), R.id.person_account, PersonData_Account.class);
        PersonData_AddNewCard cards = open(account, R.id.btn_add_card, PersonData_AddNewCard.class);
        // askCode requests a code for this number, and the test reuses the returned code in both
        // attempts.
        String code = askCode(cards, "6222020200005678");
        ((Spinner) cards.findViewById(R.id.bank_sp)).setSelection(0);
        ((EditText) cards.findViewById(R.id.code_et)).setText(code);
        cards.findViewById(R.id.commit_add_new_card).performClick();
        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());

        ((Spinner) cards.findViewById(R.id.bank_sp)).setSelection(1);
        ((EditText) cards.findViewById(R.id.code_et)).setText(code + "0");
        cards.findViewById(R.id.commit_add_new_card).performClick();
        settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(cards.isFinishing());
        assertTrue(BaseActivity.user.userCardList.isEmpty());
    }
}
