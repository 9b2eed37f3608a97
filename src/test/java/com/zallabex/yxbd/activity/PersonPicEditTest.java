/*
 * Checks the picture screen that needs three photos: the user's own picture and the front and back
 * of the ID card. Saving with a photo missing is refused with a toast naming a missing picture.
 * Once all three are taken, the screen finishes with RESULT_OK and hands back the image paths in
 * its result intent. A cancelled camera leaves the slot empty.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.application.YxbdApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PersonPicEditTest extends AppTestBase {

    @Test
    public void refusesAMissingPhotoAndHandsBackTheThreeTaken() {
        logIn();
        PersonPicEdit edit = Robolectric.buildActivity(PersonPicEdit.class).setup().get();
        edit.findViewById(R.id.save_btn).performClick();
        assertEquals(edit.getString(R.string.toast_image_user_notfound), ShadowToast.getTextOfLatestToast());
        takePhoto(edit, R.id.person_pic);
        // The front is now taken but the back is not, so the next refusal is about the back.
        takePhoto(edit, R.id.person_front);
        edit.findViewById(R.id.save_btn).performClick();
        assertEquals(edit.getString(R.string.toast_image_idcard_back_notfound), ShadowToast.getTextOfLatestToast());
        takePhoto(edit, R.id.person_back);
        edit.findViewById(R.id.save_btn).performClick();

        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        Intent result = shadowOf(edit).getResultIntent();
        assertEquals(YxbdApp.getUserImagePath(), result.getStringExtra("pic1"));
        // pic3 is expected to hold index 1 of YxbdApp's card image paths, while pic1 holds the
        // user image path.
        assertEquals(YxbdApp.getCardImagePath()[1], result.getStringExtra("pic3"));
    }

    @Test
    public void leavingTheCameraWithBackKeepsTheScreen() {
        logIn();
        PersonPicEdit edit = Robolectric.buildActivity(PersonPicEdit.class).setup().get();
        edit.findViewById(R.id.person_pic).performClick();
        // The intent started by the click is answered with RESULT_CANCELED and no data, which
        // stands for leaving the camera with Back.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        edit.findViewById(R.id.save_btn).performClick();
        assertEquals(edit.getString(R.string.toast_image_user_notfound), ShadowToast.getTextOfLatestToast());
    }
}
