/*
 * Shows a nine-dot pattern screen in one of three modes, chosen by the lock9ActionKey intent
 * extra: setting a new pattern, closing the lock, or verifying before MainActivity opens. Each
 * drawn pattern is reduced to an uppercase MD5 string, which is then stored under ukeyKey in
 * preferences or compared with the value there. The forgot link uses the device credential screen
 * when a lock marker is saved and the device is secured; otherwise it shows a dialog that wipes
 * the saved login and lock data. The unlocked flag records success and decides whether finish
 * returns RESULT_OK or RESULT_CANCELED.
 */
package com.obverel.accountbook.activity;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.Md5Utils;
import app.common.PrefsUtils;
import app.config.AppConstants;
import app.message.EmptyModel;

import com.obverel.accountbook.R;
import com.obverel.accountbook.view.ConfirmDialogView;
import com.obverel.accountbook.view.Lock9View;

public class LockActivity extends BaseActivity {

    private Lock9View lockView;
    private TextView hintText;
    private TextView forgotText;
    private ImageView backButton;

    private KeyguardManager keyguardManager;

    /**
     * Hash of the first pattern drawn in setting mode. While it is empty, the next pattern counts
     * as the first; after that, each pattern must match it.
     */
    private String firstPattern = "";
    /**
     * Set in onCreate from the intent and compared by every branch. An unrecognised value makes
     * updateHint close the screen.
     */
    private String mode;

    /**
     * Set just before finish on each success path so that finish reports RESULT_OK.
     */
    private boolean unlocked = false;
    /**
     * Matches the credential screen's reply in onActivityResult.
     */
    private int requestCode = 1;

    /**
     * 是否设置了安全锁
     */
    private boolean isDeviceSecure() {
        // keyguardManager is assigned only on Lollipop and newer. On older devices the call
        // throws, and the catch reports false.
        try {
            return keyguardManager.isKeyguardSecure();
        } catch (Exception e){
            return false;
        }
    }

    /**
     * Only the close and verify modes show the forgot link.
     */
    private void updateHint() {
        if (mode.equals(AppConstants.settingActionKey)) {
            hintText.setText(getString(R.string.hint_setting));
        } else if (mode.equals(AppConstants.closeActionKey)) {
            hintText.setText(getString(R.string.hint_closing));
            forgotText.setVisibility(View.VISIBLE);
        } else if (mode.equals(AppConstants.verificationActionKey)) {
            hintText.setText(getString(R.string.hint_verification));
            forgotText.setVisibility(View.VISIBLE);
        } else {
            showToast("无效调用");
            finish();
        }
    }

