/*
 * Handles the reply to a statistics request for one year and month. On success the result is cast
 * to StatisticsList and rendered into the activity; on failure a toast is shown. Rendering fills
 * the expense, income and balance headings, adds one StatisticsView per category row to the income
 * or expense layout, and fills or hides one pie chart per side. Each row's click listener reads
 * the year and month kept here.
 */
package com.obverel.accountbook.activity;

import android.view.View;

import c1.RequestCallback;

import com.github.mikephil.charting.data.PieDataSet;
import com.obverel.accountbook.R;
import com.obverel.accountbook.entity.StatisticsList;
import com.obverel.accountbook.view.StatisticsView;

import d1.NumberUtils;

import java.util.ArrayList;

/**
 * 统计列表请求回调。
 */
class StatisticsListCallback implements RequestCallback {

    /**
     * The period of this request, passed to the list dialog when a row is tapped.
     */
    final String               year;
    final String               month;
    final StatisticsActivity activity;

    StatisticsListCallback(StatisticsActivity activity, String year, String month) {
        this.activity = activity;
        this.year = year;
        this.month = month;
    }

    @Override
    public void onError(String errorCode) {
    }

    @Override
    public void onFailure() {
        activity.showToast(activity.getString(R.string.V));
    }

    public void handleList(StatisticsList result) {
        // Stored on the activity before the loop, because the loop reads every row back from this
        // field.
        activity.statisticsData = result.getData();
        // When a total is empty, its heading keeps whatever text it already had.
        if (!result.getExes().isEmpty()) {
            activity.expenseText.setText(
                    activity.getString(R.string.g1) + "（-" + result.getExes() + "）");
        }
        if (!result.getIncome().isEmpty()) {
            activity.incomeText.setText(
                    activity.getString(R.string.z1) + "（+" + result.getIncome() + "）");
        }

        // Balance is income minus expense. For example, "500" and "200" give 300, shown as "（+"
        // plus the formatted value; zero or a negative balance gets no plus. An empty or
        // non-numeric total makes Double.valueOf throw, and the catch leaves the balance text
        // unchanged.
        try {
            double balance = Double.valueOf(result.getIncome()) - Double.valueOf(result.getExes());
            String prefix = "（";
            if (balance > 0) {
                prefix = "（+";
            }
            activity.balanceText.setText(activity.getString(R.string.c1) + prefix + NumberUtils.format(balance) + "）");
        }
        catch (Exception e) {
        }

        java.util.List expense = new ArrayList<>();
        java.util.List income = new ArrayList<>();
        for (int i = 0; i < activity.statisticsData.size(); i++) {
            StatisticsView statistic = new StatisticsView(activity);

            // The label has the form name：amount and becomes the dialog title when the row is
            // clicked.
            String label = ((StatisticsList.Statistics) activity.statisticsData.get(i)).getEname()
                    + "："
                    + ((StatisticsList.Statistics) activity.statisticsData.get(i)).getAmount();
            String id = ((StatisticsList.Statistics) activity.statisticsData.get(i)).getId();

            statistic.setClickListener(new StatisticsItemClickListener(this, id, label));
            // Rows with rtype "0" go to income and rows with "1" to expense. Each row's view gets
            // its side's total plus its own amount and name. A row with any other rtype is added
            // to no layout and no chart.
            if ("0".equals(((StatisticsList.Statistics) activity.statisticsData.get(i)).getRtype())) {
                statistic.setData(result.getIncome(),
                        ((StatisticsList.Statistics) activity.statisticsData.get(i)).getAmount(),
                        ((StatisticsList.Statistics) activity.statisticsData.get(i)).getEname());
                activity.incomeLayout.addView(statistic);
                income.add((StatisticsList.Statistics) activity.statisticsData.get(i));
            }
            else if ("1".equals(((StatisticsList.Statistics) activity.statisticsData.get(i)).getRtype())) {
                statistic.setData(result.getExes(),
                        ((StatisticsList.Statistics) activity.statisticsData.get(i)).getAmount(),
                        ((StatisticsList.Statistics) activity.statisticsData.get(i)).getEname());
                activity.expenseLayout.addView(statistic);
                expense.add((StatisticsList.Statistics) activity.statisticsData.get(i));
            }
        }

        // A chart is shown only when its side has at least one row; otherwise it is set to GONE.
        if (expense.size() > 0) {
            activity.expensePieChart.setVisibility(View.VISIBLE);
            PieDataSet pieDataSet = activity.buildPieData(expense);
            activity.setupPieChart(activity.expensePieChart, pieDataSet,
                    activity.getResources().getString(R.string.h1));
        }
        else {
            activity.expensePieChart.setVisibility(View.GONE);
        }
        if (income.size() > 0) {
            activity.incomePieChart.setVisibility(View.VISIBLE);
            PieDataSet pieDataSet = activity.buildPieData(income);
            activity.setupPieChart(activity.incomePieChart, pieDataSet,
                    activity.getResources().getString(R.string.y1));
        }
        else {
            activity.incomePieChart.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(Object data) {
        StatisticsList result = (StatisticsList) data;
        handleList(result);
    }

}
