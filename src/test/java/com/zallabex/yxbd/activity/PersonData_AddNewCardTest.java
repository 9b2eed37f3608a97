package com.zallabex.yxbd.activity;

import static com.zallabex.yxbd.activity.PersonData_AccountTest.open;
import static com.zallabex.yxbd.activity.PersonData_AccountTest.profileTab;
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
import com.zallabex.yxbd.application.YxbdApp;
import com.zallabex.yxbd.common.DictionaryDb;
import com.zallabex.yxbd.model.Dictionary;
import com.zallabex.yxbd.views.PersonCardList;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PersonData_AddNewCardTest extends AppTestBase {

    static final String BANK_PHONE = "13800000000";

    /** The dictionary the app loads at its start (the server's own file): banks and the rest. */
    static void loadDictionary() throws Exception {
        JSONArray rows = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/server/yx_dictionary.json")),
                StandardCharsets.UTF_8));
        ArrayList<Dictionary> list = new ArrayList<Dictionary>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            list.add(new Dictionary(row.getString("id"), row.getString("key_name"), row.getString("value")));
        }
        DictionaryDb.getInstance(YxbdApp.getContext()).importData(list);
    }

    /** Fills the form with the first bank, the number and the reserved phone; returns the SMS code sent. */
    static String askCode(PersonData_AddNewCard cards, String cardNo) {
        ((Spinner) cards.findViewById(R.id.bank_sp)).setSelection(1);
        ((EditText) cards.findViewById(R.id.card_number)).setText(cardNo);
        ((EditText) cards.findViewById(R.id.deal_phone)).setText(BANK_PHONE);
        cards.findViewById(R.id.auth_btn).performClick();
        settle();
        return server.lastSms(BANK_PHONE);
    }

    /** Binds the card on the bank-card screen with the code the SMS brought. */
    static void bindCard(PersonData_AddNewCard cards, String cardNo) {
        ((EditText) cards.findViewById(R.id.code_et)).setText(askCode(cards, cardNo));
        cards.findViewById(R.id.commit_add_new_card).performClick();
        settle();
    }

    @Test
    public void aBoundCardShowsInTheListAndTheWithdrawScreen() throws Exception {
        server.creditWallet(logIn(), "100", "借款返现");
        loadDictionary();
        PersonData_Account account = open(profileTab().get(), R.id.person_account, PersonData_Account.class);
        PersonData_AddNewCard cards = open(account, R.id.btn_add_card, PersonData_AddNewCard.class);
        assertEquals(View.VISIBLE, cards.findViewById(R.id.add_card_layout).getVisibility());
        bindCard(cards, "6222020200001234");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
        assertTrue(cards.isFinishing());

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
        assertTrue(row.isChecked());
    }

    @Test
    public void noBankOrAWrongCodeIsRefused() throws Exception {
        logIn();
        loadDictionary();
        PersonData_Account account = open(profileTab().get(), R.id.person_account, PersonData_Account.class);
        PersonData_AddNewCard cards = open(account, R.id.btn_add_card, PersonData_AddNewCard.class);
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
