/*
 * Checks the income-proof screen opened from row 3 of the worker hub. A photo in either picture
 * slot lets the save go through: the user's moneyCheck becomes "0", the screen returns RESULT_OK
 * and finishes. A save with no photo is refused with a toast, and a cancelled camera does not stop
 * a later photo from being taken.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PersonData_IncomeProveTest extends AppTestBase {

    @Test
    public void anIncomeProofPictureIsSaved() {
        logIn();
        PersonData_IncomeProve income = openRow(workerHub(), 3, PersonData_IncomeProve.class);
        // Only the second slot, pic2, gets a photo here, so the save must not depend on the first
        // slot.
        takePhoto(income, R.id.pic2);

        submit(income);

        assertEquals("0", BaseActivity.user.moneyCheck);
        assertEquals(Activity.RESULT_OK, shadowOf(income).getResultCode());
        assertTrue(income.isFinishing());
    }

    @Test
    public void aPictureCanBeTakenAgainAfterACancelledCamera() {
        logIn();
        PersonData_IncomeProve income = openRow(workerHub(), 3, PersonData_IncomeProve.class);
        submit(income);
        assertEquals("请上传至少一张照片", ShadowToast.getTextOfLatestToast());
        income.findViewById(R.id.pic1).performClick();
        // The camera intent started by the click is answered with RESULT_CANCELED and no data,
        // leaving the slot empty but still usable.
        shadowOf(income).receiveResult(shadowOf(income).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);

        takePhoto(income, R.id.pic1);
        submit(income);

        assertEquals("0", BaseActivity.user.moneyCheck);
    }
}
