/*
 * Form for creating or editing one borrow record. The type comes from the intent's actionKey and
 * can be switched by tapping one of the two type layouts. Edit mode is on when the intent carries
 * a non-empty borrowIdKey, and fillFromIntent then fills the fields. Whether the amount is valid
 * is kept as a Boolean in amountInput's tag, set by the TextWatcher or by fillFromIntent and
 * checked by onClick before submit. submit posts every field to one URL, adding the record id only
 * in edit mode. A successful edit returns RESULT_OK and closes the form, while a new record leaves
 * it open for the next entry.
 */
package com.obverel.accountbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.DateUtils;
import app.common.RequestParams;
import app.config.AppConstants;
import app.http.ResultCallback;

import com.obverel.accountbook.R;
import com.obverel.accountbook.view.TitleBarView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import picker.DatePicker;

public class BorrowingActivity extends BaseActivity{

	private TitleBarView titleBar;
	private LinearLayout typeOneLayout,typeZeroLayout,dateLayout,returnDateLayout;
	private EditText amountInput,remarkInput,nameInput;
	private TextView dateText,returnDateText;
	private TextView submitButton;
	/**
	 * Holds "0" or "1". It is sent as the type parameter and picks the title and highlighted
	 * layout in applyBorrowType.
	 */
	private String borrowType = "";
	private DatePicker dateTimePicker,returnDatePicker;
	/**
	 * Non-empty only in edit mode. Both submit and its success callback test it to choose between
	 * update and create behaviour.
	 */
	private String recordId = ""; //记录ID
	private int recordIndex = -1;
    private LinearLayout noteLayout;

	/**
	 * Runs only in edit mode and fills each field whose extra is present and non-empty. The
	 * default date set in onCreate is replaced by the stored date.
	 */
	private void fillFromIntent() {
		//接收传值 并设置内容
		recordId = getIntent().getStringExtra(AppConstants.borrowIdKey);
		if(recordId!=null && !recordId.isEmpty()) {
			titleBar.setTitleName(getResources().getString(R.string.update_borrow));

			String date = getIntent().getStringExtra(AppConstants.borrowDateKey);
			if(date!=null && !date.isEmpty()) {
				dateText.setText(date);
			}
			String name = getIntent().getStringExtra(AppConstants.borrowNameKey);
			if(name!=null && !name.isEmpty()) {
				nameInput.setText(name);
				// Moves the cursor to the end of the pre-filled text.
				nameInput.setSelection(name.length());
			}
			String amount = getIntent().getStringExtra(AppConstants.borrowAmountKey);
			if(amount!=null && !amount.isEmpty()) {
				amountInput.setText(amount);
				// The amount watcher is attached later by bindListeners, so this setText does not
				// set the tag. The pre-filled amount is marked valid here so submit accepts it
				// unchanged.
				amountInput.setTag(true);
			}
			
			String returnDate = getIntent().getStringExtra(AppConstants.borrowBackDateKey);
			if(returnDate!=null && !returnDate.isEmpty()) {
				returnDateText.setText(returnDate);
			}
			String text = getIntent().getStringExtra(AppConstants.borrowTextKey);
			if(text!=null && !text.isEmpty()) {
				remarkInput.setText(text);
				remarkInput.setSelection(text.length());
			}
		}
	}

