/*
 * Shows a list of ChooesList entries, each with a name and a check icon, and lets taps toggle each
 * entry's chosen flag up to a maximum count, which is 1 by default. The selection state is stored
 * on the items themselves: countChosen and getChosenItems scan the whole list, and clearChoices
 * resets the flags without redrawing. When selectable is false, a tap opens a dialog naming the
 * entry instead of toggling it. getView stores each row's position in the name text's tag, and the
 * click and long-press handlers read it back to find the item.
 */
package app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obverel.accountbook.R;
import com.obverel.accountbook.entity.ChooesList;
import com.obverel.accountbook.view.ConfirmDialogView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项适配器类
 */
public class ChooseAdapter extends BaseListAdapter<ChooesList> {
    /**
     * Upper limit on the number of chosen items, checked after every toggle in onClick.
     */
    private int maxChoose;
    /**
     * When false, a tap shows the entry's name in a dialog instead of changing the selection.
     */
    private boolean selectable;
    private SelectionListener selectionListener;//选择回调
    private ItemLongClickListener longClickCallback;//长按回调

    public ChooseAdapter(Context context, List<ChooesList> dataSource) {
        super(context, dataSource);
        maxChoose = 1;
        selectable = true;
    }

    /**
     * 计算已选择的选项的个数
     *
     * @return 返回个数
     */
    private int countChosen() {
        // Scans every item on each call, so onClick's cost grows with the length of the list.
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isChoose()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void setItems(List<ChooesList> dataSource) {
        items = dataSource;
        notifyDataSetChanged();
    }

    /**
     * 清空所有数据
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 添加选项
     *
     * @param listItem
     */
    public void addItem(ChooesList listItem) {
        items.add(listItem);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private RelativeLayout rootLayout;
        private TextView nameText;
        private ImageView checkIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.window_choose_item, parent, false);
            holder.rootLayout = findView(convertView, R.id.choose_layout, true);
            // Long presses go to itemLongClickListener, which finds the item through the name
            // text's tag.
            holder.rootLayout.setOnLongClickListener(itemLongClickListener);
            holder.nameText = findView(convertView, R.id.choose_name_text, false);
            holder.checkIcon = findView(convertView, R.id.check_icon, false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Items with an empty id get centred text; the others keep the layout's gravity.
        if (items.get(position).getId().isEmpty()) {
            holder.nameText.setGravity(Gravity.CENTER);
        } else {
            holder.nameText.setGravity(Gravity.CENTER_VERTICAL);
        }
        holder.nameText.setText(items.get(position).getName());

        //根据是否选中改变选中图标的可见性
        if (items.get(position).isChoose()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }

        // This tag is how onClick and the long-press listener map a row back to its item, and it
        // must be rewritten on every bind because rows are recycled.
        holder.nameText.setTag(position);
        return convertView;
    }

    /**
     * 获得已被选择的选项
     *
     * @return
     */
    public List<ChooesList> getChosenItems() {
        // Builds a new list holding the chosen items in list order; the entries are the same
        // objects that the adapter holds.
        List<ChooesList> resultList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isChoose()) {
                resultList.add(items.get(i));
            }
        }
        return resultList;
    }

    /**
     * 清除所有已被选择的选项
     */
    public void clearChoices() {
        // Only the flags are reset, with no notifyDataSetChanged call, so visible check icons stay
        // until the next redraw.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChoose(false);
        }
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * 设置选择监听器
     *
     * @param listener
     */
    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * 设置最大选择数量
     *
     * @param maxChoose
     */
    public void setMaxChoose(int maxChoose) {
        this.maxChoose = maxChoose;
    }

    /**
     * 选择回调接口
     */
    public interface SelectionListener {
        /**
         * Receives the chosen count after a tap, already lowered again if that tap went over the
         * limit.
         */
        void onSelectionChanged(int selectedCount);
    }

    /**
     * 设置长按监听器
     *
     * @param callback
     */
    public void setLongClickCallback(ItemLongClickListener callback) {
        longClickCallback = callback;
    }

    /**
     * 长按回调接口
     */
    public interface ItemLongClickListener {
        void onItemLongClick(ChooesList item);
    }

    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // The long press is consumed by returning true even when no callback is registered.
            if (longClickCallback != null) {
                int position = (Integer) v.findViewById(R.id.choose_name_text).getTag();
                longClickCallback.onItemLongClick(items.get(position));
            }
            return true;
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.choose_layout:
                // The clicked view is the row root, so its name text's tag gives the position.
                int position = (int) view.findViewById(R.id.choose_name_text).getTag();
                if (!selectable) {
                    final ConfirmDialogView dialog = new ConfirmDialogView(context);
                    dialog.setMessageTexts(context.getString(R.string.entry_text) + items.get(position).getName(),
                            null, context.getResources().getString(R.string.close_bt_default));
                    dialog.setNote(context.getString(R.string.note));

                    dialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                    // Returning here skips the toggle, the redraw and the selection callback.
                    return;
                }
                if (items.get(position).isChoose()) {
                    items.get(position).setChoose(false);
                } else {
                    items.get(position).setChoose(true);
                }

                // The count is taken after the toggle, and a count above maxChoose undoes the new
                // choice. Example: with maxChoose 1 and one item already chosen, tapping a second
                // item makes the count 2, so that item is unchosen, the count drops back to 1 and
                // a toast reports the limit.
                int selectedCount = countChosen();
                if (selectedCount > maxChoose) {
                    items.get(position).setChoose(false);
                    selectedCount--;
                    Toast.makeText(context, context.getString(R.string.have_choosed) + maxChoose +
                            context.getString(R.string.item), Toast.LENGTH_SHORT).show();
                }
                // Redraws so the check icons match the flags, including a choice that was just
                // rolled back.
                notifyDataSetChanged();
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(selectedCount);
                }
                break;
        }
    }
}
