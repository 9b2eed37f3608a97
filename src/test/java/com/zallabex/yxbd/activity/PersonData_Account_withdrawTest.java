/*
 * Checks withdrawals from a wallet of 100. A withdrawal goes to a saved card or to another bank
 * typed in. Its result page masks the card, shows the expected arrival time and lowers the wallet,
 * and it appears both in the wallet log and in the withdrawal records as still processing.
 * Refusals cover amounts over the balance, more than two decimals and no bank chosen. With several
 * boxes, the card whose box was ticked last is used.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;
import com.zallabex.yxbd.views.PersonCardList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PersonData_Account_withdrawTest extends AppTestBase {

    /**
     * The account screen is kept so a test can reopen the withdraw screen from it after a first
     * withdrawal.
     */
    private PersonData_Account account;

    /**
     * Logs in, credits 100, binds each given card in order and opens the withdraw screen from the
     * same account screen.
     */
    private PersonData_Account_withdraw withdrawScreen(String... cards) {
        server.creditWallet(logIn(), "100", "借款返现");
        loadDictionary();
        account = open(profileTab().get(), R.id.person_account, PersonData_Account.class);
        for (String card : cards) {
            PersonData_AddNewCard screen = open(account, R.id.btn_add_card, PersonData_AddNewCard.class);
            // When a card is already listed, the add-card form starts hidden and has to be opened
            // before the next card can be bound.
            if (screen.findViewById(R.id.add_card_layout).getVisibility() == View.GONE) {
                screen.findViewById(R.id.btn_add_card).performClick();
            }
            bindCard(screen, card);
        }
        return open(account, R.id.commit_withdraw, PersonData_Account_withdraw.class);
    }

    @Test
    public void withdrawsToASavedCardAndKeepsTheRecords() {
        PersonData_Account_withdraw withdraw = withdrawScreen("6222020200001234");
        ((EditText) withdraw.findViewById(R.id.amount_tv)).setText("30.5");
        PersonData_Account_success success = open(withdraw, R.id.commit_next, PersonData_Account_success.class);
        // The amount is shown as typed, without padding to two decimals.
        assertEquals("￥30.5", text(success, R.id.amount_tv));
        PersonCardList card = (PersonCardList) success.findViewById(R.id.person_card_01);
        assertEquals("中国工商银行", card.getBankname().getText().toString());
        assertEquals("**** **** **** 1234", card.getCardTv().getText().toString());
        assertTrue(text(success, R.id.arrive_date)
                .matches("预计\\d{4}-\\d{2}-\\d{2} \\d{1,2}:\\d{2}前到账"));
        // The wallet goes from 100 to 100 − 30.5 = 69.5.
        assertEquals(69.5, Double.parseDouble(BaseActivity.user.wallet), 0);

        ListView log = (ListView) open(success, R.id.right_button, PersonData_Account_flow.class)
                .findViewById(R.id.message);
        // In the wallet log the withdrawal is newest and shown as a negative amount.
        assertEquals("-30.5", text(log.getAdapter().getView(0, null, log), R.id.amount_tv));
        withdraw = open(account, R.id.commit_withdraw, PersonData_Account_withdraw.class);
        ListView records = (ListView) open(withdraw, R.id.right_button, PersonData_Account_take_flow.class)
                .findViewById(R.id.message);
        View record = records.getAdapter().getView(0, null, records);
        // The withdrawal records show the full card number and an unsigned amount, unlike the
        // masked card on the result page.
        assertEquals("6222020200001234", text(record, R.id.card_no));
        assertEquals("30.5", text(record, R.id.amount_tv));
        assertEquals("处理中", text(record, R.id.status));
    }

    @Test
    public void refusesAnAmountOverTheWalletMoreThanTwoDecimalsOrNoCard() {
        PersonData_Account_withdraw withdraw = withdrawScreen();
        CheckBox otherCard = (CheckBox) withdraw.findViewById(R.id.other_card_cb);
        // With no saved card, the other-card box starts ticked, so the typed bank, number and name
        // are used.
        assertTrue(otherCard.isChecked());
        ((Spinner) withdraw.findViewById(R.id.bank_sp)).setSelection(2);
        ((EditText) withdraw.findViewById(R.id.card_number)).setText("6217000000001111");
        ((EditText) withdraw.findViewById(R.id.person_name)).setText("张三");
        // 100.01 exceeds the balance of 100, and 1.234 has three decimals; each gets its own
        // toast.
        String[][] refused = {{"100.01", "提取金额不能大于零钱余额"}, {"1.234", "请正确输入提取金额"}};
        for (String[] amount : refused) {
            ((EditText) withdraw.findViewById(R.id.amount_tv)).setText(amount[0]);
            withdraw.findViewById(R.id.commit_next).performClick();
            assertEquals(amount[1], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) withdraw.findViewById(R.id.amount_tv)).setText("20");
        // Unticking the other-card box with no saved card leaves no bank to pay into.
        otherCard.performClick();
        withdraw.findViewById(R.id.commit_next).performClick();
        assertEquals("请选择要入账的银行", ShadowToast.getTextOfLatestToast());

        otherCard.performClick();
        PersonData_Account_success success = open(withdraw, R.id.commit_next, PersonData_Account_success.class);
        // Spinner position 2 is the construction bank, and its name and the typed number reach the
        // result screen as extras.
        assertEquals("中国建设银行", success.getIntent().getStringExtra("bank_name"));
        assertEquals("6217000000001111", success.getIntent().getStringExtra("card_no"));
    }

    @Test
    public void theBoxLastTickedIsTheCardWithdrawnTo() {
        PersonData_Account_withdraw withdraw = withdrawScreen("6222020200001234", "6222020200005678");
        ((PersonCardList) withdraw.findViewById(R.id.person_card_02)).getCheckBox().performClick();
        ((EditText) withdraw.findViewById(R.id.amount_tv)).setText("10");
        PersonData_Account_success success = open(withdraw, R.id.commit_next, PersonData_Account_success.class);
        assertEquals("6222020200005678", success.getIntent().getStringExtra("card_no"));

        withdraw = open(account, R.id.commit_withdraw, PersonData_Account_withdraw.class);
        // Ticking the other-card box and then the first card's box shows that the last tick wins,
        // not the default.
        withdraw.findViewById(R.id.other_card_cb).performClick();
        ((PersonCardList) withdraw.findViewById(R.id.person_card_01)).getCheckBox().performClick();
        ((EditText) withdraw.findViewById(R.id.amount_tv)).setText("10");
        success = open(withdraw, R.id.commit_next, PersonData_Account_success.class);
        assertEquals("6222020200001234", success.getIntent().getStringExtra("card_no"));
    }
}
