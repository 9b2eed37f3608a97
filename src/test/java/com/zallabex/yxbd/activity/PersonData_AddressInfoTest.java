/*
 * Fills the address form reached from row 2 of the student hub. The address comes back from the
 * chooser, and the house type decides which extra field must be filled. Saving needs a photo.
 * After saving, the student hub shows the row as submitted and the limit read again from the
 * server. The tests also check the order of the missing-field toasts, retaking a photo after a
 * cancelled camera, and the chooser opening on the saved area. The chooser needs startApp first,
 * because without it saving only asks for the address.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;
import com.zallabex.yxbd.camera.CameraBaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PersonData_AddressInfoTest extends AppTestBase {

    /** Chooses the house type at this place of the spinner (0 is "请选择住宅状况"). */
    private static void chooseHouseType(PersonData_AddressInfo address, int position) {
        ((Spinner) address.findViewById(R.id.live_house_type_spinner)).setSelection(position);
        // Settling lets the form show or hide the field that goes with the chosen type.
        settle();
    }

    @Test
    public void savesTheChosenAddressHouseAndPhotoAndTheStudentHubShowsItAndTheNewLimit() {
        startApp();
        String phone = logIn();
        PersonData_Student student = studentHub();
        // The limit is raised on the server before the form opens, so the hub can only show 4000
        // if it reloads after the save.
        server.setLimit(phone, 4000);
        PersonData_AddressInfo address = openRow(student, 2, PersonData_AddressInfo.class);
        address.findViewById(R.id.address_label).performClick();
        PersonAddressChooser chooser = opened(PersonAddressChooser.class);
        submit(chooser);
        // With only the default area and no street, the chooser refuses with the street-address
        // toast.
        assertEquals("请正确填写街道地址", ShadowToast.getTextOfLatestToast());
        ((EditText) chooser.findViewById(R.id.person_address_detail)).setText("体育西路1号");
        submit(chooser);
        handBack(chooser, address);
        // The returned label joins the chooser's default province, city and area with the typed
        // street.
        assertEquals("广东省广州市天河区体育西路1号", text(address, R.id.address_label));
        chooseHouseType(address, 1);
        // House type 1 shows the price field.
        assertEquals(View.VISIBLE, address.findViewById(R.id.live_house_price_layout).getVisibility());
        ((EditText) address.findViewById(R.id.live_house_price)).setText("1500");
        takePhoto(address, R.id.picture_iv);
        submit(address);

        handBack(address, student);
        settle();
        // The area id 3 saved on the user is the chooser's default area.
        assertEquals("3", BaseActivity.user.getAreaId());
        assertEquals("已提交", rowStatus(student, 2));
        assertEquals("￥4000", text(student, R.id.amount_tv));
    }

    @Test
    public void refusesEachMissingField() {
        startApp();
        logIn();
        PersonData_AddressInfo address = openRow(studentHub(), 2, PersonData_AddressInfo.class);
        submit(address);
        // The checks run in order: address, house type, the field that goes with the type, then
        // the photo. Each submit shows only the first failure.
        assertEquals("请填写现居地址", ShadowToast.getTextOfLatestToast());
        ((EditText) address.findViewById(R.id.address_label)).setText("广东省广州市天河区体育西路1号");
        submit(address);
        assertEquals("请选择住宅状况", ShadowToast.getTextOfLatestToast());
        // House type 2 needs the monthly repayment instead of the price.
        chooseHouseType(address, 2);
        submit(address);
        assertEquals("请正确输入每月还款", ShadowToast.getTextOfLatestToast());
        ((EditText) address.findViewById(R.id.live_house_bank_pay)).setText("3000");
        submit(address);
        assertEquals("请拍摄住址证明照片", ShadowToast.getTextOfLatestToast());
        assertFalse(address.isFinishing());
    }

    @Test
    public void afterACancelledCameraThePhotoCanBeRetakenAndSaveStillChecks() {
        startApp();
        logIn();
        PersonData_AddressInfo address = openRow(studentHub(), 2, PersonData_AddressInfo.class);
        address.findViewById(R.id.picture_iv).performClick();
        // A cancelled camera returns no data; the form must survive this and keep its checks.
        shadowOf(address).receiveResult(shadowOf(address).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        submit(address);
        assertEquals("请填写现居地址", ShadowToast.getTextOfLatestToast());
        assertFalse(address.isFinishing());
        address.findViewById(R.id.picture_iv).performClick();
        // After the cancel, tapping the photo starts the camera again.
        assertEquals(CameraBaseActivity.class.getName(), nextStarted());
    }

    @Test
    public void theChooserOpensOnTheSavedAddress() {
        startApp();
        logIn();
        PersonData_AddressInfo address = openRow(studentHub(), 2, PersonData_AddressInfo.class);
        // Setting these ids and the street on the user before opening the chooser makes it start
        // on that province, city and area instead of the default.
        BaseActivity.user.setProvinceId("1");
        BaseActivity.user.setCityId("5");
        BaseActivity.user.setAreaId("7");
        BaseActivity.user.setAddress("深南大道1号");
        address.findViewById(R.id.address_label).performClick();
        PersonAddressChooser chooser = opened(PersonAddressChooser.class);
        // Settling lets the chooser load and select the saved area before it is saved.
        settle();
        submit(chooser);
        handBack(chooser, address);
        assertEquals("广东省深圳市福田区深南大道1号", text(address, R.id.address_label));
    }

    @Test
    public void savingTheChooserBeforeTheAreasAreLoadedAsksForTheAddress() {
        // Without startApp the areas are not there, so saving the chooser gives the empty-address
        // error and keeps it open.
        logIn();
        PersonData_AddressInfo address = openRow(studentHub(), 2, PersonData_AddressInfo.class);
        address.findViewById(R.id.address_label).performClick();
        PersonAddressChooser chooser = opened(PersonAddressChooser.class);
        submit(chooser);
        assertEquals(chooser.getString(R.string.edit_error_address_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isFinishing());
    }
}
