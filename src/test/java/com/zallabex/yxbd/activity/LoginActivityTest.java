package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.activity.base.BaseActivity;

import org.junit.Test;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void aGoodPasswordLogsIn() {
        String phone = logIn();
        assertNotNull(BaseActivity.mSid);
        assertEquals(phone, BaseActivity.user.getPhone());
    }
}
