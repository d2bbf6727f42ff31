/*
 * Builds, in code, a vertical, centred, clickable LinearLayout with an icon above a small caption,
 * both taken from XML attributes.
 */
package com.obverel.accountbook.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.DisplayUtils;

import com.obverel.accountbook.R;

public class IconView extends LinearLayout {

    private String text = "";
    private int iconRes;
    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.iconViewAttrs);
        // The text is stored only when the attribute is non-empty; otherwise it stays "". The
        // attribute is read twice.
        if (!TextUtils.isEmpty(array.getString(R.styleable.iconViewAttrs_text))){
            this.text = array.getString(R.styleable.iconViewAttrs_text);
        }

        // The icon falls back to R.mipmap.clock when unset. The TypedArray is recycled before the
        // layout is built, once all values are read.
        this.iconRes = array.getResourceId(R.styleable.iconViewAttrs_iconBackground, R.mipmap.clock);
        array.recycle();

        buildLayout(context);
    }

    /**
     * 动态布局组件
     * @param context
     */
    private void buildLayout(Context context) {
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER);
        this.setClickable(true);

        //布局参数--图标
        int width = DisplayUtils.dpToPx(50, context);
        // Gives the icon a 50dp square with 2dp padding on each side.
        int padding = DisplayUtils.dpToPx(2,context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(params);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setImageResource(this.iconRes);


        this.addView(imageView);

        //布局参数--文字
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The negative 5dp top margin pulls the caption up toward the icon.
        int topMargin = DisplayUtils.dpToPx(-5,context);
        params2.setMargins(0,topMargin,0,0);
        TextView textView = new TextView(context);
        textView.setLayoutParams(params2);

        textView.setText(this.text);
        // With no unit given, setTextSize takes sp, so the caption is 10sp.
        textView.setTextSize(10);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(context.getResources().getColor(R.color.grayTextMedium));

        this.addView(textView);
    }

}
