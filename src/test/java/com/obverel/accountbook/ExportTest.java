/*
 * Drives the export screen end to end on a logged-in account. Records are added, then a date range
 * and a save location are chosen, and the export button writes a CSV. The success dialog then
 * leads on to a share chooser. exportTo presses export, waits for the confirm dialog and returns
 * the single .csv file in the expected folder. choosePath walks the path screen and hands its
 * result back to the export screen. The last test also calls CsvExporter directly to pin its row
 * format and its errors for a bad manual path.
 */
package com.obverel.accountbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obverel.accountbook.activity.ChoosePathActivity;
import com.obverel.accountbook.activity.ExportActivity;
import com.obverel.accountbook.view.ConfirmDialogView;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.common.CsvExporter;
import app.common.PrefsUtils;
import app.config.AppConstants;

/** Job 11: export a date range to CSV and share the file. */
public class ExportTest extends AppTest {
    /**
     * Last year, so every record date and the picked May range lie wholly before today, whatever
     * day the test runs.
     */
    private static final int YEAR = LocalDate.now().getYear() - 1;
    /**
     * The expected header row: every cell is quoted and followed by a comma, including the last,
     * and the line ends with a bare newline; the data rows in the assertions use the same form.
     */
    private static final String HEADER = "\"日期\",\"类型\",\"类别\",\"金额\",\"备注\",\n";

    /**
     * Three records are added, and the June one falls outside the picked 1 to 31 May range, so it
     * must be left out. The expected file lists the 31 May income before the 10 May expense, so
     * rows come newest first. Amounts gain two decimals (12.5 becomes 12.50, 300 becomes 300.00),
     * and an empty remark becomes an empty quoted cell.
     */
    @Test
    public void pickedRangeIsExportedToTheDefaultPathAndShared() throws IOException {
        ExportActivity export = open(ExportActivity.class);
        registerAndLogin(export, newEmail(), "secret1");
        Map<String, String> expense = categories(export, "1");
        addRecord(export, "1", expense.get("餐饮"), "12.5", YEAR + "-05-10", "面条");
        addRecord(export, "0", categories(export, "0").get("工资"), "300", YEAR + "-05-31", "");
        addRecord(export, "1", expense.get("交通"), "8", YEAR + "-06-01", "out of range");
        // Before any path is chosen, the screen shows the default-path label.
        assertEquals("默认路径", text(export, R.id.exportactvitiy_path));

        // Each tap opens a date picker, which pick then answers with the given date.
        export.findViewById(R.id.et_startdate).performClick();
        pick(YEAR, 5, 1);
        export.findViewById(R.id.et_enddate).performClick();
        pick(YEAR, 5, 31);
        assertEquals(YEAR + "-05-01", text(export, R.id.et_startdate));
        assertEquals(YEAR + "-05-31", text(export, R.id.et_enddate));

        // The default path resolves to the AccountBook folder on external storage.
        File csv = exportTo(export, new File(Environment.getExternalStorageDirectory(), "AccountBook"));
        assertTrue(csv.getName().startsWith("记账本_export_"));
        String content = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8);
        assertEquals(HEADER + "\"" + YEAR + "-05-31\",\"收入\",\"工资\",\"300.00\",\"\",\n"
                + "\"" + YEAR + "-05-10\",\"支出\",\"餐饮\",\"12.50\",\"面条\",\n", content);
        // The success dialog names the full path of the written file.
        ConfirmDialogView done = (ConfirmDialogView) latestDialog();
        assertTrue(((TextView) done.findViewById(R.id.messageText)).getText().toString().contains(csv.getPath()));

