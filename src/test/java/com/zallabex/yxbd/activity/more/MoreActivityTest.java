/*
 * Drives the More screen, reached from the profile tab after logging in, through its rows: the
 * version and About us, the two phone rows, cache clearing and the update check. Rows are found by
 * their visible text and tapped through their parent. Dialog buttons are pressed on the latest
 * alert dialog before the main looper is drained so queued work runs. The update tests publish a
 * package on the server, follow the check through the offer dialog and the download, and read the
 * intent handed to the installer. An @After hook withdraws the published update so the next test
 * starts with none.
 */
package com.zallabex.yxbd.activity.more;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.application.YxbdApp;
import com.zallabex.yxbd.views.NavigationLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MoreActivityTest extends AppTestBase {

    /**
     * Set by moreScreen(); tap() and update() search this activity, so they need moreScreen()
     * first.
     */
    private MoreActivity more;

    private MoreActivity moreScreen() {
        logIn();
        more = open(profileTab().get(), R.id.personcenter_more, MoreActivity.class);
        return more;
    }

    /** Taps the row that shows this text. */
    private void tap(String text) {
        ArrayList<View> found = new ArrayList<View>();
        // findViewsWithText matches the label; only the first match is used, and the click goes to
        // its parent, the row.
        more.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling the main looper runs whatever the button queued, so the test sees its effects at
        // once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps "check update", takes the offered update, and returns what is handed to the installer. */
    private Intent update() {
        tap("检查更新");
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("修复已知问题", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        // Waits for either outcome, an activity started for the installer or the retry dialog
        // after a failed download; the result is not asserted here, so callers check which one
        // happened.
        waitFor(() -> shadowOf(more).peekNextStartedActivity() != null
                || "下载失败，是否重新下载？".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // Returns null when the download failed and nothing was started, which the MD5 test relies
        // on.
        return shadowOf(more).getNextStartedActivity();
    }

    @After
    public void withdrawTheUpdate() {
        // Publishing version 0 with no package clears what a test published, so the next test sees
        // no update.
        server.publishUpdate(0, null, null, null);
    }

    @Test
    public void showsTheVersionAndOpensAboutUs() {
        moreScreen();
        assertEquals("当前版本1.0.3", text(more, R.id.current_version));
        tap("关于我们");
        AboutUs about = opened(AboutUs.class);
        assertEquals("关于我们", ((NavigationLayout) about.findViewById(R.id.navigation)).getCenterText());
    }

    @Test
    public void complaintAndHelpOfferTheirNumberAndCallIt() {
        moreScreen();
        // Each row pairs a label with the single number its dialog lists; the help number carries
        // an extension after the second dash.
        String[][] rows = {{"投诉电话", "010-55550100"}, {"客服帮助", "010-55550100-801"}};
        for (String[] row : rows) {
            tap(row[0]);
            assertEquals(row[1], ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));
            press(AlertDialog.BUTTON_POSITIVE);
            // The positive button must start an ACTION_CALL whose tel: URI is built from the
            // listed number.
            Intent call = shadowOf(more).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:" + row[1], call.getDataString());
        }
    }

    @Test
    public void clearCacheEmptiesTheAdvertAndUserFolders() throws Exception {
        moreScreen();
        File adverts = new File(YxbdApp.getAdvSavePathWithoutPrefix());
        File userFiles = new File(YxbdApp.getUserSavePathWithoutPrefix());
        // Only the advert folder is created here; the write to the user folder depends on that
        // folder already existing.
        adverts.mkdirs();
        Files.write(new File(adverts, "ad1.png").toPath(), new byte[10]);
        Files.write(new File(userFiles, "head.jpg").toPath(), new byte[10]);
        tap("清理缓存");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        // Both folders must remain but be empty: list() would return null for a deleted folder and
        // fail the length check.
        assertEquals(0, adverts.list().length);
        assertEquals(0, userFiles.list().length);
    }

    @Test
    public void checkUpdateSaysThereIsNone() {
        moreScreen();
        tap("检查更新");
        assertTrue(waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aNewerPackageIsDownloadedCheckedAndHandedToTheInstaller() throws Exception {
        // A seeded Random gives the same 20000 bytes each run, so the saved file can be compared
        // byte for byte; version code 4 is published as 1.0.4.
        byte[] apk = new byte[20000];
        new Random(4).nextBytes(apk);
        server.publishUpdate(4, "1.0.4", "修复已知问题", apk);
        moreScreen();
        Intent install = update();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File saved = new File(install.getData().getPath());
        assertEquals(more.getExternalFilesDir("update"), saved.getParentFile());
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        // The latest dialog is the download progress; it must have advanced and been dismissed
        // once the download ended.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.getProgress() > 0);
        assertFalse(progress.isShowing());
    }

    @Test
    public void aPackageFailingItsMd5IsDeletedAndDownloadedAgain() throws Exception {
        byte[] apk = new byte[20000];
        new Random(5).nextBytes(apk);
        server.publishUpdate(5, "1.0.5", "修复已知问题", apk);
        // A file at the path the app later downloads version 5 into is given half the real size,
        // so its MD5 cannot match.
        File stale = new File(YxbdApp.getContext().getExternalFilesDir("update"), "yxbd_5.apk");
        Files.write(stale.toPath(), new byte[apk.length / 2]);
        moreScreen();
        // The first attempt starts nothing: the existing file fails its MD5 check, is deleted, and
        // the retry dialog shows instead.
        assertEquals(null, update());
        assertFalse(stale.exists());
        // Accepting the retry downloads again into the same path, and this time the installer
        // starts and the file holds the real bytes.
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(waitFor(() -> shadowOf(more).peekNextStartedActivity() != null));
        assertArrayEquals(apk, Files.readAllBytes(stale.toPath()));
    }
}
