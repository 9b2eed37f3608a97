/*
 * Checks that the education screen, row 1 of the extra-data list, refuses a submit with no photo
 * and offers its second photo slot only after the first is taken.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EduAuthActivityTest extends AppTestBase {

    @Test
    public void refusedWithoutAPhotoSavedWithOneAndMoreShowsIt() {
        logIn();
        PersonData_More more = moreData();
        EduAuthActivity edu = openRow(more, 1, EduAuthActivity.class);
        submit(edu);
        assertEquals("请上传至少一张照片", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, edu.findViewById(R.id.study_pic2).getVisibility());
        takePhoto(edu, R.id.study_pic1);
        // Slots open one at a time, so study_pic2 appears only after the first photo.
        assertEquals(View.VISIBLE, edu.findViewById(R.id.study_pic2).getVisibility());
        submit(edu);
        handBack(edu, more);
        assertEquals("已提交", rowStatus(more, 1));
    }
}
