/*
 * Lists the borrow records of one type, given by the intent's typeNameParam, one page at a time
 * through a BorrowAdapter inside a LoadListView. All server reads go through loadData. pageIndex
 * chooses the page: the load-more listener raises it, and it is reset to 1 after a delete, after a
 * return, or after an edit reports success. A long press stores the row in selectedBorrow and
 * slides up a panel with edit and delete buttons. A tap stores the row and opens a date picker,
 * whose confirmation dialog sends that date through returnRecord. selectedBorrow is the shared
 * state that the panel buttons, the delete dialog and the date callback all read.
 */
package com.obverel.accountbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.BorrowAdapter;
import app.common.DateUtils;
import app.common.RequestParams;
import app.config.AppConstants;
import app.http.ResultCallback;

import com.obverel.accountbook.R;
import com.obverel.accountbook.entity.BorrowData;
import com.obverel.accountbook.view.ConfirmDialogView;
import com.obverel.accountbook.view.LoadListView.LoadListView;
import com.obverel.accountbook.view.TitleBarView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import picker.DatePicker;

public class BorrowedActivity extends BaseActivity{

	private TitleBarView titleBar;
	private LoadListView listView;
	private BorrowAdapter adapter;
	private ImageView addButton;
	private TextView editButton,deleteButton;
	/**
	 * Picker for the return date, limited to the hundred years up to the current year.
	 */
	private DatePicker datePicker; //时间选择控件

	private LinearLayout panelLayout;
	private View overlayView;
	private Animation panelAnimation;
	private Animation overlayAnimation = null;

	/**
	 * Page to request next. It starts at 1, and loadData replaces the list on page 1 and appends
	 * on later pages.
	 */
	private int pageIndex = 1; //分页定位

	/**
	 * Type sent with every list request and passed to BorrowingActivity when adding. The values
	 * "0" and "1" pick the title.
	 */
	private String borrowType = "";

	/**
	 * Row last pressed or tapped. Edit, delete and return all act on this record, so it must be
	 * set before the panel or picker is used.
	 */
	private BorrowData.Borrow selectedBorrow; //选中的item

	/**
	 * Shows or hides the bottom panel and the overlay behind it, playing the matching slide and
	 * fade animations on both. Hiding also makes the edit button visible again, undoing the
	 * long-press listener hiding it for returned records.
	 */
	private void togglePanel(boolean isShow) {

		if(isShow) {
			panelLayout.setVisibility(View.VISIBLE);
			overlayView.setVisibility(View.VISIBLE);

			overlayAnimation = AnimationUtils.loadAnimation(this, R.anim.overlay_fade_in);
			panelAnimation = AnimationUtils.loadAnimation(this, R.anim.enter_from_bottom);
		}else{
			overlayView.setVisibility(View.GONE);
			panelLayout.setVisibility(View.GONE);
			editButton.setVisibility(View.VISIBLE);

			overlayAnimation = AnimationUtils.loadAnimation(this, R.anim.overlay_fade_out);
			panelAnimation = AnimationUtils.loadAnimation(this, R.anim.exit_from_bottom);

		}
		// Clearing the previous animations first lets a quick show after hide start cleanly
		// instead of running on top of an unfinished one.
		overlayView.clearAnimation();
		panelLayout.clearAnimation();
		overlayView.startAnimation(overlayAnimation);
		panelLayout.startAnimation(panelAnimation);

	}

	@Override
	public void onClick(View view) {

		super.onClick(view);

		int vId = view.getId();
		switch(vId) {
		case R.id.borrowed_add_btn: //添加
			Bundle bundle = new Bundle();
			bundle.putString(AppConstants.actionKey, borrowType);
			openActivityWithBundle(BorrowingActivity.class, bundle);
			break;
		case R.id.borrowing_edit_btn:
			Bundle editBundle = new Bundle();
			// All fields of the selected record go in the bundle, and BorrowingActivity fills its
			// form from them in edit mode.
			editBundle.putString(AppConstants.borrowIdKey, selectedBorrow.getId());
			editBundle.putString(AppConstants.actionKey, selectedBorrow.getType() );
			editBundle.putString(AppConstants.borrowDateKey, selectedBorrow.getDate());
			editBundle.putString(AppConstants.borrowNameKey, selectedBorrow.getName());
			editBundle.putString(AppConstants.borrowAmountKey, selectedBorrow.getAmount());
			editBundle.putString(AppConstants.borrowBackDateKey, selectedBorrow.getExbackdate());
			editBundle.putString(AppConstants.borrowTextKey, selectedBorrow.getText());
			// Request code 100 is the one onActivityResult checks before reloading from page 1.
			openActivityForResult(BorrowingActivity.class,editBundle,100);
			
			//隐藏面板
			togglePanel(false);
			
			break;
		case R.id.borrowing_delete_btn:
			//隐藏面板
			togglePanel(false);
			//弹出提示，询问是否删除
			String message =  getString(R.string.record_date) + selectedBorrow.getDate()+"\n"
					+getString(R.string.record_name) + selectedBorrow.getName()+"\n"
					+getString(R.string.record_amount) + selectedBorrow.getAmount()+"\n"
					+getString(R.string.return_date) + selectedBorrow.getExbackdate()+"\n";
			// The delete dialog lists date, name, amount and return date. Only its confirm
			// listener calls deleteRecord.
			final ConfirmDialogView dialog = new ConfirmDialogView(this);
			//设置内容、按钮文字及标题
			dialog.setMessageTexts(message, getResources().getString(R.string.confirm), getResources().getString(R.string.cancel));
			dialog.setTitleText(getResources().getString(R.string.detail_title));
			//设置确定监听事件
			dialog.setConfirmListener(new View.OnClickListener(){

				public void onClick(View v) {
					dialog.dismiss();
					deleteRecord(selectedBorrow.getId());
				}
				
			});
			dialog.setCancelListener(new View.OnClickListener(){

				public void onClick(View v) {
					dialog.dismiss();
				}
				
			});
			dialog.show();
			break;
		case R.id.borrowed_mask_view: //透明蒙板
			togglePanel(false);
			break;

		}
	}

