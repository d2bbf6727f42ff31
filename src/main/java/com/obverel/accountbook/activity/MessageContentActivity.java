/*
 * Shows one problem or message in full. onCreate picks the title and URL from the action extra,
 * loadContent requests the item by the id extra, and showContent rebuilds the LinearLayout from
 * the result. Views are created in code in a fixed order: title, divider, alternating text and
 * image blocks, then the creation time.
 */
package com.obverel.accountbook.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obverel.accountbook.R;
import com.obverel.accountbook.entity.MessageContent;
import com.obverel.accountbook.view.TitleBarView;

import app.common.DisplayUtils;
import app.common.ImageLoader;
import app.common.RequestParams;
import app.config.AppConstants;
import app.http.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class MessageContentActivity extends BaseActivity {

    private TitleBarView titleBar;

    private LinearLayout contentLayout;

    /**
     * <p>Method <code>showContent</code>, 显示消息内容</p>
     *
     * @param messageContent 消息内容
     */
    private void showContent(MessageContent messageContent) {
        // All old views are removed first, so each successful load fully replaces what is shown.
        contentLayout.removeAllViews();
        //标题
        TextView titleView = new TextView(this);
        titleView.setText(messageContent.getTitle());
        titleView.setTextColor(getResources().getColor(R.color.theme_purple));
        titleView.setTextSize(26);
        // The same 10 dp value pads the title and the time, and sets the divider's bottom margin.
        int padding = DisplayUtils.dpToPx(10, this);
        titleView.setPadding(padding, padding, padding, padding);
        contentLayout.addView(titleView);

        //分割线
        View line = new View(this);
        // The divider is full width and 2 px high.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 2);
        lineParams.setMargins(0, 0, 0, padding);
        line.setLayoutParams(lineParams);
        line.setBackgroundColor(getResources().getColor(R.color.dark_blue));
        contentLayout.addView(line);

        //偶数项为文字，奇数项为图片地址
        for (int i = 0; i < messageContent.getData().size(); i++) {
            // Entries alternate by index, whatever their content. With 4 entries, entries 0 and 2
            // become text, and entries 1 and 3 are image addresses loaded through ImageLoader.
            if (i % 2 == 0) {
                TextView textView = new TextView(this);
                textView.setTextColor(getResources().getColor(R.color.dark_text));
                int spacing = DisplayUtils.dpToPx(4, this);
                textView.setLineSpacing(spacing, 1);
                textView.setText(messageContent.getData().get(i).getContent());
                contentLayout.addView(textView);
            } else {
                ImageView imageView = new ImageView(this);
                // Each image asks for the parent's full width and height and is cropped to fill
                // it.
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(imageParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.load(this, imageView, messageContent.getData().get(i).getContent());
                contentLayout.addView(imageView);
            }
        }

        //创建时间
        if (!messageContent.getCreatetime().isEmpty()) {
            // The time line is added only for a non-empty creation time, right-aligned in 12 sp
            // text.
            TextView timeView = new TextView(this);
            timeView.setText(messageContent.getCreatetime());
            timeView.setTextColor(getResources().getColor(R.color.dark_text));
            timeView.setTextSize(12);
            timeView.setGravity(Gravity.RIGHT);
            timeView.setPadding(padding, padding, padding, padding);
            contentLayout.addView(timeView);
        }
    }

    /**
     * <p>Method <code>loadContent</code>, 加载消息内容</p>
     *
     * @param promotionId 消息编号
     * @param url 请求地址
     */
    private void loadContent(String promotionId, String url) {
        Map<String, String> params = new HashMap<>();
        // Login fields are added only for message content, and a null from addLoginParams stops
        // the request. Problem content is fetched without login fields.
        if (url.equals(AppConstants.getMessageContentUrl)) {
            params = RequestParams.addLoginParams(this, params);
            if (params == null) {
                return;
            }
        }

        // The id goes in before signing, and the signed map that is returned replaces params.
        params.put(AppConstants.idParam, promotionId);
        params = RequestParams.addSignedParams(params, this);
        requestWithLoading(url, params, MessageContent.class, new ResultCallback<MessageContent>() {
            @Override
            public void onSuccess(MessageContent messageContent) {
                showContent(messageContent);
            }

            @Override
            public void onError(String errorCode) {
                // Error code 10 shows the no-record message and leaves the layout as it was. Other
                // error codes show nothing.
                if ("10".equals(errorCode)) {
                    showToast(getString(R.string.no_record));
                }
            }

            @Override
            public void onFinish() {
                showToast(getString(R.string.time_out_error));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_content);

        contentLayout = (LinearLayout) findViewAndBind(R.id.linear_content, false);

        titleBar = (TitleBarView) findViewAndBind(R.id.the_toolbar, false);

        String action = getIntent().getStringExtra(AppConstants.actionKey);
        // With no action extra, a toast is shown and nothing is loaded, so the layout stays empty.
        if (action == null) {
            showToast(getResources().getString(R.string.wrong_operation));
            return;
        }

        // The id extra is passed through as is to loadContent.
        String messageId = getIntent().getStringExtra(AppConstants.idParam);

        // Only the problem and message keys start a load. Any other action leaves the title and
        // content unset.
        if (action.equals(AppConstants.problemKey)) {
            titleBar.setTitleName(getString(R.string.problem_content));
            loadContent(messageId, AppConstants.getProblemContentUrl);
        } else if (action.equals(AppConstants.messageKey)) {
            titleBar.setTitleName(getString(R.string.promotion_content));
            loadContent(messageId, AppConstants.getMessageContentUrl);
        }
    }
}
