/*
 * Shows a grid of device images, lets the user switch between an all-images view and single
 * folders, and sends the picked paths on through EventBus. onCreate reads the limit and step from
 * the intent, then, once storage permission is held, loadImages queries MediaStore on a worker
 * thread. That thread fills allImages, folders, totalCount, maxCount and currentDir. It then
 * messages scanHandler, which redraws the grid and builds the folder popup, so neither exists
 * before a scan result. The static AlbumAdapter.selectedPaths holds the picks until submit or
 * onDestroy clears it.
 */
package com.obverel.accountbook.view.albums;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obverel.accountbook.R;
import com.obverel.accountbook.activity.BaseActivity;
import com.obverel.accountbook.view.TitleView;

import app.config.PermissionConfig;
import app.message.ListModel;
import app.common.Logger;
import app.common.DisplayUtils;
import app.ledger.FileEntry;
import app.ledger.AlbumAdapter;
import app.ledger.PublishStep;
import org.greenrobot.eventbus.EventBus;
import permission.PermissionUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Lists device images by folder and hands the chosen paths back as a ListModel. The scan
 * runs on a worker thread, and the results reach the UI only through scanHandler.
 */
public class AlbumActivity extends BaseActivity implements FolderPopup.OnFolderSelectedListener {

    //申请相册权限的返回码
    private int permissionRequestCode = 1;
    //标题栏
    private TitleView titleView;
    //展示图片的列表
    private GridView gridView;
    //选择图片的文件夹
    private RelativeLayout anchorLayout;
    //文件夹名称
    private TextView folderNameView;
    //图片数量
    private TextView countView;
    //半透明视图
    private View maskView;
    //图片最多的文件夹中的图片数量
    private int maxCount;
    //存储所有扫描的文件夹
    private HashSet scannedDirs = new HashSet<>();
    //保存所有的文件夹
    private List<FileEntry> folders = new ArrayList<>();
    //当前文件夹
    private File currentDir;
    //当前选择的列表
    private List<String> currentList;
    //所有图片数量
    int totalCount = 0;
    //所有图片列表
    private List<String> allImages = new ArrayList<>();
    //屏幕高度
    private int screenHeight;
    //支持选择或者允许选择图片的数量
    public static int maxLength = Integer.MAX_VALUE;
    /**
     * Built by refreshGrid; onFolderSelected later swaps its item list rather than creating a new
     * adapter.
     */
    private AlbumAdapter imageAdapter;
    /**
     * Null until the first scan result arrives, and onClick ignores taps on the folder bar while
     * it is null.
     */
    private FolderPopup folderPopup;
    /**
     * Step tag given to the adapter and carried in the posted ListModel.
     */
    private PublishStep picType;


