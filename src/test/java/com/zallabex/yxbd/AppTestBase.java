package com.zallabex.yxbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.zallabex.yxbd.activity.IWantLoan;
import com.zallabex.yxbd.activity.LoadingActivity;
import com.zallabex.yxbd.activity.LoginActivity;
import com.zallabex.yxbd.activity.MainActivity;
import com.zallabex.yxbd.activity.NetworkInfo;
import com.zallabex.yxbd.activity.PersonActivity;
import com.zallabex.yxbd.activity.PersonData_AddNewCard;
import com.zallabex.yxbd.activity.PersonData_Identify;
import com.zallabex.yxbd.activity.PersonData_More;
import com.zallabex.yxbd.activity.PersonData_Student;
import com.zallabex.yxbd.activity.PersonData_Worker;
import com.zallabex.yxbd.activity.PhoneLoanActivity;
import com.zallabex.yxbd.activity.base.BaseActivity;
import com.zallabex.yxbd.application.YxbdApp;
import com.zallabex.yxbd.camera.CameraBaseActivity;
import com.zallabex.yxbd.camera.PictureType;
import com.zallabex.yxbd.common.AreaDb;
import com.zallabex.yxbd.common.DictionaryDb;
import com.zallabex.yxbd.common.JobDb;
import com.zallabex.yxbd.common.LocalUserData;
import com.zallabex.yxbd.common.SchoolDb;
import com.zallabex.yxbd.model.Area;
import com.zallabex.yxbd.model.Dictionary;
import com.zallabex.yxbd.model.School;
import com.zallabex.yxbd.model.User;
import com.zallabex.yxbd.net.HttpUtil;
import com.zallabex.yxbd.views.SeekLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import server.LoanServer;

