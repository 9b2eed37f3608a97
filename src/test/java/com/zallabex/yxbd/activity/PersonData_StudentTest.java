package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;
import com.zallabex.yxbd.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PersonData_StudentTest extends AppTestBase {

    @Test
    public void everyRowOpensItsScreen() {
        logIn();
        PersonData_Student student = studentHub();
        Class<?>[] screens = {PersonData_Identify.class, PersonSchoolChooser.class, PersonData_AddressInfo.class,
                PersonData_PhoneInfo.class, PersonData_Contact.class, NetworkInfo.class, PersonData_More.class};
        for (int i = 0; i < screens.length; i++) {
            tapRow(student, i);
            assertEquals(screens[i].getName(), nextStarted());
        }
    }

    @Test
    public void theChosenSchoolIsSavedFromItsRow() {
        importReferenceData();
        logIn();
        PhoneLoanActivity home = Robolectric.buildActivity(PhoneLoanActivity.class).setup().get();
        settle();
        home.findViewById(R.id.i_want_loan_layout).performClick();
        PersonData_Profession profession = opened(PersonData_Profession.class);
        profession.onStudentClick(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        settle();
        PersonData_Student student = opened(PersonData_Student.class);

        PersonSchoolChooser chooser = openRow(student, 1, PersonSchoolChooser.class);
        submit(chooser);
        handBack(chooser, student);
        settle();

        User user = BaseActivity.user;
        assertEquals("1/2/3/1/中山大学/0", String.join("/", user.schoolProvinceId, user.schoolCityId,
                user.schoolAreaId, user.schoolId, user.schoolAddress, user.schoolCheck));
        assertEquals("已提交", rowStatus(student, 1));
        student.findViewById(R.id.left_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(student).getResultCode());
    }
}
