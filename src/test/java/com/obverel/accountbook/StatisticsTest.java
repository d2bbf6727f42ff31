/*
 * Checks a month's statistics for a fresh user whose records are created directly through
 * addRecord rather than the form. The month is chosen with pickMonth, after which the screen fills
 * its income, expense and balance texts, two pie charts, per-category rows and, on tapping a row,
 * a dialog listing that category's records. A second test checks signs on the totals and that
 * choosing an empty month clears the earlier month's rows and charts.
 */
package com.obverel.accountbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.obverel.accountbook.activity.BaseActivity;
import com.obverel.accountbook.activity.StatisticsActivity;
import com.obverel.accountbook.view.ShowListDialog;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Map;

import app.common.StringUtils;

/** Job 10: a month's statistics. */
public class StatisticsTest extends AppTest {
    /**
     * Last year, so every date these tests create lies in the past no matter when they run.
     */
    static final int YEAR = LocalDate.now().getYear() - 1;

    @Test
    public void monthPickedShowsTotalsChartsRowsAndCategoryRecords() {
        StatisticsActivity stats = open(StatisticsActivity.class);
        registerAndLogin(stats, newEmail(), "secret1");
        // Maps each expense category name (type "1") to the id that addRecord needs.
        Map<String, String> expense = categories(stats, "1");
        addRecord(stats, "1", expense.get("餐饮"), "30", YEAR + "-03-05", "lunch");
        addRecord(stats, "1", expense.get("餐饮"), "20.5", YEAR + "-03-20", "dinner");
        addRecord(stats, "1", expense.get("交通"), "10", YEAR + "-03-31", "bus");
        // The 31 March and 1 April records mark the month's edge: March's expense is 30 + 20.5 +
        // 10 = 60.50, and the 999 is left out.
        addRecord(stats, "1", expense.get("交通"), "999", YEAR + "-04-01", "next month");
        addRecord(stats, "0", categories(stats, "0").get("工资"), "100", YEAR + "-03-10", "");

        pickMonth(stats, YEAR, 3);
        // Balance = income − expense = 100.00 − 60.50 = +39.50, shown with an explicit sign.
        waitFor(() -> text(stats, R.id.tv_statistics_income).equals("收入（+100.00）"));
        assertEquals(YEAR + "/03", text(stats, R.id.top_tv_title));
        assertEquals("支出（-60.50）", text(stats, R.id.tv_statistics_expense));
        assertEquals("结余（+39.50）", text(stats, R.id.tv_statistics_balance));

        PieChart chart = stats.findViewById(R.id.chart_statistics_expense);
        assertEquals(View.VISIBLE, chart.getVisibility());
        PieDataSet slices = chart.getData().getDataSet();
        assertEquals(2, slices.getEntryCount());
        // 餐饮 combines its two records into one slice: 30 + 20.5 = 50.5.
        assertEquals("餐饮", slices.getEntryForIndex(0).getLabel());
        assertEquals(50.5f, slices.getEntryForIndex(0).getY(), 0.001f);
        assertEquals("交通", slices.getEntryForIndex(1).getLabel());
        assertEquals(1, ((PieChart) stats.findViewById(R.id.chart_statistics_income)).getData().getDataSet().getEntryCount());

        ViewGroup rows = stats.findViewById(R.id.ll_statistics_expense);
        // Each row shows category:total with two decimals, one row per category, in the same order
        // as the chart slices.
        assertEquals("餐饮:50.50\n交通:10.00\n", screenText(rows));
        assertEquals("工资:100.00\n", screenText(stats.findViewById(R.id.ll_statistics_income)));

        // Tapping the 餐饮 row opens ShowListDialog. Its title carries the category total and its
        // list shows only that category's March records, so "bus" (交通) is absent.
        rows.getChildAt(0).findViewById(R.id.row).performClick();
        Dialog records = latestDialog();
        assertTrue(records instanceof ShowListDialog && records.isShowing());
        TextView title = records.findViewById(R.id.tv_tittle);
        // The dialog's title is filled asynchronously, so the test waits for it before reading the
        // list.
        waitFor(() -> title.getText().toString().equals("餐饮：50.50"));
        ListView list = records.findViewById(R.id.lv_center);
        assertEquals(2, list.getAdapter().getCount());
        String shown = screenText(records.getWindow().getDecorView());
        assertTrue(shown, shown.contains("备注：lunch") && shown.contains("备注：dinner") && !shown.contains("bus"));
    }

    @Test
    public void otherMonthClearsRowsAndChartsAndBalanceSignsFollowTheTotals() {
        StatisticsActivity stats = open(StatisticsActivity.class);
        // Opened without the year and month extras that the record list passes (see RecordTest),
        // the screen shows its year-month error toast at once.
        assertEquals("年月数据异常！", lastToast());
        registerAndLogin(stats, newEmail(), "secret1");
        addRecord(stats, "1", categories(stats, "1").get("购物"), "20.5", YEAR + "-06-01", "");
        pickMonth(stats, YEAR, 6);
        // With only a 20.50 expense, the balance is negative and the income chart is hidden.
        waitFor(() -> text(stats, R.id.tv_statistics_balance).equals("结余（-20.50）"));
        assertEquals(View.GONE, stats.findViewById(R.id.chart_statistics_income).getVisibility());

        pickMonth(stats, YEAR, 7);
        waitFor(() -> text(stats, R.id.top_tv_title).equals(YEAR + "/07"));
        // In a month with no records, June's totals, rows and chart are all replaced. The balance
        // 0.00 gets no sign, while the expense still shows "-0.00".
        waitFor(() -> text(stats, R.id.tv_statistics_balance).equals("结余（0.00）"));
        assertEquals("支出（-0.00）", text(stats, R.id.tv_statistics_expense));
        assertEquals(0, ((ViewGroup) stats.findViewById(R.id.ll_statistics_expense)).getChildCount());
        assertEquals(View.GONE, stats.findViewById(R.id.chart_statistics_expense).getVisibility());
        // Input that is not a number comes back from formatMoneyString unchanged.
        assertEquals("abc", StringUtils.formatMoneyString("abc"));
    }

    /** Opens the screen's month picker, turns its wheels and presses OK. */
    static void pickMonth(BaseActivity activity, int year, int month) {
        activity.findViewById(R.id.top_btn_operation).performClick();
        pick(year, month);
    }
}
