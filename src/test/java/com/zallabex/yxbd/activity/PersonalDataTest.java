/*
 * Checks the personal-data screen. Its status labels start as "未提交", and each row handler starts
 * its own screen. Once identity details are filled in and the result is handed back, the identity
 * row shows "已提交".
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PersonalDataTest extends AppTestBase {

    @Test
    public void rowsOpenTheirScreensAndTheIdentitySaveShowsOnItsRow() {
        logIn();
        PersonalData data = Robolectric.buildActivity(PersonalData.class).setup().get();
        // The label is kept so its text can be read again after the identity screen returns.
        TextView identityStatus = (TextView) data.findViewById(R.id.fill_tip1);
        assertEquals("未提交", identityStatus.getText().toString());
        assertEquals("未提交", text(data, R.id.person_phone_status));
        assertEquals("未提交", text(data, R.id.social_student_prove_status));
        // Each handler is called directly with a null view. nextStarted takes the intent that
        // handler just started, which keeps the checks in step with the calls.
        data.onBasicInfoClick(null);
        assertEquals(PersonData_BasicInfo.class.getName(), nextStarted());
        data.onPhoneInfoClick(null);
        assertEquals(PersonData_PhoneInfo.class.getName(), nextStarted());
        data.onSocialStudentClick(null);
        assertEquals(PersonData_SocialInfo.class.getName(), nextStarted());
        data.onFinanInfoClick(null);
        assertEquals(PersonData_FinanInfo.class.getName(), nextStarted());
        data.onMoreInfoClick(null);
        assertEquals(PersonData_More.class.getName(), nextStarted());

        data.onIDinfoClick(null);
        PersonData_Identify identify = opened(PersonData_Identify.class);
        fillIdentity(identify);
        handBack(identify, data);
        assertEquals("已提交", identityStatus.getText().toString());
    }
}
