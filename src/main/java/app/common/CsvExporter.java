/*
 * Writes a table of strings to a CSV file and reports the outcome through an optional listener.
 * exportCsv first resolves the target directory from stored preferences, then appends the header
 * row and each data row to a shared buffer, and finally writes that buffer to the directory plus
 * the file name. Failures are not thrown to the caller: they become localized messages passed to
 * onError, and success calls onExported. setListener must be called before exportCsv for any of
 * these callbacks to fire.
 */
package app.common;

import android.content.Context;
import android.os.Environment;

import app.config.AppConstants;

import com.obverel.accountbook.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CsvExporter {

    /**
     * Collects every row that appendRow builds until writeFile turns it into the file's bytes.
     */
    private StringBuilder buffer;
    private Context context;
    private final String separator = ",";
    private ExportListener listener;

    public CsvExporter(Context ctx) {
        buffer = new StringBuilder();
        context = ctx;
    }

    /**
     * Picks the output directory from the stored export path type. Unset (-1) or 0 appends dir to
     * the external storage root, 1 uses the app cache directory when dir is non-empty, and 2 uses
     * the manual path preference. Any other type leaves the result null. The directory is created
     * if absent.
     */
    private String resolveDirectory(String dir) {
        int type = PrefsUtils.getInt(context, AppConstants.exportPathTypeKey, -1);
        String directory = null;
        try {
            if (type == -1 || type == 0) {
                String root = Environment.getExternalStorageDirectory().getPath();
                // dir is joined to the root with no separator, so it must begin with a slash, and
                // it must end with one because writeFile appends the file name directly: root
                // /storage with dir /export/ gives /storage/export/.
                if (dir != null && dir.isEmpty() == false)
                    directory = root + dir;
            } else if (type == 1) {
                String cacheDir = context.getCacheDir().getPath() + "/";
                if (dir != null && dir.isEmpty() == false)
                    directory = cacheDir;
            } else if (type == 2) {
                // PrefsUtils.getString returns an empty string for a missing key, so the isEmpty
                // check also covers an unset manual path.
                String manualPath = PrefsUtils.getString(context, AppConstants.manualPathKey);
                if (manualPath != null && !manualPath.isEmpty())
                    directory = manualPath;
            }

            // a null directory throws here and is reported as a missing path
            File file = new File(directory);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception ex) {
            if (listener != null) {
                listener.onError(context.getString(R.string.msg_save_path_exception));
            }
        }
        return directory;
    }

    /**
     * Writes the buffer to filePath followed by fileName, replacing any existing file because the
     * append flag is false. A null path means no directory was resolved, and it is reported as an
     * empty path instead.
     */
    private void writeFile(String filePath, String fileName) {
        try {
            if (filePath != null) {
                FileOutputStream fos = null;
                File file = new File(filePath);
                if (!file.exists()) {
                    file.mkdir();
                }
                File csvFile = new File(filePath + fileName);
                fos = new FileOutputStream(csvFile, false);
                // getBytes with no argument encodes the text in the platform default charset.
                fos.write(buffer.toString().getBytes());
                fos.flush();
                fos.close();
                if (listener != null) {
                    listener.onExported(filePath, fileName);
                }
            } else if (listener != null) {
                listener.onError(context.getString(R.string.msg_path_empty));
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            if (listener != null) {
                listener.onError(context.getString(R.string.msg_file_save_failed));
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(context.getString(R.string.msg_file_write_failed));
            }
        }
    }

    /**
     * Writes one line of exactly columnSize quoted cells, each followed by the separator, the last
     * one included. Missing cells become empty quotes and cells beyond columnSize are dropped: row
     * [a] with columnSize 2 gives "a","", and then a newline.
     */
    private void appendRow(List<String> row, int columnSize) {
        try {
            for (int i = 0; i < columnSize; i++) {
                buffer.append("\"");
                if (row.size() > i) {
                    // A null element is appended by StringBuilder as the text null.
                    buffer.append(row.get(i));
                }
                buffer.append("\"");
                buffer.append(separator);
            }
            buffer.append("\n");
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(context.getString(R.string.msg_data_generation_failed));
            }
        }
    }

    /**
     * columns must be non-null, and its size fixes the width of the header and of every data row.
     */
    public void exportCsv(String dir, String fileName, List<String> columns, List<List<String>> rows) {
        String path = resolveDirectory(dir);
        appendRow(columns, columns.size());
        for (List<String> row : rows) {
            appendRow(row, columns.size());
        }
        writeFile(path, fileName);
    }

    public void setListener(ExportListener l) {
        listener = l;
    }

    /**
     * Callbacks run synchronously on the thread that called exportCsv.
     */
    public interface ExportListener {
        void onExported(String path, String name);
        void onError(String message);
    }
}
