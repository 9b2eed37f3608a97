package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.zallabex.yxbd.R;

import cn.trinea.android.common.view.DropDownListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HistoryRecordActivityTest extends LoanJobs {

    private static HistoryRecordActivity fromTheProfileTab() {
        PersonActivity profile = tab(PersonActivity.class, "TabTagCenter");
        profile.findViewById(R.id.history_record).performClick();
        HistoryRecordActivity history = Robolectric.buildActivity(HistoryRecordActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        settle();
        return history;
    }

    @Test
    public void withoutEndedLoansTheEmptyTextShows() {
        logIn();
        HistoryRecordActivity history = fromTheProfileTab();
        assertEquals(View.VISIBLE, history.findViewById(R.id.no_message).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void endedLoansComeTenAtATime() {
        String phone = borrower(5000);
        for (int i = 1; i <= 11; i++) {
            borrow(100 * i);
            server.endLoan(phone);
        }
        HistoryRecordActivity history = fromTheProfileTab();
        DropDownListView list = (DropDownListView) history.findViewById(R.id.listView);
        assertEquals(10, list.getAdapter().getCount() - 1);
        TextView more = (TextView) list.getAdapter().getView(10, null, list);
        assertEquals("加载更多", more.getText().toString());
        View newest = list.getChildAt(0);
        assertEquals("￥1100", ((TextView) newest.findViewById(R.id.borrow_amount)).getText().toString());
        assertEquals("中国工商银行(尾号3445)", ((TextView) newest.findViewById(R.id.bank)).getText().toString());

        more.performClick();
        settle();
        assertEquals(11, list.getAdapter().getCount() - 1);
        assertEquals("没有更多了", more.getText().toString());
    }
}
