/*
 * Manages the user's record categories for one tab at a time: expense (currentType 1) or income
 * (0). loadTypes fetches the list for currentType into typeAdapter. A long-press stores the item
 * in selectedType and slides in an edit/delete panel. Edit and delete both act on selectedType and
 * reload the list afterwards. The add dialog appends the new type locally only when it belongs to
 * the visible tab.
 */
package com.obverel.accountbook.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.ChooseAdapter;

import app.common.RequestParams;
import app.config.AppConstants;
import app.http.ResultCallback;

import com.obverel.accountbook.R;
import com.obverel.accountbook.entity.ChooesList;
import com.obverel.accountbook.entity.RecordType;
import com.obverel.accountbook.view.AddTypeDialog;
import com.obverel.accountbook.view.ConfirmDialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 资金类型管理界面
 */
public class TypeAdminActivity extends BaseActivity {

	private ListView typeList;
	private TextView expenseTab;
	private TextView incomeTab;
	private TextView editButton;
	private TextView deleteButton;
	private ImageView addButton;
	private LinearLayout panel;
	private View maskView;
	private ChooseAdapter typeAdapter;
	AddTypeDialog typeDialog;
	/**
	 * Set only by a long-press. The edit and delete buttons read it, and they live in the panel
	 * that only becomes visible after a long-press.
	 */
	private ChooesList selectedType;
	// 1-支出、0-收入
	private int currentType = 1;
	private Animation maskAnimation = null;
	private Animation panelAnimation = null;

	/**
	 * 设置操作菜单的显示状态
	 * 
	 * @param visible
	 *        是否显示菜单
	 */
	private void setPanelVisible(boolean visible) {
		// Visibility changes at once, and then the in or out animation plays on both the mask and
		// the panel. When hiding, both views are already GONE as the out animation starts.
		if (visible) {
			panel.setVisibility(View.VISIBLE);
			maskView.setVisibility(View.VISIBLE);
			maskAnimation =
					AnimationUtils.loadAnimation(TypeAdminActivity.this,
							R.anim.mask_alpha_in);
			panelAnimation =
					AnimationUtils.loadAnimation(TypeAdminActivity.this,
							R.anim.panel_in);
		} else {
			maskView.setVisibility(View.GONE);
			panel.setVisibility(View.GONE);
			maskAnimation =
					AnimationUtils.loadAnimation(TypeAdminActivity.this,
							R.anim.mask_alpha_out);
			panelAnimation =
					AnimationUtils.loadAnimation(TypeAdminActivity.this,
							R.anim.panel_out);
		}
		maskView.startAnimation(maskAnimation);
		panel.startAnimation(panelAnimation);
	}

	/**
	 * 分类长按弹出菜单
	 */
	private void showTypeMenu() {
		// Needs typeAdapter to exist, so onCreate calls it after the adapter is created.
		typeAdapter.setLongClickCallback(new ChooseAdapter.ItemLongClickListener() {

			@Override
			public void onItemLongClick(ChooesList value) {
				// 选中的分类
				selectedType = value;
				// 显示弹出菜单
				setPanelVisible(true);
			}
		});
	}

	/**
	 * 删除选中的分类
	 */
	private void deleteSelectedType() {
		Map<String, String> params = new HashMap<String, String>();
		params = RequestParams.addLoginParams(TypeAdminActivity.this, params);
		if (params == null) {
			return;
		}
		// Deletes by the id of the selected category. On success the whole list is fetched again
		// instead of the item being removed locally.
		params.put(AppConstants.eidParam, selectedType.getId());
		params = RequestParams.addSignedParams(params, TypeAdminActivity.this);

		requestRaw(AppConstants.deleteTypeUrl, params,
				new ResultCallback() {

					@Override
					public void onSuccess(Object result) {
						loadTypes();
						showToast(getResources().getString(R.string.toast_type_delete));
					}

					@Override
					public void onError(String errorCode) {
					}

					@Override
					public void onFinish() {
						showToast(getString(R.string.error_network));
					}
				});
	}

