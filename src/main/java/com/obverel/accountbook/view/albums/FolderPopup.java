/*
 * Pop-up list of folder entries that marks one row as selected and reports taps to a listener.
 * BasePopup's constructor calls setupContent, setupListeners and setupViews in that order, so
 * listView and folderAdapter exist before the click handler is attached. selectedIndex is shared
 * by the click handler and the row binder: a tap stores the position, redraws the list, then
 * passes the tapped FileEntry to the listener.
 */
package com.obverel.accountbook.view.albums;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obverel.accountbook.R;

import app.ledger.BaseListAdapter;
import app.ledger.FileEntry;
import app.ledger.ViewHolder;

import java.util.List;

public class FolderPopup extends BasePopup {
    private ListView listView;
    private BaseListAdapter folderAdapter;

    /**
     * Starts at 0, so the first row is marked until a tap; AlbumActivity puts its all-images entry
     * there.
     */
    private int selectedIndex = 0;
    private OnFolderSelectedListener listener;


    /**
     * The given view becomes the popup's content and also the root that findView searches, so it
     * must contain the ListView.
     */
    public FolderPopup(int width, int height, List items, View view) {
        super(view, width, height, true, items);
    }

    @Override
    protected void applyArgs(Object... args) {

    }

    @Override
    public void setupViews() {

    }

    @Override
    public void setupListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saving the index before notifying lets the redraw move the mark to the tapped
                // row. items must hold FileEntry objects for the cast below.
                selectedIndex = position;
                folderAdapter.notifyDataSetChanged();
                // A tap made before setListener still moves the mark but notifies no one.
                if (listener != null) {
                    listener.onFolderSelected((FileEntry) items.get(position));
                }
            }
        });
    }

    @Override
    public void setupContent(Context context) {
        listView = (ListView) findView(R.id.S);
        folderAdapter = new BaseListAdapter(context, items, R.layout.H) {
            @Override
            public void bindView(ViewHolder holder, Object item) {
                bind(holder, (FileEntry) item);
            }

            public void bind(ViewHolder holder, final FileEntry folder) {
                holder.setText(R.id.O, folder.getFileName());
                holder.setImage(R.id.N, folder.getCoverPath());
                holder.setText(R.id.M, String.format(context.getString(R.string.P1), folder.getCount()));

                // Only the row whose position equals selectedIndex shows the mark, and every other
                // row hides it.
                int visibility = selectedIndex != holder.getPosition() ? View.GONE : View.VISIBLE;
                holder.setVisibility(R.id.U, visibility);
            }
        };
        listView.setAdapter(folderAdapter);
    }

    public void setListener(OnFolderSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnFolderSelectedListener {
        void onFolderSelected(FileEntry folderInfo);
    }
}
