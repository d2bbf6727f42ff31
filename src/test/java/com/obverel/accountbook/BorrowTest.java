/*
 * Drives the borrow and lend screens end to end against the server. Each test opens a list from a
 * home-screen menu cell, adds records through the form and checks what the list then shows. The
 * first test creates eleven records from cell 5 to exercise paging, then edits, deletes and
 * settles them. The second checks the form's validation messages, and that a record added from
 * cell 4 appears in that list but not in cell 5's. Lists load asynchronously, so every check on
 * them waits for the expected count or text.
 */
package com.obverel.accountbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obverel.accountbook.activity.BorrowedActivity;
import com.obverel.accountbook.activity.BorrowingActivity;
import com.obverel.accountbook.activity.LoginActivity;
import com.obverel.accountbook.activity.MainActivity;

import org.junit.Test;

import java.util.Calendar;


/** Job 13: borrow and lend records. */
public class BorrowTest extends AppTest {
    /**
     * The current year, so picked dates are relative to now: one year back and one year ahead.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    @Test
    public void lendRecordsPagedAddedEditedDeletedAndReturned() {
        MainActivity main = home(newEmail());
        BorrowedActivity list = fromMenu(main, 5);
        // An empty list shows the no_borow_hint toast, so waiting for it proves the first load
        // finished.
        waitFor(() -> main.getString(R.string.no_borow_hint).equals(lastToast()));

        list.findViewById(R.id.borrowed_add_btn).performClick();
        BorrowingActivity form = follow(list, BorrowingActivity.class);
        assertTrue(screenText(form.getWindow().getDecorView()).startsWith(form.getString(R.string.borrowing)));
        type(form, R.id.borrowing_name_input, "Ann");
        form.findViewById(R.id.borrowing_date_layout).performClick();
        // The wheels are year, month and day; the row checked below shows this date as (YEAR -
        // 1)-05-06.
        pick(YEAR - 1, 5, 6);
        form.findViewById(R.id.borrowing_return_note_layout).performClick();
        pick(YEAR + 1, 2, 3);
        TextView amount = form.findViewById(R.id.borrowing_amount_input);
        // Submits the amounts 1 to 11 from one form. After each save the form stays open and
        // clears the amount, which is what the wait detects, while the name and dates carry over
        // to the next record.
        for (int i = 1; i <= 11; i++) {
            type(form, R.id.borrowing_amount_input, String.valueOf(i));
            form.findViewById(R.id.borrowing_submit_btn).performClick();
            waitFor(() -> amount.length() == 0);
        }
        assertEquals(form.getString(R.string.submit_tip), lastToast());

        // Reopened, the list shows a page of 10; the footer loads the 11th record.
        list = fromMenu(main, 5);
        ListView rows = list.findViewById(R.id.borrow_listview);
        waitFor(() -> items(rows).getCount() == 10);
        String date = (YEAR - 1) + "-05-06", back = (YEAR + 1) + "-02-03";
        // The newest record, amount 11, comes first; the replace strips two label lines so only
        // the record's own values are compared.
        assertEquals(date + "\nAnn（借出）\n11.00\n预计还款：" + back + "\n", screenText(row(rows, 0)).replaceAll("归还\n|备注：\n", ""));
        footer(rows).performClick();
        // The footer click fetches the second page, which holds the single 11th record.
        waitFor(() -> items(rows).getCount() == 11);

        // A long press on the first row precedes the edit button, which opens that record in the
        // form with its name filled in.
        row(rows, 0).performLongClick();
        list.findViewById(R.id.borrowing_edit_btn).performClick();
        BorrowingActivity edit = follow(list, BorrowingActivity.class);
        assertEquals("Ann", text(edit, R.id.borrowing_name_input));
        type(edit, R.id.borrowing_amount_input, "99.5");
        edit.findViewById(R.id.borrowing_submit_btn).performClick();
        waitFor(edit::isFinishing);
        // After the result the list reloads to one page of 10, with the edited record first at
        // 99.50.
        returnTo(list, edit);
        waitFor(() -> items(rows).getCount() == 10 && text(row(rows, 0), R.id.amount_text).equals("99.50"));

        row(rows, 0).performLongClick();
        list.findViewById(R.id.borrowing_delete_btn).performClick();
        latestDialog().findViewById(R.id.confirmButton).performClick();
        // Deleting the 99.50 record leaves 10.00, the next newest, at the top.
        waitFor(() -> text(row(rows, 0), R.id.amount_text).equals("10.00"));
        assertEquals(list.getString(R.string.delete_category_success), lastToast());

        // On an open record, status_button leads to a date picker and then a dialog showing the
        // chosen back date; the test presses cancelButton there, and the row still ends up
        // settled, as the next checks show.
        row(rows, 0).findViewById(R.id.status_button).performClick();
        pick(YEAR, 1, 2);
        assertTrue(screenText(latestDialog().getWindow().getDecorView()).contains(list.getString(R.string.back_date) + YEAR + "-01-02"));
        latestDialog().findViewById(R.id.cancelButton).performClick();
        waitFor(() -> row(rows, 0).findViewById(R.id.back_layout).getVisibility() == View.VISIBLE);
        assertEquals(YEAR + "-01-02", text(row(rows, 0), R.id.backdate_text));
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.status_button).getVisibility());
        assertEquals(10, items(rows).getCount());
        // The settled row's view, reused for an open record, shows it as an open one.
        View reused = items(rows).getView(1, row(rows, 0), rows);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.status_button).getVisibility());
        assertEquals(((TextView) row(rows, 1).findViewById(R.id.amount_text)).getCurrentTextColor(),
                ((TextView) reused.findViewById(R.id.amount_text)).getCurrentTextColor());
    }

    @Test
    public void borrowFormChecksAndTheTwoLists() {
        // Without a login, opening the list starts LoginActivity instead.
        BorrowedActivity loggedOut = fromMenu(open(MainActivity.class), 4);
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        MainActivity main = home(newEmail());
        BorrowedActivity list = fromMenu(main, 4);
        waitFor(() -> main.getString(R.string.no_borow_hint).equals(lastToast()));
        list.findViewById(R.id.borrowed_add_btn).performClick();
        BorrowingActivity form = follow(list, BorrowingActivity.class);
        // From cell 4 the form's first text is the eborrowing string, whereas from cell 5 it is
        // borrowing.
        assertTrue(screenText(form.getWindow().getDecorView()).startsWith(form.getString(R.string.eborrowing)));
        View submit = form.findViewById(R.id.borrowing_submit_btn);
        submit.performClick();
        assertEquals(form.getString(R.string.enter_name_hint), toast());
        type(form, R.id.borrowing_name_input, "Bob");
        submit.performClick();
        assertEquals(form.getString(R.string.enter_amount_hint), toast());
        // A non-numeric amount raises a toast as soon as it is typed, before any submit.
        type(form, R.id.borrowing_amount_input, "12a");
        assertEquals("已存在不合法内容，请重新输入   ！", toast());
        submit.performClick();
        assertEquals(form.getString(R.string.ammount_error_hint), toast());
        // The input is cut to two decimals as it is typed: 12.345 becomes 12.34, not 12.35.
        type(form, R.id.borrowing_amount_input, "12.345");
        assertEquals("12.34", text(form, R.id.borrowing_amount_input));
        submit.performClick();
        waitFor(() -> form.getString(R.string.submit_tip).equals(lastToast()));

        ListView borrowed = fromMenu(main, 4).findViewById(R.id.borrow_listview);
        waitFor(() -> items(borrowed).getCount() == 1);
        assertEquals("借自：Bob", text(row(borrowed, 0), R.id.name_text));
        assertEquals("12.34", text(row(borrowed, 0), R.id.amount_text));
        // The record added from cell 4 is absent from the cell 5 list, which stays empty.
        fromMenu(main, 5);
        waitFor(() -> main.getString(R.string.no_borow_hint).equals(lastToast()));
    }

    private BorrowedActivity fromMenu(MainActivity main, int position) {
        return menu(main, position, BorrowedActivity.class);
    }

    private static String toast() {
        // Idles first, so the toast from the last click or typing has been shown.
        idle();
        return lastToast();
    }

    private static View row(ListView rows, int position) {
        // Builds the item view fresh from the unwrapped adapter, so positions count items only;
        // unlike the inherited row, it selects by position rather than by text.
        return items(rows).getView(position, null, rows);
    }
}