	/**
	 * Highlights the layout for the current type and sets the matching title. A null type leaves
	 * both untouched.
	 */
	private void applyBorrowType() {

		if(borrowType==null)return;

		if("0".equals(borrowType)) {
			
			typeZeroLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.t_split_top) );
			titleBar.setTitleName(getString(R.string.borrowing));

		}else if("1".equals(borrowType)) {

			typeOneLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.t_split_top));

			titleBar.setTitleName( getString(R.string.eborrowing));

		}
	}

	/**
	 * Must run after fillFromIntent so filling the amount in edit mode does not go through the
	 * watcher.
	 */
	private void bindListeners() {
		//时间项目-回调函数
		dateTimePicker.setOnDateSelectListener(new DatePicker.PickCallback() {

			public void onDateSelected(Date date) {
				String dateString = DateUtils.formatDate(date, "yyyy-MM-dd");
				dateText.setText(dateString);
			}
		});
		//还款日期事件  回调函数
		returnDatePicker.setOnDateSelectListener(new DatePicker.PickCallback() {

			public void onDateSelected(Date date) {
				String dateString = DateUtils.formatDate(date, "yyyy-MM-dd");
				returnDateText.setText(dateString);

			}
		});
		//金额输入框  监听输入变化
		amountInput.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

				try {

					// An empty value returns before the tag is touched. This happens when submit
					// clears the field; the empty check in onClick then blocks sending.
					String value = s.toString();
					if(value.length() == 0) return;

					// The parse result is unused. The call is here to throw for text that is not a
					// number, which leads to the catch below.
					Double.valueOf(value);	//不是数字时抛出异常

					int dotIndex = value.indexOf(".");
					if(dotIndex > 0) {
						// deci counts the dot plus the digits after it, so "12.345" gives 6 - 2 =
						// 4. That is more than 3, so the text is cut to substring(0, 5), "12.34".
						// The setText fires this watcher again with deci 3, which ends the
						// trimming.
						int deci = value.length() - dotIndex;
						if(deci > 3) {
							String modifyValue = value.substring(0, dotIndex + 3);
							amountInput.setText(modifyValue);
							amountInput.setSelection(amountInput.getText().toString().length());	//重新设置指针位置
						}
					}
					amountInput.setTag(true);	//设置标志位 为允许提交
				}catch(Exception ex) { //格式有误
					// A false tag makes onClick refuse to submit until the user enters a parsable
					// amount.
					amountInput.setTag(false);
					
					showToast("已存在不合法内容，请重新输入   ！");
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

		});

	}

	private void submit() {
		Map<String, String> params = RequestParams.addLoginParams(BorrowingActivity.this, new HashMap<String,String>());
		if(params == null) {
			submitButton.setEnabled(true);
			return;
		}
		//编辑借款参数
		if(recordId!=null && !recordId.isEmpty()) {
			params.put(AppConstants.borrowIdParam, recordId);
		}
		params.put(AppConstants.typeParam, String.valueOf(borrowType) );
		params.put(AppConstants.nameParam, nameInput.getText().toString().trim()); //姓名
		params.put(AppConstants.amountParam, amountInput.getText().toString().trim()); //金额
		// dataParam carries the borrow date and borrowDataParam the expected return date, both in
		// yyyy-MM-dd from the pickers or the intent.
		params.put(AppConstants.dataParam, dateText.getText().toString().trim()); //借款 还款时间
		params.put(AppConstants.borrowDataParam, returnDateText.getText().toString().trim()); //还款时间
		params.put(AppConstants.textParam, remarkInput.getText().toString().trim()); //备注

		Map<String, String> finalParams = RequestParams.addSignedParams(params, BorrowingActivity.this);
		super.requestRaw(AppConstants.addBorrowDataUrl,finalParams, new ResultCallback() {

			public void onError(String errorCode) {
				submitButton.setEnabled(true);
			}

			public void onFinish() {
				submitButton.setEnabled(true);
				showToast(getString(R.string.http_connect_failed));
			}

			public void onSuccess(Object result) {
				submitButton.setEnabled(true);

				// A new record clears only amount and remark, keeping name, type and dates for the
				// next entry. The cleared amount fails the empty check until a new one is typed.
				if(recordId==null || recordId.isEmpty()) {
					amountInput.setText("");
					remarkInput.setText("");
					showToast(getString(R.string.submit_tip));
				}else {
					showToast(getString(R.string.borrow_success));
					// The caller reloads its list from the first page when it sees RESULT_OK for
					// request code 100.
					Intent data = new Intent();
					setResult(RESULT_OK, data);
					finish();	//修改 关闭页面
				}
			}
		});
	}

	@Override
	public void onClick(View view) {

		int vId = view.getId();

		switch(vId) {
		case R.id.borrowing_type_one_layout://选择类型
			// Greys out the other type layout. applyBorrowType then highlights the chosen one and
			// updates the title.
			typeZeroLayout.setBackgroundColor(getResources().getColor(
					R.color.light_gray));
			borrowType = "1";
			applyBorrowType();
			break;
		case R.id.borrowing_type_zero_layout: //选择类型
			typeOneLayout.setBackgroundColor(getResources().getColor(
					R.color.light_gray));
			borrowType = "0";
			applyBorrowType();
			break;
		case R.id.borrowing_date_layout: //时间
			dateTimePicker.show();
			break;
		case R.id.borrowing_return_note_layout:	//还款日期
			returnDatePicker.show();
			break;
		case R.id.borrowing_submit_btn: //提交借款
			
			if(nameInput.getText().toString().trim().isEmpty()) {
				showToast(getString(R.string.enter_name_hint));
				return;
			}
            //判断格式
			if(amountInput.getText().toString().trim().isEmpty()) {
				showToast(getString(R.string.enter_amount_hint));
				return;
			} //金额判断
			
			// The tag holds the watcher's verdict. A value that failed to parse stays blocked even
			// though the field is not empty.
			if(!(Boolean)amountInput.getTag()) {
				showToast(getString(R.string.ammount_error_hint));
				return;
			}
            //不允许连点
			submitButton.setEnabled(false);
			submit();	//提交
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_borrowing);

		titleBar = (TitleBarView) findViewById(R.id.borrowing_title_bar);
		typeOneLayout = (LinearLayout) findViewById(R.id.borrowing_type_one_layout);
		typeOneLayout.setOnClickListener(this);
		typeZeroLayout = (LinearLayout) findViewById(R.id.borrowing_type_zero_layout);
		typeZeroLayout.setOnClickListener(this);
		dateLayout = (LinearLayout) findViewById(R.id.borrowing_date_layout);
		dateLayout.setOnClickListener(this);
		returnDateLayout = (LinearLayout) findViewById(R.id.borrowing_return_date_layout);
		returnDateLayout.setOnClickListener(this);
		dateText = (TextView) findViewById(R.id.borrowing_date_text);
		amountInput = (EditText) findViewById(R.id.borrowing_amount_input);
		submitButton = (TextView) findViewById(R.id.borrowing_submit_btn);
		submitButton.setOnClickListener(this);
		remarkInput = (EditText) findViewById(R.id.borrowing_remark_input);

		// The return-date picker opens from this layout's id in onClick.
		noteLayout = (LinearLayout) findViewAndBind(R.id.borrowing_return_note_layout, true);
		
		returnDateText = (TextView) findViewAndBind(R.id.borrowing_return_date_text, false);
		nameInput = (EditText) findViewAndBind(R.id.borrowing_name_input,false);

		borrowType = getIntent().getStringExtra(AppConstants.actionKey);
		
		applyBorrowType();

		// New records default to today. fillFromIntent overwrites this in edit mode.
		dateText.setText(DateUtils.formatNow("yyyy-MM-dd")); //默认当前时间

		//时间选择器
		int currentYear = Integer.valueOf(DateUtils.formatNow("yyyy"));
		dateTimePicker = new DatePicker(this, DatePicker.DatePickerMode.YEAR_MONTH_DAY, currentYear - 100,  currentYear ); //时间选择器
		dateTimePicker.setCyclic(false);
		dateTimePicker.setCancelable(true);

		//时间选择器
		returnDatePicker = new DatePicker(this, DatePicker.DatePickerMode.YEAR_MONTH_DAY, currentYear,  currentYear + 100 ); //时间选择器
		returnDatePicker.setCyclic(false);
		returnDatePicker.setCancelable(true);
		
		fillFromIntent(); //从上级页面传值
		bindListeners();
	}
}
