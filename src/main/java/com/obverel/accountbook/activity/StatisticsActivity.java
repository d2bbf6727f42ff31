package com.obverel.accountbook.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.obverel.accountbook.R;
import com.obverel.accountbook.entity.StatisticsList;
import com.obverel.accountbook.view.ShowListDialog;
import com.obverel.accountbook.view.StatisticsView;

import app.common.DateUtils;
import app.common.RequestParams;
import app.common.StringUtils;
import app.config.AppConstants;
import app.http.ResultCallback;

import k0.b_2;

import s0.l_2;
import s0.m_2;

import t0.f_2;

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

	private b_2 yearMonthPicker;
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
	List<StatisticsList.Statistics> statistics;

	final void setupPieChart(PieChart chart, m_2 dataSet,
			String centerText) {
		// Slices show each category's share of the total rather than the raw amount.
		chart.setUsePercentValues(true);// 设置是否使用百分比， true使用，false不使用
		r0.c_2 description = new r0.c_2();
		description.k("");// 设置label
		chart.setDescription(description);

		chart.t(5, 5, 5, 5);// 偏移
		chart.setDragDecelerationFrictionCoef(0.95f);// 摩擦系数
		chart.setDrawCenterText(true); // 是否在环形图中间添加文字
		chart.setCenterTextColor(getResources().getColor(R.color.color_dialog_confirm));
		chart.setCenterTextSize(16);

		chart.setDrawHoleEnabled(true); // 是否绘制中间的空心
		chart.setHoleColor(Color.WHITE); // 空心的颜色
		// Hole and transparent circle share radius 40, so the translucent ring is covered by the
		// hole.
		chart.setHoleRadius(40f);// 空心半径
		chart.setTransparentCircleColor(Color.WHITE);// 半透明圈颜色
		chart.setTransparentCircleAlpha(110);// 透明度
		chart.setTransparentCircleRadius(40f); // 半透明半径

		chart.setRotationEnabled(true);// 是否可以旋转
		chart.setRotationAngle(10);// 初始化旋转角度
		chart.setHighlightPerTapEnabled(true);// 点击Item高亮

		r0.e_2 l = chart.getLegend();// 设置比例图
		l.F(r0.e_2.f_2.RIGHT_OF_CHART_CENTER);// 最右边显示
		l.G(0f);// 设置距离饼图的距离
		l.H(0f);
		l.g(0f);

		chart.setDrawEntryLabels(true);// 是否显示内容
		chart.setEntryLabelColor(Color.BLACK);// 颜色
		chart.setEntryLabelTextSize(10f);// 字体大小

		chart.setOnChartValueSelectedListener(new x0.d_2() {
			@Override
			public void b(Entry e, u0.d_2 h) {
				showToast(getResources().getString(R.string.statistics_clicked));
			}

			@Override
			public void a() {
			}

		});
		chart.f(1000, p0.b_2.c_2.EaseInQuad);// 设置展示动画
		chart.setCenterText(centerText);// 设置圆形统计图中间显示的文本

		// Runs after createPieData's W0(0), so this 3f is the value the data set ends up with.
		dataSet.W0(3f); // 设置每个饼状图之间的距离
		dataSet.V0(10f); // 数据线选中时，长短变化

		l_2 data = new l_2();
		data.y(dataSet);
		data.s(new f_2());// 格式化输出
		data.u(8f);// 设置选中Item时候的大小
		data.t(Color.BLUE);// 设置选中Item时候的颜色
		// Data is attached only after every data-set setting above, then the chart is redrawn.
		chart.setData(data);
		chart.n(null);
		chart.invalidate();

		chart.getLegend().F(r0.e_2.f_2.RIGHT_OF_CHART_CENTER);// 最右边显示
	}

	/*
	* 生成数据
	* */
	final m_2 createPieData(List<StatisticsList.Statistics> statistics) {
		ArrayList<PieEntry> yvalues = new ArrayList<>();
		for (int i = 0; i < statistics.size(); i++) {
			// Amounts arrive as strings and must parse as floats; there is no catch here, so a
			// non-numeric amount throws.
			yvalues.add(new PieEntry(Float.valueOf(statistics.get(i).getAmount()),
					statistics.get(i).getEname()));
		}

		m_2 dataSet = new m_2(yvalues, "");
		dataSet.W0(0);// 设置每个饼状（扇形）图之间的距离

		ArrayList<Integer> colors = new ArrayList<>();
		// 饼图颜色
		Random random = new Random(0);
		for (int i = 0; i < statistics.size(); i++) {
			colors.add(Color.rgb(random.nextInt(200), random.nextInt(200),
					random.nextInt(200)));
		}
		dataSet.O0(colors);
		return dataSet;
	}

	/**
	 * 初始化年月选择器
	 */
	private void initYearMonthPicker() {
		yearMonthPicker.q(new b_2.a_2() {
			@Override
			public void a(Date date) {
				// "MM" is zero-padded, e.g. March gives "03"; these same strings go to the request
				// and the "yyyy/MM" title.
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
		expenseText.setText(getString(R.string.item_expense) + "（-0.00）");
		incomeText.setText(getString(R.string.item_income) + "（+0.00）");
		balanceText.setText(getString(R.string.title_accountbalance) + "（0.00）");

		// 清空条目
		incomeContainer.removeAllViews();
		expenseContainer.removeAllViews();
		expenseChart.setVisibility(View.GONE);
		incomeChart.setVisibility(View.GONE);
	}

	private void loadStatistics(final String year, final String month) {
		Map<String, String> params = new HashMap<String, String>();
		params = RequestParams.addLoginParams(StatisticsActivity.this, params);
		// Without login parameters nothing is reset; the title and summary keep their previous
		// values.
		if (params == null) {
			return;
		}
		// Clear last month's rows and charts before requesting, so an empty or partial response
		// never shows stale data. The defaults set here are what remain when a total below is
		// empty.
		resetSummary();

		dateText.setText(year + "/" + month);

		params.put(AppConstants.monthParam, month);
		params.put(AppConstants.yearParam, year);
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

						final List<StatisticsList.Statistics> expense = new ArrayList<>();
						final List<StatisticsList.Statistics> income = new ArrayList<>();

						// 显示占比
						for (int i = 0; i < statistics.size(); i++) {
							StatisticsView view = new StatisticsView(StatisticsActivity.this);
							// Label and id are captured per row, so each row's click opens its own
							// category's records.
							final String label = statistics.get(i).getEname() + "："
									+ statistics.get(i).getAmount();
							final String id = statistics.get(i).getId();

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
								// Income rows are measured against the income total, expense rows
								// against the expense total.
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
							m_2 pieDataSet = createPieData(expense);
							setupPieChart(expenseChart, pieDataSet, getResources().getString(R.string.title_expense));
						} else {
							expenseChart.setVisibility(View.GONE);
						}
						if (income.size() > 0) {
							incomeChart.setVisibility(View.VISIBLE);
							m_2 pieDataSet = createPieData(income);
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

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.top_btn_operation:
				yearMonthPicker.o();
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

		// Passes currentYear - 100 and currentYear as the picker's bounds.
		final int currentYear = Integer.valueOf(DateUtils
				.formatNow("yyyy"));
		yearMonthPicker =
				new b_2(this, b_2.b_3.YEAR_MONTH, currentYear - 100,
						currentYear);
		yearMonthPicker.p(false);
		yearMonthPicker.n(true);
		initYearMonthPicker();

		final String year = getIntent().getStringExtra(AppConstants.recordYearKey);
		final String month = getIntent().getStringExtra(AppConstants.recordMonthKey);
		// Missing extras mean no request is sent and the views keep their layout defaults.
		if ((year == null) || (month == null)) {
			showToast("年月数据异常！");
		} else {
			loadStatistics(year, month);
		}
	}
}
