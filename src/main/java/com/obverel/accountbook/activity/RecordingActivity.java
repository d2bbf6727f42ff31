/*
 * Form for adding a new income or expense record, or for modifying an existing one, and sending it
 * to the add-record endpoint. onCreate reads the table extra and calls selectType, which sets
 * selectedType and loads quick-pick tags for that type. fillFromIntent then fills the fields when
 * a record id is present, and bindListeners attaches the tag, date, category-dialog and amount
 * handlers. Tags, the choose dialog and the add-type dialog all write the same pair, categoryText
 * and categoryId, which submit reads. The amount field's tag holds a Boolean validity flag that
 * the text watcher sets and submit checks.
 */
package com.obverel.accountbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obverel.accountbook.R;
import com.obverel.accountbook.entity.ChooesList;
import com.obverel.accountbook.entity.RecordType;
import com.obverel.accountbook.view.AddTypeDialog;
import com.obverel.accountbook.view.ChooseListDialog;
import com.obverel.accountbook.view.TagGroup;
import com.obverel.accountbook.view.TitleBarView;

import app.common.DateUtils;
import app.common.RequestParams;
import app.config.AppConstants;
import app.http.ResultCallback;
import picker.DatePicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordingActivity extends BaseActivity {

    private TitleBarView titleBarView;

    private LinearLayout expenseTab;

    private LinearLayout incomeTab;

    private LinearLayout dateLayout;

    private LinearLayout categoryLayout;

    private TextView dateText;

    private TextView categoryText;

    private EditText amountInput;

    private TextView submitButton;

    private EditText remarkInput;

    private ImageView addTypeButton;

    private TagGroup tagGroup;

    private DatePicker datePicker;

    private ChooseListDialog chooseDialog;

    /**
     * Set to 0 for income and 1 for expense, and sent as the type parameter. It stays -1 when the
     * table extra matches neither type.
     */
    private int selectedType = -1;
    /**
     * Categories cached for the choose dialog. The first item's value is compared with
     * selectedType to decide whether the cache can be reused.
     */
    private List<ChooesList> typeList;

    /**
     * Category id sent as the entry parameter. An empty value means no category is chosen, and
     * submit is then refused.
     */
    private String categoryId = "";
    /**
     * Id of the record being modified. A null or empty value means a new record is being added.
     */
    private String recordId = "";

    /**
     * Tags from the last loadTags result, searched by name when a tag is clicked to find its id.
     */
    private List<ChooesList> tagList;

    /**
     * Copies the record fields passed by the list screen into the form. Without a record id it
     * returns early and leaves the add-mode defaults.
     */
    private void fillFromIntent() {
        recordId = getIntent().getStringExtra(AppConstants.recordIdKey);
        if (recordId == null || recordId.isEmpty()) {
            return;
        }
        String dateStr = getIntent().getStringExtra(AppConstants.recordDateKey);
        if (dateStr != null) {
            dateText.setText(dateStr);
        }
        String amountStr = getIntent().getStringExtra(AppConstants.recordAmountKey);
        if (amountStr != null) {
            amountInput.setText(amountStr);
            // Marks the prefilled amount as valid, because the text watcher is bound later in
            // onCreate and does not see this setText.
            amountInput.setTag(true);
        }
        String remarkStr = getIntent().getStringExtra(AppConstants.recordTextKey);
        if (remarkStr != null) {
            remarkInput.setText(remarkStr);
        }
        String categoryStr = getIntent().getStringExtra(AppConstants.recordTypeNameKey);
        if (categoryStr != null) {
            categoryText.setText(categoryStr);
        }
        String idStr = getIntent().getStringExtra(AppConstants.recordIdNameKey);
        if (idStr != null) {
            categoryId = idStr;
        }
        // Replaces the title that selectType set.
        titleBarView.setTitleName(getResources().getString(R.string.modify_record));
    }

    /**
     * Highlights the chosen tab and sets the title and selectedType. It then clears any chosen
     * category and reloads the tags for the type. A null type returns with nothing changed.
     */
    private void selectType(String type) {
        if (type == null) return;
        if (type.equals(AppConstants.expenditureType)) {
            expenseTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_recording_select));
            titleBarView.setTitleName(getString(R.string.recording_expense));
            selectedType = 1;
        } else if (type.equals(AppConstants.incomeType)) {
            incomeTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_recording_select));
            titleBarView.setTitleName(getString(R.string.recording_income));
            selectedType = 0;
        }
        // An unrecognised type value still reaches this point, clearing the category and reloading
        // tags with the unchanged selectedType.
        categoryText.setText("");
        categoryId = "";
        loadTags();
    }

    private void bindListeners() {
        // A click reports only the tag's name, so the id comes from a linear search for the first
        // tagList entry with that name. A name not found changes nothing.
        tagGroup.setOnTagClickListener((tag, view) -> {
            if (tagList != null) {
                for (int i = 0; i < tagList.size(); ++i) {
                    if (tagList.get(i).getName().equals(tag)) {
                        categoryId = String.valueOf(tagList.get(i).getId());
                        categoryText.setText(tag);
                        break;
                    }
                }
            }
        });

        datePicker.setOnDateSelectListener(date -> {
            // The date is kept in the text view as yyyy-MM-dd, and that text is what submit sends.
            String dateStr = DateUtils.formatDate(date, "yyyy-MM-dd");
            dateText.setText(dateStr);
        });

        chooseDialog.setOnConfirmListener(results -> {
            // Only the first result is used, which matches single-choice mode. An empty
            // confirmation keeps the dialog open.
            if (results != null && results.size() > 0) {
                categoryText.setText(results.get(0).getName());
                categoryId = String.valueOf(results.get(0).getId());
                chooseDialog.dismiss();
            }
        });

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String value = s.toString();
                    // Empty text returns before the tag is touched, so the earlier flag remains.
                    // Submit rejects an empty amount separately.
                    if (value.length() == 0) return;
                    // throws if the text is not a number
                    Double.valueOf(value);
                    int dotPos = value.indexOf(".");
                    // keep at most two decimal places
                    if (dotPos > 0 && value.length() - dotPos > 3) {
                        amountInput.setText(value.substring(0, dotPos + 3));
                        // setText moves the cursor to the start, so it is put back at the end.
                        amountInput.setSelection(amountInput.getText().toString().length());
                    }
                    amountInput.setTag(true);
                } catch (Exception e) {
                    // Any parse failure marks the amount invalid, and submit refuses it until a
                    // later valid edit sets the flag back to true.
                    amountInput.setTag(false);
                   showToast("已存在不合法内容，请重新输入   ！");
                }
            }
        });
    }

    /**
     * Sends the form to the add-record endpoint, adding recordId when an existing record is being
     * modified.
     */
    private void submitRecord() {
        Map<String, String> params = RequestParams.addLoginParams(this, new HashMap<>());
        if (params == null) {
            // The caller disabled the button before calling, so every exit path re-enables it to
            // let the form be sent again.
            submitButton.setEnabled(true);
            return;
        }
        if (recordId != null && !recordId.isEmpty()) {
            params.put(AppConstants.recordIdParam, recordId);
        }
        params.put(AppConstants.typeParam, String.valueOf(selectedType));
        params.put(AppConstants.amountParam, amountInput.getText().toString().trim());
        params.put(AppConstants.dataParam, dateText.getText().toString().trim());
        params.put(AppConstants.entryParam, categoryId);
        params.put(AppConstants.textParam, remarkInput.getText().toString().trim());
        params = RequestParams.addSignedParams(params, this);

        requestRaw(AppConstants.addRecordingUrl, params, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                submitButton.setEnabled(true);
                // Add mode clears the category, amount and remark for the next entry but keeps the
                // type and date. Modify mode returns RESULT_OK so the list screen reloads page 1.
                if (recordId == null || recordId.isEmpty()) {
                    categoryText.setText("");
                    categoryId = "";
                    amountInput.setText("");
                    remarkInput.setText("");
                    showToast(getString(R.string.recording_success));
                } else {
                    showToast(getString(R.string.modify_success));
                    Intent data = new Intent();
                    setResult(RESULT_OK, data);
                    finish();
                }
            }

            @Override
            public void onError(String errorCode) {
                submitButton.setEnabled(true);
            }

            @Override
            public void onFinish() {
                submitButton.setEnabled(true);
                showToast(getString(R.string.network_error));
            }
        });
    }

    private void loadTags() {
        Map<String, String> params = RequestParams.addLoginParams(this, new HashMap<>());
        if (params == null) return;
        // The tag group is hidden while the request runs. It is shown again only when the result
        // holds at least one tag, so a null or empty result leaves it hidden.
        tagGroup.setVisibility(View.GONE);
        params.put(AppConstants.typeParam, String.valueOf(selectedType));
        params = RequestParams.addSignedParams(params, this);

        requestJson(AppConstants.getTagUrl, params, false, RecordType.class, new ResultCallback<RecordType>() {
            @Override
            public void onSuccess(RecordType result) {
                if (result == null || result.getData() == null || result.getData().size() <= 0) return;
                tagGroup.setVisibility(View.VISIBLE);
                tagList = result.getData();
                tagGroup.setTags(tagList);
            }

            @Override
            public void onError(String errorCode) {
            }

            @Override
            public void onFinish() {
                showToast(getString(R.string.network_error));
            }
        });
    }

    /**
     * Fetches the first page of categories for selectedType and puts them into the choose dialog,
     * which is already showing an empty list.
     */
    private void loadCategories() {
        Map<String, String> params = RequestParams.addLoginParams(this, new HashMap<>());
        // Closes the open dialog when login parameters are unavailable.
        if (params == null) {
            chooseDialog.dismiss();
            return;
        }
        params.put(AppConstants.typeParam, String.valueOf(selectedType));
        params.put(AppConstants.pageIndexParam, "1");
        params.put(AppConstants.pageSizeParam, AppConstants.pageSizeDefault);
        params = RequestParams.addSignedParams(params, this);

        requestWithLoading(AppConstants.getRecordingTypeUrl, params, RecordType.class,new ResultCallback<RecordType>() {
            @Override
            public void onSuccess(RecordType result) {
                typeList = result.getData();
                chooseDialog.setData(typeList,1);
            }

            @Override
            public void onError(String errorCode) {
                if ("10".equals(errorCode)) {
                    showToast(getString(R.string.network_no_data));
                }
            }

            @Override
            public void onFinish() {
                showToast(getString(R.string.network_error));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add_type:
                // The category returned by the dialog becomes the current choice at once. Emptying
                // typeList makes the next category tap fetch a fresh list.
                AddTypeDialog dialog = new AddTypeDialog(this, String.valueOf(selectedType));
                dialog.show();
                dialog.setOnTypeAddedListener(result -> {
                    typeList = new ArrayList<>();
                    categoryText.setText(result.getName());
                    categoryId = String.valueOf(result.getId());
                });
                break;
            case R.id.tv_submit:
                if (categoryId.isEmpty()) {
                    showToast(getString(R.string.category_empty));
                    return;
                }
                if (amountInput.getText().toString().trim().isEmpty()) {
                    showToast(getString(R.string.amount_empty));
                    return;
                }
                // Reads the validity flag that fillFromIntent or the amount watcher stored in the
                // field's tag.
                if (!(boolean) (amountInput.getTag())) {
                    showToast(getString(R.string.amount_invalid));
                    return;
                }
                // The button is disabled before sending so a second tap cannot submit twice.
                // submitRecord re-enables it on every outcome.
                submitButton.setEnabled(false);
                submitRecord();
                break;
            case R.id.layout_income:
                incomeTab.setBackgroundColor(getResources().getColor(R.color.bg_recording_select));
                selectType(AppConstants.expenditureType);
                break;
            case R.id.layout_expense:
                expenseTab.setBackgroundColor(getResources().getColor(R.color.bg_recording_select));
                selectType(AppConstants.incomeType);
                break;
            case R.id.layout_category:
                if (chooseDialog == null) {
                    chooseDialog = new ChooseListDialog(this);
                }
                chooseDialog.setDialogTitle(getString(R.string.category_choose));
                chooseDialog.setSingleChoice(true);
                chooseDialog.show();
                // reuse the cached categories only if they belong to the selected type
                if (typeList != null && typeList.size() > 0) {
                    if (String.valueOf(selectedType).equals(typeList.get(0).getValue())) {
                        for (int i = 0; i < typeList.size(); ++i) {
                            // Clears earlier check marks so the single-choice dialog opens with
                            // nothing selected.
                            typeList.get(i).setChoose(false);
                        }
                        chooseDialog.setData(typeList, 1);
                    } else {
                        // Shows an empty list while the categories for the newly selected type
                        // load.
                        typeList = new ArrayList<ChooesList>();

                        chooseDialog.setData(typeList, 1);

                        loadCategories();
                    }
                } else {
                    typeList = new ArrayList<ChooesList>();

                    chooseDialog.setData(typeList, 1);

                    loadCategories();
                }

                break;

            case R.id.layout_date:
                datePicker.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording);
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        expenseTab = (LinearLayout) findViewById(R.id.layout_income);
        expenseTab.setOnClickListener(this);
        incomeTab = (LinearLayout) findViewById(R.id.layout_expense);
        incomeTab.setOnClickListener(this);
        dateLayout = (LinearLayout) findViewById(R.id.layout_date);
        dateLayout.setOnClickListener(this);
        categoryLayout = (LinearLayout) findViewById(R.id.layout_category);
        categoryLayout.setOnClickListener(this);
        dateText = (TextView) findViewById(R.id.tv_date);
        categoryText = (TextView) findViewById(R.id.tv_category);
        amountInput = (EditText) findViewById(R.id.et_amount);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);
        remarkInput = (EditText) findViewById(R.id.et_text);
        addTypeButton = (ImageView) findViewById(R.id.img_add_type);
        addTypeButton.setOnClickListener(this);
        tagGroup = (TagGroup) findViewById(R.id.tag_group);

        // Runs before datePicker and chooseDialog are created. This order works because selectType
        // touches only the tabs, title, category fields and tag request.
        selectType(getIntent().getStringExtra(AppConstants.recordingTable));
        dateText.setText(DateUtils.formatNow("yyyy-MM-dd"));
        int currentYear = Integer.valueOf(DateUtils.formatNow("yyyy"));
        // The picker spans from 100 years before the current year up to the current year.
        datePicker = new DatePicker(this, DatePicker.DatePickerMode.YEAR_MONTH_DAY, currentYear - 100, currentYear);
        datePicker.setCyclic(false);
        datePicker.setCancelable(true);
        // Starts the cache empty so the first category tap loads categories from the server.
        typeList = new ArrayList<ChooesList>();
        chooseDialog = new ChooseListDialog(this);

        // Must come after selectType, whose reset of categoryId would otherwise wipe the id read
        // from the intent.
        fillFromIntent();
        // Listeners are bound last because datePicker and chooseDialog must already exist. Binding
        // them here also keeps the amount watcher from seeing the prefilled amount.
        bindListeners();
    }
}
