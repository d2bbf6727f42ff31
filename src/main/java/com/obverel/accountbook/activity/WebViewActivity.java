/*
 * Shows a web page whose URL, and optional title, come from the starting intent. onCreate reads
 * the extras, sets the title, enables the WebView settings, loads the URL and installs the
 * clients. Links starting with "http" load in the same view, and the back key steps through page
 * history first. The lifecycle overrides pause, resume and destroy the WebView along with the
 * activity.
 */
package com.obverel.accountbook.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obverel.accountbook.R;
import com.obverel.accountbook.view.TitleBarView;

import app.common.Logger;
import app.config.AppConstants;

/**
 * 应用内部webView
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Both values are read from intent extras. The title can be missing, and the URL is
        // checked before loading.
        String title = getIntent().getStringExtra(AppConstants.extraActivityName);
        String url = getIntent().getStringExtra(AppConstants.extraWebUrl);
        if (url == null) {
            finish();
        }
        webView = (WebView) findViewAndBind(R.id.web_view, false);
        // The title bar is set only for a non-empty title. Otherwise it keeps its layout default.
        if (title != null && title.length() > 0) {
            TitleBarView titleBar = (TitleBarView) findViewAndBind(R.id.title_bar, false);
            titleBar.setTitleName(title);
        }
        WebSettings settings = webView.getSettings();
        // 设置WebView属性,
        // 设置WebView可以使用JavaScript
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setGeolocationEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // A text zoom of 100 keeps page text at its own size.
        settings.setTextZoom(100);

        // An empty URL closes the activity instead of loading a blank page.
        if (url != null && url.length() > 0) {
            Logger.log("webview:" + "initData" + url);
            // 加载需要显示的网页
            webView.loadUrl(url);
            initWebView();
        } else {
            finish();
        }
    }

    /**
     * 初始化webView
     */
    private void initWebView() {
        WebChromeClient webchromeClient = new WebChromeClient() {
            @Override
            //webview返回的标题
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        webView.setWebChromeClient(webchromeClient);
        // 设置Web视图
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL starting with "http", which covers https too, is loaded in this same
                // WebView. Returning true for every URL means other schemes are not loaded here.
                if (url.startsWith("http")) {
                    if (webView != null) {
                        Logger.log("webview:" + url);
                        webView.loadUrl(url);
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 继续点击返回会退到上一个网页
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * webView生命周期控制,停止播放声音
     */
    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            // pauseTimers pauses timers for all WebViews in the process, and onResume calls
            // resumeTimers to restart them.
            webView.pauseTimers();
        }
    }

    /**
     * webView生命周期控制
     */
    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            // 唤醒
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroyed before super.onDestroy. Setting the field to null makes the null checks in
            // onPause and onResume skip it.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
