/*
 * Tests the login screen against the server. A good password stores the session and the user and
 * opens the main tabs, a wrong one shows the server's message and an empty phone is flagged on its
 * field before any request. A reply that cannot be read counts as a server error, and the
 * login-complete receiver is registered once and removed on destroy.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;
import com.zallabex.yxbd.net.HttpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void aGoodPasswordLogsIn() {
        String phone = logIn();
        assertNotNull(BaseActivity.mSid);
        assertEquals(phone, BaseActivity.user.getPhone());
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        String phone = newPhone();
        server.register(phone, PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.pw_et)).setText("wrong123");
        touch(login.findViewById(R.id.login_btn));
        settle();
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        // mSid stays null, so a refused login leaves no session.
        assertNull(BaseActivity.mSid);
        assertFalse(login.isFinishing());
    }

    @Test
    public void anEmptyPhoneIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.pw_et)).setText(PASSWORD);
        touch(login.findViewById(R.id.login_btn));
        settle();
        EditText phone = login.findViewById(R.id.phone_et);
        assertEquals(login.getString(R.string.edit_error_phone), phone.getError().toString());
        // No toast and no session show that the empty phone stopped the login before any reply
        // came.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(BaseActivity.mSid);
    }

    @Test
    public void aReplyThatCannotBeReadIsShownAsAServerError() {
        String phone = newPhone();
        server.register(phone, PASSWORD);
        // Pointing the API address at an image file makes the login reply something the screen
        // cannot parse.
        HttpUtil.API_URL += "/ad/ad1.png";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.pw_et)).setText(PASSWORD);
        touch(login.findViewById(R.id.login_btn));
        settle();
        assertEquals(login.getString(R.string.app_error_server), ShadowToast.getTextOfLatestToast());
        assertNull(BaseActivity.mSid);
    }

    @Test
    public void theScreenListensForTheLoginOnceAndStopsWhenDestroyed() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // Pausing and resuming twice must not register the receiver again.
        login.pause().resume().pause().resume();
        assertEquals(1, loginListeners());
        // Destroying the screen must unregister its receiver.
        login.pause().stop().destroy();
        assertEquals(0, loginListeners());
    }

    /**
     * Counts the receivers registered with the application for the login-complete action, as
     * Robolectric records them.
     */
    private static int loginListeners() {
        return shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("com.zallabex.yxbd.ACTION_LOGIN_COMPLETE")).size();
    }
}
