/*
 * Lets the user bind the email address passed in the intent. The send button asks the server to
 * mail a code to that address, and the submit button sends the typed code back to finish the
 * binding. After a successful send, countdownTask ticks once a second through countdownHandler and
 * shows the remaining seconds on the send button. The button stays disabled until the count
 * reaches zero or the send request fails. A successful binding returns RESULT_OK to the caller and
 * closes the screen.
 */
package com.obverel.accountbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obverel.accountbook.R;

import app.common.RequestParams;
import app.config.AppConstants;
import app.http.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class BindMailActivity extends BaseActivity{

	private EditText mailInput;
	private TextView sendCodeButton,submitButton;
	private TextView mailHintView;
	private String account;

	/*
	 * 定时器
	 */
	private int countdownSeconds = 120; //倒计时秒数
	/**
	 * Runs countdownTask on the main thread. onDestroy removes its pending posts so no tick runs
	 * after the screen is destroyed.
	 */
	Handler countdownHandler = new Handler();


	/**
	 * Requests a code for the email in account. onClick has already disabled the send button, so
	 * every exit path that does not start the countdown must re-enable it.
	 */
	private void sendCode() {
		Map<String, String> params = RequestParams.addLoginParams(BindMailActivity.this, new HashMap<String,String>());
		// When addLoginParams gives null, no request is sent. The button is re-enabled here
		// because nothing else will do it.
		if(params == null) {
			sendCodeButton.setEnabled(true);
			return;
		}
		
		// The address is added before signing so it is part of the map passed to addSignedParams.
		params.put(AppConstants.emailParam, account);
		Map<String,String> finalParams = RequestParams.addSignedParams(params, BindMailActivity.this);
		super.requestRaw(AppConstants.addEmailUrl, finalParams, new ResultCallback() {

			@Override
			public void onError(String errorCode) {
				sendCodeButton.setEnabled(true);
			}

			@Override
			public void onFinish() {
				sendCodeButton.setEnabled(true);
				showToast(getResources().getString(R.string.http_connect_failed));
			}

			@Override
			public void onSuccess(Object result) {
				// Resetting to 120 makes a resend restart the full count. The first tick, one
				// second later, shows 119. The button stays disabled here and is re-enabled by
				// countdownTask when the count ends.
				countdownSeconds = 120; //每次发送都从头开始倒计时
				countdownHandler.postDelayed(countdownTask, 1000);
				showToast(getResources().getString(R.string.send_code_success));
			}
		});
		
	}
	
	/**
	 * Sends the code typed into mailInput. onClick has already rejected an empty code.
	 */
	private void submitBinding() {
		Map<String, String> params = RequestParams.addLoginParams(BindMailActivity.this, new HashMap<String,String>());
		if(params == null) {
			return;
		}
		
		params.put(AppConstants.codeParam, mailInput.getText().toString().trim());
		Map<String,String> finalParams = RequestParams.addSignedParams(params, BindMailActivity.this);
		super.requestRaw(AppConstants.bindEmailUrl, finalParams, new ResultCallback() {

			@Override
			public void onError(String errorCode) {
				
			}

			@Override
			public void onFinish() {
				showToast(getResources().getString(R.string.http_connect_failed));
			}

			@Override
			public void onSuccess(Object result) {
				showToast(getResources().getString(R.string.binding_mail_success));
				// The RESULT_OK result lets the opening screen know the binding succeeded.
				Intent data=new Intent();
				setResult(RESULT_OK, data);
				finish();	//绑定成功关闭页面
			}
		});
		
	}


	@Override
	public void onClick(View view) {

		super.onClick(view);

		int vId = view.getId();
		
		switch(vId) {
		case R.id.bindmail_send_code_btn:
			// The button is disabled before the request so repeated taps cannot send several code
			// requests at once.
			sendCodeButton.setEnabled(false);
			sendCode();
			break;
		case R.id.bindmail_submit_btn:
			if(mailInput.getText().toString().trim().isEmpty()) {
				showToast(getResources().getString(R.string.input_mail_code_hint));
				return;
			}else{
				submitBinding();
			}
			break;	
		}
	}

	/*
	 * Handler的postDelayed实现
	 * 倒计时
	 */
	Runnable countdownTask = new Runnable() {
		// The task decrements before showing the count, so 120 becomes 119, then 118, down to 0.
		// It reposts itself only while the count is above zero. At zero it re-enables the button
		// and relabels it for resending, about 120 seconds after the send succeeded.
		public void run() {

			countdownSeconds --;
			sendCodeButton.setText(countdownSeconds + getResources().getString(R.string.second) );

			if(countdownSeconds > 0){
				countdownHandler.postDelayed(this, 1000);
			}else{
				sendCodeButton.setEnabled(true);
				sendCodeButton.setText(getResources().getString(R.string.resend_code) );
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bindemail);
		mailInput = (EditText) findViewById(R.id.mail_code_editor);
		sendCodeButton = (TextView)findViewById(R.id.bindmail_send_code_btn);
		sendCodeButton.setOnClickListener(this);
		submitButton = (TextView)findViewById(R.id.bindmail_submit_btn);
		submitButton.setOnClickListener(this);
		mailHintView = (TextView)findViewById(R.id.bindmail_account);
		
		// The address comes only from this extra and is sent unchanged as the email parameter by
		// sendCode.
		account = getIntent().getStringExtra(AppConstants.emailParam);
		
		if(account==null){
			showToast(getResources().getString(R.string.missing_email_param));
			finish();
		}
		mailHintView.setText( getResources().getString(R.string.email_hint) + account);
	}

	@Override
	protected void onDestroy() {
		// Drops any pending tick so countdownTask does not update a destroyed view.
		countdownHandler.removeCallbacks(countdownTask);
		super.onDestroy();
	}
}
