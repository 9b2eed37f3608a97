/*
 * Checks the wallet screen and its log. Ten credits of 10 and one charge of 5 show a balance of
 * 95. The log lists the newest entry first, colours spending red and earnings green, and shows ten
 * entries at a time with a trailing row that loads the rest. An empty wallet refuses a withdrawal.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PersonData_AccountTest extends AppTestBase {

    @Test
    public void showsTheWalletAndItsLogTenAtATime() {
        String phone = logIn();
        for (int i = 0; i < 10; i++) {
            server.creditWallet(phone, "10", "借款返现");
        }
        // The balance is 10 × 10 − 5 = 95, and this charge is the newest entry.
        server.creditWallet(phone, "-5", "手续费");
        PersonData_Account account = open(profileTab().get(), R.id.person_account, PersonData_Account.class);
        assertEquals("￥95", text(account, R.id.wallet));

        PersonData_Account_flow flow = open(account, R.id.right_button, PersonData_Account_flow.class);
        ListView list = (ListView) flow.findViewById(R.id.message);
        // The adapter holds one row beyond the entries, so a count of 11 means ten entries out of
        // the eleven.
        assertEquals(10, list.getAdapter().getCount() - 1);
        TextView spent = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.amount_tv);
        TextView earned = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.amount_tv);
        // Entries are newest first, so the charge is row 0 and a credit is row 1.
        assertEquals("-5", spent.getText().toString());
        assertEquals(flow.getResources().getColor(R.color.red), spent.getCurrentTextColor());
        assertEquals("+10", earned.getText().toString());
        assertEquals(flow.getResources().getColor(R.color.green), earned.getCurrentTextColor());
        // Row 10 is the extra row; clicking it loads the remaining entry, giving eleven.
        list.getAdapter().getView(10, null, list).performClick();
        settle();
        assertEquals(11, list.getAdapter().getCount() - 1);
    }

    @Test
    public void anEmptyWalletIsNotWithdrawn() {
        logIn();
        PersonData_Account account = open(profileTab().get(), R.id.person_account, PersonData_Account.class);
        // With no credit, the withdraw button only shows a toast and starts no screen.
        account.findViewById(R.id.commit_withdraw).performClick();
        assertEquals("你没有可用余额，不能提现", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(account).getNextStartedActivity());
    }
}
