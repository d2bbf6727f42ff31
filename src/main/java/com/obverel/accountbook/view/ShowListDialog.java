/*
 * Shows in a full-screen dialog the records for one eid, year and month. showRecords checks its
 * arguments, loadRecords clears the list, adds login and query parameters and requests the first
 * page through the host BaseActivity, and onSuccess fills the adapter. After the list is laid out,
 * adjustListHeight caps its height at half the screen height. The title shows the loading text
 * while the request runs and listTitle only after a successful reply.
 */
package com.obverel.accountbook.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.RecordAdapter;
import app.common.DisplayUtils;
import app.common.RequestParams;
import app.config.AppConstants;
import app.http.ResultCallback;

import com.obverel.accountbook.R;
import com.obverel.accountbook.activity.BaseActivity;
import com.obverel.accountbook.entity.RecordList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 展示多行的消费记录对话框
 */

public class ShowListDialog extends Dialog implements View.OnClickListener {
    private TextView tvTitle;
    private ImageView ivClose;
    private ListView listView;
    private RecordAdapter adapter;
    private String listTitle = "";
    private Context context;

    public ShowListDialog(Context context) {
        super(context, R.style.FullScreenDialog);
        this.context = context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_show_list);
        tvTitle = findViewById(R.id.tv_tittle);
        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);

        listView = findViewById(R.id.lv_center);
        adapter = new RecordAdapter(this.context, new ArrayList<>());
        // Month headers are turned off, presumably because this dialog shows only one month.
        adapter.setShowMonthHeader(false);
        listView.setAdapter(adapter);
    }

    private void loadRecords(String eid,
                             String year, String month) {
        Map<String, String> params = new HashMap<>();
        // A null result from addLoginParams ends the method before any change, leaving the title,
        // items and list height as they were.
        params = RequestParams.addLoginParams(this.context, params);
        if (params == null) {
            return;
        }
        tvTitle.setText(this.context.getString(R.string.tips_on_load));
        adapter.setItems(new ArrayList<>());
        // Resetting to WRAP_CONTENT clears a height capped on a previous load, so the next
        // measurement reflects the new items.
        this.listView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.put(AppConstants.eidParam, eid);
        params.put(AppConstants.monthParam, month);
        params.put(AppConstants.yearParam, year);
        // Only page 1 of size pageSizeDefault is requested, so records beyond that one page are
        // not shown.
        params.put(AppConstants.pageIndexParam, "1");
        params.put(AppConstants.pageSizeParam, AppConstants.pageSizeDefault);
        params = RequestParams.addSignedParams(params, this.context);
        ((BaseActivity) this.context).<RecordList>requestJson(AppConstants.getRecordingUrl, params, false, RecordList.class, new ResultCallback<RecordList>() {
            @Override
            public void onError(String message) {
                dismiss();
            }

            @Override
            public void onFinish() {
                // Dismisses the dialog and shows the toast each time the request finishes.
                dismiss();
                ((BaseActivity) context).showToast(context.getString(R.string.dismiss_connect_dialog));
            }

            @Override
            public void onSuccess(RecordList result) {
                // The listTitle is applied only here, so setListTitle must be called before the
                // reply arrives for the title to show.
                tvTitle.setText(listTitle);
                adapter.setItems(result.getData());
                adjustListHeight();
            }
        });
    }

    private void adjustListHeight() {
        // Waits for the next layout pass so the list is measured with its new items, and the
        // listener removes itself on its first call so the cap runs once per load.
        this.listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int measuredHeight = listView.getMeasuredHeight();
                    // For example, with a 1920-pixel screen midSpace is 960, so a list measured at
                    // 1200 is set to 960 and one measured at 600 keeps 600. Any exception leaves
                    // the height unchanged.
                    int midSpace = DisplayUtils.getScreenHeight(context) / 2;
                    if (measuredHeight > midSpace) {
                        listView.getLayoutParams().height = midSpace;
                    } else {
                        listView.getLayoutParams().height = measuredHeight;
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Nothing is loaded unless all three values are non-empty, and this method does not show the
     * dialog, so the caller must call show.
     */
    public void showRecords(String eid, String year, String month) {
        if (eid.length() > 0 && year.length() > 0 && month.length() > 0) {
            loadRecords(eid, year, month);
        }
    }

    public void setListTitle(String name) {
        this.listTitle = name;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}
