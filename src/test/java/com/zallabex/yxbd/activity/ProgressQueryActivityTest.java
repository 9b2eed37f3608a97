/*
 * Checks the loan progress screen. Without a loan, only the empty-text view shows. With a loan, it
 * lists one row per step, from the request to the pay-out. Each row has a pass or failure icon,
 * and a failed step has red text. Every row but the last has a line under it indented by 56. A
 * recycled row must take on the step it is given.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;

import org.junit.Test;

public class ProgressQueryActivityTest extends AppTestBase {

    /** A row's text, its icon, whether the text is red, and the indent of the line under it. */
    private static String row(View row) {
        TextView content = (TextView) row.findViewById(R.id.content);
        // getCreatedFromResId tells which drawable resource the icon was made from, so it can be
        // compared with icon_pass.
        int icon = shadowOf(((ImageView) row.findViewById(R.id.flag)).getDrawable()).getCreatedFromResId();
        View line = row.findViewById(R.id.progress_filter_line);
        int indent = ((ViewGroup.MarginLayoutParams) line.getLayoutParams()).leftMargin;
        return content.getText() + (icon == R.drawable.icon_pass ? " pass" : " failure")
                + (content.getCurrentTextColor() == 0xFFE53935 ? " red " : " black ") + indent;
    }

    @Test
    public void withoutALoanTheEmptyTextShows() {
        logIn();
        ProgressQueryActivity progress = open(homeTab(), R.id.progress_layout, ProgressQueryActivity.class);
        assertEquals(View.VISIBLE, progress.findViewById(R.id.no_message).getVisibility());
        assertEquals(View.GONE, progress.findViewById(R.id.progress_list).getVisibility());
    }

    @Test
    public void theOperatorsStepsShowPassedAndFailed() {
        String phone = borrower(5000);
        borrow(2000);
        // Two operator steps are added between the request and the pay-out: a failed step, then a
        // passed one.
        server.loanStep(phone, "资料审核未通过", false);
        server.loanStep(phone, "补充资料后审核通过", true);
        server.payOut(phone);
        ProgressQueryActivity progress = open(homeTab(), R.id.progress_layout, ProgressQueryActivity.class);
        ListView list = (ListView) progress.findViewById(R.id.progress_list);
        assertEquals(View.GONE, progress.findViewById(R.id.no_message).getVisibility());
        // Four rows: the request, the two operator steps and the pay-out.
        assertEquals(4, list.getChildCount());
        assertEquals("提交借款申请 pass black 56", row(list.getChildAt(0)));
        assertEquals("资料审核未通过 failure red 56", row(list.getChildAt(1)));
        assertEquals("补充资料后审核通过 pass black 56", row(list.getChildAt(2)));
        assertEquals("已放款至尾号3445的银行卡 pass black 0", row(list.getChildAt(3)));
        // A row the list hands back for another step takes that step's colour and line.
        ListAdapter adapter = list.getAdapter();
        // Passing a shown row as convertView makes the adapter reuse it. Here position 2 must
        // overwrite the failure icon and red text left on the row from position 1.
        assertEquals("补充资料后审核通过 pass black 56", row(adapter.getView(2, list.getChildAt(1), list)));
        assertEquals("提交借款申请 pass black 56", row(adapter.getView(0, list.getChildAt(3), list)));
    }
}