    //1：扫描完成，刷新列表；2：扫描失败，给出提示
    private Handler scanHandler = new Handler() {
        // The Handler is created with the activity on the main thread, so messages sent from the
        // scan thread are handled on the main thread.
        @Override
        public void handleMessage(Message msg) {
            // What 1 fills the grid before the popup is built, and both read the lists the scan
            // filled; what 2 only shows a message.
            switch (msg.what) {
                case 1:
                    refreshGrid();
                    showFolderPopup();
                    break;
                case 2:
                    showToast(getString(R.string.h0));
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p);
        titleView = (TitleView) findViewById(R.id.x1);
        gridView = findViewById(R.id.P);
        anchorLayout = findViewById(R.id.K);
        // The folder bar and the mask both send taps to this activity's onClick, which tells them
        // apart by view id.
        anchorLayout.setOnClickListener(this);
        folderNameView = findViewById(R.id.L);
        countView = findViewById(R.id.T);
        maskView = findViewById(R.id.g3);
        maskView.setOnClickListener(this);

        //初始化存储图片文件夹列表
        if (scannedDirs == null) {
            scannedDirs = new HashSet();
        }
        //默认支持最大选中图片数量
        maxLength = getIntent().getIntExtra("MAX_Length", Integer.MAX_VALUE);
        // An absent, empty or unknown picType extra leaves the step as login; for example "medata"
        // selects medata, while "other" keeps login.
        picType = PublishStep.login;
        if (!TextUtils.isEmpty(getIntent().getStringExtra("picType"))) {
            switch (this.getIntent().getStringExtra("picType")) {
                case "applygoddess":
                    picType = PublishStep.applygoddess;
                    break;
                case "login":
                    picType = PublishStep.login;
                    break;
                case "medata":
                    picType = PublishStep.medata;
                    break;
                case "postcreate":
                    picType = PublishStep.postcreate;
                    break;
                case "goddesspostcreate":
                    picType = PublishStep.goddesspostcreate;
                    break;
            }
        }
        //计算屏幕高度，弹出popup的时候使用
        screenHeight = DisplayUtils.getScreenHeight(getApplication());
        //添加展示拍照的标识
        allImages.add("bananas_camera");
        //检测权限
        checkPermissionAndLoad();
    }

    /**
     * 检测权限，同时开启线程加载数据
     */
    private void checkPermissionAndLoad() {
        // With permission already held the scan starts at once; otherwise it waits for
        // onRequestPermissionsResult, which calls back here to check again.
        if (PermissionUtils.hasPermissions(this, PermissionConfig.storagePermissions)) {
            loadImages();
        } else {
            //申请权限
            PermissionUtils.requestPermissions(this, getString(R.string.u0), permissionRequestCode, PermissionConfig.storagePermissions);
        }
    }

    private void refreshGrid() {
        // currentDir stays null when no folder had a file passing the extension filter, because
        // maxCount starts at 0 and needs a strictly larger count. The grid always shows allImages,
        // which is the marker entry followed by every scanned path, newest first.
        if (currentDir == null) {
            showToast(getString(R.string.Y));
            return;
        }
        currentList = allImages;
        imageAdapter = new AlbumAdapter(this, picType, currentList, R.layout.A, currentDir.getAbsolutePath());
        imageAdapter.setFolderName(getString(R.string.E0));
        gridView.setAdapter(imageAdapter);
        //更新选中提示信息
        updateCountText(totalCount);
    }

    /**
     * 开启线程加载本地所有图片和图片文件夹列表
     */
    private void loadImages() {
        //扫描所有图片
        //判断存储卡是否可以用
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Without mounted external storage nothing is added to folders and nothing is sent to
            // scanHandler.
            showToast(getString(R.string.X));
            return;
        }
        //添加全部图片文件夹
        FileEntry all = new FileEntry();
        all.setFileName(getString(R.string.E0));
        // The disabled flag marks the all-images entry, which onFolderSelected shows as allImages
        // instead of listing a directory. It sits at index 0, which the final step of the scan
        // relies on.
        all.setEnabled(false);
        folders.add(all);

        // The worker writes the shared lists and counters without locking; the main thread reads
        // them after the message this worker sends at the end.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                //扫描图片
                Cursor cursor = null;
                try {
                    // The three MIME types are returned newest first by DATE_ADDED, so the first
                    // path seen for each folder is that folder's newest image. A null cursor makes
                    // moveToNext throw, and the outer catch turns that into message 2.
                    cursor = getContentResolver().query(imageUri, null,
                            MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=?",
                            new String[]{"image/jpeg", "image/png", "image/jpg"},
                            MediaStore.Images.Media.DATE_ADDED + " DESC");
                    String firstImage = null;
                    while (cursor.moveToNext()) {
                        //获取图片的路径
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

                        //添加到所有图片列表
                        allImages.add(path);
                        //获取该图片的父路径名
                        if (firstImage == null) {
                            firstImage = path;
                        }
                        // A path with no parent directory still counts in allImages but creates no
                        // folder entry.
                        File parentFile = new File(path).getParentFile();
                        if (parentFile == null) continue;

                        String dirPath = parentFile.getAbsolutePath();

                        //利用一个HashSet防止多次扫描同一个文件夹
                        if (scannedDirs.contains(dirPath)) {
                            // Only the first image seen in each folder creates its FileEntry, so
                            // that folder's newest image becomes its cover.
                            continue;
                        } else {
                            // The directory is recorded before its files are listed, so if listing
                            // fails, that folder is skipped for the rest of the scan as well.
                            scannedDirs.add(dirPath);
                        }

                        //初始化文件夹信息对象
                        FileEntry folderInfo = new FileEntry();
                        folderInfo.setPath(dirPath);
                        folderInfo.setCoverPath(path);
                        try {
                            // The count comes from listing the directory by name suffix, not from
                            // MediaStore, so it can differ from the number of paths the query
                            // returned. The test is case-sensitive, so a file ending in .JPG is
                            // not counted. A null result from list makes .length throw into the
                            // catch below.
                            int imageCount = parentFile.list(new FilenameFilter() {
                                @Override
                                public boolean accept(File dir, String name) {
                                    return name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg");
                                }
                            }).length;

                            // For example, folders with 4 and 7 matching files give a totalCount
                            // of 11, which becomes the count of the all-images entry.
                            totalCount += imageCount;
                            folderInfo.setCount(imageCount);
                            folders.add(folderInfo);

                            // The strict comparison keeps the first folder on a tie: if A and B
                            // both hold 5 files and A is scanned first, currentDir stays A.
                            if (imageCount > maxCount) {
                                maxCount = imageCount;
                                currentDir = parentFile;
                            }
                        } catch (Exception e) {
                            Logger.log("处理图片错误，错误原因:" + e.getMessage());
                        }
                    }
                } catch (Exception e) {
                    Logger.log("扫描图库错误，错误原因:" + e.getMessage());
                    // A failure partway through keeps what was already collected, and the step
                    // below still runs, so message 1 may follow this message 2.
                    scanHandler.sendEmptyMessage(2);
                }

                // Index 1 is the first folder found, and because of the query order its cover is
                // the newest image overall, so it also becomes the all-images cover. With no
                // folder found, get(1) throws and message 2 is sent instead of 1.
                try {
                    //默认使用最新的图片作为全部图片的封面
                    folders.get(0).setCoverPath(folders.get(1).getCoverPath());
                    //更新全部图片的数量
                    folders.get(0).setCount(totalCount);
                    scanHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    Logger.log("获取全部图片失败，原因:" + e.getMessage());
                    scanHandler.sendEmptyMessage(2);
                } finally {
                    //关闭mCursor
                    if (cursor != null) {
                        cursor.close();
                    }
                    // The set only served to remove duplicate folders during this scan, so the
                    // reference is dropped once the scan ends.
                    scannedDirs = null;
                }
            }
        }).start();
    }

    /**
     * 初始化展示文件夹的popupWindow
     */
    private void showFolderPopup() {
        double ratio = 0.65;
        // For example, a 2000-pixel-tall screen gives a full-width popup 1300 pixels high; a new
        // popup is built on each message 1.
        int height = (int) (screenHeight * ratio);

        // The inflated layout becomes the popup's content, and FolderPopup looks up its ListView
        // inside it.
        View contentView = getLayoutInflater().inflate(R.layout.G, null);
        //设置ContentView
        folderPopup = new FolderPopup(ViewGroup.LayoutParams.MATCH_PARENT, height, folders, contentView);
        // Dismissal restores full window alpha and hides the mask that onClick showed when the
        // popup opened.
        folderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 设置背景颜色变亮
                WindowManager.LayoutParams lp = AlbumActivity.this.getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
                maskView.setVisibility(View.GONE);
            }
        });
        // Folder taps return to onFolderSelected through this listener.
        folderPopup.setListener(this);
    }


    /**
     * 单击确定
     */
    public void submitSelected() {
        // selectedPaths is static and shared. It is copied before being cleared so the posted
        // event keeps its own list.
        titleView.updateCompleteButton(AlbumAdapter.selectedPaths.size(), new View.OnClickListener() {
            // The complete button receives the current selection count and maxLength along with
            // this click handler.
            @Override
            public void onClick(View v) {
                //确定的接收返回
                List list = new ArrayList();
                list.addAll(AlbumAdapter.selectedPaths);
                EventBus.getDefault().post(new ListModel(picType, list));
                AlbumAdapter.selectedPaths.clear();
                finish();
            }
        }, maxLength);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showResToast(R.string.i0);

        // For any request the activity relaunches itself with the same picType extra and then
        // finishes, so the new instance runs a fresh scan. The incoming requestCode is passed as
        // the new MAX_Length extra.
        Intent intent = new Intent(AlbumActivity.this, AlbumActivity.class);
        intent.putExtra("MAX_Length", requestCode);
        if (getIntent().getStringExtra("picType") != null) {
            intent.putExtra("picType", getIntent().getStringExtra("picType"));
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onFolderSelected(FileEntry folderInfo) {
        // The all-images entry, created with enabled false, takes the second branch.
        if (folderInfo.isEnabled()) {
            currentDir = new File(folderInfo.getPath());
            // The folder list holds bare file names returned by File.list, relative to currentDir,
            // whereas allImages holds absolute paths. setFolderName gets the directory path here
            // and the all-images label in the other branch. Arrays.asList returns a fixed-size
            // list.
            currentList = Arrays.asList(currentDir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg");
                }
            }));
            imageAdapter.setFolderName(currentDir.getAbsolutePath());
            folderNameView.setText(folderInfo.getFileName());
        } else {
            currentList = allImages;
            imageAdapter.setFolderName(getString(R.string.E0));
            folderNameView.setText(getString(R.string.E0));
        }

        // The shown count is the one stored during the scan, not the new list size, which for all
        // images also includes the marker entry.
        imageAdapter.setItems(currentList);
        imageAdapter.notifyDataSetChanged();
        //更新数量
        updateCountText(folderInfo.getCount());
        folderPopup.dismiss();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // A tap on the folder bar opens the popup beneath it and shows the mask. A tap on the mask
        // only hides the mask; the popup closes through its own outside-touch handler.
        if (view.getId() == R.id.K) {
            //选择文件
            if (folderPopup == null) {
                return;
            }
            folderPopup.setAnimationStyle(R.style.c);
            folderPopup.showAsDropDown(anchorLayout, 0, 0);
            maskView.setVisibility(View.VISIBLE); // maskView是你一开始创建的View
        }
        if (view.getId() == R.id.g3) {
            maskView.setVisibility(View.GONE);
        }
    }

    private void updateCountText(int count) {
        // FolderPopup formats each folder row's count with the same resource string.
        countView.setText(String.format(getString(R.string.P1), count));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // selectedPaths is static, so clearing it here keeps one visit's picks from appearing in
        // the next instance.
        AlbumAdapter.selectedPaths.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            // Only the first grant result is checked; on a grant, checkPermissionAndLoad re-checks
            // the whole permission set before scanning.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkPermissionAndLoad();
            } else {
                showToast(getString(R.string.u0));
            }
        }
    }

}
