/*
 * Lets the user choose a date range and export the matching records from the server into a CSV
 * file. Range tabs built from AppConstants.statisticsRangeNames fill the start and end fields with
 * preset ranges. Tapping a field instead opens a date picker, which overwrites that field and
 * clears the tab highlight. The path label opens ChoosePathActivity and is refreshed from
 * preferences when that screen returns OK. Export sends the two trimmed dates with login and
 * signed parameters, turns each returned record into a five-column row, writes the rows with a
 * header through CsvExporter, and then offers to share the file.
 */
package com.obverel.accountbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obverel.accountbook.R;
import com.obverel.accountbook.entity.RecordList;
import com.obverel.accountbook.view.ConfirmDialogView;

import app.common.CsvExporter;
import app.common.DateUtils;
import app.common.DisplayUtils;
import app.common.FileShareUtils;
import app.common.PrefsUtils;
import app.common.RequestParams;
import app.config.AppConstants;
import app.http.ResultCallback;

import picker.DatePicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExportActivity extends BaseActivity {
    private ImageView backButton;
    private DatePicker datePicker;
    private EditText endDateEdit;
    private TextView exportButton;
    private TextView pathText;
    private EditText startDateEdit;
    private LinearLayout tabContainer;
    /**
     * Holds one TextView per range name, in the same order, so a tab's position is also its
     * range-name index and its selectedTab value.
     */
    private List<TextView> dateTabs = null;
    /**
     * Index of the highlighted tab. It becomes -1 after a date is picked by hand, which highlights
     * no tab and leaves the date fields as they are.
     */
    private int selectedTab = 0;
    // 0 while the start date is being picked, 1 for the end date
    private int editingDate = 0;

    /**
     * Builds one tab per range name, each with its own click handler, then calls refreshTabs once.
     * Because selectedTab starts at 0, the first tab starts highlighted and its dates are written.
     */
    private void initTabs() {
        this.dateTabs = new ArrayList();
        int i = 0;
        while (true) {
            String[] rangeNames = AppConstants.statisticsRangeNames;
            if (i >= rangeNames.length) {
                refreshTabs();
                return;
            }
            TextView textView = new TextView(this);
            textView.setText(rangeNames[i]);
            textView.setTextColor(getResources().getColor(R.color.common_text_color_dark));
            int padding = DisplayUtils.dpToPx(5.0f, this);
            textView.setPadding(padding, padding, padding, padding);
            // The anonymous listener needs a final copy of the loop index. That copy becomes
            // selectedTab when the tab is clicked.
            final int index = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExportActivity.this.selectedTab = index;
                    ExportActivity.this.refreshTabs();
                }
            });
            this.tabContainer.addView(textView);
            this.dateTabs.add(textView);
            i++;
        }
    }

    @Override
    public void onClick(View view) {
        // Routes clicks from the five views registered in onCreate. An id that none of the
        // branches names falls to the switch default and does nothing.
        int id = view.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.exportactvitiy_path) {
            Bundle bundle = new Bundle();
            // Request code 10 is matched in onActivityResult to refresh the path label.
            openActivityForResult(ChoosePathActivity.class, bundle, 10);
        } else if (id != R.id.exportactvitiy_task) {
            switch (id) {
                case R.id.et_enddate:
                    // editingDate tells the picker callback which field to fill, so it is set
                    // before the picker is shown.
                    this.editingDate = 1;
                    this.datePicker.setTitle(getString(R.string.picker_title_end));
                    this.datePicker.show();
                    return;
                case R.id.et_startdate:
                    this.editingDate = 0;
                    this.datePicker.setTitle(getString(R.string.picker_title_start));
                    this.datePicker.show();
                    return;
                default:
                    return;
            }
        } else {
            exportRecords();
        }
    }

    private void fillDateRange(int months) {
        // The start date is the given number of months back and the end date is today, both in
        // yyyy-MM-dd form. An empty result from DateUtils leaves both fields unchanged.
        String monthsAgoDate = DateUtils.monthsAgoDate(months);
        if (monthsAgoDate.isEmpty()) {
            return;
        }
        this.startDateEdit.setText(monthsAgoDate);
        this.endDateEdit.setText(DateUtils.formatNow("yyyy-MM-dd"));
    }

    private void updatePathText() {
        // Shows a label for the stored path type, not the path itself. -1 (nothing saved yet)
        // counts as the default, and any value outside 0 to 2 leaves the label as it was.
        int pathType = PrefsUtils.getInt(this, AppConstants.exportPathTypeKey, -1);
        if (pathType == -1 || pathType == 0) {
            this.pathText.setText(getString(R.string.default_path));
        } else if (pathType == 1) {
            this.pathText.setText(getString(R.string.appcache_path));
        } else if (pathType != 2) {
        } else {
            this.pathText.setText(getString(R.string.manualchoose_path));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ChoosePathActivity returns RESULT_OK only after storing a choice, so backing out of it
        // keeps the old label.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            updatePathText();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.rm);
        this.tabContainer = (LinearLayout) findViewById(R.id.container_date_tabs);
        this.startDateEdit = (EditText) findViewById(R.id.et_startdate);
        this.startDateEdit.setOnClickListener(this);
        this.endDateEdit = (EditText) findViewById(R.id.et_enddate);
        this.endDateEdit.setOnClickListener(this);
        this.backButton = (ImageView) findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(this);
        this.exportButton = (TextView) findViewById(R.id.exportactvitiy_task);
        this.exportButton.setOnClickListener(this);
        this.pathText = (TextView) findViewById(R.id.exportactvitiy_path);
        this.pathText.setOnClickListener(this);
        // The picker covers the hundred years up to the current one. For a current year Y it
        // allows Y-100 through Y, and setCyclic(false) stops the wheels from wrapping past those
        // ends.
        int currentYear = Integer.valueOf(DateUtils.formatNow("yyyy")).intValue();
        this.datePicker = new DatePicker(this, DatePicker.DatePickerMode.YEAR_MONTH_DAY, currentYear - 100, currentYear);
        this.datePicker.setCyclic(false);
        this.datePicker.setCancelable(true);
        // initTabs runs after the date fields are found, because refreshTabs writes into them.
        initTabs();
        this.slidingLayout.setViewPagerPosition(1);
        this.datePicker.setOnDateSelectListener(new DatePicker.PickCallback() {
            @Override
            public void onDateSelected(Date date) {
                String pickedDate = DateUtils.formatDate(date, "yyyy-MM-dd");
                if (pickedDate.isEmpty()) {
                    return;
                }
                // A hand-picked date no longer matches any preset, so the highlight is cleared.
                // refreshTabs with -1 only recolours the tabs and does not touch either field, so
                // the picked value written next is kept.
                ExportActivity.this.selectedTab = -1;
                ExportActivity.this.refreshTabs();
                if (ExportActivity.this.editingDate == 0) {
                    ExportActivity.this.startDateEdit.setText(pickedDate);
                } else {
                    ExportActivity.this.endDateEdit.setText(pickedDate);
                }
            }
        });
        updatePathText();
    }

    @Override
    public void finish() {
        super.finish();
        // The same animation is used for entering and leaving. It applies on every way this screen
        // closes, including the share dialog's cancel button.
        overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_remain);
    }

    private void exportRecords() {
        // When addLoginParams returns null, nothing is sent and no message is shown here.
        Map<String, String> params = RequestParams.addLoginParams(this, new HashMap());
        if (params == null) {
            return;
        }
        // The dates are sent as they appear in the fields, only trimmed. This includes the fixed
        // string tab 0 writes.
        params.put(AppConstants.startDateParam, this.startDateEdit.getText().toString().trim());
        params.put(AppConstants.endDateParam, this.endDateEdit.getText().toString().trim());
        requestJson(AppConstants.getExportRecordingUrl, RequestParams.addSignedParams(params, this), true, RecordList.class, new ResultCallback<RecordList>() {
            @Override
            public void onError(String errorCode) {
                // Only error code "10" gets a message. Every other code is silent in this
                // callback.
                if ("10".equals(errorCode)) {
                    ExportActivity.this.showToast(ExportActivity.this.getString(R.string.toastmsg_return_nodata));
                }
            }

            @Override
            public void onFinish() {
                ExportActivity.this.showToast(ExportActivity.this.getString(R.string.restartapp_toastmsg));
            }

            @Override
            public void onSuccess(RecordList recordList) {
                // The loading overlay opened here is closed by whichever exporter callback fires,
                // onExported or onError.
                ExportActivity.this.showLoadingWithMessage(ExportActivity.this.getResources().getString(R.string.exportactvitiy_waitmsg));
                ArrayList rows = new ArrayList();
                // Each row is date, type label, entry name, amount and text. Type "1" gets the
                // first fixed label and every other type, including null, gets the second.
                for (int i = 0; i < recordList.getData().size(); i++) {
                    ArrayList row = new ArrayList();
                    row.add(recordList.getData().get(i).getDate());
                    if ("1".equals(recordList.getData().get(i).getType())) {
                        row.add("支出");
                    } else {
                        row.add("收入");
                    }
                    row.add(recordList.getData().get(i).getEntryname());
                    row.add(recordList.getData().get(i).getAmount());
                    row.add(recordList.getData().get(i).getText());
                    rows.add(row);
                }
                CsvExporter csvExporter = new CsvExporter(ExportActivity.this);
                csvExporter.setListener(new CsvExporter.ExportListener() {
                    @Override
                    public void onExported(final String path, final String name) {
                        ExportActivity.this.hideLoading();
                        final ConfirmDialogView confirmDialogView = new ConfirmDialogView(ExportActivity.this);
                        confirmDialogView.setTitleText(ExportActivity.this.getResources().getString(R.string.exportsucc_title));
                        // The message shows path immediately followed by name, the same joined
                        // string the share button passes to FileShareUtils.
                        confirmDialogView.setMessageTexts(ExportActivity.this.getResources().getString(R.string.exportsucc_msg) + path + name + ExportActivity.this.getResources().getString(R.string.exportsucc_msg2), ExportActivity.this.getResources().getString(R.string.exportsucc_btn1), ExportActivity.this.getResources().getString(R.string.exportsucc_btn2));
                        // The cancel-side button closes both the dialog and this screen. The
                        // confirm-side button shares the file and leaves both open, so it can be
                        // pressed again.
                        confirmDialogView.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirmDialogView.dismiss();
                                ExportActivity.this.finish();
                            }
                        });
                        confirmDialogView.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                FileShareUtils.shareFile(ExportActivity.this, path + name, ExportActivity.this.getResources().getString(R.string.exportsucc_btn1), "*/*");
                            }
                        });
                        confirmDialogView.show();
                    }

                    @Override
                    public void onError(String message) {
                        ExportActivity.this.hideLoading();
                        ExportActivity.this.showToast(ExportActivity.this.getResources().getString(R.string.export_exception) + message);
                    }
                });
                // The file name is the app name, then _export_, then the current time to the
                // second. Exports made in different seconds therefore get different names.
                String fileName = ExportActivity.this.getResources().getString(R.string.app_name) + "_export_" + DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
                ArrayList header = new ArrayList();
                header.add(ExportActivity.this.getString(R.string.xrecords_date));
                header.add(ExportActivity.this.getString(R.string.xrecords_type));
                header.add(ExportActivity.this.getString(R.string.xrecords_le));
                header.add(ExportActivity.this.getString(R.string.xrecords_entryN));
                header.add(ExportActivity.this.getString(R.string.xrecords_content));
                // The file is written under AppConstants.exportPath with a .csv suffix. The
                // outcome is reported through the listener set above.
                csvExporter.exportCsv(AppConstants.exportPath, fileName + ".csv", header, rows);
            }
        });
    }

    private void refreshTabs() {
        // Highlights only the tab whose index equals selectedTab. With -1, every tab is drawn
        // plain.
        for (int i = 0; i < this.dateTabs.size(); i++) {
            if (i == this.selectedTab) {
                this.dateTabs.get(i).setTextColor(getResources().getColor(R.color.common_base_color_white));
                this.dateTabs.get(i).setBackground(getResources().getDrawable(R.drawable.tab_select));
            } else {
                this.dateTabs.get(i).setTextColor(getResources().getColor(R.color.common_text_color_light));
                this.dateTabs.get(i).setBackground(null);
            }
        }
        // Tab 0 writes the fixed string 0000-00-00 into both fields. Tabs 1 to 4 fill ranges of 1,
        // 3, 6 and 12 months ending today. Any other index leaves the fields alone.
        switch (this.selectedTab) {
            case 0:
                this.startDateEdit.setText("0000-00-00");
                this.endDateEdit.setText("0000-00-00");
                return;
            case 1:
                fillDateRange(1);
                return;
            case 2:
                fillDateRange(3);
                return;
            case 3:
                fillDateRange(6);
                return;
            case 4:
                fillDateRange(12);
                return;
            default:
                return;
        }
    }
}
