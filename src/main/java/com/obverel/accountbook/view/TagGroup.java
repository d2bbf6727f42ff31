/*
 * Lays out clickable tag chips left to right and starts a new row when the next chip would pass
 * the right padding edge. setTags rebuilds the children from a list of names. Each chip is a
 * rounded, outlined TextView, and a click on it reports its name to the listener set through
 * setOnTagClickListener. onMeasure and onLayout walk the visible children with the same wrapping
 * rule and spacing, so the height measured for the rows matches where onLayout puts them. GONE
 * children take no space in either pass.
 */
package com.obverel.accountbook.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.common.DisplayUtils;

import com.obverel.accountbook.R;
import com.obverel.accountbook.entity.ChooesList;

import java.util.List;

/**
 * 标签组: 标签按行排列, 排满一行后换行
 */
public class TagGroup extends ViewGroup {
    /**
     * Gaps in pixels between chips in a row (this field) and between rows (the next), both fixed
     * at 8dp when the view is built and read by both passes.
     */
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private OnTagClickListener onTagClickListener;

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalSpacing = DisplayUtils.dpToPx(8, context);
        verticalSpacing = DisplayUtils.dpToPx(8, context);
    }

    public void setTags(List<ChooesList> tags) {
        // The old chips are dropped first, so each call replaces the set rather than adding to it;
        // a null list throws in the loop.
        removeAllViews();
        for (ChooesList item : tags) {
            addView(buildTag(item.getName()));
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    private TextView buildTag(final String text) {
        Context context = getContext();
        TextView tag = new TextView(context);
        tag.setText(text);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tag.setTextColor(getResources().getColor(R.color.tag_group_text));
        tag.setSingleLine(true);
        int paddingH = DisplayUtils.dpToPx(12, context);
        int paddingV = DisplayUtils.dpToPx(4, context);
        tag.setPadding(paddingH, paddingV, paddingH, paddingV);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DisplayUtils.dpToPx(14, context));
        background.setStroke(DisplayUtils.dpToPx(1, context), getResources().getColor(R.color.tag_group_border));
        tag.setBackground(background);
        // The listener field is read at click time, so it may be set before or after setTags.
        tag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(text, v);
                }
            }
        });
        return tag;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width left for chips inside the padding; with no width limit, every chip fits on one
        // row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The lineWidth > 0 test keeps the first chip of a row on that row even when it alone
            // is wider than maxWidth, so no empty rows arise. Example with maxWidth 200, spacing 8
            // and widths 90, 90, 50: the row holds 90, then 90+8+90=188 fits, then 188+8+50=246
            // does not, so the third chip opens row two and usedWidth stays 188.
            if (lineWidth > 0 && lineWidth + horizontalSpacing + w > maxWidth) {
                usedHeight += lineHeight + verticalSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last row's height is added here because the loop only adds a row's height when a
        // following chip wraps.
        usedHeight += lineHeight;
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right limit in the view's own coordinates. x + w > maxRight is the same test as in
        // onMeasure, since x already holds the left padding, the row width and one trailing gap.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // As in onMeasure, a chip at the row start is never wrapped, so an oversized chip gets
            // a row to itself.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + horizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    public interface OnTagClickListener {
        void onTagClick(String tag, View view);
    }
}
