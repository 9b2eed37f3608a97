/*
 * Checks the student hub and its school chooser. Each of the hub's seven rows starts its own
 * screen. The school saved from row 1 is stored on the shared user and marks that row as
 * submitted. Two helpers drive the chooser: one picks a spinner entry, and one saves and reads
 * back the four ids from the result intent. The cases cover opening on an already saved school,
 * and areas that have no children.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;
import com.zallabex.yxbd.application.YxbdApp;
import com.zallabex.yxbd.common.AreaDb;
import com.zallabex.yxbd.common.SchoolDb;
import com.zallabex.yxbd.model.Area;
import com.zallabex.yxbd.model.School;
import com.zallabex.yxbd.model.User;

import java.util.ArrayList;
import java.util.Arrays;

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
        // Rows are tapped in order, so entry i of screens must match row i of the hub.
        for (int i = 0; i < screens.length; i++) {
            tapRow(student, i);
            assertEquals(screens[i].getName(), nextStarted());
        }
    }

    @Test
    public void theChosenSchoolIsSavedFromItsRow() {
        // The expected ids and school name below depend on the data imported here.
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
        // Nothing is picked before saving, so the chooser's starting entries are what gets saved.
        submit(chooser);
        handBack(chooser, student);
        settle();

        User user = BaseActivity.user;
        assertEquals("1/2/3/1/中山大学/0", String.join("/", user.schoolProvinceId, user.schoolCityId,
                user.schoolAreaId, user.schoolId, user.schoolAddress, user.schoolCheck));
        assertEquals("已提交", rowStatus(student, 1));
        // Leaving through the hub's left button returns RESULT_OK.
        student.findViewById(R.id.left_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(student).getResultCode());
    }

    /** Chooses the entry at this place of one of the chooser's spinners. */
    private static void choose(PersonSchoolChooser chooser, int spinner, int position) {
        ((Spinner) chooser.findViewById(spinner)).setSelection(position);
        // Spinner selection listeners run through the message queue, so settle lets the chooser
        // react to the new entry before anything else is read.
        settle();
    }

    /** Saves the chooser and returns the ids it hands back: province, city, county and school. */
    private static String saved(PersonSchoolChooser chooser) {
        submit(chooser);
        // A missing extra would be joined by String.join as the text "null", so an absent id still
        // shows in the result.
        Intent result = shadowOf(chooser).getResultIntent();
        return String.join("/", result.getStringExtra("province_id"), result.getStringExtra("city_id"),
                result.getStringExtra("area_id"), result.getStringExtra("school_id"));
    }

    @Test
    public void theSchoolChooserOpensOnTheSavedSchool() {
        startApp();
        logIn();
        PersonData_Student student = studentHub();
        User user = BaseActivity.user;
        // The ids are set after the hub is open but before the chooser is, so the chooser has to
        // read them when it starts.
        user.schoolProvinceId = "1";
        user.schoolCityId = "5";
        user.schoolAreaId = "7";
        user.schoolId = "3";
        PersonSchoolChooser chooser = openRow(student, 1, PersonSchoolChooser.class);
        settle();
        // With nothing changed, saving hands back the same ids the chooser opened on.
        assertEquals("1/5/7/3", saved(chooser));
    }

    @Test
    public void aProvinceWithNoCitiesAndACityWithNoCountiesCanBeChosen() {
        startApp();
        logIn();
        // The imported data gives a province with no cities, and a city, 17, that has no counties
        // but holds school 7.
        AreaDb.getInstance(YxbdApp.getContext()).importData(new ArrayList<Area>(Arrays.asList(
                new Area("16", "香港特别行政区", "0"), new Area("17", "东莞市", "1"))));
        SchoolDb.getInstance(YxbdApp.getContext()).importData(new ArrayList<School>(Arrays.asList(
                new School("7", "17", "东莞理工学院"))));
        PersonSchoolChooser chooser = openRow(studentHub(), 1, PersonSchoolChooser.class);
        settle();
        // Province entry 3 has no cities, so nothing fills down to the school spinner, which ends
        // up with no entries.
        choose(chooser, R.id.province_sp, 3);
        assertEquals(0, ((Spinner) chooser.findViewById(R.id.school_sp)).getCount());
        choose(chooser, R.id.province_sp, 0);
        // Back on province entry 0, city entry 2 is area 17.
        choose(chooser, R.id.city_sp, 2);
        // The county id comes back empty, which is why two slashes sit side by side.
        assertEquals("1/17//7", saved(chooser));
    }
}
