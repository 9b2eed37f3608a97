/*
 * Checks the phone-bill screen opened from the personal-data screen's phone row. With a service
 * password typed and a photo in pic1, saving stores the password on the shared user, sets
 * phoneDetailCheck to "0" and returns RESULT_OK.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PersonData_PhoneInfoTest extends AppTestBase {

    @Test
    public void thePhoneBillWithTheServicePasswordIsSaved() {
        logIn();
        PersonalData personal = Robolectric.buildActivity(PersonalData.class).setup().get();
        // The handler is called directly with a null view rather than through a click on the row.
        personal.onPhoneInfoClick(null);
        PersonData_PhoneInfo phone = opened(PersonData_PhoneInfo.class);
        ((EditText) phone.findViewById(R.id.phone_password)).setText("123456");
        takePhoto(phone, R.id.pic1);

        submit(phone);

        assertEquals("0", BaseActivity.user.phoneDetailCheck);
        assertEquals("123456", BaseActivity.user.phonePassword);
        assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
    }
}
