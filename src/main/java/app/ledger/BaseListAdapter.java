/*
 * Base for list adapters that hold a list of items and a single row layout. For each position,
 * getView gets a recycled or newly inflated ViewHolder and hands it, with the item, to the
 * subclass's bindView.
 */
package app.ledger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	
	protected Context context;
	protected LayoutInflater inflater;
	protected List<T> items;
	protected final int layoutId;
	
	public BaseListAdapter(Context context, List<T> items, int layoutId) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.layoutId = layoutId;
	}
	
	public ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
		return ViewHolder.obtain(context, convertView, parent, layoutId, position);
	}
	

	/**
	 * Called on every getView, including for recycled rows, so any view it leaves unset keeps the
	 * previous item's state.
	 */
	public abstract void bindView(ViewHolder holder, T item);
	
	@Override
	public int getCount() {
		return items.size();
	}


	@Override
	public T getItem(int position) {
		return items.get(position);
	}


	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = getViewHolder(position, convertView, parent);
		bindView(holder, getItem(position));
		return holder.getItemView();
	}

	
}
