/*
 * Single-pick list dialog. It uses a ChooseAdapter limited to one choice, and any selection change
 * immediately confirms it. Confirming dismisses the dialog before handing the chosen items to the
 * listener. show() clears earlier choices, so each opening starts unselected.
 */
package com.obverel.accountbook.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;
import android.widget.Toast;

import com.obverel.accountbook.R;
import com.obverel.accountbook.entity.ChooesList;

import app.adapter.ChooseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChooseDialog extends Dialog  {
    private ListView listView;
    private ChooseAdapter adapter;
    private Context context;
    private OnChooseListener listener;

    public interface OnChooseListener {
        public void onChoose(List<ChooesList> chosenList);
    }

    public ChooseDialog(Context context) {
        super(context, R.style.DialogTheme1);
        this.context = context;
        initViews();
    }

    /**
     * Does nothing without both a listener and an adapter. An empty choice shows a toast and keeps
     * the dialog open; otherwise it dismisses first and then calls onChoose.
     */
    private void confirmSelection() {
        if (listener != null && adapter != null) {
            if (adapter.getChosenItems().size() > 0) {
                dismiss();
                listener.onChoose(adapter.getChosenItems());
            } else {
                Toast.makeText(context, context.getString(R.string.at_least_but) + "1" + context.getString(R.string.two_items), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initViews() {
        setContentView(R.layout.dialog_choose);
        listView = findViewById(R.id.lv_content);
        List<ChooesList> chooesLists = new ArrayList<>();
        adapter = new ChooseAdapter(context, chooesLists);
        // With a maximum of one, a single tap forms the complete selection.
        adapter.setMaxChoose(1);
        listView.setAdapter(adapter);
        adapter.setSelectionListener(new ChooseAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(int count) {
                // Every selection change, including one that empties the choice, runs
                // confirmation; an empty choice only triggers the toast.
                confirmSelection();
            }
        });
    }

    /**
     * Replaces the adapter's items; earlier choices are cleared only by show().
     */
    public void setData(List<ChooesList> chooesLists) {
        adapter.setItems(chooesLists);
    }

    public void setOnChooseListener(OnChooseListener onChooseListener) {
        this.listener = onChooseListener;
    }

    @Override
    public void show(){
        // Clears choices before super.show(), so a reopened dialog never starts with the last
        // pick.
        adapter.clearChoices();
        super.show();
    }

}
