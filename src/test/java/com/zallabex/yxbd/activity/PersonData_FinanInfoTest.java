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
    public void aCreditReportSavedFromItsRowShowsAndReturnsOk() throws Exception {
        logIn();
        PersonalData personal = Robolectric.buildActivity(PersonalData.class).setup().get();
        personal.onFinanInfoClick(null);
        PersonData_FinanInfo finan = ProfileScreens.started(personal, PersonData_FinanInfo.class);
        assertEquals("未提交", ProfileScreens.rowStatus(finan, 0));

        PersonData_CreditReport credit = ProfileScreens.openRow(finan, 0, PersonData_CreditReport.class);
        ProfileScreens.takePicture(credit, R.id.pic1);
        credit.findViewById(R.id.right_button).performClick();
        settle();
        ProfileScreens.returnTo(finan, credit);

        assertEquals("0", BaseActivity.user.creditCheck);
        assertEquals("已提交", ProfileScreens.rowStatus(finan, 0));
        finan.findViewById(R.id.left_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(finan).getResultCode());
    }
}