	/**
	 * Sends a signed request for one page of records of borrowType. No request is made when
	 * addLoginParams gives null.
	 */
	private void loadData() {
		Map<String, String> params = RequestParams.addLoginParams(BorrowedActivity.this, new HashMap<String,String>());
		if(params == null) {
			return;
		}
		params.put(AppConstants.pageIndexParam, String.valueOf(pageIndex)); //页索引
		params.put(AppConstants.pageSizeParam, AppConstants.pageSizeDefault);
		params.put(AppConstants.typeParam, borrowType);

		Map<String, String> finalParams = RequestParams.addSignedParams(params, BorrowedActivity.this);

		// The loading flag is true only for the first page, so load-more requests pass false.
		boolean loading = (pageIndex > 1)?false:true;

		super.requestJson(AppConstants.getBorrowDataUrl, finalParams, loading, BorrowData.class, new ResultCallback<BorrowData>(){

			public void onError(String errorCode) {

				listView.finishLoading();
				// Error code "10" on page 1 empties the list and shows the no-records hint. On
				// later pages the list is kept.
				if("10".equals(errorCode) && pageIndex==1) {
					adapter.clear();
                    showToast(getString(R.string.no_borow_hint));
				}

				// Undoes the increment from onLoadMore so the next load-more asks for the same
				// page again. For example, a failed page 3 leaves pageIndex at 2.
				if(pageIndex > 1) pageIndex--;

			}

			public void onFinish() {
				
				// Same rollback as in onError, so a failed later page can be retried.
				if(pageIndex > 1) {
					pageIndex--;
				}
				
				listView.finishLoading(); //停止加载
				showToast(getString(R.string.http_connect_failed));
				
			}

			public void onSuccess(BorrowData result) {


				listView.finishLoading(); //停止加载

				// Page 1 replaces the adapter contents, which is how a reload after delete, return
				// or edit shows fresh data.
				if(pageIndex == 1) {
					adapter.setItems(result.getData());
				}else {
					adapter.addItems(result.getData());
				}


				// A page with fewer than 10 rows turns load-more off. A page of 10 or more keeps
				// it on, so the next pull asks for pageIndex + 1.
				if(result.getData().size() < 10) {
					listView.setPullLoadEnable(false);
				}else {
					listView.setPullLoadEnable(true);
				}
            }

		});
	}

	/**
	 * Deletes the record by id. On success it reloads from page 1 so the list drops the removed
	 * row.
	 */
	private void deleteRecord(String id) {
		Map<String, String> params = RequestParams.addLoginParams(BorrowedActivity.this, new HashMap<String,String>());
		if(params == null) {
			return;
		}
		params.put(AppConstants.borrowIdParam, id);

		Map<String, String> finalParams = RequestParams.addSignedParams(params, BorrowedActivity.this);
		super.requestRaw(AppConstants.deleteBorrowDataUrl, finalParams, new ResultCallback() {

			public void onError(String errorCode) {
			}

			public void onFinish() {
				showToast(getString(R.string.http_connect_failed));
			}

			public void onSuccess(Object result) {
				showToast(getString(R.string.delete_category_success));
				pageIndex = 1; //返回首页
				loadData();
			}
		});
	}