    private void launchCredentialConfirm() {
        Intent intent = null;
        // intent stays null below Lollipop, and in that case nothing is started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent = keyguardManager.createConfirmDeviceCredentialIntent(getString(R.string.security_dialog_title), getString(R.string.security_dialog_title));
        }
        if (intent != null) {
            startActivityForResult( intent, requestCode );
        }
    }

    private void showClearDataDialog() {
        final ConfirmDialogView dialog = new ConfirmDialogView(this);
        dialog.setMessageTexts(getString(R.string.simple_hint), getString(R.string.clear_app_data), getString(R.string.button_confirm));
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Blanks the pattern hash, the lock marker, the user id and the token, and turns
                // auto login off, so both the lock and the saved login are removed.
                PrefsUtils.putValue(LockActivity.this, AppConstants.ukeyKey, "");
                PrefsUtils.putValue(LockActivity.this, AppConstants.lockKeyKey, "");
                PrefsUtils.putValue(LockActivity.this, AppConstants.uidKey, "");
                PrefsUtils.putValue(LockActivity.this, AppConstants.uTokenKey, "");
                PrefsUtils.putValue(LockActivity.this, AppConstants.autoLoginKey, Boolean.FALSE);

                // In verify mode the user is let into MainActivity. In the other modes an
                // EmptyModel event is posted on the default EventBus instead.
                if (mode.equals(AppConstants.verificationActionKey)) {
                    openActivity(MainActivity.class);
                    showToast(getString(R.string.lock_clear_finish));
                } else {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EmptyModel());
                }

                unlocked = true;
                finish();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
        if (aRequestCode == requestCode) {
            // A confirmed device credential clears only the pattern and the marker and keeps the
            // login, unlike the dialog.
            if (RESULT_OK == aResultCode) {
                PrefsUtils.putValue(LockActivity.this, AppConstants.ukeyKey, "");
                PrefsUtils.putValue(LockActivity.this, AppConstants.lockKeyKey, "");
                if (mode.equals(AppConstants.verificationActionKey)) {
                    openActivity(MainActivity.class);
                    showToast(getString(R.string.lock_clear_finish));
                }

                unlocked = true;
                finish();
            } else {
                // Any other result, including a cancelled credential screen, offers the data wipe
                // instead.
                showClearDataDialog();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            keyguardManager = (KeyguardManager) getSystemService( KEYGUARD_SERVICE );
        }

        // Read before updateHint and before any pattern callback, all of which compare against it.
        mode = getIntent().getStringExtra(AppConstants.lock9ActionKey);

        hintText = (TextView) findViewById(R.id.hintText);
        backButton = (ImageView) findViewById(R.id.backButton);
        forgotText = (TextView) findViewById(R.id.forgotText);
        lockView = (Lock9View) findViewById(R.id.lock9View);
        lockView.setCallBack(new Lock9View.PatternCallback() {
            @Override
            public void onPatternComplete(String rawPattern) {
                //将输入的结果转换成md5
                String pattern  = Md5Utils.md5Upper(rawPattern);

                if (mode.equals(AppConstants.settingActionKey)) {
                    if (firstPattern.isEmpty()) {
                        firstPattern = pattern;
                        hintText.setText(getString(R.string.hint_setting_confirm));
                    } else {
                        if (pattern.equals(firstPattern)) {
                            // Nothing is saved if the hash is empty.
                            if ( ! pattern.isEmpty()) {
                                PrefsUtils.putValue(LockActivity.this, AppConstants.ukeyKey, firstPattern );

                                // The marker under lockKeyKey is saved only when the device has a
                                // secure lock screen. It later enables the credential route of the
                                // forgot link.
                                if (isDeviceSecure()) {
                                    PrefsUtils.putValue(LockActivity.this, AppConstants.lockKeyKey, "123456");
                                }
                                unlocked = true;
                                finish();
                            }
                        } else {
                            showToast(getString(R.string.lock_setting_pattern_not_match));
                        }
                    }
                } else if (mode.equals(AppConstants.closeActionKey)) {
                    // A matching pattern blanks the saved hash, which turns the lock off. A wrong
                    // pattern only clears the drawing so the user can retry.
                    if (pattern.equals(PrefsUtils.getString(LockActivity.this, AppConstants.ukeyKey))) {
                        PrefsUtils.putValue(LockActivity.this, AppConstants.ukeyKey, "");
                        unlocked = true;
                        finish();
                    } else {
                        lockView.clearPattern();
                    }
                } else if (mode.equals(AppConstants.verificationActionKey)) {
                    if (pattern.equals(PrefsUtils.getString(LockActivity.this, AppConstants.ukeyKey))) {
                        // Verify mode opens MainActivity without setting unlocked, so finish
                        // reports RESULT_CANCELED on this path.
                        openActivity(MainActivity.class);
                        finish();
                    } else {
                        lockView.clearPattern();
                    }
                }
            }

            @Override
            public void onPatternError(String error) {
                showToast(error);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        forgotText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果保存了锁标记且设置了系统安全锁，则验证系统凭据，否则弹出清空弹窗
                if (PrefsUtils.getString(LockActivity.this, AppConstants.lockKeyKey).length() > 0 && isDeviceSecure()) {
                    launchCredentialConfirm();
                } else {
                    showClearDataDialog();
                }
            }
        });

        // slidingLayout comes from BaseActivity.
        slidingLayout.setViewPagerPosition(1);
        updateHint();
    }

    @Override
    public void finish() {
        // Every exit path, including the back button, sets a result here before closing.
        Intent intent = new Intent();
        if (unlocked) {
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }
        super.finish();
    }
}
