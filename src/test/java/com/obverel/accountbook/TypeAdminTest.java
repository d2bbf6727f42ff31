/*
 * Works the category admin screen reached from the home menu: it lists categories by type tab,
 * adds from a recommended tag or a typed name, renames and deletes through the long-press panel,
 * and confirms deletes in a dialog. A new user starts with six expense and four income categories,
 * which the asserted lists check in order. The second test covers name checks, a duplicate, a name
 * saved under the other type, and emptying a type.
 */
package com.obverel.accountbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.obverel.accountbook.activity.TypeAdminActivity;
import com.obverel.accountbook.entity.ChooesList;
import com.obverel.accountbook.view.AddTypeDialog;
import com.obverel.accountbook.view.ConfirmDialogView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 12: categories, listed by type, added, renamed and deleted. */
public class TypeAdminTest extends AppTest {

    @Test
    public void listByTypeAddRenameDelete() {
        TypeAdminActivity admin = openAdmin();
        ListView types = admin.findViewById(R.id.lv_type_manage);
        // A new user's expense categories, in the order the list shows them.
        waitFor(() -> names(types).equals("[餐饮, 交通, 购物, 娱乐, 住房, 医疗]"));
        admin.findViewById(R.id.tv_type_income).performClick();
        waitFor(() -> names(types).equals("[工资, 奖金, 理财, 兼职]"));

        admin.findViewById(R.id.top_btn_add).performClick();
        AddTypeDialog add = (AddTypeDialog) latestDialog();
        ViewGroup recommended = add.findViewById(R.id.tag);
        waitFor(() -> recommended.getVisibility() == View.VISIBLE);
        // The recommended tag fills in the name. The category is saved under income, the tab on
        // show, and joins the end of the list.
        row(recommended, "红包").performClick();
        save(add, R.string.type_add_success);
        assertEquals("[工资, 奖金, 理财, 兼职, 红包]", names(types));

        // A long press shows ll_panel, which holds the edit and delete actions.
        row(types, "奖金").performLongClick();
        assertEquals(View.VISIBLE, admin.findViewById(R.id.ll_panel).getVisibility());
        admin.findViewById(R.id.tv_type_manage_edit).performClick();
        AddTypeDialog rename = (AddTypeDialog) latestDialog();
        assertEquals("奖金", name(rename).getText().toString());
        name(rename).setText("年终奖");
        save(rename, R.string.type_edit_success);
        // Renaming keeps the category's place in the list.
        waitFor(() -> names(types).equals("[工资, 年终奖, 理财, 兼职, 红包]"));

        delete(admin, types, "理财");
        waitFor(() -> names(types).equals("[工资, 年终奖, 兼职, 红包]"));
        assertEquals(admin.getString(R.string.toast_type_delete), lastToast());
        // Switching back shows that the income edits left the expense list alone.
        admin.findViewById(R.id.tv_type_expense).performClick();
        waitFor(() -> names(types).equals("[餐饮, 交通, 购物, 娱乐, 住房, 医疗]"));
    }

    @Test
    public void namesAreCheckedTheOtherTypeStaysOffTheTabAndAnEmptyTypeClears() {
        TypeAdminActivity admin = openAdmin();
        ListView types = admin.findViewById(R.id.lv_type_manage);
        waitFor(() -> types.getAdapter().getCount() == 6);

        admin.findViewById(R.id.top_btn_add).performClick();
        AddTypeDialog add = (AddTypeDialog) latestDialog();
        // A name of only spaces is refused before anything is sent.
        name(add).setText("  ");
        add.findViewById(R.id.tv_save).performClick();
        assertEquals(admin.getString(R.string.type_name_filter_hint), lastToast());
        // 交通 already exists as an expense. The server refuses it with "category exists" and the
        // dialog stays open.
        name(add).setText("交通");
        ShadowToast.reset();
        add.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "category exists".equals(lastToast()));
        assertTrue(add.isShowing());
        // Saved as income from the expense tab: it is not listed here.
        add.findViewById(R.id.iv_expense).performClick();
        save(add, R.string.type_add_success);
        // The same name is accepted under the other type, and the expense tab is unchanged.
        assertEquals("[餐饮, 交通, 购物, 娱乐, 住房, 医疗]", names(types));

        row(types, "交通").performLongClick();
        admin.findViewById(R.id.tv_type_manage_edit).performClick();
        AddTypeDialog rename = (AddTypeDialog) latestDialog();
        // Saving a rename with the name unchanged shows edit_type_tips and sends nothing.
        rename.findViewById(R.id.tv_save).performClick();
        assertEquals(admin.getString(R.string.edit_type_tips), lastToast());
        rename.findViewById(R.id.iv_close).performClick();

        admin.findViewById(R.id.tv_type_income).performClick();
        waitFor(() -> names(types).equals("[工资, 奖金, 理财, 兼职, 交通]"));
        for (String name : new String[] {"工资", "奖金", "理财", "兼职", "交通"}) {
            // left is taken before the delete, so the wait ends once the list is exactly one
            // shorter.
            int left = types.getAdapter().getCount() - 1;
            delete(admin, types, name);
            waitFor(() -> types.getAdapter().getCount() == left);
        }
        // Deleting the last income category leaves an empty list, and the reload shows
        // error_nodata.
        assertEquals(admin.getString(R.string.error_nodata), lastToast());
    }

    private TypeAdminActivity openAdmin() {
        return menu(home(newEmail()), 2, TypeAdminActivity.class);
    }

    /**
     * Clears toasts first, so the assert reads only the toast from this save.
     */
    private static void save(AddTypeDialog dialog, int toast) {
        ShadowToast.reset();
        dialog.findViewById(R.id.tv_save).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals(dialog.getContext().getString(toast), lastToast());
    }

    /**
     * Only starts the delete. The caller waits for the list to change.
     */
    private static void delete(TypeAdminActivity admin, ListView types, String name) {
        row(types, name).performLongClick();
        admin.findViewById(R.id.tv_type_manage_delete).performClick();
        Dialog confirm = latestDialog();
        assertTrue(confirm instanceof ConfirmDialogView);
        confirm.findViewById(R.id.confirmButton).performClick();
    }

    private static EditText name(AddTypeDialog dialog) {
        return dialog.findViewById(R.id.et_name);
    }

    /**
     * Reads the adapter's ChooesList items in list order and returns their names as one comparable
     * string.
     */
    private static String names(ListView types) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            names.add(((ChooesList) types.getAdapter().getItem(i)).getName());
        }
        return names.toString();
    }
}
