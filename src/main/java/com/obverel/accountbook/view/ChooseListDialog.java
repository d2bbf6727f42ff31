/*
 * List dialog that picks up to maxCount items, with a title, a search box and cancel/confirm
 * buttons. setData loads the full list, resets the search and counter, and caps the list height at
 * half the screen after layout. Typing filters allItems by a case-insensitive substring of each
 * name. In single-choice mode the first selection change confirms at once; otherwise the confirm
 * label shows the running count. Confirming needs at least one chosen item, dismisses, and then
 * passes the choices to the listener.
 */
package com.obverel.accountbook.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obverel.accountbook.R;
import com.obverel.accountbook.entity.ChooesList;

import app.adapter.ChooseAdapter;
import app.common.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseListDialog extends Dialog implements View.OnClickListener {
    private TextView tvTitle, tvCancel, tvConfirm;
    private ListView listView;
    private ChooseAdapter adapter;
    private Context context;
    private OnConfirmListener confirmListener;
    private LinearLayout layoutSearch;
    private EditText etSearch;
    /**
     * allItems is the list given to setData; filteredItems is rebuilt on each non-empty search.
     */
    private List<ChooesList> allItems, filteredItems;
    /**
     * Passed to the adapter as its limit and shown as the denominator of the confirm counter.
     */
    private int maxCount = 1;
    private boolean singleChoice = false;

    public interface OnConfirmListener {
        public void onConfirm(List<ChooesList> chosenList);
    }

    public ChooseListDialog(Context context) {
        super(context, R.style.DialogTheme1);
        this.context = context;
        initViews();
    }

    /**
     * Needs a listener and an adapter. An empty choice shows a toast and keeps the dialog open;
     * otherwise it dismisses and then calls onConfirm.
     */
    private void confirmSelection() {
        if (confirmListener != null && adapter != null) {
            if (adapter.getChosenItems().size() > 0) {
                dismiss();
                confirmListener.onConfirm(adapter.getChosenItems());
            } else {
                Toast.makeText(context, context.getString(R.string.at_least_but) + "1" + context.getString(R.string.two_items), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initViews() {
        setContentView(R.layout.dialog_choose_list);
        tvTitle = findViewById(R.id.tv_title);
        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        listView = findViewById(R.id.lv_choose);
        layoutSearch = findViewById(R.id.layout_search);
        etSearch = findViewById(R.id.et_search);
        List<ChooesList> chooesLists = new ArrayList<>();
        adapter = new ChooseAdapter(context, chooesLists);
        listView.setAdapter(adapter);
        adapter.setSelectionListener(new ChooseAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(int count) {
                if (singleChoice) {
                    confirmSelection();
                } else {
                    // For 2 chosen out of a maximum of 5, the label becomes the finish string
                    // followed by "(2/5)".
                    tvConfirm.setText(context.getString(R.string.finish) + "(" + count + "/" + maxCount + ")");
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String filter = editable.toString();
                // An empty filter restores the full list rather than filtering with "".
                if (filter.isEmpty()) {
                    adapter.setItems(allItems);
                } else {
                    filteredItems = new ArrayList<>();
                    for (int i = 0; i < allItems.size(); i++) {
                        // Case-insensitive substring test; for example, the filter "Fo" keeps an
                        // item named "food".
                        if (allItems.get(i).getName().toLowerCase().indexOf(filter.toLowerCase()) > -1) {
                            filteredItems.add(allItems.get(i));
                        }
                    }
                    adapter.setItems(filteredItems);
                }
            }
        });
    }

    /**
     * Call before the user selects anything; the selection listener reads the flag on every
     * change.
     */
    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    /**
     * Loads a new list. allItems is assigned before etSearch is cleared, so the text watcher that
     * the clear triggers restores the new list, not the old one.
     */
    public void setData(List<ChooesList> chooesLists, int max) {
        // Resets the height to wrap content so the next measurement reflects the new items, not an
        // earlier cap.
        listView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        maxCount = max;
        allItems = chooesLists;
        adapter.setMaxChoose(maxCount);
        adapter.setItems(chooesLists);
        // Drops any earlier "(count/max)" suffix from the label.
        tvConfirm.setText(context.getString(R.string.finish));
        etSearch.setText("");

        // cap the list height at half the screen once it has been measured
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // Removed on its first call, so each setData resizes the list only once.
                    listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    // With a 1920 px screen the cap is 960: a measured 1200 is cut to 960, and a
                    // measured 600 is pinned at 600.
                    int lvHeight = listView.getMeasuredHeight();
                    int heightLimit = DisplayUtils.getScreenHeight(context) / 2;

                    if (lvHeight > heightLimit) {
                        listView.getLayoutParams().height = heightLimit;
                    } else {
                        listView.getLayoutParams().height = lvHeight;
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.confirmListener = onConfirmListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                confirmSelection();
                break;
        }
    }

    /**
     * Call after construction, because tvTitle is bound in initViews.
     */
    public void setDialogTitle(String title) {
        tvTitle.setText(title);
    }

}
