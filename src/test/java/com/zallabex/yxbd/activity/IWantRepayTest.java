package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.zallabex.yxbd.R;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class IWantRepayTest extends LoanJobs {

    private static IWantRepay fromTheHomeTab() {
        PhoneLoanActivity home = homeTab();
        home.findViewById(R.id.i_want_repay_layout).performClick();
        IWantRepay repay = Robolectric.buildActivity(IWantRepay.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        settle();
        return repay;
    }

    private static String text(IWantRepay repay, int id) {
        return ((TextView) repay.findViewById(id)).getText().toString();
    }

    @Test
    public void theDueLoanShowsAndAlipayAnswersUnpaid() {
        String phone = borrower(5000);
        borrow(3000);
        server.payOut(phone);
        IWantRepay repay = fromTheHomeTab();
        assertEquals("3000", text(repay, R.id.repay_amount));
        String due = text(repay, R.id.repay_date);
        assertTrue(due, due.startsWith(LocalDate.now().plusDays(14).toString()));
        assertEquals("中国工商银行 **** **** **** 3445", text(repay, R.id.repay_account));
        assertEquals("请于" + due + "前还款，逾期将产生逾期费用", text(repay, R.id.tip_tv));

        repay.pay(null);
        assertTrue(waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        repay.check(null);
        assertTrue(waitFor(() -> "检查结果为：false".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void nothingDueWithoutAPaidOutLoan() {
        logIn();
        IWantRepay repay = fromTheHomeTab();
        assertEquals("暂无应还款金额", text(repay, R.id.repay_amount));
        assertEquals("-", text(repay, R.id.repay_date));
        assertEquals("-", text(repay, R.id.repay_account));
        assertEquals(View.GONE, repay.findViewById(R.id.tip_tv).getVisibility());
    }
}
