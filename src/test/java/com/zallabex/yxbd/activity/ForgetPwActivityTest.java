/*
 * Tests the password reset screen as the login screen opens it. A reset with the SMS code the
 * server sent sets a new password that then logs in on that same login screen. An empty phone is
 * flagged on its field, and a reply carrying no usable data shows a server error without closing
 * the screen.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ForgetPwActivityTest extends AppTestBase {

    /**
     * The login screen the reset was opened from, kept so the first test can log in on it once the
     * reset screen has finished.
     */
    private LoginActivity login;

    /** The reset screen as the login screen's "forgotten password" button opens it. */
    private ForgetPwActivity openForgetPw() {
        // A new login screen on every call, so each test's reset screen is the one this login
        // opened.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        touch(login.findViewById(R.id.forget_btn));
        return opened(ForgetPwActivity.class);
    }

    @Test
    public void aNewPasswordIsSetWithTheSmsCodeAndLogsIn() {
        String phone = newPhone();
        server.register(phone, PASSWORD);
        ForgetPwActivity forget = openForgetPw();
        ((EditText) forget.findViewById(R.id.phone_et)).setText(phone);
        // Asks the server for a code; after the replies are handled, lastSms gives the code the
        // server recorded for that phone.
        forget.findViewById(R.id.auth_btn).performClick();
        settle();
        ((EditText) forget.findViewById(R.id.code_et)).setText(server.lastSms(phone));
        ((EditText) forget.findViewById(R.id.newpw_et)).setText("new456");
        forget.findViewById(R.id.submit_btn).performClick();
        settle();
        assertEquals(forget.getString(R.string.toast_pw_success), ShadowToast.getTextOfLatestToast());
        // The reset screen returns RESULT_OK and finishes, which hands control back to the kept
        // login screen.
        assertEquals(Activity.RESULT_OK, shadowOf(forget).getResultCode());
        assertTrue(forget.isFinishing());

        ((EditText) login.findViewById(R.id.phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.pw_et)).setText("new456");
        touch(login.findViewById(R.id.login_btn));
        settle();
        assertTrue(login.isFinishing());
        assertEquals(phone, BaseActivity.user.getPhone());
    }

    @Test
    public void anEmptyPhoneIsMarkedInRed() {
        ForgetPwActivity forget = openForgetPw();
        Button submit = forget.findViewById(R.id.submit_btn);
        submit.performClick();
        EditText phone = forget.findViewById(R.id.phone_et);
        // The empty phone is flagged on the field itself, with the phone error text and the red
        // error colour, while the submit button's text colour is checked separately.
        assertEquals(forget.getString(R.string.edit_error_phone), phone.getError().toString());
        assertEquals(forget.getResources().getColor(R.color.red), errorColour(phone));
        assertEquals(forget.getResources().getColor(R.color.rate_calculator_amount_color), submit.getCurrentTextColor());
    }

    @Test
    public void aReplyThatCannotBeParsedIsNoSuccess() throws Exception {
        ForgetPwActivity forget = openForgetPw();
        // The reply holds only error_code 0 and none of the data the request should return, which
        // the screen must show as a server error rather than a success.
        forget.onSuccess("user.check_get_password_sms", new JSONObject("{\"error_code\":0}"), -1);
        assertEquals(forget.getString(R.string.app_error_server), ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());
    }
}
