/*
 * Drives the recording form and the record list through Robolectric the way a user would: it taps
 * category tags, picks dates, types amounts and submits, then checks both the toast and what the
 * server returns through records(). Every test starts from a freshly registered user
 * (home(newEmail())), so the server holds no records at the start and counts can be asserted
 * exactly. Saves and list loads finish asynchronously, so submit, tag, filter and shown each wait
 * for the screen to settle before the next step. The expected record lists put the most recently
 * saved record first.
 */
package com.obverel.accountbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obverel.accountbook.activity.BaseActivity;
import com.obverel.accountbook.activity.ExportActivity;
import com.obverel.accountbook.activity.MainActivity;
import com.obverel.accountbook.activity.RecordedActivity;
import com.obverel.accountbook.activity.RecordingActivity;
import com.obverel.accountbook.activity.StatisticsActivity;
import com.obverel.accountbook.entity.RecordInfo;
import com.obverel.accountbook.entity.RecordList;
import com.obverel.accountbook.view.AddTypeDialog;
import com.obverel.accountbook.view.ChooseListDialog;
import com.obverel.accountbook.view.ConfirmDialogView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.DateUtils;
import app.common.RequestParams;
import app.config.AppConstants;
import app.config.PermissionConfig;

/** Jobs 8 (record an expense and an income, edit a record) and 9 (the record list). */
public class RecordTest extends AppTest {

    /**
     * Saves one expense and two incomes, one of them under a category created on the spot, then
     * edits the expense from the record list. The stored amount goes from 12.34 to 20.00 and the
     * other two records stay as they were.
     */
    @Test
    public void recordExpenseAndIncomeWithTagListAndNewCategoryThenEdit() {
        MainActivity main = home(newEmail());
        RecordingActivity rec = menu(main, 0, RecordingActivity.class);

        tag(rec, "交通").performClick();
        rec.findViewById(R.id.layout_date).performClick();
        pick(2024, 3, 5);
        assertEquals("2024-03-05", text(rec, R.id.tv_date));
        // The amount keeps two decimals by cutting, not rounding: "12.345" is stored as 12.34.
        submit(rec, "12.345", R.string.recording_success);

        // After this tap the category chooser offers the income categories (奖金 and the other
        // defaults), and the saved records get type 0.
        rec.findViewById(R.id.layout_expense).performClick();
        rec.findViewById(R.id.layout_category).performClick();
        ChooseListDialog choose = shown(ChooseListDialog.class);
        ListView rows = choose.findViewById(R.id.lv_choose);
        // The chooser's list fills asynchronously. A new user has four income categories.
        waitFor(() -> rows.getAdapter().getCount() == 4);
        row(rows, "奖金").performClick();
        assertFalse(choose.isShowing());
        submit(rec, "100", R.string.recording_success);

        rec.findViewById(R.id.img_add_type).performClick();
        AddTypeDialog add = shown(AddTypeDialog.class);
        ((EditText) add.findViewById(R.id.et_name)).setText("年终奖");
        add.findViewById(R.id.tv_save).performClick();
        waitFor(() -> !add.isShowing());
        assertEquals("年终奖", text(rec, R.id.tv_category));
        rec.findViewById(R.id.layout_category).performClick();
        ChooseListDialog again = shown(ChooseListDialog.class);
        // There are five rows now: the four defaults plus 年终奖.
        waitFor(() -> rows.getAdapter().getCount() == 5);
        row(rows, "年终奖").performClick();
        assertFalse(again.isShowing());
        submit(rec, "5", R.string.recording_success);
        // Each entry reads date, type (0 income, 1 expense), category name and amount with two
        // decimals.
        assertEquals("[2024-03-05 0 年终奖 5.00, 2024-03-05 0 奖金 100.00, 2024-03-05 1 交通 12.34]", records(rec));

        // Edit, as the record list starts it: the form comes filled, a save returns to the list.
        RecordedActivity list = menu(main, 3, RecordedActivity.class);
        ListView recorded = list.findViewById(R.id.lv_recored);
        waitFor(() -> items(recorded).getCount() == 3);
        // A long press on the row's root_layout brings up the option menu that holds tv_edit and
        // tv_delete.
        row(recorded, "交通").findViewById(R.id.root_layout).performLongClick();
        list.findViewById(R.id.tv_edit).performClick();
        RecordingActivity edit = follow(list, RecordingActivity.class);
        // The edit form arrives already filled from the record, with the amount shown as stored
        // (12.34).
        assertEquals("交通 12.34 2024-03-05", text(edit, R.id.tv_category) + " " + text(edit, R.id.et_amount)
                + " " + text(edit, R.id.tv_date));
        // In edit mode the success toast is modify_success, not recording_success.
        submit(edit, "20", R.string.modify_success);
        // Back on the list, the rows reload. Expense amounts are shown with a minus sign, so the
        // edited row reads -20.00.
        returnTo(list, edit);
        waitFor(() -> screenText(recorded).contains("-20.00"));
        // Only the amount changed. The date, type and category stay the same, and no fourth record
        // was added.
        assertEquals("[2024-03-05 0 年终奖 5.00, 2024-03-05 0 奖金 100.00, 2024-03-05 1 交通 20.00]", records(rec));
    }

