/*
 * One row of a horizontal bar chart. It inflates a layout holding a bar and a label, and showRatio
 * sizes the bar as a fraction of the screen width. Both sizes used for the bar are read once at
 * construction.
 */
package com.obverel.accountbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obverel.accountbook.R;

import app.common.DisplayUtils;

public class StatisticsView extends RelativeLayout {
    private RelativeLayout container;
    private TextView label;
    private View bar;

    private int maxWidth = 0;
    private int barHeight = 0;

    public StatisticsView(Context context) {
        super(context);
        initViews(context);
    }

    public StatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_statistics_layout, this);
        container = (RelativeLayout) findViewById(R.id.row);
        bar = findViewById(R.id.bar);
        label = (TextView) findViewById(R.id.name);

        // The bar's full width is the whole screen width, and its height is fixed at 20 dp.
        maxWidth = DisplayUtils.getScreenWidth(context);
        barHeight = DisplayUtils.dpToPx(20.0F, context);
    }

    /**
     * 设置条形统计图及后附文字
     *
     * @param totalSum Money总和
     * @param money Item的Money大小
     * @param name Item名称
     */
    public void showRatio(String totalSum, String money, String name) {
        // For example, a total of "200" and money of "50" give a ratio of 0.25, which is 270 px on
        // a 1080 px screen. A parse failure is caught and leaves the bar and label unchanged. A
        // total of "0" does not throw, because float division yields Infinity or NaN.
        try {
            Float total = Float.valueOf(totalSum);
            Float itemMoney = Float.valueOf(money);

            Float ratio = itemMoney / total;
            float barWidth = maxWidth * ratio;

            // The new params carry no RelativeLayout rules, so they replace whatever the inflated
            // layout gave the bar.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    Float.valueOf(barWidth).intValue(), barHeight);
            bar.setLayoutParams(lp);
            label.setText(name + ":" + money);

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * 设置此统计items的点击事件
     */
    public void setClickListener(View.OnClickListener listener) {
        // Clicks are registered on the row container from the inflated layout, not on this view.
        container.setOnClickListener(listener);
    }
}
