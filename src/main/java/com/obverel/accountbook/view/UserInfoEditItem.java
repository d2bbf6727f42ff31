/*
 * A form row with a title and a value, configured from XML attributes. The value lives in an
 * EditText when editable, or in a plain TextView otherwise. The constructor reads the attributes
 * before initViews applies them to the inflated children. Reads and writes of the value go to
 * whichever of the two views the editable flag selects.
 */
package com.obverel.accountbook.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obverel.accountbook.R;

/**
 * 用户资料编辑条目
 */

public class UserInfoEditItem extends RelativeLayout {

    //编辑框内容提示
    private CharSequence hint = "";
    //左侧标题
    private String title = "";
    //编辑条目的内容获取方式：true：editText；false：contentView
    private boolean editable = true;

    //编辑内容控件
    private TextView contentView;
    private ImageView arrowIcon;

    //定义编辑框
    private EditText editText;
    //标题控件
    private TextView titleView;
    //条目整个容器
    private RelativeLayout container;
    private TextView stateText;
    //是否需要显示状态提示文字
    private boolean showStateText = false;
    //是否需要显示﹥
    private boolean showArrow = false;

    public UserInfoEditItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        //得到自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.userInfoEditItemAttrs);
        // A missing or empty string keeps the "" default.
        if (!TextUtils.isEmpty(typedArray.getString(R.styleable.userInfoEditItemAttrs_hint_text))){
            hint = typedArray.getString(R.styleable.userInfoEditItemAttrs_hint_text);
        }
        if (!TextUtils.isEmpty(typedArray.getString(R.styleable.userInfoEditItemAttrs_item_text))){
            title = typedArray.getString(R.styleable.userInfoEditItemAttrs_item_text);
        }
        // The defaults give an editable row with no state text and no arrow when an attribute is
        // absent.
        editable = typedArray.getBoolean(R.styleable.userInfoEditItemAttrs_is_edit, true);
        showStateText = typedArray.getBoolean(R.styleable.userInfoEditItemAttrs_is_showstate, false);
        showArrow = typedArray.getBoolean(R.styleable.userInfoEditItemAttrs_is_showmore, false);
        // The attributes are copied into fields and the array is recycled before the views are
        // built.
        typedArray.recycle();
        initViews(context);
    }

    private void initViews(Context context) {
        //设置可点击
        setClickable(true);
        //加载布局
        LayoutInflater.from(context).inflate(R.layout.item_user_info_edit, this);
        titleView = (TextView) findViewById(R.id.tv_item_title);
        contentView = (TextView) findViewById(R.id.et_item_text);
        editText = (EditText) findViewById(R.id.et_item_edit);
        container = (RelativeLayout) findViewById(R.id.rl_container_user_info_edit);
        stateText = (TextView) findViewById(R.id.tv_item_state);
        arrowIcon = (ImageView) findViewById(R.id.iv_item_end_icon);
        //设置属性
        editText.setHint(hint);
        titleView.setText(title);
        // A read-only row hides the edit box, shows the text view and swaps the container
        // background.
        if (!editable) {
            //不可编辑
            editText.setVisibility(GONE);
            contentView.setVisibility(VISIBLE);
            container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_login_bg));
        }
        // These flags only make views visible; when a flag is false, the view keeps whatever
        // visibility it has.
        if (showStateText) {
            stateText.setVisibility(VISIBLE);
        }
        if (showArrow) {
            arrowIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * 获取编辑条目内容
     */
    public String getItemEditContent() {
        // Reads from the same view that setItemEditContent writes to, and trims the text, so "
        // abc " returns "abc".
        if (editable) {
            return editText.getText().toString().trim();
        } else {
            return contentView.getText().toString().trim();
        }
    }

    /**
     * 设置内容
     */
    public void setItemEditContent(String content) {
        if (editable) {
            // Stored untrimmed; trimming happens only on read.
            editText.setText(content);
        } else {
            contentView.setText(content);
        }
    }

    /**
     * 设置条目的监听
     */
    public void setItemListener(OnClickListener clickListener) {
        // The listener goes on the inner container rather than on this view.
        container.setOnClickListener(clickListener);
    }

    /**
     * 设置标题
     */
    public void setItemTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 设置状态提示文字
     */
    public void setTvItemStateText(String state) {
        stateText.setText(state);
    }
}