    /**
     * Builds twelve records across two months so that the list needs two pages of ten. It then
     * checks paging, the month header, deleting, the income filter, the link to statistics and the
     * way into export.
     */
    @Test
    public void recordListPagesFiltersDeletesAndOpensStatisticsAndExport() {
        MainActivity main = home(newEmail());
        RecordingActivity rec = menu(main, 0, RecordingActivity.class);
        for (int i = 1; i <= 9; i++) {
            tag(rec, "餐饮").performClick();
            submit(rec, String.valueOf(i), R.string.recording_success);
        }
        // A saved record's category is not kept for the next one.
        submit(rec, "10", R.string.category_empty);
        // Switches the form to income categories, where 工资 is offered.
        rec.findViewById(R.id.layout_expense).performClick();
        tag(rec, "工资").performClick();
        submit(rec, "1000", R.string.recording_success);
        // The 1000 salary was saved before this pick, so it keeps the default date. Only 2000 and
        // 3000 get 2024-03-05.
        rec.findViewById(R.id.layout_date).performClick();
        pick(2024, 3, 5);
        for (String amount : new String[] {"2000", "3000"}) {
            // The tag is tapped again on every pass because the category is cleared after each
            // save.
            tag(rec, "工资").performClick();
            submit(rec, amount, R.string.recording_success);
        }

        RecordedActivity list = menu(main, 3, RecordedActivity.class);
        ListView rows = list.findViewById(R.id.lv_recored);
        // The list is newest first and ten rows long: the nine expenses plus the 1000 salary, all
        // in the current month.
        waitFor(() -> items(rows).getCount() == 10);
        // The footer loads page 2, which adds the two March 2024 salaries at positions 10 and 11.
        footer(rows).performClick();
        waitFor(() -> items(rows).getCount() == 12);
        // The second page begins another month, which gets its header.
        View older = items(rows).getView(10, null, rows);
        assertEquals(View.VISIBLE, older.findViewById(R.id.month_layout).getVisibility());
        assertEquals("2024年03月", text(older, R.id.month_text));

        // Deleting after a second page reloads the first, without doubled rows.
        row(rows, "-2.00").findViewById(R.id.root_layout).performLongClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_option_menu).getVisibility());
        list.findViewById(R.id.tv_delete).performClick();
        // latestDialog() must be the confirmation that tv_delete opened. Its confirmButton carries
        // out the delete.
        Dialog confirm = latestDialog();
        assertTrue(confirm instanceof ConfirmDialogView);
        confirm.findViewById(R.id.confirmButton).performClick();
        waitFor(() -> main.getString(R.string.delete_success).equals(lastToast()));
        // After the delete only page 1 is reloaded: 10 rows out of the 11 left, rather than the
        // earlier 12 plus a fresh page.
        waitFor(() -> items(rows).getCount() == 10);
        assertFalse(records(list).contains("餐饮 2.00"));

        // tv_tab_3 in the more-popup leaves only the three income rows.
        filter(list, R.id.tv_tab_3);
        waitFor(() -> items(rows).getCount() == 3);
        assertTrue(screenText(rows).contains("+3000.00"));
        assertFalse(screenText(rows).contains("餐饮"));

        // The first income row is the 1000 salary, which carries the current month. Its
        // stats_button therefore starts StatisticsActivity with this year and month as extras.
        rows.getChildAt(0).findViewById(R.id.stats_button).performClick();
        Intent stats = shadowOf(list).getNextStartedActivity();
        assertEquals(StatisticsActivity.class.getName(), stats.getComponent().getClassName());
        assertEquals(DateUtils.formatNow("yyyy") + "-" + DateUtils.formatNow("MM"),
                stats.getStringExtra(AppConstants.recordYearKey) + "-" + stats.getStringExtra(AppConstants.recordMonthKey));

        shadowOf(list.getApplication()).grantPermissions(PermissionConfig.storagePermissions);
        filter(list, R.id.tv_tab_4);
        follow(list, ExportActivity.class);
    }

    /**
     * Checks category and amount in the order the form applies them: category first, then a blank
     * amount, then a non-numeric one. The final "[]" shows that none of these reached the server.
     * Menu entry 1 opens the form on income, so 工资 is offered without switching.
     */
    @Test
    public void categoryAndAmountAreCheckedBeforeAnythingIsSent() {
        MainActivity main = home(newEmail());
        RecordingActivity rec = menu(main, 1, RecordingActivity.class);
        // A valid amount is still refused while no category is chosen.
        submit(rec, "3", R.string.category_empty);
        tag(rec, "工资").performClick();
        // An amount of only spaces counts as empty, not as invalid.
        submit(rec, " ", R.string.amount_empty);
        submit(rec, "abc", R.string.amount_invalid);
        ((EditText) rec.findViewById(R.id.et_amount)).setText("3.999");
        // The field itself drops digits past the second decimal as they are entered, with no
        // submit needed.
        assertEquals("3.99", text(rec, R.id.et_amount));
        assertEquals("[]", records(rec));
    }

    /**
     * Covers the empty cases: a new user's list, a load past a full last page, a filter that
     * matches nothing, and export without storage permission.
     */
    @Test
    public void emptyListLastPageAndEmptyFilterAndExportWithoutStorage() {
        MainActivity main = home(newEmail());
        RecordedActivity empty = menu(main, 3, RecordedActivity.class);
        // A new user's list shows the network_no_data toast and no rows.
        waitFor(() -> main.getString(R.string.network_no_data).equals(lastToast()));
        assertEquals(0, items(empty.findViewById(R.id.lv_recored)).getCount());

        RecordingActivity rec = menu(main, 0, RecordingActivity.class);
        // Ten records fill exactly one page of the list.
        for (int i = 1; i <= 10; i++) {
            tag(rec, "购物").performClick();
            submit(rec, String.valueOf(i), R.string.recording_success);
        }
        RecordedActivity list = menu(main, 3, RecordedActivity.class);
        ListView rows = list.findViewById(R.id.lv_recored);
        waitFor(() -> items(rows).getCount() == 10);
        // A full last page: the next page is empty ("10"), the rows stay and the page steps back,
        // so the next load asks for page 2 again.
        ShadowToast.reset();
        // The toast reset just before this line ensures that "no data" comes from this footer load
        // and not an earlier one.
        footer(rows).performClick();
        waitFor(() -> "no data".equals(lastToast()));
        assertEquals(10, items(rows).getCount());
        // rec is still open, so an eleventh record can be added while the list shows ten.
        tag(rec, "购物").performClick();
        submit(rec, "11", R.string.recording_success);
        // Because the page stepped back, this load asks for page 2 again and now gets the one new
        // row.
        footer(rows).performClick();
        waitFor(() -> items(rows).getCount() == 11);

        // No income at all: the filter's first page is empty and the expense rows go.
        filter(list, R.id.tv_tab_3);
        // A filter with no matches clears the list instead of leaving the old expense rows.
        waitFor(() -> items(rows).getCount() == 0);
        assertEquals(main.getString(R.string.network_no_data), lastToast());

        // Clearing the started activities makes the next one the permission request that tv_tab_4
        // triggers.
        shadowOf(list).clearNextStartedActivities();
        filter(list, R.id.tv_tab_4);
        // Without storage permission, tv_tab_4 asks for it (Robolectric records this as a started
        // activity with this action) and shows the storage-permission toast.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(list).getNextStartedActivity().getAction());
        assertEquals("存储权限获取失败，请在设置打开相关权限！", lastToast());
    }

    /**
     * Clears toasts first, so that an earlier identical toast (for example an earlier
     * recording_success) cannot satisfy the final wait. It then waits for the submit button to be
     * enabled again before looking for the expected toast.
     */
    private static void submit(RecordingActivity rec, String amount, int toast) {
        ShadowToast.reset();
        ((EditText) rec.findViewById(R.id.et_amount)).setText(amount);
        View button = rec.findViewById(R.id.tv_submit);
        button.performClick();
        waitFor(button::isEnabled);
        waitFor(() -> rec.getString(toast).equals(lastToast()));
    }

    /**
     * The tag group loads asynchronously. The helper waits until it is visible and shows the name,
     * then returns the matching child from row().
     */
    private static View tag(RecordingActivity rec, String name) {
        ViewGroup tags = rec.findViewById(R.id.tag_group);
        waitFor(() -> tags.getVisibility() == View.VISIBLE && screenText(tags).contains(name));
        return row(tags, name);
    }

    /**
     * Opens the popup from img_more and taps one of its tabs. The popup is asserted to be showing
     * so that a stale popup is never clicked.
     */
    private static void filter(RecordedActivity list, int tab) {
        list.findViewById(R.id.img_more).performClick();
        PopupWindow popup = shadowOf(list.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(tab).performClick();
    }

    private static <T extends Dialog> T shown(Class<T> cls) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (cls.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return cls.cast(dialogs.get(i));
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " shown");
    }

    /** What the stand-in now holds for the logged-in user: date, type, category, amount. */
    private static String records(BaseActivity activity) {
        // Asks the server directly with the user's login parameters for page 1 with up to 100
        // rows, which covers every test here. A null reply yields "[]".
        Map<String, String> params = RequestParams.addLoginParams(activity, new HashMap<>());
        params.put(AppConstants.pageIndexParam, "1");
        params.put(AppConstants.pageSizeParam, "100");
        params.put(AppConstants.typeParam, "0");
        RecordList list = ask(activity, AppConstants.getRecordingUrl, params, RecordList.class);
        List<String> got = new ArrayList<>();
        for (RecordInfo r : list == null ? new ArrayList<RecordInfo>() : list.getData()) {
            got.add(r.getDate() + " " + r.getType() + " " + r.getEntryname() + " " + r.getAmount());
        }
        return got.toString();
    }
}
