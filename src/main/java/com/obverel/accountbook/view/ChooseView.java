/*
 * Compound selectable row inflated from layout_choose, with a state icon, a title and a
 * description. The constructor reads the title, description, icon and initial checked state from
 * XML attributes and applies them. setIsChoose swaps between selector_circle1 (chosen) and
 * selector_circle (not chosen), and clicks are delivered through the inner container.
 */
package com.obverel.accountbook.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obverel.accountbook.R;

public class ChooseView extends RelativeLayout {
    private ImageView ivState;
    private TextView tvTitle, tvDesc;
    private RelativeLayout rlContainer;

    public ChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater mInflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout directly into this RelativeLayout.
        View view = mInflater.inflate(R.layout.layout_choose, this);
        rlContainer = view.findViewById(R.id.rl_container);
        ivState = view.findViewById(R.id.iv_choose_state);
        tvTitle = view.findViewById(R.id.tv_choose_title);
        tvDesc = view.findViewById(R.id.tv_choose_tips);

        // Missing attributes give a null title and description, selector_circle as the icon, and
        // false for defchoose.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.chooseViewAttrs);
        String title = typedArray.getString(R.styleable.chooseViewAttrs_choose_title);
        String desc = typedArray.getString(R.styleable.chooseViewAttrs_choose_desc);
        int stateIcon = typedArray.getResourceId(R.styleable.chooseViewAttrs_choose_icon, R.drawable.selector_circle);
        boolean isChose = typedArray.getBoolean(R.styleable.chooseViewAttrs_choose_defchoose, false);
        // Recycled once every value has been read, before the setters run.
        typedArray.recycle();
        setTvChooseTitle(title);
        setTvChooseDesc(desc);
        // The icon set here is replaced on the next line, because setIsChoose always applies
        // selector_circle or selector_circle1.
        setIvChooseState(stateIcon);
        setIsChoose(isChose);
    }

    /**
     * The listener goes on the inner container, not on this view, so clicks on the container
     * trigger it.
     */
    public void setClickListener(OnClickListener onClickListener) {
        rlContainer.setOnClickListener(onClickListener);
    }

    public void setIsChoose(boolean isChose) {
        if (isChose) {
            ivState.setImageResource(R.drawable.selector_circle1);
        } else {
            ivState.setImageResource(R.drawable.selector_circle);
        }
    }

    /**
     * Sets any drawable; a later setIsChoose replaces it with one of the two circle drawables.
     */
    public void setIvChooseState(int resid) {
        ivState.setImageResource(resid);
    }

    public void setTvChooseDesc(String chooseDesc) {
        // A null value leaves the text the layout already shows.
        if (chooseDesc != null)
            tvDesc.setText(chooseDesc);
    }

    public void setTvChooseTitle(String chooseTitle) {
        // A null title keeps the layout's existing text.
        if (chooseTitle != null)
            tvTitle.setText(chooseTitle);
    }
}
