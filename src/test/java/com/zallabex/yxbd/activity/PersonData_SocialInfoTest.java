/*
 * Checks the social-security screen in both of its forms. Opened from row 0 of basic info, it
 * saves a number and a picture in the second slot, with jobType "18" and jobTypeCheck "0". For a
 * user set to the student job type and opened from the personal-data screen, it takes a
 * student-card number instead. It refuses to save until the card photo is taken, then stores the
 * number with jobType "19" and check "0".
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;
import com.zallabex.yxbd.common.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PersonData_SocialInfoTest extends AppTestBase {

    @Test
    public void theSocialSecurityNumberAndPictureAreSavedWithTheJobType() {
        logIn();
        PersonData_BasicInfo basic = Robolectric.buildActivity(PersonData_BasicInfo.class).setup().get();
        PersonData_SocialInfo social = openRow(basic, 0, PersonData_SocialInfo.class);
        ((EditText) social.findViewById(R.id.social_security_no)).setText("440100199001011234");
        takePhoto(social, R.id.social_security_pic2);

        submit(social);

        assertEquals("440100199001011234", BaseActivity.user.socialSecurityNo);
        assertEquals("18", BaseActivity.user.jobType);
        assertEquals("0", BaseActivity.user.jobTypeCheck);
        assertEquals(Activity.RESULT_OK, shadowOf(social).getResultCode());
    }

    @Test
    public void aStudentSavesTheStudentCardInstead() {
        logIn();
        // The job type is set on the shared user before the personal-data screen is built, so the
        // screen opens in its student form.
        BaseActivity.user.jobType = Constant.JOB_TYPE_STUDENT;
        PersonalData personal = Robolectric.buildActivity(PersonalData.class).setup().get();
        personal.onSocialStudentClick(null);
        PersonData_SocialInfo social = opened(PersonData_SocialInfo.class);
        ((EditText) social.findViewById(R.id.student_id_card_no)).setText("2024001");
        // The number alone is not enough, so the first save is refused with a toast.
        submit(social);
        assertEquals("请拍摄学生证照片", ShadowToast.getTextOfLatestToast());

        takePhoto(social, R.id.student_id_card_pic);
        submit(social);

        assertEquals("2024001", BaseActivity.user.studentIdCardNo);
        // Both fields are joined into one string so that a single assertion shows them together.
        assertEquals("19/0", BaseActivity.user.jobType + "/" + BaseActivity.user.jobTypeCheck);
        assertEquals(Activity.RESULT_OK, shadowOf(social).getResultCode());
    }
}
