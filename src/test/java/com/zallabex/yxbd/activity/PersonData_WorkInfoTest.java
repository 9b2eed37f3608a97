/*
 * Checks the work-info screen opened from row 1 of the worker hub. The typed company fields, entry
 * 1 of the income and degree spinners, and an address picked in the address chooser are all saved
 * to the shared user with companyCheck "0". The screen then returns RESULT_OK.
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

public class PersonData_WorkInfoTest extends AppTestBase {

    @Test
    public void theCompanyWithItsAddressIsSaved() {
        importReferenceData();
        logIn();
        PersonData_WorkInfo work = openRow(workerHub(), 1, PersonData_WorkInfo.class);
        ((EditText) work.findViewById(R.id.company_name)).setText("广州某科技有限公司");
        ((EditText) work.findViewById(R.id.company_type)).setText("民营");
        ((EditText) work.findViewById(R.id.company_tel)).setText("020-12345678");
        ((EditText) work.findViewById(R.id.company_pos)).setText("工程师");
        ((Spinner) work.findViewById(R.id.income_sp)).setSelection(1);
        ((Spinner) work.findViewById(R.id.degree_sp)).setSelection(1);
        // The company address is picked on a separate screen, started with the extra "which" set
        // to 2. Its result must come back to this screen before this screen is saved.
        work.companyAddressClick(null);
        PersonAddressChooser chooser = opened(PersonAddressChooser.class);
        assertEquals(2, chooser.getIntent().getIntExtra("which", -1));
        ((EditText) chooser.findViewById(R.id.person_address_detail)).setText("天河路1号");
        submit(chooser);
        handBack(chooser, work);

        submit(work);

        User user = BaseActivity.user;
        // With entry 1 picked in both spinners, the saved income and degree are "31" and "28". The
        // ids "1/2/3" come from the chooser, where only the detail was typed.
        assertEquals("广州某科技有限公司/民营/020-12345678/工程师/31/28/1/2/3/天河路1号/0", String.join("/",
                user.getCompanyName(), user.getCompanyType(), user.getCompanyTel(), user.getCompanyPos(),
                user.getIncome(), user.getDegree(), user.getCompanyProvinceId(), user.getCompanyCityId(),
                user.getCompanyAreaId(), user.getCompanyAddress(), user.companyCheck));
        assertEquals(Activity.RESULT_OK, shadowOf(work).getResultCode());
    }
}
