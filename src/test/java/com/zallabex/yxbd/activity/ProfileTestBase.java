package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.application.YxbdApp;
import com.zallabex.yxbd.camera.CameraBaseActivity;
import com.zallabex.yxbd.camera.PictureType;
import com.zallabex.yxbd.views.NavigationLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** What the profile screens' tests share: the app's start, moving between screens, the camera, the title bar. */
public abstract class ProfileTestBase extends AppTestBase {

    /** Starts the app as its launcher does (it loads the area and dictionary tables); returns the screen it opens. */
    protected static Intent startApp() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertTrue(waitFor(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return loading.isFinishing();
        }));
        return shadowOf(loading).getNextStartedActivity();
    }

    /** The worker hub as the profile tab opens it for a worker. */
    protected static PersonData_Worker workerHub() {
        return Robolectric.buildActivity(PersonData_Worker.class,
                new Intent(YxbdApp.getContext(), PersonData_Worker.class)).setup().get();
    }

    /** The student hub as the profile tab opens it for a student. */
    protected static PersonData_Student studentHub() {
        return Robolectric.buildActivity(PersonData_Student.class,
                new Intent(YxbdApp.getContext(), PersonData_Student.class)).setup().get();
    }

    /** The internet identity screen, opened from the worker hub's row. */
    protected static NetworkInfo networkInfo() {
        tapRow(workerHub(), 7);
        return opened(NetworkInfo.class);
    }

    /** The "more" screen, opened from the worker hub's row. */
    protected static PersonData_More moreData() {
        tapRow(workerHub(), 8);
        return opened(PersonData_More.class);
    }

    /** The class of the screen the last start asked for. */
    protected static String nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /** The screen the last start asked for, checked to be the expected one, started with that intent. */
    protected static <T extends Activity> T opened(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    protected static void handBack(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    /** The camera (a device): what CameraBaseActivity gives back, its picture written where it writes it. */
    protected static void takePhoto(Activity screen) {
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(CameraBaseActivity.class.getName(), camera.getComponent().getClassName());
        File file = new File(YxbdApp.getLocalImagePath(PictureType.getPictureType(camera)));
        writePicture(file, 64, 48);
        ArrayList<Parcelable> pictures = new ArrayList<Parcelable>();
        pictures.add(Uri.fromFile(file));
        Intent result = new Intent().putExtra("key_pic_path", file.getPath())
                .putParcelableArrayListExtra("user_data_picture", pictures);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, result);
    }

    protected static void writePicture(File file, int width, int height) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Taps the title bar's right button (submit or save). */
    protected static void submit(Activity screen) {
        ((NavigationLayout) screen.findViewById(R.id.navigation)).getRightButton().performClick();
        settle();
    }

    /** Taps a row of a hub's list. */
    protected static void tapRow(Activity hub, int position) {
        ListView list = (ListView) hub.findViewById(R.id.listview);
        list.performItemClick(null, position, position);
    }

    /** The status text a hub's list shows on a row. */
    protected static String rowStatus(Activity hub, int position) {
        ListView list = (ListView) hub.findViewById(R.id.listview);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.verify_status))
                .getText().toString();
    }

    /** Fills PersonData_Identify as a user does (name, number, the three photos) and submits it. */
    protected static void fillIdentity(PersonData_Identify identify) {
        ((EditText) identify.findViewById(R.id.person_name)).setText("张三");
        ((EditText) identify.findViewById(R.id.person_id)).setText("440101199001011234");
        identify.findViewById(R.id.person_front).performClick();
        takePhoto(identify);
        identify.findViewById(R.id.person_back).performClick();
        takePhoto(identify);
        identify.findViewById(R.id.person_pic).performClick();
        takePhoto(identify);
        identify.onRightClick(null);
        settle();
    }
}
