/*
 * Checks the loan history screen opened from the profile tab: with no ended loans only the empty
 * text shows, and eleven ended loans come as ten, newest first, then the eleventh after a tap on
 * the load-more row.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;

import cn.trinea.android.common.view.DropDownListView;

import org.junit.Test;

public class HistoryRecordActivityTest extends AppTestBase {

    @Test
    public void withoutEndedLoansTheEmptyTextShows() {
        logIn();
        HistoryRecordActivity history = open(profileTab().get(), R.id.history_record, HistoryRecordActivity.class);
        assertEquals(View.VISIBLE, history.findViewById(R.id.no_message).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void endedLoansComeTenAtATime() {
        String phone = borrower(5000);
        // Round i borrows 100 times i and the server ends that loan at once, giving loans of 100
        // up to 1100, with 1100 the newest.
        for (int i = 1; i <= 11; i++) {
            borrow(100 * i);
            server.endLoan(phone);
        }
        HistoryRecordActivity history = open(profileTab().get(), R.id.history_record, HistoryRecordActivity.class);
        DropDownListView list = (DropDownListView) history.findViewById(R.id.listView);
        // The adapter counts one extra row for load-more, so a count of 11 means ten loans.
        assertEquals(10, list.getAdapter().getCount() - 1);
        TextView more = (TextView) list.getAdapter().getView(10, null, list);
        assertEquals("加载更多", more.getText().toString());
        View newest = list.getChildAt(0);
        assertEquals("￥1100", text(newest, R.id.borrow_amount));
        assertEquals("中国工商银行(尾号3445)", text(newest, R.id.bank));

        more.performClick();
        settle();
        assertEquals(11, list.getAdapter().getCount() - 1);
        assertEquals("没有更多了", more.getText().toString());
    }
}
