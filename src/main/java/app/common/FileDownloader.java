/*
 * Downloads a URL to a file asynchronously with OkHttp and reports progress, errors and completion
 * through a listener. download only enqueues the request. The callbacks then copy the response
 * body to the target file in 2048-byte chunks. Because OkHttp runs these callbacks on its
 * background threads, UI work inside the listener must be posted to the main thread. getInstance
 * creates the shared instance lazily on first use.
 */
package app.common;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {
    private static FileDownloader instance;
    /**
     * One client is kept for the instance, so connections and threads are pooled across downloads.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    public String getCacheDirectory(Context context) {
        String path = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            path = context.getExternalCacheDir().getPath();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            path = context.getExternalCacheDir().getAbsolutePath();
        }
        return  path;
    }

    public void download(String url, final String directory, final String fileName, final DownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                File dir = new File(directory);
                // delete succeeds only on an empty directory or a plain file, so existing files
                // inside the directory are kept; mkdirs then recreates the path if it is gone.
                dir.delete();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, fileName);
                try {
                    is = response.body().byteStream();
                    // A non-2xx status is turned into an IOException so that it reaches onError
                    // the same way network failures do. The output file has not been opened at
                    // this point, so nothing is written.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Progress is the percentage of contentLength received so far: after 512
                        // of 2048 bytes, 512 / 2048 * 100 gives 25.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        listener.onProgress(progress);
                    }
                    fos.flush();
                    // 下载完成
                    listener.onComplete(file);
                } catch (Exception e) {
                    listener.onError(e);
                } finally {
                    // Both streams are closed whether the copy succeeded or failed, and errors
                    // raised while closing are ignored.
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    public interface DownloadListener {
        void onProgress(int progress);
        void onError(Exception e);
        void onComplete(File file);
    }
}
