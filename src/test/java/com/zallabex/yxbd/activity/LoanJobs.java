package com.zallabex.yxbd.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;
import com.zallabex.yxbd.application.YxbdApp;
import com.zallabex.yxbd.common.DictionaryDb;
import com.zallabex.yxbd.common.LocalUserData;
import com.zallabex.yxbd.model.Dictionary;
import com.zallabex.yxbd.views.SeekLayout;

import java.util.ArrayList;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Steps the loan jobs share: a user with a limit, the home tab, and a loan taken through IWantLoan. */
public abstract class LoanJobs extends AppTestBase {

    static final String CARD = "6222020200112233445";

    /** Registers a user whom the server gives this limit, and logs in; returns the phone. */
    static String borrower(int limit) {
        String phone = newPhone();
        server.register(phone, PASSWORD);
        server.setLimit(phone, limit);
        logInAs(phone);
        return phone;
    }

    /** Logs in through LoginActivity, which reads the user's limit, job type and cards. */
    static void logInAs(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.pw_et)).setText(PASSWORD);
        touch(login.findViewById(R.id.login_btn));
        waitFor(login::isFinishing);
    }

    /**
     * A tab of MainActivity started as LoginActivity starts it (or as the guide does). Robolectric's tab host keeps
     * each tab's intent but starts no tab activity, so the tab is built from that intent.
     */
    static <T extends Activity> T tab(Class<T> tab, String tag) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Intent content = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
        T activity = Robolectric.buildActivity(tab, content).setup().get();
        settle();
        return activity;
    }

    static PhoneLoanActivity homeTab() {
        return tab(PhoneLoanActivity.class, "TabTagPerson");
    }

    /**
     * IWantLoan from this intent; a user without a card binds one (the bank dictionary as the start loads it) in
     * PersonData_AddNewCard, which the form opens, and the form gets its result.
     */
    static IWantLoan loanForm(Intent intent) {
        if (!LocalUserData.dictionaryDbAlready()) {
            DictionaryDb.getInstance(YxbdApp.getContext()).importData(
                    new ArrayList<Dictionary>(Arrays.asList(new Dictionary("1", "bank_type", "中国工商银行"))));
        }
        IWantLoan loan = Robolectric.buildActivity(IWantLoan.class, intent).setup().get();
        settle();
        ShadowActivity.IntentForResult bind = shadowOf(loan).getNextStartedActivityForResult();
        if (bind != null) {
            shadowOf(loan).getNextStartedActivity();
            PersonData_AddNewCard card = Robolectric.buildActivity(PersonData_AddNewCard.class, bind.intent)
                    .setup().get();
            ((Spinner) card.findViewById(R.id.bank_sp)).setSelection(1);
            ((EditText) card.findViewById(R.id.card_number)).setText(CARD);
            ((EditText) card.findViewById(R.id.deal_phone)).setText(BaseActivity.user.getPhone());
            card.findViewById(R.id.auth_btn).performClick();
            settle();
            ((EditText) card.findViewById(R.id.code_et)).setText(server.lastSms(BaseActivity.user.getPhone()));
            card.findViewById(R.id.commit_add_new_card).performClick();
            settle();
            shadowOf(loan).receiveResult(bind.intent, shadowOf(card).getResultCode(), null);
        }
        return loan;
    }

    /** Chooses the amount, gets the SMS code and submits the form; returns the intent of the screen it then opens. */
    static Intent borrow(IWantLoan loan, int amount) {
        ((SeekLayout) loan.findViewById(R.id.money_seeklayout)).getSeekBar().setProgress(amount / 100);
        loan.findViewById(R.id.auth_btn).performClick();
        settle();
        ((EditText) loan.findViewById(R.id.code_et)).setText(server.lastSms(BaseActivity.user.getPhone()));
        loan.findViewById(R.id.right_button).performClick();
        settle();
        return shadowOf(loan).getNextStartedActivity();
    }

    /** A loan of this amount, borrowed as the home tab's tile opens the form. */
    static void borrow(int amount) {
        borrow(loanForm(new Intent(RuntimeEnvironment.getApplication(), IWantLoan.class)), amount);
    }
}
