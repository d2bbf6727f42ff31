/*
 * Lists messages with a title, content, a relative creation time and an unread dot, and opens
 * MessageContentActivity for a tapped row. The public mode field, 0 by default, decides what the
 * opened screen is told. Mode 0 sends the problem action key, while mode 1 sends the message
 * action key and also clears the item's read flag, so its dot disappears when the list redraws.
 * Each row's position is passed from getView to onClick in the title text's tag.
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
import com.obverel.accountbook.activity.MessageContentActivity;
import com.obverel.accountbook.entity.Message;

import app.common.DateUtils;
import app.config.AppConstants;

import java.util.Date;
import java.util.List;

/**
 * 问题列表和消息通知列表的适配器
 */
public class MessageAdapter extends BaseListAdapter<Message> {
    /**
     * onClick acts only on modes 0 and 1; any other value sends no action key but still opens the
     * screen with the id.
     */
    public int mode;

    public MessageAdapter(Context context, List<Message> dataSource) {
        super(context, dataSource);
        mode = 0;
    }

    /**
     * 清空所有数据
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 设置模式
     *
     * @param mode
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    private class ViewHolder {
        private RelativeLayout rootLayout;
        private TextView titleText;
        private TextView contentText;
        private TextView timeText;
        private View unreadDot;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.window_message_item, parent, false);
            holder.rootLayout = findView(convertView, R.id.root_layout, true);
            holder.titleText = findView(convertView, R.id.title_text, false);
            holder.timeText = findView(convertView, R.id.time_text, false);
            holder.unreadDot = findView(convertView, R.id.unread_dot, false);
            holder.contentText = findView(convertView, R.id.content_text, false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleText.setText(items.get(position).getTitle());
        holder.titleText.setTag(position);
        holder.contentText.setText(items.get(position).getContent());

        // An empty or unparsable create time means timeText is not set for this row.
        if (!items.get(position).getCreatetime().isEmpty()) {
            Date createTime = DateUtils.parseDateTimeOrNull(items.get(position).getCreatetime());
            if (createTime != null) {
                holder.timeText.setText(DateUtils.timeAgo(createTime));
            }
        }

        //根据是否已读改变状态点的可见性
        if ("0".equals(items.get(position).getIsread())) {
            // Only the exact value "0" counts as unread, so the empty string that onClick writes
            // hides the dot.
            holder.unreadDot.setVisibility(View.VISIBLE);
        } else {
            holder.unreadDot.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root_layout:
                // The clicked view is the row root, so the title text's tag gives the position.
                int position = (Integer) view.findViewById(R.id.title_text).getTag();
                Bundle bundle = new Bundle();
                if (mode == 0) {
                    bundle.putString(AppConstants.actionKey, AppConstants.problemKey);
                } else if (mode == 1) {
                    bundle.putString(AppConstants.actionKey, AppConstants.messageKey);
                    //打开详细信息后不再显示未读状态
                    items.get(position).setIsread("");
                }
                bundle.putString(AppConstants.idParam, items.get(position).getId());
                ((BaseActivity) context).openActivityWithBundle(MessageContentActivity.class, bundle);
                // Redraws at once so a cleared unread dot disappears.
                notifyDataSetChanged();
                break;
        }
    }
}
