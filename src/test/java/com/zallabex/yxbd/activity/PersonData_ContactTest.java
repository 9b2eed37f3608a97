/*
 * Fills the three contacts on the contact form, reached from row 6 of the worker hub, saves them
 * to the user with their relation codes, and returns OK.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;
import com.zallabex.yxbd.model.User;

import org.junit.Test;

public class PersonData_ContactTest extends AppTestBase {

    @Test
    public void theThreeContactsAreSaved() {
        // Reference data is imported before the form opens so its relation spinners have entries
        // to select.
        importReferenceData();
        logIn();
        PersonData_Contact contact = openRow(workerHub(), 6, PersonData_Contact.class);
        int[][] fields = {{R.id.contact_name, R.id.contact_phone, R.id.contact_relation},
                {R.id.bak_contact_name, R.id.bak_contact_phone, R.id.bak_contact_relation},
                {R.id.urgent_contact_name, R.id.urgent_contact_phone, R.id.urgent_contact_relation}};
        for (int i = 0; i < 3; i++) {
            ((EditText) contact.findViewById(fields[i][0])).setText("联系人" + i);
            ((EditText) contact.findViewById(fields[i][1])).setText("1380000000" + i);
            ((Spinner) contact.findViewById(fields[i][2])).setSelection(i == 1 ? 2 : 1);
        }

        submit(contact);

        User user = BaseActivity.user;
        // The last value, contactCheck 0, is the check state set when the contacts are saved.
        assertEquals("联系人0/13800000000/20/联系人1/13800000001/24/联系人2/13800000002/20/0", String.join("/",
                user.getContactName(), user.getContactPhone(), user.getContactRelation(), user.getBakContactName(),
                user.getBakContactPhone(), user.getBakContactRelation(), user.urgentContactName,
                user.urgentContactPhone, user.urgentContactRelation, user.contactCheck));
        assertEquals(Activity.RESULT_OK, shadowOf(contact).getResultCode());
    }
}
