/*
 * Opens the statistics activity's shared list dialog for one category row, loading that row's
 * records for the callback's year and month and titling the dialog with the row's label.
 */
package com.obverel.accountbook.activity;

import android.view.View;

/**
 * 统计列表项点击监听器。
 * 点击后展示对应类型的账单明细。
 */
class StatisticsItemClickListener implements View.OnClickListener {

    private final StatisticsListCallback listCallback;
    private final String        id;
    private final String        label;

    StatisticsItemClickListener(StatisticsListCallback listCallback, String id, String label) {

        this.listCallback = listCallback;
        this.id = id;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        // Records are loaded and the title set before show() is called.
        listCallback.activity.listDialog.showRecords(id, listCallback.year, listCallback.month);
        listCallback.activity.listDialog.setDialogTitle(label);
        listCallback.activity.listDialog.show();
    }

}
