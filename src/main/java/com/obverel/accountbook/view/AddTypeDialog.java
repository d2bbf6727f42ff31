/*
 * Dialog that adds a new record type, or renames an existing one, under an income or expense
 * category. Type "1" highlights the income icon and "0" the expense icon. Each category switch
 * refetches recommended names into a TagGroup, and tapping a tag copies its name into the input.
 * Saving builds signed request parameters and sends them through the host BaseActivity. On success
 * it calls the added or edited listener, depending on whether setEditData supplied an id, and then
 * dismisses. The Context must be a BaseActivity, because every request and toast casts it to one.
 */
package com.obverel.accountbook.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obverel.accountbook.R;
import com.obverel.accountbook.activity.BaseActivity;
import com.obverel.accountbook.entity.ChooesList;
import com.obverel.accountbook.entity.RecordType;

import app.common.RequestParams;
import app.config.AppConstants;
import app.http.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class AddTypeDialog extends Dialog implements View.OnClickListener {
    private ImageView ivClose, ivIncome, ivExpense;
    private EditText etName;
    private TextView tvSave;
    private Context context;
    private TagGroup tagGroup;
    /**
     * Category when the dialog opened; save compares against it to detect an unchanged edit.
     */
    private String initialType;
    private String currentType;

    private OnTypeAddedListener addedListener;
    private OnTypeEditedListener editedListener;

    /**
     * Empty means add mode; setEditData fills it to switch to edit mode.
     */
    private String editId = "";
    private String editName = "";

    public interface OnTypeAddedListener {
        void onAdded(ChooesList chooesList);
    }

    public interface OnTypeEditedListener {
        void onEdited();
    }

    /**
     * type is expected to be "1" or "0"; any other value leaves both icons with their layout
     * defaults.
     */
    public AddTypeDialog(Context context, String type) {
        super(context, R.style.DialogTheme);
        initialType = type;
        currentType = type;
        initViews(context);
    }

    private void initViews(Context context) {
        setContentView(R.layout.dialog_add_type);
        // Back press won't dismiss; the close icon, or a successful save, is the only way out.
        setCancelable(false);

        this.context = context;

        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);

        ivIncome = (ImageView) findViewById(R.id.iv_income);
        ivIncome.setOnClickListener(this);

        ivExpense = (ImageView) findViewById(R.id.iv_expense);
        ivExpense.setOnClickListener(this);

        etName = (EditText) findViewById(R.id.et_name);

        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);

        tagGroup = (TagGroup) findViewById(R.id.tag);

        if ("1".equals(currentType)) {
            ivIncome.setImageResource(R.drawable.selector_circle1);
            ivExpense.setImageResource(R.drawable.selector_circle);
        } else if ("0".equals(currentType)) {
            ivExpense.setImageResource(R.drawable.selector_circle1);
            ivIncome.setImageResource(R.drawable.selector_circle);
        }

        // Runs the first recommendation request as soon as the views exist, using the
        // constructor's type.
        loadTypes();

        tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag, View view) {
                etName.setText(tag);
                etName.setSelection(etName.getText().length());
            }
        });
    }

    /**
     * Fetches recommended type names for currentType. If RequestParams.addLoginParams returns
     * null, no request is sent and the tag group keeps its current visibility.
     */
    private void loadTypes() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap = RequestParams.addLoginParams(context, paramsMap);
        if (paramsMap == null) {
            return;
        }

        // Hidden before the request, so tags from the previous category don't linger when the new
        // response is empty or fails.
        tagGroup.setVisibility(View.GONE);
        // Added before addSignedParams, so the type is part of the map handed to signing.
        paramsMap.put(AppConstants.typeParam, currentType);
        paramsMap = RequestParams.addSignedParams(paramsMap,context);
        ((BaseActivity) context).requestJson(AppConstants.getTypeByRecommendUrl, paramsMap, false, RecordType.class,
                new ResultCallback<RecordType>() {
                    @Override
                    public void onError(String errorCode) {
                    }

                    @Override
                    public void onFinish() {
                        ((BaseActivity) context).showToast(context.getString(R.string.get_data_failure));
                    }

                    @Override
                    public void onSuccess(RecordType response) {
                        // Shows tags only for a non-null, non-empty list; otherwise the group
                        // stays hidden.
                        if (response != null && response.getData() != null && response.getData().size() > 0) {
                            tagGroup.setVisibility(View.VISIBLE);
                            tagGroup.setTags(response.getData());
                        }
                    }
                });
    }

    /**
     * Sends the add or edit request. eid is included only in edit mode, parent is fixed at "0",
     * and the name is trimmed before sending.
     */
    private void submit() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap = RequestParams.addLoginParams(context, paramsMap);
        if (paramsMap == null) {
            return;
        }
        // An empty editId means the server receives no eid, so the request is treated as an add.
        if (!editId.isEmpty()) {
            paramsMap.put(AppConstants.eidParam, editId);
        }
        paramsMap.put(AppConstants.fatherParam, "0");
        paramsMap.put(AppConstants.typeParam, currentType);
        paramsMap.put(AppConstants.typeNameParam, etName.getText().toString().trim());
        paramsMap = RequestParams.addSignedParams(paramsMap,context);
        ((BaseActivity) context).requestWithLoading(AppConstants.addTypeUrl, paramsMap, ChooesList.class,
                new ResultCallback<ChooesList>() {
                    @Override
                    public void onError(String errorCode) {
                    }

                    @Override
                    public void onFinish() {
                        ((BaseActivity) context).showToast(context.getString(R.string.get_data_failure));
                    }

                    @Override
                    public void onSuccess(ChooesList response) {
                        // Clears the input before notifying listeners and dismissing.
                        etName.setText("");
                        // The same editId test as in the request decides which listener fires and
                        // which success toast is shown.
                        if (editId.isEmpty()) {
                            if (addedListener != null) {
                                addedListener.onAdded(response);
                            }
                            ((BaseActivity) context).showToast(context.getString(R.string.type_add_success));
                        } else {
                            if (editedListener != null) {
                                editedListener.onEdited();
                            }
                            ((BaseActivity) context).showToast(context.getString(R.string.type_edit_success));
                        }
                        dismiss();
                    }
                });
    }

    public void setOnTypeAddedListener(OnTypeAddedListener onTypeAddedListener) {
        this.addedListener = onTypeAddedListener;
    }

    /**
     * Call after construction, because it writes into etName. editName records the starting name
     * for the unchanged-edit check on save.
     */
    public void setEditData(String typeName, String id) {
        editId = id;
        editName = typeName;
        etName.setText(typeName);
    }

    public void setOnTypeEditedListener(OnTypeEditedListener onTypeEditedListener) {
        this.editedListener = onTypeEditedListener;
    }

    @Override
    public void onClick(View v) {
        // Switching category updates both icons and reloads the recommendations for the new type.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_income:
                currentType = "1";
                ivIncome.setImageResource(R.drawable.selector_circle1);
                ivExpense.setImageResource(R.drawable.selector_circle);
                loadTypes();
                break;
            case R.id.iv_expense:
                currentType = "0";
                ivExpense.setImageResource(R.drawable.selector_circle1);
                ivIncome.setImageResource(R.drawable.selector_circle);
                loadTypes();
                break;
            case R.id.tv_save:
                if (etName.getText().toString().trim().isEmpty()) {
                    ((BaseActivity) context).showToast(context.getString(R.string.type_name_filter_hint));
                } else {
                    // Blocks a save that changes nothing. In add mode editName is "", and the
                    // trimmed name here is non-empty, so this never blocks; in edit mode it blocks
                    // only when both the type and the name match their starting values.
                    if (initialType.equals(currentType) && editName.equals(etName.getText().toString().trim())) {
                        ((BaseActivity) context).showToast(context.getString(R.string.edit_type_tips));
                    } else {
                        submit();
                    }
                }
                break;
        }
    }
}
