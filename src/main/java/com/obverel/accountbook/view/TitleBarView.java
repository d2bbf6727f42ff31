/*
 * Builds a 48dp title bar in code: an inner coloured RelativeLayout holds a centred single-line
 * title and, unless the isshow_back attribute is false, a square back button drawn as a chevron
 * that finishes the hosting Activity. The title comes from the title_text attribute and can be
 * replaced later through setTitleName, which relies on the constructor having created titleView.
 */
package com.obverel.accountbook.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.DisplayUtils;

import com.obverel.accountbook.R;

/**
 * 标题栏: 返回按钮和居中的标题
 */
public class TitleBarView extends RelativeLayout {
    protected Context context;
    private TextView titleView;

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Assigned before buildLayout, which reads this field for every view it creates and for
        // the back button's click.
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        String title = a.getString(R.styleable.TitleBarView_title_text);
        boolean showBack = a.getBoolean(R.styleable.TitleBarView_isshow_back, true);
        // The attributes are copied out and the TypedArray is recycled before any views are built.
        a.recycle();
        buildLayout(title, showBack);
    }

    private void buildLayout(String title, boolean showBack) {
        int height = DisplayUtils.dpToPx(48, context);
        RelativeLayout root = new RelativeLayout(context);
        root.setId(R.id.g1);
        root.setBackgroundColor(getResources().getColor(R.color.title_bar_background));
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, height));

        titleView = new TextView(context);
        titleView.setId(R.id.a0);
        titleView.setTextColor(getResources().getColor(R.color.title_bar_text));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setText(title);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        root.addView(titleView, titleParams);

        final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowPaint.setColor(getResources().getColor(R.color.title_bar_text));
        arrowPaint.setStrokeWidth(DisplayUtils.dpToPx(2, context));
        arrowPaint.setStrokeCap(Paint.Cap.ROUND);
        // Added after the title, so where the two overlap the button is drawn on top and gets the
        // touch first.
        View backButton = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                float w = getWidth(), h = getHeight();
                // The chevron's tip sits at 40% of the width and mid-height; for a 48px square the
                // two strokes run from (27.84,15.36) to (19.2,24) to (27.84,32.64).
                canvas.drawLine(w * 0.58f, h * 0.32f, w * 0.4f, h * 0.5f, arrowPaint);
                canvas.drawLine(w * 0.4f, h * 0.5f, w * 0.58f, h * 0.68f, arrowPaint);
            }
        };
        backButton.setContentDescription(getResources().getString(R.string.title_bar_back));
        backButton.setVisibility(showBack ? VISIBLE : GONE);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the view was inflated with a Context that is not an
                // Activity.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        // Width and height both equal the bar height, which gives a square touch target.
        LayoutParams backParams = new LayoutParams(height, height);
        backParams.addRule(CENTER_VERTICAL);
        root.addView(backButton, backParams);
    }

    public void setTitleName(String title) {
        titleView.setText(title);
    }
}
