/*
 * Checks the job choice screen reached from the profile's person_profile entry. Choosing worker
 * and confirming the dialog stores jobType "18" on the shared user, starts the worker hub and
 * finishes the choice screen.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PersonData_ProfessionTest extends AppTestBase {

    @Test
    public void aConfirmedWorkerChoiceIsSavedAndOpensTheWorkerHub() {
        logIn();
        PersonActivity profile = Robolectric.buildActivity(PersonActivity.class).setup().get();
        settle();
        profile.findViewById(R.id.person_profile).performClick();
        PersonData_Profession profession = opened(PersonData_Profession.class);

        profession.onWorkerClick(null);
        // The choice is confirmed through the dialog that onWorkerClick shows, and settle then
        // lets the work it starts complete.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        settle();

        assertEquals("18", BaseActivity.user.jobType);
        opened(PersonData_Worker.class);
        assertTrue(profession.isFinishing());
    }
}
