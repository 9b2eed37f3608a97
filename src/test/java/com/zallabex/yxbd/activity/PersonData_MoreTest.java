/*
 * Checks that study pictures saved from row 1 of the more-data screen set studyCheck to "0" and
 * mark only that row "已提交" while row 2 stays "未提交", and that leaving with Back returns RESULT_OK.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;

import org.junit.Test;

public class PersonData_MoreTest extends AppTestBase {

    @Test
    public void studyPicturesSavedFromTheirRowShowAndReturnOk() {
        logIn();
        PersonData_More more = moreData();

        EduAuthActivity study = openRow(more, 1, EduAuthActivity.class);
        takePhoto(study, R.id.study_pic1);
        submit(study);
        // The study screen's result goes back to the more-data screen before its row statuses are
        // read.
        handBack(study, more);

        assertEquals("0", BaseActivity.user.studyCheck);
        assertEquals("已提交", rowStatus(more, 1));
        assertEquals("未提交", rowStatus(more, 2));
        more.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());
    }
}
