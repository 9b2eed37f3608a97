/*
 * Follows the home tab's loan tile through each branch it takes. With no job type it opens the
 * profession choice, and with no limit an alert that leads to the worker's data. With a limit it
 * opens the loan form, whose borrowing leads to the progress screen, and with a loan in progress
 * an alert that leads to that progress. The second test checks that the loan form refuses a
 * missing or wrong SMS code.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.model.Progress;
import com.zallabex.yxbd.views.SeekLayout;
import com.zallabex.yxbd.views.VerticalScrollTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class IWantLoanTest extends AppTestBase {

    /** Answers the alert the screen showed with its only button; returns its message. */
    private static String alertAnswered() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(alert).getMessage().toString();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the button's work run, so whatever it starts can be read
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    @Test
    public void theLoanTileLeadsThroughItsBranchesToABorrowedLoan() {
        String phone = logIn();
        PhoneLoanActivity home = homeTab();
        View tile = home.findViewById(R.id.i_want_loan_layout);
        // No job type: the user chooses one first.
        tile.performClick();
        PersonData_Profession profession = opened(PersonData_Profession.class);
        // Choosing the worker type shows a dialog whose confirm button saves the choice, after
        // which the worker data screen is started.
        profession.onWorkerClick(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        settle();
        assertEquals(PersonData_Worker.class.getName(), nextStarted());
        // No limit yet: the alert, then the worker's data.
        tile.performClick();
        // The same tile now gives the missing-limit alert and, once it is answered, leads to the
        // same worker screen.
        assertEquals("请完善个人资料后再申请借款", alertAnswered());
        assertEquals(PersonData_Worker.class.getName(), nextStarted());

        // The operator gives a limit, which the next login reads: the tile opens the loan form.
        server.setLimit(phone, 5000);
        logInAs(phone);
        home = homeTab();
        tile = home.findViewById(R.id.i_want_loan_layout);
        tile.performClick();
        settle();
        IWantLoan loan = loanForm(shadowOf(home).getNextStartedActivity());
        assertEquals("￥5000", text(loan, R.id.limit_tv));
        Spinner card = (Spinner) loan.findViewById(R.id.card_sp);
        assertEquals("中国工商银行 **** **** **** 3445", card.getSelectedItem().toString());
        ((SeekLayout) loan.findViewById(R.id.money_seeklayout)).getSeekBar().setProgress(30);
        SeekBar days = ((SeekLayout) loan.findViewById(R.id.time_seeklayout)).getSeekBar();
        // Moving the days bar one step from where it starts must give 15 days, and the amount bar
        // at 30 gives 3000.
        days.setProgress(days.getProgress() + 1);
        assertEquals("3000", text(loan, R.id.borrow_amount));
        assertEquals("15", text(loan, R.id.borrow_day));
        // The loan contract opened from the form must show the bank, the card number CARD and the
        // amount and days just chosen.
        loan.onLoanContactClick(null);
        Activity contract = opened(LoanContact.class);
        String terms = text(contract, R.id.contract);
        assertTrue(terms, terms.contains("中国工商银行") && terms.contains(CARD) && terms.contains("3000")
                && terms.contains("15"));
        // The withholding contract shows the bank, the card and the user's phone instead of the
        // loan terms.
        loan.onDaikouContactClick(null);
        contract = opened(DaikouContact.class);
        terms = text(contract, R.id.daikouxieyi);
        assertTrue(terms, terms.contains("中国工商银行") && terms.contains(CARD) && terms.contains(phone));

        // The intent borrow gives back is what opens the progress screen below.
        Intent next = borrow(loan, 3000);
        assertTrue(loan.isFinishing());
        ProgressQueryActivity progress = Robolectric.buildActivity(ProgressQueryActivity.class, next).setup().get();
        settle();
        ListView steps = (ListView) progress.findViewById(R.id.progress_list);
        // The first progress step of a new loan is the submitted application.
        assertEquals("提交借款申请", ((Progress) steps.getAdapter().getItem(0)).content);
        // A loan in progress: the alert, then its progress.
        tile.performClick();
        settle();
        assertEquals("您已申请借款，请查询进度", alertAnswered());
        assertEquals(ProgressQueryActivity.class.getName(), nextStarted());
        // The home tab's recent loans list it.
        VerticalScrollTextView recent = (VerticalScrollTextView) homeTab().findViewById(R.id.marquee_text);
        assertTrue(recent.textList.get(0), recent.textList.get(0).endsWith("申请借款3000元"));
    }

    @Test
    public void aMissingOrWrongCodeIsRefused() {
        borrower(5000);
        // The form is built directly, skipping the tile, for a borrower with a 5000 limit.
        IWantLoan loan = loanForm(new Intent(RuntimeEnvironment.getApplication(), IWantLoan.class));
        submit(loan);
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) loan.findViewById(R.id.code_et)).setText("000000");
        submit(loan);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(loan.isFinishing());
    }
}
