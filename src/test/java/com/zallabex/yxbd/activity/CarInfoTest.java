/*
 * Checks that the car details screen, opened from row 2 of the extra-data list, refuses a submit
 * without a photo and, once one is taken, saves and marks that row submitted.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CarInfoTest extends AppTestBase {

    @Test
    public void refusedWithoutAPhotoSavedWithOneAndMoreShowsIt() {
        logIn();
        PersonData_More more = moreData();
        CarInfo car = openRow(more, 2, CarInfo.class);
        submit(car);
        assertEquals("请拍摄车辆资料图", ShadowToast.getTextOfLatestToast());
        takePhoto(car, R.id.car_pic);
        submit(car);
        handBack(car, more);
        assertEquals("已提交", rowStatus(more, 2));
    }
}
