/*
 * Fills the identity form from row 0 of the worker hub. Saving stores the name, marks the row
 * submitted and shows the limit read again from the server. The tests also check the order of the
 * toasts for a missing name, an invalid id number and missing photos, and that photos already
 * passed cannot be retaken.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PersonData_IdentifyTest extends AppTestBase {

    @Test
    public void savesNameNumberAndPhotosAndTheWorkerHubShowsItAndTheNewLimit() {
        String phone = logIn();
        PersonData_Worker worker = workerHub();
        TextView amount = (TextView) worker.findViewById(R.id.amount_tv);
        assertEquals("未提交", rowStatus(worker, 0));
        assertEquals("￥0", amount.getText().toString());
        // The limit is raised only after the hub showed ¥0, so the hub must reload after the save
        // to show ¥5000.
        server.setLimit(phone, 5000);
        PersonData_Identify identify = openRow(worker, 0, PersonData_Identify.class);
        fillIdentity(identify);
        handBack(identify, worker);
        settle();
        assertEquals("张三", BaseActivity.user.getTrueName());
        assertEquals("已提交", rowStatus(worker, 0));
        assertEquals("￥5000", amount.getText().toString());
    }

    @Test
    public void refusesEmptyNameOrNumberAndMissingPhotos() {
        logIn();
        PersonData_Identify identify = openFromWorkerHub();
        // Saving runs the checks in order, name, id number, photos, and stops at the first
        // failure.
        identify.onRightClick(null);
        assertEquals("请输入中文姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) identify.findViewById(R.id.person_name)).setText("张三");
        identify.onRightClick(null);
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        ((EditText) identify.findViewById(R.id.person_id)).setText("440101199001011234");
        identify.onRightClick(null);
        assertEquals("请上传照片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(identify).getNextStartedActivity());

        // Passed photos can't be retaken.
        BaseActivity.user.idCardCheck = "1";
        identify.findViewById(R.id.person_front).performClick();
        assertEquals(identify.getString(R.string.photo_verify_cannot_modify_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(identify).getNextStartedActivity());
    }

    private static PersonData_Identify openFromWorkerHub() {
        PersonData_Identify identify = openRow(workerHub(), 0, PersonData_Identify.class);
        // Clearing the queue makes the later null checks see only what the identify screen itself
        // starts.
        shadowOf(identify).clearNextStartedActivities();
        return identify;
    }
}
