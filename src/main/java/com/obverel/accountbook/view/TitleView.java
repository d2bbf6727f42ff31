/*
 * Extends the title bar with a right-aligned completion button. The button is built on first use
 * and added to the bar's RelativeLayout. Each call then updates its label and enabled state from
 * the selection count.
 */
package com.obverel.accountbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obverel.accountbook.R;

import app.common.ColorUtils;
import app.common.DisplayUtils;

public class TitleView extends TitleBarView {
    /**
     * Null until the first updateCompleteButton call, then reused for the life of the view.
     */
    private TextView completeButton;

    /**
     * 构造方法
     *
     * @param context      上下文
     * @param attributeSet 参数集
     */
    public TitleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * 构造方法
     *
     * @param context      上下文
     * @param attributeSet 参数集
     * @param defStyle     样式
     */
    public TitleView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * 更新完成按钮
     *
     * @param count               已选数量
     * @param clickListener       按钮点击监听
     * @param availableImageCount 总可选数量
     */
    public void updateCompleteButton(int count, View.OnClickListener clickListener,
                                     int availableImageCount) {
        // Only the first call builds the button and attaches clickListener, so a different
        // listener passed on a later call has no effect.
        if (completeButton == null) {
            completeButton = new TextView(context);
            RelativeLayout.LayoutParams lp =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Puts the button's bottom edge level with the view whose id is R.id.a0.
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.a0);
            // Density-independent 15dp right and 5dp bottom margins, converted to pixels for the
            // current screen.
            lp.setMargins(0, 0, DisplayUtils.dpToPx(15f, context),
                    DisplayUtils.dpToPx(5f, context));
            completeButton.setLayoutParams(lp);

            int paddingV = DisplayUtils.dpToPx(5f, context);
            int paddingH = DisplayUtils.dpToPx(15f, context);
            completeButton.setBackgroundResource(R.drawable.b);
            completeButton.setPadding(paddingH, paddingV, paddingH, paddingV);
            completeButton.setTextColor(ColorUtils.createColorStateList(context, R.color.n,
                    R.color.n));
            completeButton.setOnClickListener(clickListener);

            // The cast requires the R.id.g1 view to be a RelativeLayout, because the
            // RelativeLayout.LayoutParams rules set above only work inside one.
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.g1);
            rl.addView(completeButton);
        }

        // For example, count 3 with availableImageCount 9 enables the button and shows "完成(3/9)".
        // A count of zero or less disables it and drops the numbers.
        if (count > 0) {
            completeButton.setEnabled(true);
            completeButton.setText("完成(" + count + "/" + availableImageCount + ")");
        } else {
            completeButton.setEnabled(false);
            completeButton.setText("完成");
        }
    }
}
