/*
 * A list footer that shows the load-more state, with a stretchable height. Its "bottom margin" is
 * really the bottom padding of the inner content view: getBottomMargin reads it and
 * setBottomMargin writes it. collapse and expand switch that view's height between 0 and
 * wrap-content. setState shows either the text or the progress view for one of four integer
 * states.
 */
package com.obverel.accountbook.view.LoadListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obverel.accountbook.R;

/**
 * 列表底部的加载更多
 */

public class LoadViewFooter extends RelativeLayout {
    //四种状态
    public final static int NORMAL = 0;
    public final static int READY = 1;
    public final static int LOADING = 2;
    public final static int STOP = 3;
    //点击加载的容器
    private RelativeLayout container;
    //显示控件的容纳器
    private View contentView;
    //加载进度控件
    private View progressView;
    //上下文对象
    private Context context;
    //文本显示内容
    private TextView stateText;

    public LoadViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadViewFooter(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 加载视图并设置相关参数，获取容器
     */
    private void initView(Context context) {
        this.context = context;
        // The layout is inflated without a parent, so its root layout params are dropped and are
        // replaced explicitly two lines below.
        container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_load_more, null);
        this.addView(container);
        container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        contentView = container.findViewById(R.id.rl_container_load_more);
        progressView = container.findViewById(R.id.sf_pv_load_progress);
        stateText = (TextView) container.findViewById(R.id.tv_load_state);
    }

    /**
     * 把footer高度调整到0
     */
    public void collapse() {
        // A height of 0 hides the content while the footer row stays in the list, so it can be
        // expanded again later.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentView
                .getLayoutParams();
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    /**
     * 显示文字，隐藏进度
     */
    public void showReadyState() {
        stateText.setVisibility(VISIBLE);
        progressView.setVisibility(GONE);
    }

    /**
     * 取消收缩，把高度调整为自适应内容高度
     */
    public void expand() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentView
                .getLayoutParams();
        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }

    /**
     * 获取底部高度（内容容器的下内边距）
     */
    public int getBottomMargin() {
        return contentView.getPaddingBottom();
    }

    /**
     * 设置背景颜色
     */
    public void setBackgroundColor(int color) {
        container.setBackgroundColor(color);
    }

    /**
     * 设置底部高度，负值忽略
     */
    public void setBottomMargin(int height) {
        // A negative height leaves the previous padding in place; for example, padding 10 with a
        // delta of -20 stays at 10.
        if (height < 0) {
            return;
        }
        // The left, top and right padding are reset to 0 on every call.
        contentView.setPadding(0, 0, 0, height);
    }

    /**
     * 设置容器的左内边距
     */
    public void setLeftPadding(int padding) {
        // The top, right and bottom padding of the container are reset to 0.
        container.setPadding(padding, 0, 0, 0);
    }

    /**
     * 根据状态设置底部的显示
     */
    public void setState(int state) {
        // Both views are hidden first so that only the chosen state's view shows; an unknown state
        // leaves both hidden.
        stateText.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.INVISIBLE);
        if (state == READY) {
            stateText.setVisibility(View.VISIBLE);
            stateText.setText(R.string.load_more_ready);
        } else if (state == LOADING) {
            progressView.setVisibility(View.VISIBLE);
        } else if (state == STOP) {
            stateText.setVisibility(View.VISIBLE);
            stateText.setText(R.string.load_more_stop);
        } else if (state == NORMAL) {
            stateText.setVisibility(View.VISIBLE);
            stateText.setText(R.string.load_more_finished);
        }
    }
}
