/*
 * Provides the shared harness for the app's Robolectric tests. It starts a server process once per
 * JVM, reads that process's output on a background thread, and offers helpers that start screens,
 * drive the main looper and read toasts, dialogs and view trees. Each test begins logged out, and
 * every screen it opened is torn down and unregistered from EventBus afterwards. Requests go
 * through the app's own requestJson and are awaited with waitFor, which idles the main looper
 * between checks so that callbacks posted to it run. home() chains these steps into a ready home
 * screen with a freshly registered user.
 */
package com.obverel.accountbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.obverel.accountbook.activity.BaseActivity;
import com.obverel.accountbook.activity.MainActivity;
import com.obverel.accountbook.entity.ChooesList;
import com.obverel.accountbook.entity.LoginInfo;
import com.obverel.accountbook.entity.RecordType;
import com.obverel.accountbook.view.ConfirmDialogView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.common.Md5Utils;
import app.common.PrefsUtils;
import app.common.RequestParams;
import app.config.AppConstants;
import app.http.ResultCallback;
import app.message.LoginModel;

/**
 * Runs the app in its host, Robolectric, against the server stand-in, which the first test starts
 * on the port that AppConstants.baseUrl names (the setting stubserver.port, 8443 unless set).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Every line the server process prints, in order. It is synchronized because the reader thread
     * appends while test threads scan it, and serverPrinted also locks it while iterating.
     */
    private static final List<String> serverOutput = Collections.synchronizedList(new ArrayList<>());
    /**
     * Static, so one process serves every test class in the JVM; a non-null value means
     * startServer has already run.
     */
    private static Process server;
    /**
     * Controllers opened by this test instance, kept so closeScreens can take each one down.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /** The user that home() logged in. */
    protected LoginInfo login;

    /** The stand-in runs in a JVM of its own, as the README starts it; its output is kept. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Later test classes reuse the process that the first one started.
        if (server != null) {
            return;
        }
        // Runs the server's single source file with the same JVM that runs the tests. Stderr is
        // merged so the reader sees both streams, and the port property is passed through so both
        // sides agree on it.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Dstubserver.port=" + System.getProperty("stubserver.port", "8443"),
                "stubs/server/src/stubserver/StubServer.java").redirectErrorStream(true).start();
        // Destroys the process when the test JVM exits, since nothing else stops it.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        BufferedReader output = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        // Released once the server reports that it is listening, or when its output ends, so an
        // early exit does not wait out the full timeout.
        CountDownLatch listening = new CountDownLatch(1);
        Thread reader = new Thread(() -> {
            try {
                for (String line = output.readLine(); line != null; line = output.readLine()) {
                    serverOutput.add(line);
                    // Any line containing "listening" counts as ready.
                    if (line.contains("listening")) {
                        listening.countDown();
                    }
                }
            } catch (IOException e) {
                // the stand-in has stopped
            }
            // Reached when the stream ends, for example when the process has exited; this releases
            // the wait in that case too.
            listening.countDown();
        });
        // A daemon, so the reader, which blocks on readLine for the process's whole life, does not
        // keep the JVM alive.
        reader.setDaemon(true);
        reader.start();
        // If the server never reported ready or has already exited, the connect below throws when
        // nothing listens on the port, which fails the class setup; if it connects, the tests
        // proceed against whatever answers there.
        if (!listening.await(60, TimeUnit.SECONDS) || !server.isAlive()) {
            // The port is taken: a stand-in started by hand (README) must be answering there.
            new Socket("localhost", Integer.parseInt(System.getProperty("stubserver.port", "8443"))).close();
        }
    }

    /** The last line that the stand-in printed with the given start and text, waiting for one. */
    protected static String serverPrinted(String start, String text) {
        // A one-element array, so the lambda can set the result.
        String[] found = new String[1];
        waitFor(() -> {
            synchronized (serverOutput) {
                // Rescans the whole list on each poll and keeps the last match, so a later print
                // with the same start wins over an earlier one.
                for (String line : serverOutput) {
                    if (line.startsWith(start) && line.contains(text)) {
                        found[0] = line;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The last code that the stand-in printed as mailed to the address. */
    protected static String mailedCode(String email) {
        // For example, a line "[mail] to=a@b code=123456" yields "123456"; the empty text argument
        // makes serverPrinted match on the start alone.
        String start = "[mail] to=" + email + " code=";
        return serverPrinted(start, "").substring(start.length()).trim();
    }

    @Before
    public void loggedOut() {
        // Clears the static session fields so each test begins logged out, whatever earlier tests
        // in the same JVM did.
        BaseApplication.userId = "";
        BaseApplication.token = "";
        BaseApplication.nickname = "";
        BaseApplication.loginType = "";
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            Activity activity = screen.get();
            // Only live screens are driven through pause, stop and destroy; ones the test already
            // destroyed are skipped.
            if (!activity.isDestroyed()) {
                screen.pause().stop().destroy();
            }
            // Unregisters even already destroyed screens, so a subscriber from this test does not
            // receive events posted in the next one.
            EventBus.getDefault().unregister(activity);
        }
    }

    /** Starts a screen as Android would for this intent. */
    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through creation to a resumed, visible state; idle() then
        // runs the work it posted to the main looper.
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        screens.add(screen);
        idle();
        return screen.get();
    }

    protected <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent());
    }

    /** Starts the screen that the given one asked for, which must be of the given class. */
    protected <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Consumes the next intent the screen started, so a second call sees the one after it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return open(cls, next);
    }

    protected static void idle() {
        // Runs everything queued on the main looper that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while requests travel to the stand-in. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is 15 seconds of wall-clock time, because replies arrive on other threads
        // and real time is what must pass.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The short sleep gives background request threads time to progress before the
                // next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the app's last toast (ToastUtils shows it in a view of its own). */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast was shown. The text is read from the tv_toast view inside the
        // toast's own view.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    /** Turns the wheels of the picker on show to the values, in order, and presses OK. */
    protected static void pick(int... values) {
        // Lets the picker dialog opened by the preceding click appear first.
        idle();
        AlertDialog picker = (AlertDialog) latestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collectWheels(picker.getWindow().getDecorView(), wheels);
        // Values are matched to wheels in layout order: with values 1 and 2, the first wheel is
        // set to 1 and the second to 2. Fewer values leave later wheels untouched, and more values
        // than wheels throw IndexOutOfBoundsException.
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Depth-first, so wheels are collected in the layout's child order.
     */
    private static void collectWheels(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    protected static Dialog latestDialog() {
        // The most recently shown dialog, which may already have been dismissed.
        return ShadowDialog.getLatestDialog();
    }

    /** Every text that the view and its children show, one per line. */
    protected static String screenText(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // Skips any view that is GONE or INVISIBLE, together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add no line, so the result holds only shown texts, each followed by a
        // newline.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    protected static String newEmail() {
        // Eight characters of a random UUID keep addresses distinct across tests that share one
        // server.
        return "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /** Registers a new account and logs it in through the app's own requests, as LoginDialog does. */
    protected static LoginInfo registerAndLogin(BaseActivity activity, String email, String password) {
        Map<String, String> account = new HashMap<>();
        account.put(AppConstants.emailParam, email);
        // The password is sent as its MD5 hex digest, never as plain text.
        account.put(AppConstants.passwordParam, Md5Utils.md5Hex(password, "utf-8"));
        account.put(AppConstants.nicknameParam, "tester");
        // A copy is sent, so removing the nickname below leaves the register request's map
        // unchanged.
        assertNotNull(ask(activity, AppConstants.registerUrl, new HashMap<>(account), Object.class));
        account.remove(AppConstants.nicknameParam);
        LoginInfo info = ask(activity, AppConstants.loginUrl, account, LoginInfo.class);
        assertNotNull(info);
        // Publishes the login on the default EventBus as a LoginModel, for the subscribers of the
        // open screens.
        EventBus.getDefault().post(new LoginModel(info, true));
        return info;
    }

    /** Sends a signed request as the screens do; the reply as cls, or null when its code is not "0". */
    protected static <T> T ask(BaseActivity activity, String url, Map<String, String> params, Class<T> cls) {
        // reply[0] holds the parsed result and reply[1] an outcome code; waitFor stops as soon as
        // any callback has set reply[1].
        Object[] reply = new Object[2];
        activity.requestJson(url, RequestParams.addSignedParams(params, activity), false, cls, new ResultCallback<T>() {
            public void onSuccess(T result) { reply[0] = result; reply[1] = "0"; }
            public void onError(String code) { reply[1] = code; }
            public void onFinish() { reply[1] = "no reply"; }
        });
        waitFor(() -> reply[1] != null);
        // An outcome of "no reply" fails the test.
        assertNotEquals("no reply", reply[1]);
        // On an error code reply[0] stays null, so the cast returns null.
        return cls.cast(reply[0]);
    }

    /** The home screen, the agreement given and the update offer closed, with a new user logged in. */
    protected MainActivity home(String email) {
        // Must happen before open, so the screen's startup sees the stored value.
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), AppConstants.extraAgreementList, "[]");
        MainActivity main = open(MainActivity.class);
        // Blocks until a ConfirmDialogView is the latest dialog, and only that dialog is
        // dismissed.
        waitFor(() -> latestDialog() instanceof ConfirmDialogView);
        latestDialog().dismiss();
        // The user is registered through the home screen's own request path with a fixed password,
        // and the result is kept in login for the tests.
        login = registerAndLogin(main, email, "secret1");
        idle();
        return main;
    }

    /** Taps the home screen's menu item at this grid position and opens the screen it starts. */
    protected <T extends Activity> T menu(MainActivity main, int position, Class<T> cls) {
        GridView grid = main.findViewById(R.id.grid_menu);
        // Builds the cell's view from the adapter and clicks it, so the position need not be laid
        // out in the grid.
        grid.getAdapter().getView(position, null, grid).performClick();
        return follow(main, cls);
    }

    /** The finished screen's result goes back to the screen that asked for it. */
    protected static void returnTo(Activity caller, Activity finished) {
        // Only a finishing screen has a result to hand back.
        assertTrue(finished.isFinishing());
        // Delivers the finished screen's result code and intent to the caller, using the finished
        // screen's own intent as the request.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** The child of the group whose texts include the given one. */
    protected static View row(ViewGroup group, String text) {
        // Returns the first matching child in layout order; the text is matched as a substring of
        // all the child's visible texts.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (screenText(group.getChildAt(i)).contains(text)) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not shown in " + screenText(group));
    }

    /** The list's own items, without its header and footer. */
    protected static ListAdapter items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Unwraps the adapter that ListView puts around headers and footers, so counts and
        // positions exclude them.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    protected static View footer(ListView list) {
        // The last position of the wrapping adapter, which is the footer when the list has one; on
        // a list without a footer it is the last item.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** The user's categories of a type, name to id, as RecordingActivity loads them. */
    protected static Map<String, String> categories(BaseActivity activity, String type) {
        // Starts from the current user's login params, then asks for page 1 at the default size,
        // so only that page's categories are returned.
        Map<String, String> params = RequestParams.addLoginParams(activity, new HashMap<>());
        params.put(AppConstants.typeParam, type);
        params.put(AppConstants.pageIndexParam, "1");
        params.put(AppConstants.pageSizeParam, AppConstants.pageSizeDefault);
        Map<String, String> ids = new HashMap<>();
        // A duplicate name keeps the last id seen.
        for (ChooesList c : ask(activity, AppConstants.getRecordingTypeUrl, params, RecordType.class).getData()) {
            ids.put(c.getName(), c.getId());
        }
        return ids;
    }

    /** Adds a record with the params RecordingActivity submits. */
    protected static void addRecord(BaseActivity activity, String type, String entry, String amount, String date, String text) {
        // Rejects a missing category id up front, such as a name that is absent from the
        // categories map.
        assertNotNull(entry);
        Map<String, String> params = RequestParams.addLoginParams(activity, new HashMap<>());
        params.put(AppConstants.typeParam, type);
        params.put(AppConstants.amountParam, amount);
        params.put(AppConstants.dataParam, date);
        params.put(AppConstants.entryParam, entry);
        params.put(AppConstants.textParam, text);
        assertNotNull(ask(activity, AppConstants.addRecordingUrl, params, Object.class));
    }

    /** Stands in for a provider of the device (media index, file manager): one row whose "_data" is the file. */
    public static class OneFile extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance, so the path is handed over
         * through the class; a later provide call replaces it for every authority already
         * registered.
         */
        private static String path;

        static void provide(String authority, String file) {
            path = file;
            // Registers the provider under the authority, so resolver queries on that authority
            // reach this class.
            Robolectric.setupContentProvider(OneFile.class, authority);
        }

        public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection and selection: every query returns the same single-row
         * cursor.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            cursor.addRow(new Object[] {path});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
