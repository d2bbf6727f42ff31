/*
 * Base class of every screen: it keeps the screen in ActivityStack from onCreate to onDestroy,
 * wraps each layout in a swipe-to-close container and sends every server call through one send
 * method. send posts a form or a multipart body with HttpRequest, parses the reply as a JSON
 * object and checks its code. It then maps the reply to the caller's class with Gson or hands over
 * the raw text. The loading dialog is made once per screen and is hidden on every reply path and
 * on destroy.
 */
package com.obverel.accountbook.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obverel.accountbook.view.RuningDialog;
import com.obverel.accountbook.view.SildingFinishLayout;
import com.obverel.accountbook.view.ToastUtils;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import app.http.HttpRequest;
import app.http.ResultCallback;
import manager.ActivityStack;

/**
 * Base of every screen: swipe right to close, toasts, the loading dialog, opening screens and
 * server requests. A request's callback gets onSuccess for a reply with code "0", onError with
 * the reply's code for any other code, and onFinish when no reply arrived.
 */
public class BaseActivity extends Activity implements View.OnClickListener {

    /**
     * One Gson instance is shared by all screens for mapping replies.
     */
    private static final Gson gson = new Gson();

    /**
     * Wraps the content set by setContentView; setViewPagerPosition(1) turns swiping off.
     */
    public SildingFinishLayout slidingLayout;

    /**
     * Called directly by the sliding layout of the top screen with arg1 = the finger's x, so that
     * the screen beneath moves along with it.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Activity previous = ActivityStack.getInstance().previousActivity(BaseActivity.this);
            // instanceof is false for null, so the bottom screen, which has nothing beneath it, is
            // skipped without an extra check.
            if (previous instanceof BaseActivity && ((BaseActivity) previous).slidingLayout != null) {
                ((BaseActivity) previous).slidingLayout.setmParentViewScrollTo(msg.arg1);
            }
        }
    };

    private RuningDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushing here keeps the stack in opening order, which the handler needs to find the
        // screen beneath.
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a loading dialog that is still showing so it does not outlive its window.
        hideLoading();
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        slidingLayout = new SildingFinishLayout(this, null);
        // The layout is inflated into the sliding container, so its root becomes child 0, the view
        // that takes the drag.
        getLayoutInflater().inflate(layoutResID, slidingLayout, true);
        slidingLayout.setTouchView(slidingLayout.getChildAt(0));
        // The swipe has to cover a third of the screen width to close it; on a 1080-pixel-wide
        // screen that is 360 pixels.
        slidingLayout.setFinishDistance(getResources().getDisplayMetrics().widthPixels / 3);
        slidingLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                finish();
            }
        });
        // Only the wrapper is handed to the framework, so every subclass gets swiping just by
        // calling setContentView.
        super.setContentView(slidingLayout);
    }

    @Override
    public void onClick(View v) {
    }

    public View findViewAndBind(int id, boolean bindClick) {
        View view = findViewById(id);
        if (bindClick) {
            // The id must exist in the current layout, because a missing view is used without a
            // null check.
            view.setOnClickListener(this);
        }
        return view;
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * The bundle's entries become the intent's extras.
     */
    public void openActivityWithBundle(Class<?> cls, Bundle bundle) {
        startActivity(buildIntent(cls, bundle));
    }

    public void openActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        startActivityForResult(buildIntent(cls, bundle), requestCode);
    }

    private Intent buildIntent(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle just opens the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * May be called from any thread.
     */
    public void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The application context keeps the toast from holding on to this screen.
                ToastUtils.showToast(message, getApplicationContext());
            }
        });
    }

    public void showResToast(int resId) {
        showToast(getString(resId));
    }

    public void showLoading() {
        // Made on first use and reused, so repeated calls never stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = new RuningDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void showLoadingWithMessage(String message) {
        showLoading();
        // The message is set after show, so it also changes the text of a dialog that is already
        // showing.
        loadingDialog.setMessage(message);
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public <T> void requestJson(String url, Map<String, String> params, boolean showLoading, Class<T> cls, ResultCallback<T> callback) {
        send(url, params, null, showLoading, cls, callback);
    }

    public <T> void requestWithLoading(String url, Map<String, String> params, Class<T> cls, ResultCallback<T> callback) {
        send(url, params, null, true, cls, callback);
    }

    /**
     * onSuccess receives the reply's text.
     */
    public void requestRaw(String url, Map<String, String> params, ResultCallback callback) {
        send(url, params, null, false, null, callback);
    }

    /**
     * Sends the params and the file (part "file") as a multipart form.
     */
    public <T> void uploadFile(String url, Map<String, String> params, File file, Class<T> cls, ResultCallback<T> callback) {
        send(url, params, file, false, cls, callback);
    }

    /**
     * A null cls passes the reply's text to onSuccess. A reply that is not a JSON object counts as
     * no reply. The server's msg of a failed reply is shown before onError.
     */
    private <T> void send(String url, Map<String, String> params, File file, final boolean loading,
                          final Class<T> cls, final ResultCallback<T> callback) {
        // Only requestJson with the flag set and requestWithLoading show the dialog; raw requests
        // and uploads never do.
        if (loading) {
            showLoading();
        }
        HttpRequest request = new HttpRequest();
        request.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onSuccess(String body) {
                if (loading) {
                    // Hidden before parsing, so every path below, including failures, leaves the
                    // dialog closed.
                    hideLoading();
                }
                JsonObject reply;
                String code;
                try {
                    reply = JsonParser.parseString(body).getAsJsonObject();
                    // A missing code field makes get return null and the call throw, so it counts
                    // as no reply, the same as a body such as "[]" that is not an object.
                    code = reply.get("code").getAsString();
                } catch (RuntimeException e) {
                    callback.onFinish();
                    return;
                }
                // Compared as text, so a code of "0" succeeds; "1001", or even "00", goes to
                // onError.
                if (!"0".equals(code)) {
                    // The toast is shown only when msg is a non-empty primitive; a missing, null
                    // or object msg skips it, and onError still runs.
                    if (reply.has("msg") && reply.get("msg").isJsonPrimitive() && !reply.get("msg").getAsString().isEmpty()) {
                        showToast(reply.get("msg").getAsString());
                    }
                    callback.onError(code);
                    return;
                }
                T result;
                try {
                    // Gson maps the whole reply object, code included, so cls must declare the
                    // fields at the reply's top level. With a null cls the raw body is cast to T,
                    // which holds only when the callback expects a String.
                    result = cls == null ? (T) body : gson.fromJson(reply, cls);
                } catch (RuntimeException e) {
                    callback.onFinish();
                    return;
                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(String message) {
                if (loading) {
                    hideLoading();
                }
                // The transport's message is dropped; the caller learns only that no reply
                // arrived.
                callback.onFinish();
            }
        });
        // With no file the params go as a plain form; with one they go as multipart together with
        // the file.
        if (file == null) {
            request.postForm(this, url, params);
        } else {
            request.postMultipart(this, url, params, Collections.singletonMap("file", file));
        }
    }
}
