package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.ListView;
import android.widget.TextView;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.application.YxbdApp;
import com.zallabex.yxbd.camera.CameraBaseActivity;
import com.zallabex.yxbd.camera.PictureType;
import com.zallabex.yxbd.common.AreaDb;
import com.zallabex.yxbd.common.DictionaryDb;
import com.zallabex.yxbd.common.SchoolDb;
import com.zallabex.yxbd.model.Area;
import com.zallabex.yxbd.model.Dictionary;
import com.zallabex.yxbd.model.School;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** What the profile-data screens' tests share: opening a screen from its caller, the camera's picture, reference data. */
final class ProfileScreens {

    /** A 1x1 PNG. */
    private static final byte[] PICTURE = Base64.getDecoder()
            .decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private ProfileScreens() {
    }

    /** Starts the screen the caller has just started, from the caller's intent. */
    static <T extends Activity> T started(Activity caller, Class<T> screen) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps a row of the caller's list and starts the screen it opens. */
    static <T extends Activity> T openRow(Activity caller, int row, Class<T> screen) {
        ListView list = (ListView) caller.findViewById(R.id.listview);
        list.performItemClick(null, row, row);
        return started(caller, screen);
    }

    /** The status text a row of the list shows. */
    static String rowStatus(Activity caller, int row) {
        ListView list = (ListView) caller.findViewById(R.id.listview);
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.verify_status)).getText()
                .toString();
    }

    /** Hands the screen's result back to the caller that started it. */
    static void returnTo(Activity caller, Activity screen) {
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
    }

    /**
     * Taps a picture: the camera (CameraBaseActivity, a device) is supplied by the test, which writes a picture where
     * the camera writes it and hands back what the camera returns.
     */
    static void takePicture(Activity screen, int pictureView) throws Exception {
        screen.findViewById(pictureView).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CameraBaseActivity.class.getName(), camera.intent.getComponent().getClassName());
        File file = new File(YxbdApp.getLocalImagePath(PictureType.getPictureType(camera.intent)));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), PICTURE);
        ArrayList<Parcelable> pictures = new ArrayList<Parcelable>();
        pictures.add(Uri.fromFile(file));
        Intent data = new Intent().putExtra("key_pic_path", file.getPath())
                .putParcelableArrayListExtra("user_data_picture", pictures);
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, data);
    }

    /** Areas, dictionary rows and a school as LoadingActivity imports them. */
    static void importReferenceData() {
        AreaDb.getInstance(YxbdApp.getContext()).importData(new ArrayList<Area>(Arrays.asList(
                new Area("1", "广东省", "0"), new Area("2", "广州市", "1"), new Area("3", "天河区", "2"))));
        DictionaryDb.getInstance(YxbdApp.getContext()).importData(new ArrayList<Dictionary>(Arrays.asList(
                new Dictionary("20", "relation", "父母"), new Dictionary("24", "relation", "朋友"),
                new Dictionary("31", "income", "2000-5000元"), new Dictionary("28", "degree", "本科"))));
        SchoolDb.getInstance(YxbdApp.getContext()).importData(new ArrayList<School>(Arrays.asList(
                new School("1", "2", "中山大学"))));
    }
}
