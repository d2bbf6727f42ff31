/*
 * A settings row for XML layouts that inflates view_setting_item into itself. It reads its title,
 * value text and a flag that swaps the value text for a SlipButton switch from the item's
 * styleable attributes. The public methods only forward to those child views: the row click, the
 * switch state and listeners, and the texts.
 */
package com.obverel.accountbook.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obverel.accountbook.R;

/**
 * 设置item
 */

public class SettingItemView extends RelativeLayout {
    private RelativeLayout layout;
    private TextView titleView;
    private TextView valueView;
    private SlipButton switchButton;

    /**
     * Only passes arguments to the superclass, and the child views are set up solely by the
     * two-argument constructor, the one used when the view is inflated from XML.
     */
    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passing true attaches the inflated row to this layout, so the findViewById calls below
        // can reach its children.
        LayoutInflater.from(context).inflate(R.layout.view_setting_item, this, true);
        layout = findViewById(R.id.rl_setting);
        titleView = findViewById(R.id.tv_setting_title);
        valueView = findViewById(R.id.tv_setting_value);
        switchButton = findViewById(R.id.slb_setting_button);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.settingItemViewAttrs);
        // The title and value are applied together, and only when the title attribute is
        // non-empty, so a value without a title is ignored.
        if (!TextUtils.isEmpty(a.getString(R.styleable.settingItemViewAttrs_item_title))) {
            String titleName = a.getString(R.styleable.settingItemViewAttrs_item_title);
            String valueName = a.getString(R.styleable.settingItemViewAttrs_value_text);
            titleView.setText(titleName);
            valueView.setText(valueName);
        }
        boolean state = a.getBoolean(R.styleable.settingItemViewAttrs_value_choose, false);
        // The attribute array is recycled after the last read, so any new attribute must be read
        // before this line.
        a.recycle();
        // When value_choose is true the value text is hidden and the switch is shown, and
        // otherwise the layout's own visibility is kept.
        if (state) {
            valueView.setVisibility(View.GONE);
            switchButton.setVisibility(View.VISIBLE);
        }
    }

    public boolean getSlbSwitchState() {
        return this.switchButton.getChooseStatus();
    }

    public String getTvSettingValue() {
        return this.valueView.getText().toString();
    }

    public String getTvTitleName() {
        return this.titleView.getText().toString();
    }

    public void setItemOnClickListener(OnClickListener listener) {
        // The listener goes on the inner rl_setting layout, so taps are reported with that view
        // and not this one.
        this.layout.setOnClickListener(listener);
    }

    public void setOnChangedListener(SlipButton.OnChangeListener listener) {
        this.switchButton.setOnChangeListener(listener,0);
    }

    public void setOnTouchSelectListener(SlipButton.OnTouchSelectListener onTouchSelectListener) {
        this.switchButton.setOnTouchSelectListener(onTouchSelectListener);
    }

    public void setSlbSwitchState(boolean state) {
        this.switchButton.setChooseStatus(state);
    }

    public void setTvSettingTittle(String name) {
        this.titleView.setText(name);
    }

    public void setTvSettingValue(String value) {
        this.valueView.setText(value);
    }
}
