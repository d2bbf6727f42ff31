package com.obverel.accountbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.obverel.accountbook.activity.BaseActivity;
import com.obverel.accountbook.entity.LoginInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
    private static final List<String> serverOutput = Collections.synchronizedList(new ArrayList<>());
    private static Process server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** The stand-in runs in a JVM of its own, as the README starts it; its output is kept. */
    @BeforeClass
    public static void startServer() throws Exception {
        if (server != null) {
            return;
        }
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Dstubserver.port=" + System.getProperty("stubserver.port", "8443"),
                "stubs/server/src/stubserver/StubServer.java").redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        BufferedReader output = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        CountDownLatch listening = new CountDownLatch(1);
        Thread reader = new Thread(() -> {
            try {
                for (String line = output.readLine(); line != null; line = output.readLine()) {
                    serverOutput.add(line);
                    if (line.contains("listening")) {
                        listening.countDown();
                    }
                }
            } catch (IOException e) {
                // the stand-in has stopped
            }
            listening.countDown();
        });
        reader.setDaemon(true);
        reader.start();
        if (!listening.await(60, TimeUnit.SECONDS) || !server.isAlive()) {
            // The port is taken: a stand-in started by hand (README) must be answering there.
            new Socket("localhost", Integer.parseInt(System.getProperty("stubserver.port", "8443"))).close();
        }
    }

    /** The last line that the stand-in printed with the given start and text, waiting for one. */
    protected static String serverPrinted(String start, String text) {
        String[] found = new String[1];
        waitFor(() -> {
            synchronized (serverOutput) {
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
        String start = "[mail] to=" + email + " code=";
        return serverPrinted(start, "").substring(start.length()).trim();
    }

    @Before
    public void loggedOut() {
        BaseApplication.userId = "";
        BaseApplication.token = "";
        BaseApplication.nickname = "";
        BaseApplication.loginType = "";
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            Activity activity = screen.get();
            if (!activity.isDestroyed()) {
                screen.pause().stop().destroy();
            }
            EventBus.getDefault().unregister(activity);
        }
    }

    /** Starts a screen as Android would for this intent. */
    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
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
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return open(cls, next);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while requests travel to the stand-in. */
    protected static void waitFor(BooleanSupplier condition) {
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
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the app's last toast (ToastUtils shows it in a view of its own). */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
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
        idle();
        AlertDialog picker = (AlertDialog) latestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collectWheels(picker.getWindow().getDecorView(), wheels);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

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
        return ShadowDialog.getLatestDialog();
    }

    /** Every text that the view and its children show, one per line. */
    protected static String screenText(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
        return "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /** Registers a new account and logs it in through the app's own requests, as LoginDialog does. */
    protected static LoginInfo registerAndLogin(BaseActivity activity, String email, String password) {
        Map<String, String> register = new HashMap<>();
        register.put(AppConstants.emailParam, email);
        register.put(AppConstants.passwordParam, Md5Utils.md5Hex(password, "utf-8"));
        register.put(AppConstants.nickNameParam, "tester");
        final Object[] done = new Object[1];
        activity.requestRaw(AppConstants.registerUrl, RequestParams.addSignedParams(register, activity), new ResultCallback() {
            public void onSuccess(Object o) { done[0] = "ok"; }
            public void onError(String code) { done[0] = code; }
            public void onFinish() { done[0] = "network"; }
        });
        waitFor(() -> done[0] != null);
        assertEquals("ok", done[0]);
        Map<String, String> login = new HashMap<>();
        login.put(AppConstants.emailParam, email);
        login.put(AppConstants.passwordParam, Md5Utils.md5Hex(password, "utf-8"));
        final LoginInfo[] info = new LoginInfo[1];
        activity.requestJson(AppConstants.loginUrl, RequestParams.addSignedParams(login, activity), false, LoginInfo.class,
                new ResultCallback<LoginInfo>() {
                    public void onSuccess(LoginInfo result) { info[0] = result; }
                    public void onError(String code) { throw new AssertionError(code); }
                    public void onFinish() { throw new AssertionError("network"); }
                });
        waitFor(() -> info[0] != null);
        EventBus.getDefault().post(new LoginModel(info[0], true));
        return info[0];
    }
}
