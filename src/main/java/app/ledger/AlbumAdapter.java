/*
 * Binds album paths into square grid cells and handles taps on them, in single-select or
 * multi-select mode depending on AlbumActivity.maxLength. Items in the recent folder are used as
 * full paths, while items in any other folder are joined as folderName + "/" + item. That joined
 * string is what selectedPaths stores and what gets posted. A tap in single-select mode posts a
 * ListModel that carries the PublishStep, then closes the activity. In multi-select mode a tap
 * toggles the path, reports the change through submitSelected and redraws the grid. One marker
 * item starts the system camera instead.
 */
package app.ledger;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obverel.accountbook.R;
import com.obverel.accountbook.activity.BaseActivity;
import com.obverel.accountbook.view.albums.AlbumActivity;

import app.common.DisplayUtils;
import app.message.ListModel;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedList;
import java.util.List;

/**
 * Three-column album grid. It is single-select when AlbumActivity.maxLength is 1 and multi-select
 * otherwise.
 */
public class AlbumAdapter extends BaseListAdapter<String> {


    /**
     * Side of each square cell in pixels: a third of the screen width after subtracting
     * dpToPx(12). On a 1080-pixel screen where dpToPx returns 36, each cell is (1080 - 36) / 3 =
     * 348.
     */
    private int itemWidth;
    /**
     * Decides how an item becomes a full path. When it equals the recent folder's name, items are
     * already full paths and are not joined.
     */
    private String folderName;
    /**
     * Passed unchanged into the ListModel posted on a single selection.
     */
    private PublishStep action;      //调用相册activity的origin

    /**
     * Static, so the selection survives across adapter instances and folders. Adds stop once its
     * size reaches maxLength.
     */
    public static List<String> selectedPaths = new LinkedList<String>();

    /**
     * Copy of selectedPaths taken once in the constructor, in multi-select mode only. It is a
     * separate list, so later toggles do not change it, and it stays empty in single-select mode.
     */
    public List<String> displayPaths = new LinkedList<String>();

    public AlbumAdapter(Context context, PublishStep action, List<String> items, int layoutId, String folderName) {
        super(context, items, layoutId);
        this.folderName = folderName;
        this.action = action;
        this.itemWidth = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(12, context)) / 3;
        //如果是多选框则全部赋值,对采取搜索时的变量赋值
        if (AlbumActivity.maxLength != 1) {
            for (String selected : selectedPaths) {
                displayPaths.add(selected);
            }
        }
    }

    @Override
    public void bindView(ViewHolder holder, final String path) {
        //垫底图片
        holder.setImageResource(R.id.listitem_album_content, R.drawable.listitem_background);
        //定义展示的container
        RelativeLayout container = holder.getView(R.id.listitem_album_container);
        //设置每一个选项的高与宽
        container.getLayoutParams().width = itemWidth;
        // Width and height both use itemWidth, which keeps every cell square.
        container.getLayoutParams().height = itemWidth;
        //初始化照片和选择图标
        final ImageView imageView = (ImageView) holder.getView(R.id.listitem_album_content);
        final ImageView checkBox = (ImageView) holder.getView(R.id.listitem_album_selecticon);

        if (AlbumActivity.maxLength != 1) {
            //设置多选框
            holder.setImageResource(R.id.listitem_album_selecticon, R.drawable.ui4_18_addimage_unselect);
            checkBox.setVisibility(View.VISIBLE);

            //如果是最近列表最前面的一张图为拍照
            if (context.getString(R.string.pathname_recent).equals(folderName) && holder.getPosition() == 0) {
                // Position 0 of the recent folder is the camera tile, so it gets no checkbox. The
                // position comes from the ViewHolder, which is updated when a row is recycled.
                checkBox.setVisibility(View.GONE);
            }

            //判断是否被选择
            if (selectedPaths.contains(context.getString(R.string.pathname_recent).equals(folderName) ? path : (folderName + "/" + path))) {
                // The selection check uses the same path rule as the click handler, so a cell
                // shows as selected only if its joined path is in the list.
                checkBox.setImageResource(R.drawable.ui4_18_addimage_selected);
                imageView.setColorFilter(Color.parseColor("#99000000"));
            } else {
                checkBox.setImageResource(R.drawable.ui4_18_addimage_unselect);
                imageView.setColorFilter(Color.parseColor("#00000000"));
            }
            ((AlbumActivity) this.context).submitSelected();
        } else {
            checkBox.setVisibility(View.GONE);
        }

        //判断是否是最近列表
        if (context.getString(R.string.pathname_recent).equals(folderName)) {
            //判断是否为拍摄图片
            if (holder.getPosition() == 0) {
                // The camera tile shows a fixed icon fitted inside the cell, not a cropped photo.
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageResource(R.drawable.albumselect_icon_photo);
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.setImage(imageView, path);
            }
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Other folders load the joined path, while the recent branch above loads the item as
            // it is.
            holder.setImage(R.id.listitem_album_content, folderName + "/" + path);
        }

        imageView.setColorFilter(null);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断拍摄图片
                if ("bananas_camera".equals(path)) {
                    //系统相机拍摄活动
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera starts only when some activity can handle the capture intent.
                    // Otherwise the tap does nothing.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        ContentValues values = new ContentValues(2);
                        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                        // A new MediaStore entry is created to receive the photo, and the camera
                        // writes its output to that URI. maxLength is used as the request code.
                        Uri outUri = context.getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
                        ((AlbumActivity) context).startActivityForResult(intent, AlbumActivity.maxLength);
                    }
                    // Returning here keeps the camera tile out of the selection logic below.
                    return;
                }

                //如果是单选框则发送图片数据
                if (AlbumActivity.maxLength == 1) {
                    //发送事件附加图片信息
                    EventBus.getDefault().post(new ListModel(action, context.getString(R.string.pathname_recent).equals(folderName) ? path : (folderName + "/" + path)));
                    //关闭相册页
                    ((BaseActivity) context).finish();

                } else {
                    //判断当前图片路径是否被选
                    if (selectedPaths.contains(context.getString(R.string.pathname_recent).equals(folderName) ? path : (folderName + "/" + path))) {
                        // Deselecting removes the same joined path that was added. Adds are
                        // ignored once the list already holds maxLength paths.
                        selectedPaths.remove(context.getString(R.string.pathname_recent).equals(folderName) ? path : (folderName + "/" + path));
                        imageView.setColorFilter(null);
                    } else {
                        //判断剩余量
                        if (AlbumActivity.maxLength - selectedPaths.size() == 0) return;
                        //加入已选列表
                        selectedPaths.add(context.getString(R.string.pathname_recent).equals(folderName) ? path : (folderName + "/" + path));
                    }

                    ((AlbumActivity) context).submitSelected();

                    // Redraws every cell so the icons match selectedPaths after the toggle.
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void setItems(List<String> items) {
        // Only swaps the list and does not call notifyDataSetChanged, so the caller has to refresh
        // the grid.
        this.items = items;
    }

    public void setFolderName(String folderName) {
        // Changes how later bindings and taps build paths. Paths already in selectedPaths are left
        // as they are.
        this.folderName = folderName;
    }

}
