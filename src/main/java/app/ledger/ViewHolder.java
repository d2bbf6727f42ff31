/*
 * Keeps a row's inflated view together with the child views already looked up in it, so that list
 * adapters can reuse rows. When no convertView is given, obtain inflates a new row and stores the
 * holder in that row's tag. Otherwise it takes the holder back from the tag and updates its
 * position. Child lookups go through getView, which calls findViewById once per id and remembers
 * the result. The setters return this so calls can be chained.
 */
package app.ledger;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obverel.accountbook.BaseApplication;

import app.common.ImageLoader;

public class ViewHolder {
    private int position;
    private final SparseArray<View> views;
    private View itemView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        itemView.setTag(this);
    }

    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder(context, parent, layoutId, position);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // Updating the position on reuse is what lets bindView read the index of the row it is
            // filling.
            holder.position = position;
        }
        return holder;
    }

    public View getItemView() {
        return itemView;
    }

    public int getPosition() {
        return position;
    }

    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so a wrong type only fails where the caller uses the result.
        return (T) view;
    }

    public ViewHolder setImage(int id, String path) {
        ImageLoader.load(BaseApplication.instance, (ImageView) getView(id), "file://" + path);
        return this;
    }

    public ViewHolder setImage(ImageView img, String path) {
        ImageLoader.load(BaseApplication.instance, img, "file://" + path);
        return this;
    }

    public ViewHolder setImageResource(int id, int drawableResId) {
        ((ImageView) getView(id)).setImageResource(drawableResId);
        return this;
    }

    public ViewHolder setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public void setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
    }


}
