/*
 * Runs an export dialog where the user picks a format and a date range, either from quick-range
 * options or from a DatePicker. Choosing a quick index highlights its option view and fills the
 * start and end fields. Choosing a format clears both the picker and the quick selection, so the
 * range starts over.
 */
package com.obverel.accountbook.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obverel.accountbook.R;

import app.common.DateUtils;

import picker.DatePicker;

import java.util.List;

public class ExportDataDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private EditText startDateEdit, endDateEdit;
    private DatePicker datePicker;
    /**
     * mode is set to 0 by the csvLayout click and to 1 by the excelLayout click. A selectedIndex
     * of -1 means no quick option is chosen.
     */
    private int mode, selectedIndex;
    private List<TextView> optionViews;

    /**
     * The start date comes from DateUtils.monthsAgoDate and the end date is today in yyyy-MM-dd.
     * When the helper returns an empty string, both fields stay unchanged.
     */
    private void setRangeByMonths(int months) {
        String date = DateUtils.monthsAgoDate(months);
        if (!date.isEmpty()) {
            startDateEdit.setText(date);
            endDateEdit.setText(DateUtils.formatNow("yyyy-MM-dd"));
        }
    }

    /**
     * Only the option at selectedIndex gets the cyan background. An index of -1 clears every
     * highlight and matches no case, so the date fields keep their text.
     */
    private void updateSelection() {
        for (int i = 0; i < this.optionViews.size(); i++) {
            if (i == this.selectedIndex) {
                this.optionViews.get(i).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_rect_solid_cyan_144));
            } else {
                this.optionViews.get(i).setBackgroundDrawable(null);
            }
        }

        // Index 0 writes a fixed all-zero date into both fields. Indexes 1–4 set ranges of 1, 3, 6
        // and 12 months back to today.
        switch (this.selectedIndex) {
            case 0:
                this.startDateEdit.setText("0000-00-00");
                this.endDateEdit.setText("0000-00-00");
                break;
            case 1:
                this.setRangeByMonths(1);
                break;
            case 2:
                this.setRangeByMonths(3);
                break;
            case 3:
                this.setRangeByMonths(6);
                break;
            case 4:
                this.setRangeByMonths(12);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both format choices reset the picker and the quick selection so that neither source
        // keeps an older range.
        switch (v.getId()){
            case R.id.imgExportClose:dismiss();break;
            case R.id.csvLayout:
                this.mode = 0;
                this.datePicker.clearSelection();
                this.selectedIndex = -1;
                this.updateSelection();
                break;
            case R.id.excelLayout:
                this.mode = 1;
                this.datePicker.clearSelection();
                this.selectedIndex = -1;
                this.updateSelection();
                break;
        }

    }

    protected ExportDataDialog() {
        super(null);
    }
}
