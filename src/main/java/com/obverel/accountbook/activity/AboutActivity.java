/*
 * Shows the about screen: app version, the customer QQ from preferences, links to the usage page,
 * the problem list and feedback, the two lock switches and a share dialog. A lock switch never
 * saves anything itself; it opens the matching lock screen for a result. After that screen
 * returns, refreshLockState rebuilds both switches from the value stored under ukeyKey, so that
 * value alone decides what the switches show.
 */
package com.obverel.accountbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.tauth.Tencent;
import com.obverel.accountbook.R;
import com.obverel.accountbook.view.SettingItemView;
import com.obverel.accountbook.view.SharpDialog;
import com.obverel.accountbook.view.SlipButton;

import app.common.PrefsUtils;
import app.common.RequestParams;
import app.config.AppConstants;


/**
 * 关于: 版本, 检查更新, 客服QQ, 使用说明, 常见问题, 意见反馈, 手势锁和指纹锁开关, 分享
 */
public class AboutActivity extends BaseActivity {
    /**
     * The two request codes tell onActivityResult which lock screen returned; both lead to the
     * same refresh.
     */
    private static final int lock9RequestCode = 1;
    private static final int fingerRequestCode = 2;

    private SettingItemView lock9Item;
    private SettingItemView fingerItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_layout);

        SettingItemView versionItem = (SettingItemView) findViewById(R.id.siv_AboutCode);
        // The version text comes from RequestParams, the same source the requests use.
        versionItem.setTvSettingValue(RequestParams.getAppVersion(this));

        SettingItemView checkVersionItem = (SettingItemView) findViewById(R.id.siv_CheckVersion);
        checkVersionItem.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.checkVersion(AboutActivity.this);
            }
        });

        SettingItemView customerItem = (SettingItemView) findViewById(R.id.siv_CustomerItem);
        customerItem.setTvSettingValue(PrefsUtils.getString(this, AppConstants.customerQqKey));

        final SettingItemView explanationItem = (SettingItemView) findViewById(R.id.siv_Explanation);
        explanationItem.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The page path is added to baseUrl here instead of being a constant, and the
                // item's own title becomes the web screen's title.
                bundle.putString(AppConstants.extraWebUrl, AppConstants.baseUrl + "page/explanation.html");
                bundle.putString(AppConstants.extraActivityName, explanationItem.getTvTitleName());
                openActivityWithBundle(WebViewActivity.class, bundle);
            }
        });

        SettingItemView problemItem = (SettingItemView) findViewById(R.id.siv_ProblemItem);
        problemItem.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(AppConstants.actionKey, AppConstants.problemKey);
                openActivityWithBundle(MessageActivity.class, bundle);
            }
        });

        SettingItemView feedbackItem = (SettingItemView) findViewById(R.id.siv_FeedbackItem);
        feedbackItem.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(FeedbackActivity.class);
            }
        });

        lock9Item = (SettingItemView) findViewById(R.id.siv_Lock9Setting);
        // Turning the switch on asks the pattern screen to set a lock and turning it off asks it
        // to close one; the switch's new position holds only until the result returns.
        lock9Item.setOnChangedListener(new SlipButton.OnChangeListener() {
            @Override
            public void onChange(boolean checked, int changeId) {
                openLockSetting(LockActivity.class, checked, lock9RequestCode);
            }
        });

        fingerItem = (SettingItemView) findViewById(R.id.siv_FingerSetting);
        fingerItem.setOnChangedListener(new SlipButton.OnChangeListener() {
            @Override
            public void onChange(boolean checked, int changeId) {
                openLockSetting(FingerprintActivity.class, checked, fingerRequestCode);
            }
        });
        // Sets the first switch positions from preferences before the user can touch them.
        refreshLockState();

        findViewAndBind(R.id.iv_SharpMore, true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_SharpMore) {
            SharpDialog sharpDialog = new SharpDialog(this);
            // A new Tencent instance is built on each tap and handed to the dialog together with
            // the share values.
            sharpDialog.setTencent(Tencent.createInstance(AppConstants.qqAppId, getApplicationContext(),
                    "tencent" + AppConstants.qqAppId));
            // The share URL and title come from preferences, and the text from string resources.
            sharpDialog.setShareUrl(PrefsUtils.getString(this, AppConstants.appShareUrl));
            sharpDialog.setShareTitle(PrefsUtils.getString(this, AppConstants.appShareName));
            sharpDialog.setShareText(getString(R.string.about_share_text));
            sharpDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The lock screens save their result in prefs, so the switches are read back from there.
        if (requestCode == lock9RequestCode || requestCode == fingerRequestCode) {
            refreshLockState();
        }
    }

    /**
     * Both lock screens get their mode under lock9ActionKey, so they must read the same key.
     */
    private void openLockSetting(Class<?> cls, boolean turnOn, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.lock9ActionKey, turnOn ? AppConstants.settingActionKey : AppConstants.closeActionKey);
        openActivityForResult(cls, bundle, requestCode);
    }

    /**
     * ukeyKey holds one lock: a pattern hash (longer than 16 characters) or the fingerprint marker.
     */
    private void refreshLockState() {
        String lockValue = PrefsUtils.getString(this, AppConstants.ukeyKey);
        // Example: a 32-character pattern hash turns the pattern switch on and the fingerprint
        // switch off. An empty value turns both off, and a value of 1 to 16 characters turns only
        // the fingerprint switch on, so both are never on together. A canceled lock screen leaves
        // the value as it was, so a switch the user flipped snaps back.
        lock9Item.setSlbSwitchState(lockValue.length() > 16);
        fingerItem.setSlbSwitchState(!lockValue.isEmpty() && lockValue.length() <= 16);
    }
}
