package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PersonData_IncomeProveTest extends AppTestBase {

    @Test
    public void anIncomeProofPictureIsSaved() throws Exception {
        logIn();
        PersonData_Worker worker = Robolectric.buildActivity(PersonData_Worker.class).setup().get();
        PersonData_IncomeProve income = ProfileScreens.openRow(worker, 3, PersonData_IncomeProve.class);
        ProfileScreens.takePicture(income, R.id.pic2);

        income.findViewById(R.id.right_button).performClick();
        settle();

        assertEquals("0", BaseActivity.user.moneyCheck);
        assertEquals(Activity.RESULT_OK, shadowOf(income).getResultCode());
        assertTrue(income.isFinishing());
    }

    @Test
    public void aPictureCanBeTakenAgainAfterACancelledCamera() throws Exception {
        logIn();
        PersonData_Worker worker = Robolectric.buildActivity(PersonData_Worker.class).setup().get();
        PersonData_IncomeProve income = ProfileScreens.openRow(worker, 3, PersonData_IncomeProve.class);
        income.findViewById(R.id.right_button).performClick();
        assertEquals("请上传至少一张照片", ShadowToast.getTextOfLatestToast());
        income.findViewById(R.id.pic1).performClick();
        shadowOf(income).receiveResult(shadowOf(income).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);

        ProfileScreens.takePicture(income, R.id.pic1);
        income.findViewById(R.id.right_button).performClick();
        settle();

        assertEquals("0", BaseActivity.user.moneyCheck);
    }
}
