/*
 * Opens the financial-data list through PersonalData, saves a credit report with one photo from
 * row 0, and checks that the user's creditCheck becomes 0, the row reads submitted, and leaving by
 * the left button returns OK.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The financial-data list, with the credit report it opens. */
public class PersonData_FinanInfoTest extends AppTestBase {

    @Test
    public void aCreditReportSavedFromItsRowShowsAndReturnsOk() {
        logIn();
        PersonalData personal = Robolectric.buildActivity(PersonalData.class).setup().get();
        // The click handler is called directly with a null view; it only starts the list.
        personal.onFinanInfoClick(null);
        PersonData_FinanInfo finan = opened(PersonData_FinanInfo.class);
        assertEquals("未提交", rowStatus(finan, 0));

        PersonData_CreditReport credit = openRow(finan, 0, PersonData_CreditReport.class);
        takePhoto(credit, R.id.pic1);
        submit(credit);
        // Handing the report's result back lets the list mark the row and read the new check
        // state.
        handBack(credit, finan);

        assertEquals("0", BaseActivity.user.creditCheck);
        assertEquals("已提交", rowStatus(finan, 0));
        finan.findViewById(R.id.left_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(finan).getResultCode());
    }
}
