/*
 * Shows a download progress dialog that the back key cannot dismiss. It fetches a file through
 * FileDownloader into the downloader's cache directory, shows the percentage and installs the file
 * when it is an .apk. The install path depends on the API level. On O and later, the code checks
 * permission to install unknown apps and either installs through FileProvider or asks, via
 * ConfirmDialogView, to open the matching settings screen. N through N_MR1 use FileProvider
 * directly, and older releases pass a file URI. The context must be a BaseActivity, because the
 * error toast and the settings request cast it.
 */
package com.obverel.accountbook.view;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import app.common.FileDownloader;

import com.obverel.accountbook.R;
import com.obverel.accountbook.activity.BaseActivity;

import java.io.File;

public class DownloadFileDialog extends Dialog {
    /**
     * Stored by initView and used later by the download callbacks, the installers and the
     * permission dialog.
     */
    private Context context;
    private TextView progressText;

    public DownloadFileDialog(@NonNull Context context) {
        super(context, R.style.more_dialog);
        this.initView(context);
    }

    /**
     * Finds the current process name by matching this PID among the running processes. It returns
     * an empty string when no entry matches.
     */
    private String getProcessName(Context context) {
        int pid = android.os.Process.myPid(); // 获取当前进程的 PID
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                return processInfo.processName; // 返回当前进程名
            }
        }
        return "";
    }

    /**
     * The authority is the process name plus the suffix; process "a.b" with ".FileProvider" gives
     * "a.b.FileProvider". It must equal the provider authority declared in the manifest.
     */
    private String getFileProviderAuthority(Context context, String authoritySuffix) {
        String processName = this.getProcessName(context);
        return processName + authoritySuffix;
    }

    private void initView(Context context) {
        // The dialog cannot be cancelled, so only the close icon dismisses it.
        this.setCancelable(false);
        this.context = context;
        setContentView(R.layout.dialog_download_update);
        findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.progressText = findViewById(R.id.progressText);
    }

    private void installApk(File apkFile) {
        // canRequestPackageInstalls exists from API 26, and this method is called only from the
        // O-and-later branch.
        if (context.getPackageManager().canRequestPackageInstalls()) {
            this.installApkByProvider(apkFile);
        } else {
            ConfirmDialogView dialog = new ConfirmDialogView(this.context);
            dialog.setMessageTexts(context.getString(R.string.open_installation_app), this.context.getString(R.string.ok), this.context.getString(R.string.cancel));
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    Uri packageUri = Uri.parse("package:" + context.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                    ((BaseActivity) context).startActivityForResult(intent, 191);
                }
            });
            dialog.show();
        }
    }

    /**
     * Each progress callback writes the percentage, so 42 shows as "42%". An error shows a toast.
     * On completion, an existing .apk file is installed, and the dialog is then dismissed in every
     * case.
     */
    public void downloadApk(@NonNull String url, @NonNull String fileName) {
        FileDownloader.DownloadListener downloadListener = new FileDownloader.DownloadListener() {
            @Override
            public void onProgress(int progress) {
                progressText.setText(progress + "%");
            }

            @Override
            public void onError(Exception e) {
                ((BaseActivity)context).showToast(context.getString(R.string.download_error));
            }

            @Override
            public void onComplete(final File file) {
                // 下载成功处理
                if (file.exists()) {
                    if (fileName.endsWith(".apk")) {
                        // The install is posted to the main looper so its dialogs and activity
                        // starts run on the UI thread, whichever thread delivers onComplete.
                        // Exceptions from the install are printed and swallowed.
                        Handler handler = new Handler(Looper.getMainLooper());

                        handler.post(new Runnable() {
                            public void run() {
                                try {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        installApk(file);
                                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        installApkByProvider(file);
                                    } else {
                                        installApkByFileUri(file);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });


                    }
                }
                // This runs for every completion, even when the file is missing or is not an .apk.
                dismiss();
            }
        };

        // Downloads into the downloader's cache directory under the given file name.
        String cacheDirectory = FileDownloader.getInstance().getCacheDirectory(context);
        FileDownloader.getInstance().download(url, cacheDirectory,
                fileName, downloadListener);
    }
    /**
     * Used before N; it passes a raw file URI with the package-archive MIME type.
     * FLAG_ACTIVITY_NEW_TASK allows the start even when the context is not an activity.
     */
    public void installApkByFileUri(File file) {
        /**
         * 通过URI方式安装
         */
        //核心是下面几句代码
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * From N on, file URIs exposed to other apps throw FileUriExposedException. A FileProvider
     * content URI is used instead, with temporary read and write grants for the installer.
     */
    public void installApkByProvider(File file) {
        /**
         * 通过Provider方式安装
         */

        //注意这个是清单文件中provider的android:authorities属性
        String authority = this.getFileProviderAuthority(context, ".FileProvider");
        // getUriForFile throws IllegalArgumentException when the authority or file path is not
        // configured. The Runnable in downloadApk catches that exception.
        Uri contentUri = FileProvider.getUriForFile(context, authority, file);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //添加这一句表示对目标应用临时授权该Uri所代表的文件
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        install.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        install.setDataAndType(contentUri, "application/vnd.android.package-archive");
        context.startActivity(install);

    }


}
