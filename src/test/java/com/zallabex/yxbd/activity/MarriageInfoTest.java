package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;

import com.zallabex.yxbd.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MarriageInfoTest extends ProfileTestBase {

    @Test
    public void refusedWithoutAPhotoSavedWithOneAndMoreShowsIt() {
        logIn();
        PersonData_More more = moreData();
        tapRow(more, 3);
        MarriageInfo marriage = opened(MarriageInfo.class);
        submit(marriage);
        assertEquals("请拍摄资料图", ShadowToast.getTextOfLatestToast());
        marriage.findViewById(R.id.marriage_pic).performClick();
        takePhoto(marriage);
        submit(marriage);
        handBack(marriage, more);
        assertEquals("已提交", rowStatus(more, 3));
    }
}