	/**
	 * 从服务器加载当前的分类列表
	 */
	private void loadTypes() {
		Map<String, String> params = new HashMap<String, String>();
		params = RequestParams.addLoginParams(TypeAdminActivity.this, params);
		if(params == null) {
			return;
		}
		// Only page 1 at the default page size is requested, so the list shows at most that many
		// types.
		params.put(AppConstants.typeParam, String.valueOf(currentType));
		params.put(AppConstants.pageIndexParam, "1");
		params.put(AppConstants.pageSizeParam, AppConstants.pageSizeDefault);
		params = RequestParams.addSignedParams(params, TypeAdminActivity.this);

		requestWithLoading(AppConstants.getRecordingTypeUrl, params,
				RecordType.class, new ResultCallback<RecordType>() {

					@Override
					public void onSuccess(RecordType result) {
						typeAdapter.setItems(result.getData());
					}

					@Override
					public void onError(String errorCode) {
						// Code "10" is treated as an empty list: the adapter is cleared so the
						// other tab's types do not remain. Any other code leaves the list as it
						// was.
						if ("10".equals(errorCode)) {
							// 没有数据，刷新Adapter
							typeAdapter.clear();
							showToast(getString(R.string.error_nodata));
						}
					}

					@Override
					public void onFinish() {
						showToast(getString(R.string.error_network));
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_type_expense:
			// Clicking the tab that is already active does nothing. Switching swaps the two tabs'
			// highlight colors, updates currentType, and reloads.
			if (currentType != 1) {
				expenseTab.setBackgroundColor(getResources().getColor(
						R.color.color_transparent_white));
				expenseTab.setTextColor(getResources().getColor(
						R.color.color_dialog_confirm));
				incomeTab.setBackgroundColor(getResources().getColor(
						R.color.color_dialog_bg));
				incomeTab.setTextColor(getResources().getColor(
						R.color.color_main_top));
				currentType = 1;
				loadTypes();
			}
			break;
		case R.id.tv_type_income:
			if (currentType != 0) {
				incomeTab.setBackgroundColor(getResources().getColor(
						R.color.color_transparent_white));
				incomeTab.setTextColor(getResources().getColor(
						R.color.color_dialog_confirm));
				expenseTab.setBackgroundColor(getResources().getColor(
						R.color.color_dialog_bg));
				expenseTab.setTextColor(getResources().getColor(
						R.color.color_main_top));
				currentType = 0;
				loadTypes();
			}
			break;
		case R.id.top_btn_add:
			// A new dialog is created on each click, with the current tab's type. The listener is
			// attached right after show().
			typeDialog = new AddTypeDialog(this, String.valueOf(currentType));
			typeDialog.show();
			typeDialog.setOnTypeAddedListener(new AddTypeDialog.OnTypeAddedListener() {

				@Override
				public void onAdded(ChooesList entity) {
					if (entity != null) {
						// Appended only when the new entity's value matches the visible tab, e.g.
						// value "1" while currentType is 1. A type added for the other tab appears
						// the next time that tab is loaded.
						if (String.valueOf(currentType).equals(entity.getValue())) {
							// 添加成功，更新Adapter
							typeAdapter.addItem(entity);
						}
					}
				}
			});
			break;
		case R.id.tv_type_manage_edit:
			setPanelVisible(false);
			typeDialog = new AddTypeDialog(this, String.valueOf(currentType));
			// The dialog is prefilled with the selected category's name and id, and a successful
			// edit reloads the whole list.
			typeDialog.setEditData(selectedType.getName(),
					selectedType.getId());
			typeDialog.show();
			typeDialog.setOnTypeEditedListener(new AddTypeDialog.OnTypeEditedListener() {

				@Override
				public void onEdited() {
					// 刷新
					loadTypes();
				}

			});
			break;
		case R.id.tv_type_manage_delete:
			// The panel is hidden before the confirm dialog opens. Confirm dismisses the dialog
			// and then starts the delete; cancel only dismisses it.
			setPanelVisible(false);
			// 显示确认删除对话框
			String message =
					getResources().getString(R.string.dialog_type_delete)
							+ selectedType.getName() + "?";
			final ConfirmDialogView dialog = new ConfirmDialogView(this);
			dialog.setMessageTexts(
					message,
					getResources().getString(R.string.dialog_type_delete_msg),
					getResources().getString(R.string.dialog_cancel));
			dialog.setTitleText(getResources().getString(
					R.string.dialog_type_delete_title));
			dialog.setConfirmListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					deleteSelectedType();
				}
			});
			dialog.setCancelListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		// Tapping the mask around the panel closes it.
		case R.id.mask_panel:
			setPanelVisible(false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_type_manage);

		typeList = (ListView) findViewById(R.id.lv_type_manage);
		expenseTab = (TextView) findViewById(R.id.tv_type_expense);
		expenseTab.setOnClickListener(this);
		incomeTab = (TextView) findViewById(R.id.tv_type_income);
		incomeTab.setOnClickListener(this);
		addButton = (ImageView) findViewById(R.id.top_btn_add);
		addButton.setOnClickListener(this);

		panel = (LinearLayout) findViewById(R.id.ll_panel);
		editButton = (TextView) findViewById(R.id.tv_type_manage_edit);
		editButton.setOnClickListener(this);
		deleteButton = (TextView) findViewById(R.id.tv_type_manage_delete);
		deleteButton.setOnClickListener(this);
		maskView = findViewById(R.id.mask_panel);
		maskView.setOnClickListener(this);

		typeAdapter = new ChooseAdapter(this, new ArrayList<ChooesList>());
		typeAdapter.setSelectable(false);
		typeList.setAdapter(typeAdapter);
		// The expense types load first, since currentType starts at 1.
		loadTypes();
		showTypeMenu();
	}
}