/**
 * Runs the app against the loan server's replacement: one server per sandbox, the app's static state reset before each
 * test, and the steps the tests share: logging in, reaching screens as the app opens them, filling them, the camera,
 * and letting the main looper and the HTTP replies run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Every user registered here gets this password, and logInAs types it.
     */
    protected static final String PASSWORD = "abc123";
    protected static final String CARD = "6222020200112233445";
    /**
     * Reserved phone given on the card form; askCode reads the code the server sent to it.
     */
    private static final String BANK_PHONE = "13800000000";
    protected static LoanServer server;
    /**
     * Static like the server, so phones stay unique across tests that share its registered users.
     */
    private static int phones = 0;

    @Before
    public void resetApp() throws Exception {
        // Only the first test in the sandbox starts the server. The property and the one-thread
        // pool stay for later tests.
        if (server == null) {
            server = LoanServer.start();
            System.setProperty("yxbd.server", server.url());
            // android-async-http 1.4.6 runs all its requests in one shared HttpContext, where a request can pick up
            // another's released connection ("Connection has been shut down"): the app's requests go one at a time.
            HttpUtil.getClient().setThreadPool(new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>()));
        }
        // Reports a mounted card, so external-storage checks such as PackUtil.checkExistSDCard
        // pass.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers MediaScanner under the media authority, which takePhoto's camera path asks for
        // a content Uri.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // Clears the static preferences field so the init below starts from this test's
        // application context.
        Field prefs = LocalUserData.class.getDeclaredField("mSharedPreferences");
        prefs.setAccessible(true);
        prefs.set(null, null);
        LocalUserData.init(YxbdApp.getContext());
        // Drops the table singletons so getInstance opens them again for this test.
        AreaDb.mAreaDb = null;
        DictionaryDb.mDictionaryDb = null;
        SchoolDb.mSchoolDb = null;
        JobDb.mJobDb = null;
        // A fresh user and no session id: every test starts logged out.
        BaseActivity.user = new User();
        BaseActivity.mSid = null;
        HttpUtil.API_URL = server.url();
    }

    /** A phone number no other test of this sandbox has used. */
    protected static String newPhone() {
        // 139 followed by the count padded to eight digits; the third call gives 13900000003,
        // eleven digits.
        return String.format("139%08d", ++phones);
    }

    /** Registers a new user on the server and logs in through LoginActivity as a user does; returns the phone. */
    protected static String logIn() {
        String phone = newPhone();
        server.register(phone, PASSWORD);
        logInAs(phone);
        return phone;
    }

    /** Logs in through LoginActivity, which reads the user's limit, job type and cards. */
    protected static void logInAs(String phone) {
        // setup() runs create, start and resume, so the views exist before they are filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.pw_et)).setText(PASSWORD);
        // touch, not performClick: this button acts on touch events.
        touch(login.findViewById(R.id.login_btn));
        // The result is not checked; if login never finishes, the test fails later at its own
        // assertions.
        waitFor(login::isFinishing);
    }

    /** Registers a user whom the server gives this limit, and logs in; returns the phone. */
    protected static String borrower(int limit) {
        String phone = newPhone();
        server.register(phone, PASSWORD);
        // Set before logging in, since login reads the limit.
        server.setLimit(phone, limit);
        logInAs(phone);
        return phone;
    }

    /** Logs in through the profile tab's own form. */
    protected static void logInOnTab(PersonActivity person, String phone) {
        ((EditText) person.findViewById(R.id.user_phone)).setText(phone);
        ((EditText) person.findViewById(R.id.user_password)).setText(PASSWORD);
        touch(person.findViewById(R.id.login));
        settle();
    }

    /** Starts the app as its launcher does (it loads the area, dictionary and job tables); returns what it opens. */
    protected static Intent startApp() {
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Each round advances the main looper's clock 100 ms so the launch screen's delayed posts
        // run. It fails after about 500 rounds.
        assertTrue(waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return loading.isFinishing();
        }));
        // Consumes the intent LoadingActivity started when it finished.
        return shadowOf(loading).getNextStartedActivity();
    }

    /** MainActivity's home tab (tab 0). */
    protected static PhoneLoanActivity homeTab() {
        return tab(0, PhoneLoanActivity.class).get();
    }

    /** MainActivity's profile tab (tab 1). */
    protected static ActivityController<PersonActivity> profileTab() {
        return tab(1, PersonActivity.class);
    }

    /** Robolectric's TabHost starts no tab screen: the tab is built from its intent; earlier starts are forgotten. */
    private static <T extends Activity> ActivityController<T> tab(int index, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setCurrentTab(index);
        // The tab screen is built from the content intent of the TabHost's current spec.
        Intent intent = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        ActivityController<T> tab = Robolectric.buildActivity(screen, intent).setup();
        settle();
        // Drops MainActivity's own starts so later reads see only what the test triggers.
        shadowOf(main).clearNextStartedActivities();
        return tab;
    }

    /** The class of the screen the last start asked for. */
    protected static String nextStarted() {
        // Consumes the latest start. With none, the null intent throws NullPointerException here.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /** The screen the last start asked for, checked to be the expected one, started with that intent. */
    protected static <T extends Activity> T opened(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Checks the class before building, so a wrong screen fails here rather than during setup.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Taps the view, and starts the screen it opens once the replies have come. */
    protected static <T extends Activity> T open(Activity from, int viewId, Class<T> expected) {
        from.findViewById(viewId).performClick();
        // Settles first because the screen opens only after its replies. It settles again for the
        // new screen's own requests.
        settle();
        T screen = opened(expected);
        settle();
        return screen;
    }

    /** Taps a row of a hub's list. */
    protected static void tapRow(Activity hub, int row) {
        ((ListView) hub.findViewById(R.id.listview)).performItemClick(null, row, row);
    }

    /** Taps a row of a hub's list and starts the screen it opens. */
    protected static <T extends Activity> T openRow(Activity hub, int row, Class<T> expected) {
        tapRow(hub, row);
        return opened(expected);
    }

    /** The status text a hub's list shows on a row. */
    protected static String rowStatus(Activity hub, int row) {
        ListView list = (ListView) hub.findViewById(R.id.listview);
        // Builds the row view fresh from the adapter, so it shows the adapter's data rather than
        // what is on screen.
        return text(list.getAdapter().getView(row, null, list), R.id.verify_status);
    }

    /** The text of a view of the screen. */
    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text of a view inside this one. */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The colour of an input's error text. */
    protected static int errorColour(EditText input) {
        Spanned error = (Spanned) input.getError();
        // Takes the first ForegroundColorSpan. A plain String error throws ClassCastException; a
        // span-less one throws ArrayIndexOutOfBoundsException.
        return error.getSpans(0, error.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    protected static void handBack(Activity child, Activity parent) {
        // Only a finished screen has a result to hand back.
        assertTrue(child.isFinishing());
        // The child's own intent is the request; it must be one the parent started for a result,
        // which yields the request code.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    /** Taps the title bar's right button (submit or save). */
    protected static void submit(Activity screen) {
        screen.findViewById(R.id.right_button).performClick();
        settle();
    }

    /** The worker hub as the profile tab opens it for a worker. */
    protected static PersonData_Worker workerHub() {
        return Robolectric.buildActivity(PersonData_Worker.class).setup().get();
    }

    /** The student hub as the profile tab opens it for a student. */
    protected static PersonData_Student studentHub() {
        return Robolectric.buildActivity(PersonData_Student.class).setup().get();
    }

    /** The internet identity screen, opened from the worker hub's row. */
    protected static NetworkInfo networkInfo() {
        // Row 7 follows the order of the worker hub's list; row 8 below likewise.
        return openRow(workerHub(), 7, NetworkInfo.class);
    }

    /** The "more" screen, opened from the worker hub's row. */
    protected static PersonData_More moreData() {
        return openRow(workerHub(), 8, PersonData_More.class);
    }

    /** Fills PersonData_Identify as a user does (name, number, the three photos) and submits it. */
    protected static void fillIdentity(PersonData_Identify identify) {
        ((EditText) identify.findViewById(R.id.person_name)).setText("张三");
        ((EditText) identify.findViewById(R.id.person_id)).setText("440101199001011234");
        takePhoto(identify, R.id.person_front);
        takePhoto(identify, R.id.person_back);
        takePhoto(identify, R.id.person_pic);
        // Submits by calling the handler directly with a null view; the three photos must be taken
        // first.
        identify.onRightClick(null);
        settle();
    }

    /** Taps a picture and takes it through CameraBaseActivity; the system camera (a device) writes the photo. */
    protected static void takePhoto(Activity screen, int pictureView) {
        screen.findViewById(pictureView).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        CameraBaseActivity camera = Robolectric.buildActivity(CameraBaseActivity.class, intent).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The intent's picture type names the file. A 64 by 48 JPEG is written there before the
        // camera's result is delivered.
        writePicture(new File(YxbdApp.getLocalImagePath(PictureType.getPictureType(intent))), 64, 48);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());
        // The camera's result goes back to the screen under the intent that started the camera.
        shadowOf(screen).receiveResult(intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    /** The device's media scanner, of which Android asks a content Uri for a camera's file:// output. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // The Uri is derived from the path's hash, so the same path always gives the same Uri;
            // a null arg throws.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + arg.hashCode()));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Queries find nothing and writes change nothing; only call() answers.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Writes a JPEG picture of this size. */
    protected static void writePicture(File file, int width, int height) {
        // Creates the image directory first; FileOutputStream fails if it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap of the given size, compressed as JPEG at quality 90.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Areas, dictionary rows and a school as LoadingActivity imports them. */
    protected static void importReferenceData() {
        // Three nested areas: each row's third value is the id of the row before it, 0 for the
        // first.
        AreaDb.getInstance(YxbdApp.getContext()).importData(new ArrayList<Area>(Arrays.asList(
                new Area("1", "广东省", "0"), new Area("2", "广州市", "1"), new Area("3", "天河区", "2"))));
        // Rows are id, key_name, value, in the same order loadDictionary reads them from the
        // asset.
        DictionaryDb.getInstance(YxbdApp.getContext()).importData(new ArrayList<Dictionary>(Arrays.asList(
                new Dictionary("20", "relation", "父母"), new Dictionary("24", "relation", "朋友"),
                new Dictionary("31", "income", "2000-5000元"), new Dictionary("28", "degree", "本科"))));
        SchoolDb.getInstance(YxbdApp.getContext()).importData(new ArrayList<School>(Arrays.asList(
                new School("1", "2", "中山大学"))));
    }

    /** The dictionary the app loads at its start (its asset file, which the server also serves): banks and the rest. */
    protected static void loadDictionary() {
        ArrayList<Dictionary> list = new ArrayList<Dictionary>();
        try {
            // Path relative to the working directory, so the tests must run from the module root.
            JSONArray rows = new JSONArray(new String(Files.readAllBytes(Paths.get("src/main/assets/yx_dictionary.json")),
                    StandardCharsets.UTF_8));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                // Every row needs id, key_name and value; a missing one throws and fails the test.
                list.add(new Dictionary(row.getString("id"), row.getString("key_name"), row.getString("value")));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        DictionaryDb.getInstance(YxbdApp.getContext()).importData(list);
    }

    /** Fills the bank-card form with the first bank, the number and the reserved phone; returns the SMS code sent. */
    protected static String askCode(PersonData_AddNewCard cards, String cardNo) {
        ((Spinner) cards.findViewById(R.id.bank_sp)).setSelection(1);
        ((EditText) cards.findViewById(R.id.card_number)).setText(cardNo);
        ((EditText) cards.findViewById(R.id.deal_phone)).setText(BANK_PHONE);
        // Asks the server to send the code to BANK_PHONE; lastSms then reads it back.
        cards.findViewById(R.id.auth_btn).performClick();
        settle();
        return server.lastSms(BANK_PHONE);
    }

    /** Binds the card on the bank-card screen with the code the SMS brought. */
    protected static void bindCard(PersonData_AddNewCard cards, String cardNo) {
        ((EditText) cards.findViewById(R.id.code_et)).setText(askCode(cards, cardNo));
        cards.findViewById(R.id.commit_add_new_card).performClick();
        settle();
    }

    /**
     * IWantLoan from this intent; a user without a card binds one (with the dictionary the start loads) in
     * PersonData_AddNewCard, which the form opens, and the form gets its result.
     */
    protected static IWantLoan loanForm(Intent intent) {
        // Loads the asset dictionary only when the app's flag says none is there, since the card
        // form needs its banks.
        if (!LocalUserData.dictionaryDbAlready()) {
            loadDictionary();
        }
        IWantLoan loan = Robolectric.buildActivity(IWantLoan.class, intent).setup().get();
        settle();
        // A user without a card is sent to PersonData_AddNewCard by the form itself. The bound
        // card's result goes back to the form.
        if (BaseActivity.user.userCardList.isEmpty()) {
            PersonData_AddNewCard card = opened(PersonData_AddNewCard.class);
            bindCard(card, CARD);
            handBack(card, loan);
        }
        return loan;
    }

    /** Chooses the amount, gets the SMS code and submits the form; returns the intent of the screen it then opens. */
    protected static Intent borrow(IWantLoan loan, int amount) {
        ((SeekLayout) loan.findViewById(R.id.money_seeklayout)).getSeekBar().setProgress(amount / 100);
        // The seek bar above counts hundreds: 3000 gives progress 30, and 1550 rounds down to 15.
        // The code is then requested for the user's phone.
        loan.findViewById(R.id.auth_btn).performClick();
        settle();
        ((EditText) loan.findViewById(R.id.code_et)).setText(server.lastSms(BaseActivity.user.getPhone()));
        submit(loan);
        // null when the submit opened no screen.
        return shadowOf(loan).getNextStartedActivity();
    }

    /** A loan of this amount, borrowed as the home tab's tile opens the form. */
    protected static void borrow(int amount) {
        // An intent with no extras, as the home tile opens the form.
        borrow(loanForm(new Intent(RuntimeEnvironment.getApplication(), IWantLoan.class)), amount);
    }

    /** A tap: the app's buttons act on the touch events (OnTouchListener) or on the click that follows them. */
    protected static void touch(View view) {
        // Down then up at (0,0) with zero times, so both an OnTouchListener and the click that
        // follows the up see the tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Lets the main looper and the app's HTTP requests run until both are quiet. */
    protected static void settle() {
        AsyncHttpClient client = HttpUtil.getClient();
        // The cast holds because resetApp installed a ThreadPoolExecutor as the client's pool.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) client.getThreadPool();
        int quiet = 0;
        // Stops after five quiet rounds in a row (about 100 ms) or 1000 rounds (about 20 s). Any
        // activity restarts the count.
        for (int i = 0; i < 1000 && quiet < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Quiet means no request running, none queued and nothing due on the main looper; a
            // reply's callback breaks the run.
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            sleep();
        }
    }

    /** Runs the main looper until the condition holds (ten seconds at most). */
    protected static boolean waitFor(BooleanSupplier condition) {
        // 500 rounds of 20 ms: ten seconds at most.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        // Returns the final check instead of failing; callers assert if they need it.
        return condition.getAsBoolean();
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers further up can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
