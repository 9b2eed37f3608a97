/*
 * Checks that the address photo picker, after a photo is taken and the form submitted, finishes
 * with RESULT_OK and hands back the local path the app keeps for address pictures.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.application.YxbdApp;
import com.zallabex.yxbd.camera.PictureType;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AddressImagePickTest extends AppTestBase {

    @Test
    public void handsBackThePhotoTaken() {
        logIn();
        AddressImagePick pick = Robolectric.buildActivity(AddressImagePick.class).setup().get();
        ImageView shoot = (ImageView) pick.findViewById(R.id.shoot);
        takePhoto(pick, R.id.shoot);
        // The shoot view holds a BitmapDrawable only once a picture has been loaded into it, so
        // this shows the photo reached the screen.
        assertTrue(shoot.getDrawable() instanceof BitmapDrawable);
        submit(pick);
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // The extra key_result_string must equal the path YxbdApp gives for the address picture
        // type.
        assertEquals(YxbdApp.getLocalImagePath(PictureType.PICTURE_TYPE_ADDRESS),
                shadowOf(pick).getResultIntent().getStringExtra("key_result_string"));
    }
}
