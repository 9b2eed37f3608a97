/*
 * Checks that the basic-information list starts with both rows not submitted and that row 0 opens
 * the social-info screen and row 1 the address screen.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;

import com.zallabex.yxbd.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PersonData_BasicInfoTest extends AppTestBase {

    @Test
    public void rowsShowTheirStatusAndOpenWorkAndAddress() {
        logIn();
        // The screen is built on its own after login rather than reached from the pie.
        PersonData_BasicInfo basic = Robolectric.buildActivity(PersonData_BasicInfo.class).setup().get();
        assertEquals("未提交", rowStatus(basic, 0));
        assertEquals("未提交", rowStatus(basic, 1));
        tapRow(basic, 0);
        assertEquals(PersonData_SocialInfo.class.getName(), nextStarted());
        tapRow(basic, 1);
        assertEquals(PersonData_AddressInfo.class.getName(), nextStarted());
    }
}
