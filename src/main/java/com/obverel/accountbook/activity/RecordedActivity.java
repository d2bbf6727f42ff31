/*
 * Shows the user's recorded entries in a paged list and lets them edit or delete one entry or
 * change the list filter. onCreate wires the views and requests page 1. The list's load-more
 * callback increments pageNumber and calls loadRecords again, which replaces the adapter items for
 * page 1 and appends them for later pages. Tapping a row stores it in selectedRecord and opens the
 * option menu, so a row must be tapped before delete or edit, which both read that shared field. A
 * successful delete, a RESULT_OK return from the edit screen under request code 100, or a filter
 * choice resets pageNumber to 1 and reloads.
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

import com.obverel.accountbook.R;
import com.obverel.accountbook.entity.RecordInfo;
import com.obverel.accountbook.entity.RecordList;
import com.obverel.accountbook.view.ConfirmDialogView;
import com.obverel.accountbook.view.LoadListView.LoadListView;
import com.obverel.accountbook.view.RecordedPopUpWindow;

import app.adapter.RecordAdapter;
import app.common.RequestParams;
import app.config.AppConstants;
import app.config.PermissionConfig;
import app.http.ResultCallback;
import permission.PermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecordedActivity extends BaseActivity {

    private RecordAdapter recordAdapter;

    private LoadListView recordListView;

    private LinearLayout menuLayout;

    private TextView deleteButton;

    private TextView editButton;

    private ImageView moreButton;

    private View maskView;

    /**
     * Row last tapped in the list. It is set by the adapter click listener and read by the delete
     * and edit actions.
     */
    private RecordInfo selectedRecord;

    /**
     * Animations chosen by toggleMenu, so the mask and the menu always run the pair that matches
     * the current open or close direction.
     */
    private Animation maskAnimation = null;

    private Animation menuAnimation;

    /**
     * 1-based page that loadRecords requests. Load-more raises it first, and the failure callbacks
     * lower it again so the next pull asks for the same page.
     */
    private int pageNumber = 1;

    /**
     * Filter sent as the type parameter. The pop-up items set it to 0, 1 or 2, and it is passed
     * back to the pop-up to highlight the current tab.
     */
    private int filterType = 0;

    /**
     * Shows or hides the option menu and its mask together. clearAnimation drops any unfinished
     * animation from a quick earlier toggle before the new pair starts.
     */
    private void toggleMenu(boolean show) {
        if (show) {
            menuLayout.setVisibility(View.VISIBLE);
            maskView.setVisibility(View.VISIBLE);
            maskAnimation = AnimationUtils.loadAnimation(this, R.anim.unfold_exit);
            menuAnimation = AnimationUtils.loadAnimation(this, R.anim.menu_from_close);
        } else {
            maskView.setVisibility(View.GONE);
            menuLayout.setVisibility(View.GONE);
            maskAnimation = AnimationUtils.loadAnimation(this, R.anim.close_exit);
            menuAnimation = AnimationUtils.loadAnimation(this, R.anim.menu_from_open);
        }
        maskView.clearAnimation();
        menuLayout.clearAnimation();
        maskView.startAnimation(maskAnimation);
        menuLayout.startAnimation(menuAnimation);
    }

    private void setupRecordCallback() {
        // The adapter hands back the tapped record. Storing it before opening the menu is what
        // gives the delete and edit buttons their target.
        recordAdapter.setClickListener(record -> {
            selectedRecord = record;
            toggleMenu(true);
        });
    }

    /**
     * Sends the selected record's id, with login and signature parameters, to the delete endpoint.
     * On success it returns to page 1 and reloads, so the removed row disappears.
     */
    private void deleteRecord() {
        Map<String, String> params = RequestParams.addLoginParams(this, new HashMap<>());
        // When addLoginParams returns null, no request is made and no message is shown.
        if (params == null) return;
        params.put(AppConstants.recordIdParam, selectedRecord.getId());
        // addSignedParams is called after the last put, so it receives the complete map.
        params = RequestParams.addSignedParams(params, this);
        requestRaw(AppConstants.deleteRecordingUrl, params, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                pageNumber = 1;
                loadRecords();
                showToast(getResources().getString(R.string.delete_success));
            }

            @Override
            public void onError(String errorCode) {
            }

            @Override
            public void onFinish() {
                showToast(getString(R.string.network_error));
            }
        });
    }

    private void loadRecords() {
        Map<String, String> params = RequestParams.addLoginParams(this, new HashMap<>());
        if (params == null) return;
        params.put(AppConstants.pageIndexParam, String.valueOf(pageNumber));
        params.put(AppConstants.pageSizeParam, AppConstants.pageSizeDefault);
        params.put(AppConstants.typeParam, String.valueOf(filterType));
        params = RequestParams.addSignedParams(params, this);
        // Later pages are requested from the list's load-more footer, so only page 1 asks
        // requestJson for the loading indicator.
        boolean showLoading = pageNumber <= 1;
        requestJson(AppConstants.getRecordingUrl, params, showLoading, RecordList.class, new ResultCallback<RecordList>() {
            @Override
            public void onSuccess(RecordList result) {
                recordListView.finishLoading();
                // Page 1 replaces the adapter contents, so a reload after a delete, an edit or a
                // filter change drops the old listing. Later pages are appended.
                if (pageNumber == 1) {
                    recordAdapter.setItems(result.getData());
                } else {
                    recordAdapter.addItems(result.getData());
                }
                // a page shorter than 10 items is the last one
                if (result.getData().size() < 10) {
                    recordListView.setPullLoadEnable(false);
                } else {
                    recordListView.setPullLoadEnable(true);
                }
            }

            @Override
            public void onError(String errorCode) {
                recordListView.finishLoading();
                // On the first page, error code "10" empties the list and shows the no-data
                // message. Other codes leave the current rows in place.
                if ("10".equals(errorCode) && pageNumber ==1) {
                    recordAdapter.clear();
                    showToast(getString(R.string.network_no_data));
                }
                // Undoes the increment made by onLoadMore so the next pull requests the same page
                // again. Page 1 never drops below 1.
                if (pageNumber > 1) {
                    pageNumber--;
                }
            }

            @Override
            public void onFinish() {
                recordListView.finishLoading();
                showToast(getString(R.string.network_error));
                if (pageNumber > 1) {
                    pageNumber--;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code passed to startActivityForResult for the edit screen. RESULT_OK
        // causes the list to reload from page 1.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            pageNumber = 1;
            loadRecords();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_delete:
                toggleMenu(false);
                // The confirmation text joins the record's date, entry name, the delete_amount
                // label, the amount and the yuan string.
                String recordText = selectedRecord.getDate() + " " + selectedRecord.getEntryname() + " " + getResources().getString(R.string.delete_amount) + selectedRecord.getAmount() + getResources().getString(R.string.yuan);
                ConfirmDialogView confirmDialog = new ConfirmDialogView(this);
                confirmDialog.setMessageTexts(recordText, getResources().getString(R.string.delete), getResources().getString(R.string.cancel));
                confirmDialog.setTitleText(getResources().getString(R.string.delete_title));
                // The delete request is sent only from the confirm button. Cancel only closes the
                // dialog.
                confirmDialog.setConfirmListener(view -> {
                    confirmDialog.dismiss();
                    deleteRecord();
                });
                confirmDialog.setCancelListener(view -> confirmDialog.dismiss());
                confirmDialog.show();
                break;
            case R.id.tv_edit:
                toggleMenu(false);
                // Passes the selected record's fields to RecordingActivity, whose non-empty record
                // id puts it in modify mode with the form filled in.
                Intent intent = new Intent(this, RecordingActivity.class);
                intent.putExtra(AppConstants.recordIdKey, selectedRecord.getId());
                intent.putExtra(AppConstants.recordDateKey, selectedRecord.getDate());
                // Record type "0" maps to incomeType and "1" maps to expenditureType. Any other
                // value leaves the table extra unset.
                if ("0".equals(selectedRecord.getType())) {
                    intent.putExtra(AppConstants.recordingTable, AppConstants.incomeType);
                } else if ("1".equals(selectedRecord.getType())) {
                    intent.putExtra(AppConstants.recordingTable, AppConstants.expenditureType);
                }
                intent.putExtra(AppConstants.recordAmountKey, selectedRecord.getAmount());
                intent.putExtra(AppConstants.recordIdNameKey, selectedRecord.getTypeid());
                intent.putExtra(AppConstants.recordTypeNameKey, selectedRecord.getEntryname());
                intent.putExtra(AppConstants.recordTextKey, selectedRecord.getText());
                // Request code 100 is the value onActivityResult checks before reloading after an
                // edit.
                startActivityForResult(intent, 100);
                break;
            case R.id.mask:
                toggleMenu(false);
                break;
            case R.id.img_more:
                RecordedPopUpWindow popUpWindow = new RecordedPopUpWindow(this);
                // A new pop-up is created on each tap and given the current filter, so its
                // highlighted tab matches filterType.
                popUpWindow.selectTab(filterType);
                // The first three listeners select filters 0, 1 and 2, and each resets to page 1
                // so the adapter contents are replaced. The fourth listener opens the export
                // screen.
                popUpWindow.setItemClickListeners(view -> {
                    popUpWindow.dismiss();
                    filterType = 0;
                    pageNumber = 1;
                    loadRecords();
                }, view -> {
                    popUpWindow.dismiss();
                    filterType = 1;
                    pageNumber = 1;
                    loadRecords();
                }, view -> {
                    popUpWindow.dismiss();
                    filterType = 2;
                    pageNumber = 1;
                    loadRecords();
                }, view -> {
                    // Export opens only when the storage permissions are already granted.
                    // Otherwise a toast is shown and the permissions are requested with request
                    // code 11100, and the pop-up stays open.
                    if (PermissionUtils.hasPermissions(RecordedActivity.this,
                            PermissionConfig.storagePermissions)) {
                        popUpWindow.dismiss();
                        openActivity(ExportActivity.class);
                        overridePendingTransition(R.anim.unfold_exit, R.anim.unfold_exit);
                    } else {
                        showToast("存储权限获取失败，请在设置打开相关权限！");
                        PermissionUtils.requestPermissions(this,
                                "权限获取失败，请在设置打开相关权限", 11100,
                                PermissionConfig.storagePermissions);
                    }

                });
                popUpWindow.showBelow(moreButton);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorded);
        recordListView = (LoadListView) findViewById(R.id.lv_recored);
        maskView = findViewById(R.id.mask);
        maskView.setOnClickListener(this);
        menuLayout = (LinearLayout) findViewById(R.id.layout_option_menu);
        deleteButton = (TextView) findViewById(R.id.tv_delete);
        deleteButton.setOnClickListener(this);
        editButton = (TextView) findViewById(R.id.tv_edit);
        editButton.setOnClickListener(this);
        moreButton = (ImageView) findViewById(R.id.img_more);
        moreButton.setOnClickListener(this);
        // The adapter starts empty, and loadRecords fills it when page 1 arrives.
        recordAdapter = new RecordAdapter(RecordedActivity.this, new ArrayList<>());
        recordListView.setAdapter(recordAdapter);
        setupRecordCallback();
        // Load-more stays off until a page of at least 10 items arrives, so an empty or short
        // first page never triggers a second request.
        recordListView.setPullLoadEnable(false);
        loadRecords();
        recordListView.setXListViewListener(new LoadListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before loadRecords so the next page is requested. The failure
                // callbacks decrement it again.
                pageNumber++;
                loadRecords();
            }
        });
    }

}
