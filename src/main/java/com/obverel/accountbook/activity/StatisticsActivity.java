/*
 * Shows one month's income and expense statistics: onCreate reads the year and month from the
 * launching Intent and calls loadStatistics, and the year-month picker calls it again for each
 * month chosen. loadStatistics first clears the screen with resetSummary, then sends a signed
 * request; on success it fills in the totals and balance and adds one row per category to the
 * income or expense container. It also builds a pie chart for each type through createPieData and
 * then setupPieChart. Both charts and both containers are reused on every load, so each load has
 * to clear what the last one left.
 */
package com.obverel.accountbook.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.obverel.accountbook.R;
import com.obverel.accountbook.entity.StatisticsList;
import com.obverel.accountbook.view.ShowListDialog;
import com.obverel.accountbook.view.StatisticsView;

import app.common.DateUtils;
import app.common.RequestParams;
import app.common.StringUtils;
import app.config.AppConstants;
import app.http.ResultCallback;

import picker.DatePicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 统计信息界面
 */
public class StatisticsActivity extends BaseActivity {

	/**
	 * Offers years from 100 years before the current year up to the current year; each pick
	 * reloads the statistics for that month.
	 */
	private DatePicker yearMonthPicker;
	private TextView dateText;
	private ImageView actionButton;
	TextView expenseText;
	LinearLayout expenseContainer;
	TextView incomeText;
	LinearLayout incomeContainer;
	PieChart expenseChart;
	PieChart incomeChart;
	TextView balanceText;
	ShowListDialog listDialog;
	/**
	 * Holds the category list from the most recent successful load and is replaced on each
	 * success.
	 */
	List<StatisticsList.Statistics> statistics;

	/**
	 * Styles a chart, attaches the click listener and data, and redraws. It runs on a chart that
	 * may still show an earlier month, so every setting is applied again on each load.
	 */
	final void setupPieChart(PieChart chart, PieDataSet dataSet,
			String centerText) {
		// Together with PercentFormatter, slices show each category's share of its data set, e.g.
		// amounts 30 and 70 are shown as 30% and 70%, not as raw amounts.
		chart.setUsePercentValues(true);// 设置是否使用百分比， true使用，false不使用
		Description description = new Description();
		description.setText("");// 设置label
		chart.setDescription(description);

		chart.setExtraOffsets(5, 5, 5, 5);// 偏移
		chart.setDragDecelerationFrictionCoef(0.95f);// 摩擦系数
		chart.setDrawCenterText(true); // 是否在环形图中间添加文字
		chart.setCenterTextColor(getResources().getColor(R.color.color_dialog_confirm));
		chart.setCenterTextSize(16);

		chart.setDrawHoleEnabled(true); // 是否绘制中间的空心
		chart.setHoleColor(Color.WHITE); // 空心的颜色
		chart.setHoleRadius(40f);// 空心半径
		chart.setTransparentCircleColor(Color.WHITE);// 半透明圈颜色
		chart.setTransparentCircleAlpha(110);// 透明度
		chart.setTransparentCircleRadius(40f); // 半透明半径

		chart.setRotationEnabled(true);// 是否可以旋转
		chart.setRotationAngle(10);// 初始化旋转角度
		chart.setHighlightPerTapEnabled(true);// 点击Item高亮

		Legend l = chart.getLegend();// 设置比例图
		l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);// 最右边显示
		l.setXEntrySpace(0f);// 设置距离饼图的距离
		l.setYEntrySpace(0f);
		l.setYOffset(0f);

		chart.setDrawEntryLabels(true);// 是否显示内容
		chart.setEntryLabelColor(Color.BLACK);// 颜色
		chart.setEntryLabelTextSize(10f);// 字体大小

