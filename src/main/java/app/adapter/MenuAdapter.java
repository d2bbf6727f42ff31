/*
 * Feeds a menu of icon-and-title entries into a list and turns taps into screen launches. getView
 * writes each row's position into the icon's tag, and onClick reads it back and chooses the target
 * by position alone, not by the ListItem's content, so the data source must list the entries in
 * the order the switch expects. The context must be a BaseActivity because onClick casts it to
 * open screens. Positions 0 and 1 open RecordingActivity, 2 opens TypeAdminActivity, 3 opens
 * RecordedActivity, and 4 and 5 open BorrowedActivity with different type names.
 */
package app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obverel.accountbook.R;
import com.obverel.accountbook.activity.BaseActivity;
import com.obverel.accountbook.activity.BorrowedActivity;
import com.obverel.accountbook.activity.RecordedActivity;
import com.obverel.accountbook.activity.RecordingActivity;
import com.obverel.accountbook.activity.TypeAdminActivity;
import com.obverel.accountbook.entity.ListItem;

import app.config.AppConstants;

import java.util.List;

/**
 * 功能菜单图标和名称的数据适配器
 */
public class MenuAdapter extends BaseListAdapter<ListItem> {

    /**
     * 构造方法
     *
     * @param context    上下文
     * @param dataSource 数据源
     */
    public MenuAdapter(Context context, List<ListItem> dataSource) {
        super(context, dataSource);
    }

    private class ViewHolder {
        private LinearLayout rootLayout;
        private ImageView icon;
        private TextView titleText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_list_menu_item, parent, false);
            // Only the row root is clickable; the icon and the title are plain views.
            holder.rootLayout = findView(convertView, R.id.menu_layout, true);
            holder.icon = findView(convertView, R.id.icon_1, false);
            holder.titleText = findView(convertView, R.id.menu_title_text, false);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.icon.setImageResource(items.get(position).getImgsrc());
        holder.titleText.setText(items.get(position).getTitle());
        // Position tag that onClick uses to decide which screen to open.
        holder.icon.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_layout:
                int position = (Integer) view.findViewById(R.id.icon_1).getTag();
                // Positions above 5 match no case, so a tap on such a row does nothing.
                switch (position) {
                    case 0:
                        //支出记录
                        Bundle bundle_1 = new Bundle();
                        // RecordingActivity is used for both record kinds; the recordingTable
                        // value chooses expenditure here and income in case 1.
                        bundle_1.putString(AppConstants.recordingTable, AppConstants.expenditureType);
                        ((BaseActivity) context).openActivityWithBundle(RecordingActivity.class, bundle_1);
                        break;
                    case 1:
                        //收入记录
                        Bundle bundle_2 = new Bundle();
                        bundle_2.putString(AppConstants.recordingTable, AppConstants.incomeType);
                        ((BaseActivity) context).openActivityWithBundle(RecordingActivity.class, bundle_2);
                        break;
                    case 2:
                        //类型管理
                        ((BaseActivity) context).openActivity(TypeAdminActivity.class);
                        break;
                    case 3:
                        //记录查询
                        ((BaseActivity) context).openActivity(RecordedActivity.class);
                        break;
                    case 4:
                        Bundle bundle_3 = new Bundle();
                        // BorrowedActivity is opened with type name "1" here and with "0" in case
                        // 5.
                        bundle_3.putString(AppConstants.typeNameParam, "1");
                        ((BaseActivity) context).openActivityWithBundle(BorrowedActivity.class, bundle_3);
                        break;
                    case 5:
                        Bundle bundle_4 = new Bundle();
                        bundle_4.putString(AppConstants.typeNameParam, "0");
                        ((BaseActivity) context).openActivityWithBundle(BorrowedActivity.class, bundle_4);
                        break;
                }
                break;
        }
    }
}
