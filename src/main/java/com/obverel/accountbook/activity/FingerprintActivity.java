/*
 * Runs a fingerprint check in one of three modes read from the lock9ActionKey extra: setting
 * stores a lock value, close clears it, and any other mode verifies the user before opening
 * MainActivity. onCreate picks the mode and, in verify mode, may go straight to MainActivity or to
 * the pattern lock. Otherwise, on Android M and later, it sets up the sensor and starts listening
 * if checkFingerprintAvailable passes. The shared authCallback handles every outcome, including a
 * confirmed device credential that onActivityResult feeds back into it. finish cancels the sensor
 * and reports RESULT_OK only when authenticated was set.
 */
package com.obverel.accountbook.activity;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obverel.accountbook.R;

import app.common.PrefsUtils;
import app.config.AppConstants;

public class FingerprintActivity extends BaseActivity {
    /**
     * Set only after a successful fingerprint in setting or close mode. finish turns it into the
     * result code.
     */
    private boolean authenticated = false;
    /**
     * Built only on Android M and later. Both the sensor and the device-credential result reach
     * it.
     */
    private FingerprintManager.AuthenticationCallback authCallback;
    private CancellationSignal cancelSignal;
    private ImageView closeButton;
    /**
     * Set to 1 in onCreate. It marks the device-credential screen that is started after a sensor
     * error.
     */
    private int credentialRequestCode;
    private FingerprintManager fingerprintManager;
    private KeyguardManager keyguardManager;
    /**
     * Never null after onCreate: a missing extra becomes an empty string, which is handled as
     * verify mode.
     */
    private String mode;
    /**
     * Set to 0 in onCreate and used for every permission request made here.
     */
    private int permissionRequestCode;
    private TextView statusText;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed device credential counts as a recognised fingerprint: close mode clears the
        // lock, verify mode opens MainActivity. Setting mode never starts the credential screen.
        if (requestCode == this.credentialRequestCode) {
            if (resultCode != RESULT_OK) {
                return;
            }
            // Passing null works because the callback never reads its result argument.
            this.authCallback.onAuthenticationSucceeded(null);
        } else if (requestCode != this.permissionRequestCode || resultCode == RESULT_OK) {
        } else {
            showToast("获取指纹识别权限获取失败");
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.mode = "";
        this.permissionRequestCode = 0;
        this.credentialRequestCode = 1;
        setContentView(R.layout.pe);
        this.statusText = (TextView) findViewById(R.id.fingerprint_status);
        this.closeButton = (ImageView) findViewById(R.id.fingerprint_close);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FingerprintActivity.this.finish();
            }
        });
        this.mode = getIntent().getStringExtra(AppConstants.lock9ActionKey);
        if (this.mode == null) {
            this.mode = "";
        }
        if (this.mode.equals(AppConstants.settingActionKey)) {
            this.statusText.setText(getString(R.string.title_fingersetting));
        } else if (this.mode.equals(AppConstants.closeActionKey)) {
            this.statusText.setText(getString(R.string.dlg_title_digitallock_cs));
        } else {
            // In verify mode, the stored lock value decides the route. Nothing stored goes
            // straight to MainActivity, a long value hands over to LockActivity, and anything else
            // falls through to the sensor.
            String lockValue = PrefsUtils.getString(this, AppConstants.ukeyKey);
            if (!lockValue.isEmpty()) {
                // A longer stored value belongs to the pattern lock, not to the fingerprint lock
                if (lockValue.length() > 16) {
                    Bundle lockBundle = new Bundle();
                    lockBundle.putString(AppConstants.lock9ActionKey, AppConstants.verificationActionKey);
                    openActivityWithBundle(LockActivity.class, lockBundle);
                    finish();
                    return;
                }
            } else {
                goToMain();
                return;
            }
        }
        // Everything the sensor needs exists only on Android M and later. An exception during this
        // setup is swallowed; below M, checkFingerprintAvailable returns false, so nothing starts
        // listening.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
                this.keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                this.cancelSignal = new CancellationSignal();
                initAuthCallback();
            }
        } catch (Exception e) {
        }
        // Listening starts only when every check passes. Otherwise the reason is shown in a toast
        // or in statusText, and the screen stays open until the close button is pressed.
        if (checkFingerprintAvailable()) {
            authenticate(null);
        }
        this.slidingLayout.setViewPagerPosition(1);
    }

    private void goToMain() {
        openActivity(MainActivity.class);
        finish();
    }

    private void initAuthCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.authCallback = new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // In setting mode, a sensor error ends the attempt with RESULT_CANCELED. In
                    // the other modes, the user is offered the device credential screen instead.
                    if (FingerprintActivity.this.mode.equals(AppConstants.settingActionKey)) {
                        FingerprintActivity.this.finish();
                        FingerprintActivity.this.showToast(FingerprintActivity.this.getString(R.string.toastmsg_fail_item));
                        return;
                    }
                    FingerprintActivity.this.startDeviceCredential();
                }

                @Override
                public void onAuthenticationFailed() {
                    // A rejected finger only shows a toast. Nothing here cancels the listening, so
                    // the user can try again.
                    FingerprintActivity.this.showToast(FingerprintActivity.this.getString(R.string.toast_action_fail));
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult authenticationResult) {
                    // Setting and close modes change the stored lock value and close with
                    // RESULT_OK. Verify mode opens MainActivity, and its finish reports
                    // RESULT_CANCELED because authenticated stays false.
                    if (FingerprintActivity.this.mode.equals(AppConstants.settingActionKey)) {
                        PrefsUtils.putValue(FingerprintActivity.this, AppConstants.ukeyKey, "125451");
                        FingerprintActivity.this.authenticated = true;
                        FingerprintActivity.this.finish();
                    } else if (FingerprintActivity.this.mode.equals(AppConstants.closeActionKey)) {
                        PrefsUtils.putValue(FingerprintActivity.this, AppConstants.ukeyKey, "");
                        FingerprintActivity.this.authenticated = true;
                        FingerprintActivity.this.finish();
                    } else {
                        FingerprintActivity.this.goToMain();
                    }
                }
            };
        }
    }

    private boolean checkFingerprintAvailable() {
        // Checks run in this order: permission, Android version, sensor hardware, secure lock
        // screen, enrolled fingers. The first failure is reported and the method returns false. A
        // missing permission triggers a request but still returns false, so this call never starts
        // listening.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.USE_FINGERPRINT}, this.permissionRequestCode);
            showToast(getString(R.string.toastmsg_require_fingerauth));
            return false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!this.fingerprintManager.isHardwareDetected()) {
                showToast(getString(R.string.toastmsg_require_fingermodule));
                return false;
            } else if (!this.keyguardManager.isKeyguardSecure()) {
                this.statusText.setText(getString(R.string.toastmsg_require_screenlock));
                return false;
            } else if (!this.fingerprintManager.hasEnrolledFingerprints()) {
                this.statusText.setText(getString(R.string.toastmsg_require_fingerlock));
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Re-checks the permission before listening. The flags argument is 0, and onCreate passes no
     * CryptoObject.
     */
    private void authenticate(FingerprintManager.CryptoObject cryptoObject) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.USE_FINGERPRINT}, this.permissionRequestCode);
            } else {
                this.fingerprintManager.authenticate(cryptoObject, this.cancelSignal, 0, this.authCallback, null);
            }
        }
    }

    private void startDeviceCredential() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The same string serves as both title and description. If the returned intent is
            // null, nothing is started and the screen stays as it is.
            Intent intent = this.keyguardManager.createConfirmDeviceCredentialIntent(getString(R.string.title_fingerprinterr), getString(R.string.title_fingerprinterr));
            if (intent != null) {
                startActivityForResult(intent, this.credentialRequestCode);
            }
        }
    }

    @Override
    public void finish() {
        // The sensor stops listening once the screen closes, whichever way it closes.
        if (this.cancelSignal != null) {
            this.cancelSignal.cancel();
        }
        Intent intent = new Intent();
        if (this.authenticated) {
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }
        super.finish();
    }
}