		// Tapping a slice only shows a toast. It does not open the category's records.
		chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, Highlight h) {
				showToast(getResources().getString(R.string.statistics_clicked));
			}

			@Override
			public void onNothingSelected() {
			}

		});
		chart.animateY(1000, Easing.EasingOption.EaseInQuad);// 设置展示动画
		chart.setCenterText(centerText);// 设置圆形统计图中间显示的文本

		// Runs after createPieData's setSliceSpace(0), so this 3f is the value the data set ends up with.
		dataSet.setSliceSpace(3f); // 设置每个饼状图之间的距离
		dataSet.setSelectionShift(10f); // 数据线选中时，长短变化

		PieData data = new PieData();
		data.setDataSet(dataSet);
		data.setValueFormatter(new PercentFormatter());// 格式化输出
		data.setValueTextSize(8f);// 设置选中Item时候的大小
		data.setValueTextColor(Color.BLUE);// 设置选中Item时候的颜色
		chart.setData(data);
		// Clears any highlight left from an earlier load, because the same chart instance is
		// reused when another month is picked.
		chart.highlightValues(null);
		chart.invalidate();

		chart.getLegend().setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);// 最右边显示
	}

	/*
	* 生成数据
	* */
	final PieDataSet createPieData(List<StatisticsList.Statistics> statistics) {
		// Amounts arrive as strings and go through Float.valueOf, so a non-numeric amount throws
		// NumberFormatException here.
		ArrayList<PieEntry> yvalues = new ArrayList<>();
		for (int i = 0; i < statistics.size(); i++) {
			yvalues.add(new PieEntry(Float.valueOf(statistics.get(i).getAmount()),
					statistics.get(i).getEname()));
		}

		PieDataSet dataSet = new PieDataSet(yvalues, "");
		dataSet.setSliceSpace(0);// 设置每个饼状（扇形）图之间的距离

		ArrayList<Integer> colors = new ArrayList<>();
		// 饼图颜色
		Random random = new Random(0);
		for (int i = 0; i < statistics.size(); i++) {
			colors.add(Color.rgb(random.nextInt(200), random.nextInt(200),
					random.nextInt(200)));
		}
		dataSet.setColors(colors);
		return dataSet;
	}

	/**
	 * 初始化年月选择器
	 */
	private void initYearMonthPicker() {
		yearMonthPicker.setOnDateSelectListener(new DatePicker.PickCallback() {
			@Override
			public void onDateSelected(Date date) {
				// The month is formatted with two digits, e.g. the third month becomes "03", which
				// is also how it appears in the title.
				String year = DateUtils.formatDate(date, "yyyy");
				String month = DateUtils.formatDate(date, "MM");
				loadStatistics(year, month);
			}
		});

	}

	/**
	 * 还原统计信息为默认值
	 */
	private void resetSummary() {
		// These defaults stay on screen when a response total is empty or the balance cannot be
		// parsed.
		expenseText.setText(getString(R.string.item_expense) + "（-0.00）");
		incomeText.setText(getString(R.string.item_income) + "（+0.00）");
		balanceText.setText(getString(R.string.title_accountbalance) + "（0.00）");

		// 清空条目
		incomeContainer.removeAllViews();
		expenseContainer.removeAllViews();
		expenseChart.setVisibility(View.GONE);
		incomeChart.setVisibility(View.GONE);
	}

	/**
	 * If addLoginParams returns null, the method returns before resetSummary, so the previous
	 * month's figures and title remain. Otherwise the screen is cleared before the request is
	 * sent.
	 */
	private void loadStatistics(final String year, final String month) {
		Map<String, String> params = new HashMap<String, String>();
		params = RequestParams.addLoginParams(StatisticsActivity.this, params);
		if (params == null) {
			return;
		}
		resetSummary();

		dateText.setText(year + "/" + month);

		params.put(AppConstants.monthParam, month);
		params.put(AppConstants.yearParam, year);
		// Month and year are put into the map before addSignedParams is called, so they are part
		// of the map it receives.
		params = RequestParams.addSignedParams(params, StatisticsActivity.this);
		requestWithLoading(AppConstants.getStatisticsByYmUrl, params,
				StatisticsList.class, new ResultCallback<StatisticsList>() {

					@Override
					public void onSuccess(StatisticsList result) {
						statistics = result.getData();

						// 总支出
						if (!result.getExes().isEmpty()) {
							expenseText.setText(getString(R.string.item_expense) + "（-"
									+ result.getExes() + "）");
						}
						// 总收入
						if (!result.getIncome().isEmpty()) {
							incomeText.setText(getString(R.string.item_income) + "（+"
									+ result.getIncome() + "）");
						}
						// 差额
						try {
							// Example: income "500" and exes "320.5" give 179.5, shown after "（+".
							// Zero or a negative balance gets only "（". If either total is empty
							// or non-numeric, Double.valueOf throws, the exception is swallowed,
							// and the reset "0.00" stays.
							double balance =
									Double.valueOf(result.getIncome()) - Double.valueOf(result.getExes());
							String symbol = "（";
							if (balance > 0) {
								symbol = "（+";
							}
							balanceText.setText(getString(R.string.title_accountbalance)
									+ symbol + StringUtils.formatMoney(balance) + "）");
						} catch (Exception e) {
							// ignore
						}

						// Split by type so each chart receives only its own categories.
						final List<StatisticsList.Statistics> expense = new ArrayList<>();
						final List<StatisticsList.Statistics> income = new ArrayList<>();

						// 显示占比
						for (int i = 0; i < statistics.size(); i++) {
							StatisticsView view = new StatisticsView(StatisticsActivity.this);
							final String label = statistics.get(i).getEname() + "："
									+ statistics.get(i).getAmount();
							final String id = statistics.get(i).getId();

							// The label and id are captured per row, so each click opens the
							// shared listDialog for that category in the year and month this load
							// used.
							view.setClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									listDialog.showRecords(id, year, month);
									listDialog.setListTitle(label);
									listDialog.show();
								}
							});
							// RType 0-收入、1-支出
							if ("0".equals(statistics.get(i).getRtype())) {
								view.showRatio(result.getIncome(), statistics.get(i)
										.getAmount(), statistics.get(i).getEname());
								incomeContainer.addView(view);
								income.add(statistics.get(i));
							} else if ("1".equals(statistics.get(i).getRtype())) {
								view.showRatio(result.getExes(), statistics.get(i)
										.getAmount(), statistics.get(i).getEname());
								expenseContainer.addView(view);
								expense.add(statistics.get(i));
							}
						}

						// 显示支出统计图
						if (expense.size() > 0) {
							expenseChart.setVisibility(View.VISIBLE);
							PieDataSet pieDataSet = createPieData(expense);
							setupPieChart(expenseChart, pieDataSet, getResources().getString(R.string.title_expense));
						} else {
							expenseChart.setVisibility(View.GONE);
						}
						if (income.size() > 0) {
							incomeChart.setVisibility(View.VISIBLE);
							PieDataSet pieDataSet = createPieData(income);
							setupPieChart(incomeChart, pieDataSet, getResources().getString(R.string.title_income));
						} else {
							incomeChart.setVisibility(View.GONE);
						}
					}

					@Override
					public void onError(String errorCode) {
					}

					@Override
					public void onFinish() {
						showToast(getString(R.string.error_network));
					}
				});
	}

	/**
	 * Apart from what the base class handles, only the top operation button is handled here; it
	 * opens the year-month picker.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.top_btn_operation:
				yearMonthPicker.show();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics);

		dateText = ((TextView) findViewById(R.id.top_tv_title));
		actionButton = ((ImageView) findViewById(R.id.top_btn_operation));
		actionButton.setOnClickListener(this);
		expenseText = ((TextView) findViewById(R.id.tv_statistics_expense));
		expenseContainer = ((LinearLayout) findViewById(R.id.ll_statistics_expense));
		incomeText = ((TextView) findViewById(R.id.tv_statistics_income));
		incomeContainer = ((LinearLayout) findViewById(R.id.ll_statistics_income));
		balanceText = ((TextView) findViewById(R.id.tv_statistics_balance));
		expenseChart = ((PieChart) findViewById(R.id.chart_statistics_expense));
		incomeChart = ((PieChart) findViewById(R.id.chart_statistics_income));

		listDialog = new ShowListDialog(this);

		final int currentYear = Integer.valueOf(DateUtils
				.formatNow("yyyy"));
		yearMonthPicker =
				new DatePicker(this, DatePicker.DatePickerMode.YEAR_MONTH, currentYear - 100,
						currentYear);
		yearMonthPicker.setCyclic(false);
		yearMonthPicker.setCancelable(true);
		initYearMonthPicker();

		// Both extras are required. If either is missing, only a toast appears and nothing loads
		// until a month is picked from the top button.
		final String year = getIntent().getStringExtra(AppConstants.recordYearKey);
		final String month = getIntent().getStringExtra(AppConstants.recordMonthKey);
		if ((year == null) || (month == null)) {
			showToast("年月数据异常！");
		} else {
			loadStatistics(year, month);
		}
	}
}
