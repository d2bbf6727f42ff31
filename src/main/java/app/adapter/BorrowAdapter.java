/*
 * Binds borrow and lend records to rows of the window_borrow_item layout and handles taps and long
 * presses on them. getView reuses a ViewHolder kept in the row's tag and writes the row's position
 * into the tags of the date text and the status button, and the click and long-press handlers read
 * those tags back to find the record. Tapping the row opens a ConfirmDialogView with the record's
 * details, tapping the status button passes the record to the BorrowClickListener, and a long
 * press passes it to the BorrowLongClickListener. The type values "0" and "1" choose the wording,
 * and an isback value of "1" marks a settled record.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obverel.accountbook.R;
import com.obverel.accountbook.entity.BorrowData;
import com.obverel.accountbook.view.ConfirmDialogView;

import java.util.List;

/**
 * 借入和借出适配器
 */
public class BorrowAdapter extends BaseListAdapter<BorrowData.Borrow> {


    public BorrowAdapter(Context context, List<BorrowData.Borrow> dataSource) {
        super(context, dataSource);
    }

    /**
     * 清空所有数据
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Optional; while it is null, taps on the status button do nothing.
     */
    private BorrowClickListener clickListener;

    /**
     * 设置点击事件回调接口
     *
     * @param listener
     */
    public void setClickListener(BorrowClickListener listener) {
        clickListener = listener;
    }

    /**
     * 点击回调接口
     */
    public interface BorrowClickListener {
        void onItemClick(BorrowData.Borrow item);
    }

    /**
     * Caches a row's child views so that a recycled row is rebound without repeating the
     * findViewById lookups.
     */
    private class ViewHolder {
        private RelativeLayout rootLayout;

        private TextView dateText;
        private TextView nameText;
        private TextView amountText;

        private TextView exbackdateText;
        private LinearLayout backLayout;
        private TextView backdateText;
        private TextView noteText;
        private TextView statusButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.window_borrow_item, parent, false);
            // Only the row root and the status button are routed to onClick; the other views are
            // looked up without a click listener.
            holder.rootLayout = findView(convertView, R.id.borrow_layout, true);
            holder.dateText = findView(convertView, R.id.borrow_date_text, false);
            holder.nameText = findView(convertView, R.id.name_text, false);
            holder.amountText = findView(convertView, R.id.amount_text, false);

            holder.exbackdateText = findView(convertView, R.id.exbackdate_text, false);
            holder.backdateText = findView(convertView, R.id.backdate_text, false);
            holder.backLayout = findView(convertView, R.id.back_layout, false);

            holder.statusButton = findView(convertView, R.id.status_button, true);

            holder.noteText = findView(convertView, R.id.note_text, false);

            // Long presses go to itemLongClickListener, a field that is initialized during
            // construction and so is set before any row is built.
            holder.rootLayout.setOnLongClickListener(itemLongClickListener);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.dateText.setText(items.get(position).getDate());

        // Type "0" puts the borrow_to text after the name, and "1" puts borrow_from before it; any
        // other type leaves nameText as it was.
        if ("0".equals(items.get(position).getType())) {
            holder.nameText.setText(items.get(position).getName() + context.getString(R.string.borrow_to));
        } else if ("1".equals(items.get(position).getType())) {
            holder.nameText.setText(context.getString(R.string.borrow_from) + items.get(position).getName());
        }

        holder.amountText.setText(items.get(position).getAmount());

        holder.noteText.setText(context.getString(R.string.money_text) + items.get(position).getText());
        // An isback value of "1" shows the settled look: the back date is visible, the row is
        // dimmed to 60% alpha, the status button is hidden and the amount turns green.
        if ("1".equals(items.get(position).getIsback())) {
            holder.backLayout.setVisibility(View.VISIBLE);
            holder.backdateText.setText(items.get(position).getBackdate());
            holder.rootLayout.setAlpha(0.6F);
            holder.statusButton.setVisibility(View.GONE);
            holder.amountText.setTextColor(context.getResources().
                    getColor(R.color.default_text_green));
        } else {
            // Alpha, visibility and colour are restored here because convertView may come from a
            // row that was bound to a settled entry.
            holder.rootLayout.setAlpha(1F);
            holder.amountText.setTextColor(context.getResources().getColor(R.color.dark_text));
            holder.backLayout.setVisibility(View.GONE);
            holder.statusButton.setVisibility(View.VISIBLE);
            // The expected back date text is written only for records that are not settled.
            holder.exbackdateText.setText(context.getString(R.string.plan_back) + items.get(position).getExbackdate());
        }

        // Both tags must be rewritten on every bind because a recycled row can now stand for a
        // different position; the row handlers find the date text by id, while the status button's
        // own tag is read directly.
        holder.dateText.setTag(position);
        holder.statusButton.setTag(position);
        return convertView;
    }

    private BorrowLongClickListener longClickListener;

    /**
     * 设置长按事件回调接口
     *
     * @param listener
     */
    public void setLongClickListener(BorrowLongClickListener listener) {
        longClickListener = listener;
    }

    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // v is the row root, and searching it for the date text recovers the position that
            // getView stored.
            int index = (Integer) v.findViewById(R.id.borrow_date_text).getTag();
            if (longClickListener != null) {
                longClickListener.onItemLongClick(items.get(index));
            }
            // Returning true consumes the long press even when no listener is set.
            return true;
        }
    };

    /**
     * 长按回调接口
     */
    public interface BorrowLongClickListener {
        void onItemLongClick(BorrowData.Borrow borrow);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.borrow_layout:
                // The clicked view is the row root, so the position is recovered the same way as
                // in the long-press handler.
                int index = (Integer) view.findViewById(R.id.borrow_date_text).getTag();
                String title = context.getString(R.string.back_title);
                // The title starts as back_title, becomes lend_title for type "0", and settled
                // records get "-" plus the done string added to it.
                if ("0".equals(items.get(index).getType())) {
                    title = context.getString(R.string.lend_title);
                }
                // backText stays empty for records that are not settled, so the back-date line is
                // left out of the message.
                String backText = "";
                if ("1".equals(items.get(index).getIsback())) {
                    backText = context.getString(R.string.back_date) + items.get(index).getBackdate() + "\n";
                    title = title + "-" + context.getString(R.string.done);
                }
                String text = context.getString(R.string.date_text) + items.get(index).getDate() + "\n" +
                        context.getString(R.string.name_text) + items.get(index).getName() + "\n" +
                        context.getString(R.string.borrow_amount) + items.get(index).getAmount() + "\n" +
                        context.getString(R.string.plan_back) + items.get(index).getExbackdate() + "\n" +
                        backText +
                        context.getString(R.string.money_text) + items.get(index).getText() + "\n";
                final ConfirmDialogView dialog = new ConfirmDialogView(context);
                dialog.setMessageTexts(text, null, context.getResources().getString(R.string.close_bt_default));
                dialog.setTitleText(title);
                dialog.setNote(context.getString(R.string.note));
                // The cancel button only dismisses the dialog, so the dialog shows the details and
                // changes nothing.
                dialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.status_button:
                // The status button carries its own position tag, so no child lookup is needed
                // here.
                index = (Integer) view.getTag();
                if (clickListener != null) {
                    clickListener.onItemClick(items.get(index));
                }
                break;
        }
    }
}
