/*
 * Supplies the shared storage and plumbing for the list adapters. A subclass passes in a Context
 * and a list, which becomes the backing items (a new empty ArrayList when null), and the
 * constructor then calls the overridable onInit hook. Subclasses inflate their own rows, use
 * findView to look up child views and optionally send their clicks to this adapter's onClick,
 * which each subclass implements. The add and set methods change items and then call
 * notifyDataSetChanged so the attached list redraws.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类
 */
public abstract class BaseListAdapter<T> extends BaseAdapter implements View.OnClickListener {
    protected List<T> items;
    protected Context context;

    /**
     * 构造方法
     *
     * @param context  上下文
     * @param dataSource 数据源
     */
    public BaseListAdapter(Context context, List<T> dataSource) {
        this.context = context;
        items = dataSource;
        if (items == null) {
            items = new ArrayList<>();
        }
        // onInit runs inside this constructor, before any subclass constructor body or field
        // initializer, so an override still sees the subclass fields at their default values.
        onInit();
    }

    /**
     * 添加数据列表
     *
     * @param additionalItems 要添加的数据列表
     */
    public void addItems(List<T> additionalItems) {
        items.addAll(additionalItems);
        notifyDataSetChanged();
    }

    /**
     * 初始化方法
     */
    public void onInit() {
        return;
    }

    /**
     * 设置数据列表
     *
     * @param dataSource 新的数据列表
     */
    public void setItems(List<T> dataSource) {
        items = dataSource;
        notifyDataSetChanged();
    }

    /**
     * 查找视图并设置点击监听器
     *
     * @param contentView  根视图
     * @param resourceId   资源 ID
     * @param enableClick  是否启用点击监听器
     * @param <T>         View 类型
     * @return 找到的视图
     */
    protected <T extends View> T findView(View contentView, int resourceId, boolean enableClick) {
        T view = contentView.findViewById(resourceId);
        if (enableClick) {
            // Every clickable child shares this adapter as its one listener, so subclasses tell
            // the clicks apart by view id in onClick.
            view.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // A position at or past the end gives null instead of throwing.
        if (position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever items are inserted or removed.
        return position;
    }
}
