/*
 * Lets a user reset a forgotten password by email in two steps. Tapping the code button checks the
 * email and requests a verification code. A successful reply starts a once-per-second countdown on
 * that button and stores the returned user id in uid. Tapping submit checks the password fields
 * and the code. It sends the reset request only once uid has been filled by that earlier step, and
 * a success closes the screen.
 */
package com.obverel.accountbook.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.common.Md5Utils;
import app.common.RequestParams;
import app.common.StringUtils;
import app.config.AppConstants;
import app.http.ResultCallback;

import com.obverel.accountbook.R;
import com.obverel.accountbook.entity.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public class ForgetPassWordActivity extends BaseActivity {

    private EditText emailEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private EditText confirmEdit;
    private TextView codeButton;
    private TextView submitButton;

    /**
     * Seconds left on the resend countdown. It is reset to 120 on each successful code request and
     * counted down by countdownTask.
     */
    private int timeCount = 120;
    /**
     * User id returned by the code request. It stays empty until a request succeeds, and submit
     * refuses to send while it is empty.
     */
    private String uid = "";

    Handler countdownHandler = new Handler();
    /**
     * Runs on countdownHandler once a second. After the first tick the button shows 119 plus the
     * suffix text. After the tick that reaches 0, the button is re-enabled and shows its get-code
     * label, so one countdown lasts about 120 seconds.
     */
    Runnable countdownTask=new Runnable() {
        @Override
        public void run() {
            timeCount--;
            codeButton.setText(timeCount + getResources().getString(R.string.button_v_code));
            if(timeCount > 0){
                // Reposts itself only while time remains. onDestroy removes any pending post, so
                // the task does not touch the views after the activity is gone.
                countdownHandler.postDelayed(this, 1000);
            }else{
                //如果计时器正常结束，则执行
                codeButton.setEnabled(true);
                codeButton.setText(getResources().getString(R.string.button_get_code));
            }
        }
    };

    private void requestVerifyCode(String email) {
        Map<String, String> params = new HashMap();
        params.put(AppConstants.emailParam, email);
        // Signed parameters are added by RequestParams.addSignedParams before sending, as every
        // request in these activities does.
        Map<String, String> requestParams = RequestParams.addSignedParams(params, this);
        requestWithLoading(AppConstants.sendEmailUrl, requestParams, LoginInfo.class, new ResultCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo response) {
                timeCount = 120;
                // The first tick comes one second after success, so the label first changes to
                // 119.
                countdownHandler.postDelayed(countdownTask, 1000);
                showToast(getResources().getString(R.string.get_code_success));
                // uid is overwritten only by a non-empty id, so an empty id in the reply keeps the
                // id from an earlier request.
                if(response.getUserid().length()>0){
                    uid = response.getUserid();
                }
            }

            @Override
            public void onFinish() {
                codeButton.setEnabled(true);
                showToast(getResources().getString(R.string.network_error));
            }

            @Override
            public void onError(String errorMessage) {
                codeButton.setEnabled(true);
            }
        });
    }

    private void resetPassword(String code, String newPassword) {
        Map<String, String> requestParams = new HashMap();
        requestParams.put(AppConstants.userIdParam, uid);
        // Only the Md5Utils hex digest of the new password is sent, not the typed text; uid and
        // the emailed code identify the account.
        requestParams.put(AppConstants.newPwdParam, Md5Utils.md5Hex(newPassword, "utf-8"));
        requestParams.put(AppConstants.codeParam, code);
        Map<String, String> signed = RequestParams.addSignedParams(requestParams, this);
        // Uses requestRaw with an untyped callback, so the reply body is never read. Success only
        // shows a toast and closes the screen.
        requestRaw(AppConstants.setPasswordByEmailUrl, signed, new ResultCallback() {
             @Override
             public void onSuccess(Object response) {
                 showToast(getString(R.string.set_new_password_success));
                 finish();
             }

             @Override
             public void onFinish() {

             }

             @Override
             public void onError(String errorMessage) {

             }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.verifyButton:
                String email = emailEdit.getText().toString().trim();
                if (StringUtils.isEmail(email)) {
                    requestVerifyCode(email);
                } else {
                    showToast(getString(R.string.hint_email));
                }
                break;
            case R.id.submitButton:
                String code = codeEdit.getText().toString().trim();
                // newPwd comes from the confirm field, trimmed, while the checks below read
                // passwordEdit untrimmed. The equality check means both must end up exactly the
                // same.
                String newPwd = confirmEdit.getText().toString().trim();
                if (passwordEdit.getText().toString().isEmpty()) {
                    showToast(getString(R.string.empty_password));
                } else if (newPwd.isEmpty()) {
                    showToast(getString(R.string.hint_confirm));
                } else if ( ! passwordEdit.getText().toString().equals(newPwd) ) {
                    showToast(getString(R.string.confirm_not_match));
                } else if (passwordEdit.getText().toString().length() < 6 || passwordEdit.getText().toString().length() > 16) {
                    showToast(getString(R.string.password_length_invalid));
                } else if (code.isEmpty()) {
                    showToast(getString(R.string.tips_requie_code));
                } else if (uid.isEmpty()) {
                    showToast(getString(R.string.tips_requie_code_2));
                } else {
                    resetPassword(code, newPwd);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        // The email field is the layout view with id phoneEdit. True is passed only for the two
        // views whose ids onClick handles.
        emailEdit = (EditText) findViewAndBind(R.id.phoneEdit, false);
        codeEdit = (EditText) findViewAndBind(R.id.codeEdit, false);
        passwordEdit = (EditText) findViewAndBind(R.id.passwordEdit, false);
        confirmEdit = (EditText) findViewAndBind(R.id.confirmEdit, false);
        codeButton = (TextView) findViewAndBind(R.id.verifyButton, true);
        submitButton = (TextView) findViewAndBind(R.id.submitButton, true);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending countdown before teardown.
        countdownHandler.removeCallbacks(countdownTask);
        super.onDestroy();
    }

}
