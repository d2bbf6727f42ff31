/*
 * Shows a paged list of either problems or messages, chosen by the action extra in onCreate.
 * loadMessages fetches one page per call using the shared pageNumber, and the load-more listener
 * raises pageNumber before each further call. A successful page 1 replaces the adapter items and
 * later pages append. Failures roll pageNumber back, so the next pull asks for the same page.
 */
package com.obverel.accountbook.activity;

import android.os.Bundle;

import com.obverel.accountbook.R;
import com.obverel.accountbook.entity.MessageList;
import com.obverel.accountbook.view.LoadListView.LoadListView;
import com.obverel.accountbook.view.TitleBarView;

import app.adapter.MessageAdapter;
import app.common.RequestParams;
import app.config.AppConstants;
import app.http.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class MessageActivity extends BaseActivity {

    private TitleBarView titleBar;

    private LoadListView listView;
    private MessageAdapter adapter;
    /**
     * Page index starting at 1 and sent with each request. onLoadMore raises it, and it is lowered
     * again when a later page fails.
     */
    private int pageNumber = 1;

    /**
     * <p>Method <code>loadMessages</code>, 加载消息列表</p>
     *
     * @param url 请求地址
     */
    private void loadMessages(String url) {
        Map<String, String> params = new HashMap<>();
        // Only the message list needs login fields, and when addLoginParams yields null the
        // request is skipped. The problem list is requested without login fields.
        if (url.equals(AppConstants.getMessageListUrl)) {
            params = RequestParams.addLoginParams(this, params);
            if (params == null) {
                return;
            }
        }

        params.put(AppConstants.pageIndexParam, String.valueOf(pageNumber));
        params.put(AppConstants.pageSizeParam, AppConstants.pageSizeDefault);

        params = RequestParams.addSignedParams(params, this);

        // The boolean handed to requestJson is true only for the first page.
        requestJson(url, params, pageNumber <= 1, MessageList.class, new ResultCallback<MessageList>() {
            @Override
            public void onSuccess(MessageList messageList) {
                listView.finishLoading();
                if (pageNumber == 1) {
                    adapter.setItems(messageList.getData());
                } else {
                    adapter.addItems(messageList.getData());
                }

                // Fewer than 10 items is taken as the last page. For example, 7 items turns
                // load-more off, while 10 keeps it on.
                if (messageList.getData().size() < 10) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
            }

            @Override
            public void onError(String errorCode) {
                listView.finishLoading();
                // Error "10" on the first page empties the list and shows the no-record hint.
                // Other errors keep the current items, and a later page is asked for again.
                if ("10".equals(errorCode) && pageNumber == 1) {
                    adapter.clear();
                    showToast(getString(R.string.no_record));
                }
                if (pageNumber > 1) {
                    pageNumber--;
                }
            }

            @Override
            public void onFinish() {
                listView.finishLoading();
                showToast(getString(R.string.time_out_error));
                if (pageNumber > 1) {
                    pageNumber--;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_list);
        titleBar = (TitleBarView) findViewAndBind(R.id.the_toolbar, false);

        listView = (LoadListView) findViewAndBind(R.id.list_view, false);
        listView.setPullLoadEnable(false);

        final String action = getIntent().getStringExtra(AppConstants.actionKey);
        // Without an action extra, neither the adapter nor the load-more listener is set, so the
        // screen stays empty.
        if (action == null) {
            showToast(getResources().getString(R.string.wrong_operation));
            return;
        }

        adapter = new MessageAdapter(this, null);
        listView.setAdapter(adapter);

        if (action.equals(AppConstants.problemKey)) {
            // Mode 0 is set for problems and 1 for messages before the first load. An unknown
            // action loads nothing but still installs the load-more listener.
            adapter.setMode(0);
            titleBar.setTitleName(getString(R.string.problem));
            loadMessages(AppConstants.getProblemListUrl);
        } else if (action.equals(AppConstants.messageKey)) {
            adapter.setMode(1);
            titleBar.setTitleName(getString(R.string.message));
            loadMessages(AppConstants.getMessageListUrl);
        }
        listView.setXListViewListener(new LoadListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The action is checked on each pull, and any action other than the problem key
                // loads the message list URL.
                pageNumber++;
                loadMessages(action.equals(AppConstants.problemKey) ? AppConstants.getProblemListUrl : AppConstants.getMessageListUrl);
            }
        });
    }
}
