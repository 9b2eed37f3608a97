/*
 * Checks the registration screen opened from the login screen's register button. A new phone
 * number gets an SMS code from the test server. With the code and a password filled in, committing
 * opens the main screen on tab 1 and sets that phone on the shared user. It also creates the
 * user's save folder and finishes both the login and register screens. A bad phone or a wrong code
 * is refused. The code button is disabled after each request and enabled again 61 seconds later.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;
import com.zallabex.yxbd.application.YxbdApp;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTestBase {

    /**
     * Kept so the test can check that the login screen also finishes after a successful
     * registration.
     */
    private LoginActivity login;

    /** Register as the login screen's register button opens it. */
    private Register openRegister() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        touch(login.findViewById(R.id.register_btn));
        return opened(Register.class);
    }

    @Test
    public void aNewUserRegistersWithTheSmsCode() {
        Register register = openRegister();
        // The agreement and privacy links are checked by the title each opened screen shows.
        register.findViewById(R.id.read_contact).performClick();
        assertEquals("注册服务协议", text(opened(RegisterContact.class), R.id.center_text));
        register.findViewById(R.id.read_privillge).performClick();
        assertEquals("隐私政策", text(opened(RegisterPrivllige.class), R.id.center_text));

        String phone = newPhone();
        ((EditText) register.findViewById(R.id.phone_et)).setText(phone);
        register.findViewById(R.id.auth_btn).performClick();
        settle();
        ((EditText) register.findViewById(R.id.code_et)).setText(server.lastSms(phone));
        ((EditText) register.findViewById(R.id.resigter_password)).setText(PASSWORD);
        touch(register.findViewById(R.id.commit));
        settle();

        MainActivity main = opened(MainActivity.class);
        assertEquals(1, main.getTabHost().getCurrentTab());
        assertEquals(phone, BaseActivity.user.getPhone());
        assertTrue(new File(YxbdApp.getUserSavePathWithoutPrefix()).isDirectory());
        assertTrue(register.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aBadPhoneAndAWrongCodeAreRefused() {
        Register register = openRegister();
        EditText phone = register.findViewById(R.id.phone_et);
        touch(register.findViewById(R.id.commit));
        assertEquals(register.getString(R.string.edit_error_phone), phone.getError().toString());
        assertEquals(register.getResources().getColor(R.color.red), errorColour(phone));

        phone.setText(newPhone());
        register.findViewById(R.id.auth_btn).performClick();
        settle();
        String code = server.lastSms(phone.getText().toString());
        ((EditText) register.findViewById(R.id.code_et)).setText(code.substring(0, 5) + (code.charAt(5) == '0' ? 1 : 0));
        ((EditText) register.findViewById(R.id.resigter_password)).setText(PASSWORD);
        touch(register.findViewById(R.id.commit));
        settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // mSid stays null, so the refused attempt logged nobody in.
        assertNull(BaseActivity.mSid);
        assertFalse(register.isFinishing());
    }

    @Test
    public void theCodeButtonCountsDownOnEachRequest() {
        Register register = openRegister();
        ((EditText) register.findViewById(R.id.phone_et)).setText(newPhone());
        TextView button = register.findViewById(R.id.auth_btn);
        button.performClick();
        settle();
        assertFalse(button.isEnabled());
        // After 61 seconds of main-looper time the countdown is over, and the button is enabled
        // again with its original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(button.isEnabled());
        assertEquals(register.getString(R.string.btn_get_authcode), button.getText().toString());

        // A second request must disable the button again, so the countdown can restart after it
        // has once ended.
        button.performClick();
        settle();
        assertFalse(button.isEnabled());
    }
}