        // Confirming the dialog shares the file: a chooser wraps an ACTION_SEND whose stream is a
        // content URI rather than a file path.
        done.findViewById(R.id.confirmButton).performClick();
        Intent chooser = shadowOf(export).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // Querying the shared URI must describe the same file, by name and by byte length.
        try (Cursor shared = export.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals(csv.getName(), shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(csv.length(), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /**
     * Choosing internal storage exports into the app cache. A custom pick whose URI cannot be
     * resolved shows an error, keeps the path screen open and leaves the stored path type as it
     * was. A custom pick that resolves exports into the picked file's folder.
     */
    @Test
    public void chosenPathsReceiveTheFileAndAFailedPickSavesNothing() {
        ExportActivity export = open(ExportActivity.class);
        registerAndLogin(export, newEmail(), "secret1");
        addRecord(export, "1", categories(export, "1").get("购物"), "5", YEAR + "-01-02", "");

        choosePath(export, R.id.choosepath_internal, null);
        assertEquals("应用缓存目录", text(export, R.id.exportactvitiy_path));
        exportTo(export, export.getCacheDir());

        // Registers authority t4.picked to answer for a file in Download, so only the later pick
        // with that authority resolves; the earlier pick uses an authority nothing answers.
        OneFile.provide("t4.picked", Environment.getExternalStorageDirectory() + "/Download/picked.txt");
        ChoosePathActivity failed = choosePath(export, R.id.choosepath_custom, Uri.parse("content://unknown/1"));
        assertEquals("路径获取失败", lastToast());
        assertFalse(failed.isFinishing());
        // Still 1, the value left by the internal choice, so the failed pick stored nothing.
        assertEquals(1, PrefsUtils.getInt(export, AppConstants.exportPathTypeKey, -1));

        choosePath(export, R.id.choosepath_custom, Uri.parse("content://t4.picked/1"));
        assertEquals("自定义路径", text(export, R.id.exportactvitiy_path));
        // The file lands in the folder of the picked file, not at the picked file itself.
        exportTo(export, new File(Environment.getExternalStorageDirectory(), "Download"));
    }

    /**
     * Before any tab is tapped, both date fields hold the 0000-00-00 placeholder. Tabs 1 to 4 each
     * set the start to today minus 1, 3, 6 or 12 months and the end to today. months[0] is never
     * read, because tab 0 is only tapped later.
     */
    @Test
    public void rangeTabsEmptyRangeAndCsvRowsAndPathErrors() throws IOException {
        ExportActivity export = open(ExportActivity.class);
        assertEquals("0000-00-00", text(export, R.id.et_startdate));
        assertEquals("0000-00-00", text(export, R.id.et_enddate));
        ViewGroup tabs = export.findViewById(R.id.container_date_tabs);
        int[] months = {0, 1, 3, 6, 12};
        for (int i = 1; i < months.length; i++) {
            tabs.getChildAt(i).performClick();
            assertEquals(LocalDate.now().minusMonths(months[i]).toString(), text(export, R.id.et_startdate));
            assertEquals(LocalDate.now().toString(), text(export, R.id.et_enddate));
        }

        registerAndLogin(export, newEmail(), "secret1");
        // A fresh account has no records, so export reports that the range holds no data instead
        // of writing a file.
        tabs.getChildAt(0).performClick();
        export.findViewById(R.id.exportactvitiy_task).performClick();
        waitFor(() -> "该时间段内没有数据".equals(lastToast()));

        List<String> events = new ArrayList<>();
        CsvExporter exporter = new CsvExporter(export);
        exporter.setListener(listener(events));
        // The first row is shorter than the three-column header and the second is longer. The file
        // shows the short one padded with empty quoted cells and the long one cut to three cells,
        // so every row takes exactly the header's width.
        exporter.exportCsv("/rows/", "t.csv", Arrays.asList("a", "b", "c"),
                Arrays.asList(Arrays.asList("1"), Arrays.asList("1", "2", "3", "4")));
        File rows = new File(Environment.getExternalStorageDirectory(), "rows/t.csv");
        // The listener joins path and name, so this event equals the file path only if the
        // reported path ends with a separator.
        assertEquals(Arrays.asList("exported " + rows.getPath()), events);
        assertEquals("\"a\",\"b\",\"c\",\n\"1\",\"\",\"\",\n\"1\",\"2\",\"3\",\n",
                new String(Files.readAllBytes(rows.toPath()), StandardCharsets.UTF_8));

        events.clear();
        // Path type 2 is stored before the exporter is made and used with exportPath as the
        // folder. Both errors arrive in this order, with no exported event.
        PrefsUtils.putValue(export, AppConstants.exportPathTypeKey, 2);
        CsvExporter manual = new CsvExporter(export);
        manual.setListener(listener(events));
        manual.exportCsv(AppConstants.exportPath, "t.csv", Arrays.asList("a"), new ArrayList<>());
        assertEquals(Arrays.asList("保存路径异常", "保存路径为空"), events);
    }

    private static CsvExporter.ExportListener listener(List<String> events) {
        return new CsvExporter.ExportListener() {
            public void onExported(String path, String name) { events.add("exported " + path + name); }
            public void onError(String message) { events.add(message); }
        };
    }

    /** Presses export and returns the one new file in the folder, after the success dialog shows. */
    private File exportTo(ExportActivity export, File folder) {
        export.findViewById(R.id.exportactvitiy_task).performClick();
        // Waits for a confirm dialog that is showing. Because each one is dismissed below, a
        // second export in the same test must wait for its own dialog.
        waitFor(() -> latestDialog() instanceof ConfirmDialogView && latestDialog().isShowing());
        // Only .csv files count and exactly one must exist, so each folder used must hold no
        // earlier export.
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".csv"));
        assertNotNull(folder.getPath(), files);
        assertEquals(1, files.length);
        latestDialog().dismiss();
        return files[0];
    }

    /** Opens the path screen from the export screen, taps an option and returns its result. */
    private ChoosePathActivity choosePath(ExportActivity export, int option, Uri picked) {
        // Tapping the path label starts the path screen; its intent is kept so the result can
        // later be delivered against it.
        export.findViewById(R.id.exportactvitiy_path).performClick();
        Intent request = shadowOf(export).getNextStartedActivity();
        ChoosePathActivity choose = open(ChoosePathActivity.class, request);
        choose.findViewById(option).findViewById(R.id.rl_container).performClick();
        // With a URI given, the option must have started an ACTION_GET_CONTENT, which is answered
        // with RESULT_OK and that URI.
        if (picked != null) {
            Intent get = shadowOf(choose).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
            shadowOf(choose).receiveResult(get, Activity.RESULT_OK, new Intent().setData(picked));
            idle();
        }
        // Only a finishing path screen has a result to pass back; one left open, as after a failed
        // pick, delivers nothing.
        if (choose.isFinishing()) {
            shadowOf(export).receiveResult(request, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        }
        return choose;
    }
}
