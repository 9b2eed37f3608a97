/*
 * Checks that the marriage details screen, row 3 of the extra-data list, refuses a submit without
 * a photo and, once a photo is taken, saves and marks that row submitted.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MarriageInfoTest extends AppTestBase {

    @Test
    public void refusedWithoutAPhotoSavedWithOneAndMoreShowsIt() {
        logIn();
        PersonData_More more = moreData();
        MarriageInfo marriage = openRow(more, 3, MarriageInfo.class);
        submit(marriage);
        assertEquals("请拍摄资料图", ShadowToast.getTextOfLatestToast());
        takePhoto(marriage, R.id.marriage_pic);
        submit(marriage);
        handBack(marriage, more);
        assertEquals("已提交", rowStatus(more, 3));
    }
}
