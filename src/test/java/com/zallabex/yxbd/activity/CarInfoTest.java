package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;

import com.zallabex.yxbd.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CarInfoTest extends ProfileTestBase {

    @Test
    public void refusedWithoutAPhotoSavedWithOneAndMoreShowsIt() {
        logIn();
        PersonData_More more = moreData();
        tapRow(more, 2);
        CarInfo car = opened(CarInfo.class);
        submit(car);
        assertEquals("请拍摄车辆资料图", ShadowToast.getTextOfLatestToast());
        car.findViewById(R.id.car_pic).performClick();
        takePhoto(car);
        submit(car);
        handBack(car, more);
        assertEquals("已提交", rowStatus(more, 2));
    }
}
