package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PersonData_StudentTest extends ProfileTestBase {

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
}