	/**
	 * Sends the chosen return date for the record. On success it reloads from page 1 so the row's
	 * new state is shown.
	 */
	private void returnRecord(String id,String date) {
		Map<String, String> params = RequestParams.addLoginParams(BorrowedActivity.this, new HashMap<String,String>());
		if(params == null) {
			return;
		}
		
		params.put(AppConstants.borrowIdParam, id);
		params.put(AppConstants.borrowDateParam, date);

		Map<String, String> finalParams = RequestParams.addSignedParams(params, BorrowedActivity.this);
		super.requestRaw(AppConstants.backBorrowDataUrl, finalParams, new ResultCallback() {

			public void onError(String errorCode) {
			}

			public void onFinish() {
				showToast(getString(R.string.http_connect_failed));
			}

			public void onSuccess(Object result) {
				showToast(getString(R.string.borrow_success));
				pageIndex = 1; //返回首页
				loadData();
			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the edit launch uses code 100. BorrowingActivity sets RESULT_OK after a successful
		// edit, so the list reloads from the first page.
		if(requestCode == 100 && resultCode == RESULT_OK){
			//编辑记录成功 重新载入数据
			pageIndex = 1;
			loadData();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_borrowed);


		borrowType = getIntent().getStringExtra(AppConstants.typeNameParam);

		// Without a type, the method returns before any view is bound or any data is loaded.
		if(borrowType==null) {//无传参直接返回
			return;
		}


        //绑定控件
		titleBar = (TitleBarView) findViewAndBind(R.id.borrowed_title_bar, false);
		listView = (LoadListView) findViewAndBind(R.id.borrow_listview,false);
		addButton = (ImageView) findViewAndBind(R.id.borrowed_add_btn, true);
		panelLayout = (LinearLayout) findViewAndBind(R.id.borrowing_panel_layout, false);
		editButton = (TextView) findViewAndBind(R.id.borrowing_edit_btn, true);
		deleteButton = (TextView) findViewAndBind(R.id.borrowing_delete_btn, true);
		overlayView = findViewAndBind(R.id.borrowed_mask_view, true);

		adapter = new BorrowAdapter(this, null); //适配器
		listView.setAdapter(adapter);
		// Load-more stays off until onSuccess sees a full page.
		listView.setPullLoadEnable(false); //关闭加载更多

		//设置标题
		if("0".equals(borrowType)) {
			titleBar.setTitleName(getString(R.string.borrowed));
		}else if("1".equals(borrowType)) {
			titleBar.setTitleName(getString(R.string.ereturn));
		}

		loadData();

		int currentYear = Integer.valueOf(DateUtils.formatNow("yyyy"));
		// The range is one hundred years back through the current year.
		datePicker = new DatePicker(this, DatePicker.DatePickerMode.YEAR_MONTH_DAY, currentYear - 100,  currentYear ); //时间选择器
		datePicker.setCyclic(false);
		datePicker.setCancelable(true);

		listView.setXListViewListener(new LoadListView.LoadMoreListener() {

			public void onLoadMore() {
				// Asks for the next page. The error callbacks lower pageIndex again if this
				// request fails.
				pageIndex++;
				loadData();
			}

		});

		adapter.setLongClickListener(new BorrowAdapter.BorrowLongClickListener() {

			public void onItemLongClick(BorrowData.Borrow data) {
				// Records whose isback is "1" hide the edit button. togglePanel(false) shows it
				// again when the panel closes.
				if("1".equals(data.getIsback())){
					editButton.setVisibility(View.GONE);
				}

				togglePanel(true);
				selectedBorrow = data;

			}
		});

		adapter.setClickListener(new BorrowAdapter.BorrowClickListener() {

			public void onItemClick(BorrowData.Borrow data) {
				selectedBorrow = data;
				// A tap stores the row and asks for its return date. The selected date goes to the
				// callback below.
				datePicker.setTitle(getString(R.string.back_date) );
				datePicker.show();
			}
		});
		
		
		//回调函数
		datePicker.setOnDateSelectListener(new DatePicker.PickCallback() {

			public void onDateSelected(Date date) {
				
				// The date is formatted as yyyy-MM-dd, the same form used for the dates shown in
				// the dialog message.
				String dateString = DateUtils.formatDate(date, "yyyy-MM-dd");
				
				String message = getString(R.string.record_date) + selectedBorrow.getDate()+"\n"
						+getString(R.string.record_name) + selectedBorrow.getName()+"\n"
						+getString(R.string.record_amount) + selectedBorrow.getAmount()+"\n"
						+getString(R.string.return_date) + selectedBorrow.getExbackdate()+"\n"
						+getString(R.string.back_date) + dateString;
				final ConfirmDialogView dialog = new ConfirmDialogView(BorrowedActivity.this);
				dialog.setTitleText(getString(R.string.confirm_return));
				//设置内容、按钮文字
				dialog.setMessageTexts(message, getResources().getString(R.string.cancel), getResources().getString(R.string.confirm));
				dialog.setConfirmListener(new View.OnClickListener(){

					public void onClick(View v) {
						dialog.dismiss();
					}
					
				});
				dialog.setCancelListener(new View.OnClickListener(){

					public void onClick(View v) {
						dialog.dismiss();
						returnRecord(selectedBorrow.getId(), dateString);
					}
					
				});
				dialog.show();
				
			}
		});
	}
}
