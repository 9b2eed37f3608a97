/*
 * Checks the repay screen opened from the home tab: a paid-out 3000 loan shows with a due date 14
 * days ahead and its card, and both paying and checking report it unpaid, while without a paid-out
 * loan only placeholders show and the tip is hidden.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class IWantRepayTest extends AppTestBase {

    @Test
    public void theDueLoanShowsAndAlipayAnswersUnpaid() {
        String phone = borrower(5000);
        borrow(3000);
        server.payOut(phone);
        IWantRepay repay = open(homeTab(), R.id.i_want_repay_layout, IWantRepay.class);
        assertEquals("3000", text(repay, R.id.repay_amount));
        String due = text(repay, R.id.repay_date);
        // The shown date may carry more than the day, so only its start is compared with today
        // plus 14 days.
        assertTrue(due, due.startsWith(LocalDate.now().plusDays(14).toString()));
        assertEquals("中国工商银行 **** **** **** 3445", text(repay, R.id.repay_account));
        assertEquals("请于" + due + "前还款，逾期将产生逾期费用", text(repay, R.id.tip_tv));

        repay.pay(null);
        // Paying and checking answer later, so the latest toast is polled until the expected one
        // appears.
        assertTrue(waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        repay.check(null);
        assertTrue(waitFor(() -> "检查结果为：false".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void nothingDueWithoutAPaidOutLoan() {
        logIn();
        IWantRepay repay = open(homeTab(), R.id.i_want_repay_layout, IWantRepay.class);
        assertEquals("暂无应还款金额", text(repay, R.id.repay_amount));
        assertEquals("-", text(repay, R.id.repay_date));
        assertEquals("-", text(repay, R.id.repay_account));
        assertEquals(View.GONE, repay.findViewById(R.id.tip_tv).getVisibility());
    }
}
