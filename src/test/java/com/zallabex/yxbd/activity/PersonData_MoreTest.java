package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PersonData_MoreTest extends AppTestBase {

    @Test
    public void studyPicturesSavedFromTheirRowShowAndReturnOk() throws Exception {
        logIn();
        PersonData_Worker worker = Robolectric.buildActivity(PersonData_Worker.class).setup().get();
        PersonData_More more = ProfileScreens.openRow(worker, 8, PersonData_More.class);

        EduAuthActivity study = ProfileScreens.openRow(more, 1, EduAuthActivity.class);
        ProfileScreens.takePicture(study, R.id.study_pic1);
        study.findViewById(R.id.right_button).performClick();
        settle();
        ProfileScreens.returnTo(more, study);

        assertEquals("0", BaseActivity.user.studyCheck);
        assertEquals("已提交", ProfileScreens.rowStatus(more, 1));
        assertEquals("未提交", ProfileScreens.rowStatus(more, 2));
        more.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());
    }
}
