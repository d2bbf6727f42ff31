/*
 * Shows income and expenditure records grouped by month, with a header above the first record of
 * each month, and handles row taps, long presses and the stats button. updateMonthHeaders marks
 * month starts on the items themselves and is run again by setItems and addItems. A header appears
 * at each change of month, so records of the same month must be next to each other to share one
 * header. The date text and the stats button carry the row's position in their tags: a tap opens a
 * details dialog, a long press passes the record to the RecordClickListener, and the stats button
 * opens StatisticsActivity for that record's year and month.
 */
package app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obverel.accountbook.R;
import com.obverel.accountbook.activity.BaseActivity;
import com.obverel.accountbook.activity.StatisticsActivity;
import com.obverel.accountbook.entity.RecordInfo;
import com.obverel.accountbook.view.ConfirmDialogView;

import app.common.DateUtils;
import app.common.StringUtils;
import app.config.AppConstants;

import java.util.List;

/**
 * 记录适配器
 */
public class RecordAdapter extends BaseListAdapter<RecordInfo> {
    /**
     * Lets a caller hide all month headers without changing the items' flags.
     */
    private boolean showMonthHeader;

    /**
     * 构造函数
     *
     * @param context    context
     * @param dataSource dataSource
     */
    public RecordAdapter(Context context, List<RecordInfo> dataSource) {
        super(context, dataSource);
        showMonthHeader = true;
        updateMonthHeaders();
        // Long presses reuse RecordClickListener and find the position through the date text's
        // tag; the listener is created here, before any row can be built.
        longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (clickListener != null) {
                    int position = (int) v.findViewById(R.id.date_text).getTag();
                    clickListener.onItemClick(items.get(position));
                }
                return true;
            }
        };
    }

    /**
     * 更新月份分组标识
     */
    private void updateMonthHeaders() {
        // setItems can store a null list, and then there is nothing to mark.
        if (items == null) {
            return;
        }

        String lastMonth = "";
        for (int i = 0; i < items.size(); i++) {
            String currentDate = DateUtils.formatDateLabel(items.get(i).getDate());
            // The month key is the formatted date label with its last three characters removed,
            // the same cut that getView uses for the header text.
            String currentMonth = currentDate.substring(0, currentDate.length() - 3);

            // This only ever sets the flag to true; flags that were set earlier are left as they
            // are.
            if (!lastMonth.equals(currentMonth)) {
                items.get(i).setFristByMonth(true);
                lastMonth = currentMonth;
            }
        }
    }

    @Override
    public void setItems(List<RecordInfo> dataSource) {
        items = dataSource;
        // The headers are recomputed before the notify call so that getView sees the new flags.
        updateMonthHeaders();
        notifyDataSetChanged();
    }

    @Override
    public void addItems(List<RecordInfo> additionalItems) {
        items.addAll(additionalItems);
        updateMonthHeaders();
        notifyDataSetChanged();
    }

    /**
     * 清空所有数据
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private RelativeLayout monthLayout;
        private RelativeLayout rootLayout;
        private TextView monthText;
        private TextView dateText;
        private TextView entryText;
        private TextView amountText;
        private TextView noteText;
        private TextView statsButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.window_record_item, parent, false);

            holder.dateText = findView(convertView, R.id.date_text, false);
            holder.entryText = findView(convertView, R.id.entry_text, false);
            holder.amountText = findView(convertView, R.id.amount_text, false);
            holder.noteText = findView(convertView, R.id.note_text, false);
            holder.monthLayout = findView(convertView, R.id.month_layout, false);
            holder.rootLayout = findView(convertView, R.id.root_layout, true);
            holder.rootLayout.setOnLongClickListener(longClickListener);
            holder.monthText = findView(convertView, R.id.month_text, false);
            holder.statsButton = findView(convertView, R.id.stats_button, true);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An empty note hides the note line, so recycled rows never show a stale note.
        if (!items.get(position).getText().isEmpty()) {
            holder.noteText.setVisibility(View.VISIBLE);
            holder.noteText.setText("备注：" + items.get(position).getText());
        } else {
            holder.noteText.setVisibility(View.GONE);
        }

        String dateStr = DateUtils.formatDateLabel(items.get(position).getDate());
        holder.dateText.setText(dateStr);
        String amountStr = StringUtils.formatMoneyString(items.get(position).getAmount());
        // Type "1" is expenditure and gets a minus sign, "0" is income and gets a plus sign; any
        // other type leaves amountText as it was.
        if ("1".equals(items.get(position).getType())) {
            holder.amountText.setText("-" + amountStr);
        } else if ("0".equals(items.get(position).getType())) {
            holder.amountText.setText("+" + amountStr);
        }

        holder.entryText.setText(items.get(position).getEntryname());

        // A header needs both the item's month-start flag and showMonthHeader to be true.
        if (items.get(position).isFristByMonth() && showMonthHeader) {
            holder.monthLayout.setVisibility(View.VISIBLE);
            // The header text comes from the same label: the newline becomes 年, the last three
            // characters are dropped and 月 is added.
            String monthLabel = dateStr.replace("\n", "年");
            holder.monthText.setText(monthLabel.substring(0, monthLabel.length() - 3) + "月");
        } else {
            holder.monthLayout.setVisibility(View.GONE);
        }
        // The date text's tag serves the row tap and the long press, while the stats button's own
        // tag serves its click.
        holder.dateText.setTag(position);
        holder.statsButton.setTag(position);
        return convertView;
    }

    private RecordClickListener clickListener;

    public void setClickListener(RecordClickListener listener) {
        this.clickListener = listener;
    }

    private View.OnLongClickListener longClickListener;

    /**
     * 设置是否显示月份头部
     *
     * @param show 是否显示
     */
    public void setShowMonthHeader(boolean show) {
        this.showMonthHeader = show;
    }

    public interface RecordClickListener {
        void onItemClick(RecordInfo item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root_layout:
                // The clicked view is the row root, so the date text's tag gives the position.
                int index = (int) view.findViewById(R.id.date_text).getTag();
                //点击时获取该记录的信息
                final ConfirmDialogView dialog = new ConfirmDialogView(context);
                // The dialog title depends on the type; any other type leaves the title unset.
                if ("1".equals(items.get(index).getType())) {
                    dialog.setTitleText(context.getString(R.string.expenditure_record_title));
                } else if ("0".equals(items.get(index).getType())) {
                    dialog.setTitleText(context.getString(R.string.income_text));
                }

                String text = context.getString(R.string.record_date_text) + items.get(index).getDate() + "\n" +
                        context.getString(R.string.entry_text) + items.get(index).getEntryname() + "\n" +
                        context.getString(R.string.dialog_amount_text) + items.get(index).getAmount() + "\n" +
                        context.getString(R.string.money_text) + items.get(index).getText();

                dialog.setMessageTexts(text, null,
                        context.getResources().getString(R.string.close_bt_default));
                dialog.setNote(context.getString(R.string.note));
                // The cancel button only dismisses the dialog, so the details are shown and
                // nothing is changed.
                dialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.stats_button:
                //月份统计按钮
                index = (int) view.getTag();
                // Year and month are taken from the raw date with the "yyyy" and "MM" patterns and
                // passed to StatisticsActivity in the bundle.
                String year = DateUtils.reformatDate(items.get(index).getDate(), "yyyy");
                String month = DateUtils.reformatDate(items.get(index).getDate(), "MM");
                Bundle bundle = new Bundle();
                bundle.putString(AppConstants.recordYearKey, year);
                bundle.putString(AppConstants.recordMonthKey, month);
                ((BaseActivity) context).openActivityWithBundle(StatisticsActivity.class, bundle);
                break;
        }

    }
}
