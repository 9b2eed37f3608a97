/*
 * Covers the profile tab as a logged-out form and as a logged-in page. The form links to password
 * reset and registration and refuses an empty phone. After login the page shows the masked phone,
 * the server's limit and the unread message count. The tests also cover choosing, cropping and
 * uploading a head picture, which rows open which screens, the identity check before adding bank
 * cards, and logout followed by a fresh start.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;
import com.zallabex.yxbd.activity.more.MoreActivity;
import com.zallabex.yxbd.application.YxbdApp;
import com.zallabex.yxbd.camera.PictureType;
import com.zallabex.yxbd.common.LocalUserData;
import com.zallabex.yxbd.model.User;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PersonActivityTest extends AppTestBase {

    @Test
    public void loggedOutItsOwnFormLogsInAndItShowsPhoneLimitAndUnreadCount() {
        String phone = newPhone();
        // The account, its 3000 limit and two messages are put on the test server before the tab
        // is built, so the first login already sees them.
        server.register(phone, PASSWORD);
        server.setLimit(phone, 3000);
        server.postMessage(phone, "您的额度已提升");
        server.postMessage(phone, "欢迎使用");
        PersonActivity person = profileTab().get();
        // While logged out the phone label is not in the layout at all, not just hidden.
        assertNull(person.findViewById(R.id.person_activity_phone_label));
        touch(person.findViewById(R.id.fgt_pwd));
        assertEquals(ForgetPwActivity.class.getName(), nextStarted());
        touch(person.findViewById(R.id._register));
        assertEquals(Register.class.getName(), nextStarted());

        // No phone has been typed yet, so login is refused with the phone error toast.
        touch(person.findViewById(R.id.login));
        assertEquals(person.getString(R.string.edit_error_phone), ShadowToast.getTextOfLatestToast());
        logInOnTab(person, phone);
        // The phone keeps its first three digits and everything from the eighth on, with four
        // stars between. An 11-digit number keeps its first three and last four digits.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7),
                text(person, R.id.person_activity_phone_label));
        assertEquals("3000", text(person, R.id.amount_tv));
        TextView unread = (TextView) person.findViewById(R.id.unread_news_count);
        assertEquals(View.VISIBLE, unread.getVisibility());
        // Both posted messages are unread, so the badge shows 2.
        assertEquals("2", unread.getText().toString());
    }

    @Test
    public void headPictureChosenIsCroppedResizedUploadedAndShown() {
        String phone = logIn();
        PersonActivity person = profileTab().get();
        person.findViewById(R.id.picture_iv).performClick();
        // Robolectric's showDialog asks onCreateDialog(int); Android asks onCreateDialog(int, Bundle), as here.
        assertEquals(4, (int) shadowOf(person).getLastShownDialogId());
        // The dialog is built by hand with the two-argument call, because that is the one the
        // activity answers, and then shown so the shadow can click its rows.
        AlertDialog choose = (AlertDialog) person.onCreateDialog(4, null);
        choose.show();
        // Row 1 asks for a picture from the gallery through a chooser intent.
        shadowOf(choose).clickOnItem(1);
        Intent gallery = shadowOf(person).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
        File album = new File(person.getCacheDir(), "album.jpg");
        // The source picture is 300 by 200. After cropping, the stored file is 150 wide and the
        // shown bitmap is 150 tall, so the result is square and resized.
        writePicture(album, 300, 200);
        shadowOf(person).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
        CropImage crop = opened(CropImage.class);
        // Returning the crop activity's result to the profile tab triggers the upload, and settle
        // lets it finish before the toast is read.
        handBack(crop, person);
        settle();

        assertEquals("上传头像成功", ShadowToast.getTextOfLatestToast());
        String head = YxbdApp.getLocalImagePath(PictureType.PICTURE_TYPE_HEAD);
        assertEquals(150, BitmapFactory.decodeFile(head).getWidth());
        assertEquals(150, ((BitmapDrawable) ((ImageView) person.findViewById(R.id.picture_iv)).getDrawable())
                .getBitmap().getHeight());

        // Logged in on a phone without the local copy, the tab shows the server's.
        assertTrue(new File(head).delete());
        // Deleting the local file and clearing the session id make the next tab load behave like a
        // login on another phone.
        BaseActivity.mSid = null;
        PersonActivity again = profileTab().get();
        logInOnTab(again, phone);
        ImageView shown = (ImageView) again.findViewById(R.id.picture_iv);
        // The server copy is downloaded in the background, so the test polls until both the file
        // exists and the view holds a bitmap.
        assertTrue(waitFor(() -> new File(head).exists() && shown.getDrawable() instanceof BitmapDrawable));
        assertEquals(150, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void rowsOpenTheirScreensAndBankCardsOnlyAfterIdentity() {
        logIn();
        PersonActivity person = profileTab().get();
        int[] rows = {R.id.mess, R.id.history_record, R.id.finance_center, R.id.personcenter_more, R.id.person_account,
                R.id.person_profile};
        Class<?>[] screens = {MessageCenterActivity.class, HistoryRecordActivity.class, ProgressQueryActivity.class,
                MoreActivity.class, PersonData_Account.class, PersonData_Profession.class};
        // Rows and screens pair up by index, and each click must start exactly its screen.
        for (int i = 0; i < rows.length; i++) {
            person.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted());
        }
        // Job type 19 opens the student screen, 17 the worker screen, and the job type left by
        // login opens the profession screen.
        BaseActivity.user.jobType = "19";
        person.findViewById(R.id.person_profile).performClick();
        assertEquals(PersonData_Student.class.getName(), nextStarted());
        BaseActivity.user.jobType = "17";
        person.findViewById(R.id.person_profile).performClick();
        assertEquals(PersonData_Worker.class.getName(), nextStarted());

        // Before identity is checked, adding a card only shows a toast and starts nothing.
        person.findViewById(R.id.add_new_card_layout).performClick();
        assertEquals("请先完善个人资料", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(person).getNextStartedActivity());
        BaseActivity.user.idCardCheck = "0"; // as PersonData_Identify sets it after its save
        person.findViewById(R.id.add_new_card_layout).performClick();
        assertEquals(PersonData_AddNewCard.class.getName(), nextStarted());
    }

    @Test
    public void logoutAsksThenOpensLoginAndTheNextStartDoesNotLogIn() {
        logIn();
        PersonActivity person = profileTab().get();
        ViewGroup page = (ViewGroup) person.findViewById(R.id.mess).getParent();
        // The logout view has no id used here; it is taken as the last child of the page that
        // holds the message row.
        View logout = page.getChildAt(page.getChildCount() - 1);

        logout.performClick();
        // The negative button cancels: nothing starts and the tab stays open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertNull(shadowOf(person).getNextStartedActivity());
        assertFalse(person.isFinishing());

        logout.performClick();
        // The positive button opens login and finishes the tab.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(LoginActivity.class.getName(), nextStarted());
        assertTrue(person.isFinishing());

        // The next start is a new process: nothing in memory, only what the app stored.
        BaseActivity.mSid = null;
        // Resetting the static session and user stands in for a new process, so only what
        // LocalUserData stored can decide where the app starts.
        BaseActivity.user = new User();
        LocalUserData.setStartFirstTime(false); // the guide was seen at the first start
        // With nothing stored that logs in, the app starts on the login screen.
        assertEquals(LoginActivity.class.getName(), startApp().getComponent().getClassName());
    }
}
