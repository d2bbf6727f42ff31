/*
 * Lets the user pick where exports go and records the choice in preferences. onCreate binds the
 * three option views, shows the default path in the first one, and restoreSelection marks
 * whichever option the stored path type names. Tapping the default or internal option stores type
 * 0 or 1 and closes at once with RESULT_OK. The custom option opens a system file chooser, and
 * onActivityResult stores type 2 plus the picked file's directory before closing the same way. The
 * caller gets only the result code and reads the choice back from preferences.
 */
package com.obverel.accountbook.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.obverel.accountbook.R;
import com.obverel.accountbook.view.ChooseView;

import app.common.PrefsUtils;
import app.config.AppConstants;

public class ChoosePathActivity extends BaseActivity {
    private ChooseView customPathView;
    private ChooseView defaultPathView;
    private ChooseView internalPathView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.pc);
        // The views are bound before restoreSelection runs at the end of onCreate, because it
        // marks one of them.
        this.defaultPathView = (ChooseView) findViewAndBind(R.id.choosepath_default, false);
        this.internalPathView = (ChooseView) findViewAndBind(R.id.choosepath_internal, false);
        this.customPathView = (ChooseView) findViewAndBind(R.id.choosepath_custom, false);
        this.defaultPathView.setTvChooseDesc(getString(R.string.default_pathdesc) + AppConstants.exportPath);
        this.defaultPathView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChoosePathActivity.this.selectOption(0);
            }
        });
        this.internalPathView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChoosePathActivity.this.selectOption(1);
            }
        });
        this.customPathView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChoosePathActivity.this.selectOption(2);
            }
        });
        restoreSelection();
    }

    /**
     * All three marks are cleared first, so options 0 and 1 end with exactly one view marked.
     * Option 2 marks and stores nothing here. The mark, the type and the path are written only
     * when the chooser returns a file, so cancelling the chooser leaves no option marked and the
     * stored choice unchanged.
     */
    private void selectOption(int option) {
        this.defaultPathView.setIsChoose(false);
        this.internalPathView.setIsChoose(false);
        this.customPathView.setIsChoose(false);
        if (option == 0) {
            this.defaultPathView.setIsChoose(true);
            PrefsUtils.putValue(this, AppConstants.exportPathTypeKey, 0);
        } else if (option == 1) {
            this.internalPathView.setIsChoose(true);
            PrefsUtils.putValue(this, AppConstants.exportPathTypeKey, 1);
        } else if (option != 2) {
        } else {
            // The custom path is taken from a file picked in a file manager
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Request code 1 is the one onActivityResult checks for. Returning here keeps this
                // screen open while the chooser is showing.
                startActivityForResult(intent, 1);
                return;
            } catch (ActivityNotFoundException e) {
                // No installed app can handle the request, so the user stays on this screen and
                // nothing is stored.
                showToast(getString(R.string.toastmsg_require_filemanager));
                return;
            }
        }
        if (option != 2) {
            finishWithResult();
        }
    }

    private void restoreSelection() {
        // -1 means no type has been saved yet and is treated like the default option. A value
        // outside 0 to 2 marks no option.
        int pathType = PrefsUtils.getInt(this, AppConstants.exportPathTypeKey, -1);
        if (pathType == -1 || pathType == 0) {
            this.defaultPathView.setIsChoose(true);
        } else if (pathType == 1) {
            this.internalPathView.setIsChoose(true);
        } else if (pathType != 2) {
        } else {
            this.customPathView.setIsChoose(true);
            String manualPath = PrefsUtils.getString(this, AppConstants.manualPathKey);
            // The saved directory is formatted into the option's description, so the user sees
            // which folder was chosen last time.
            this.customPathView.setTvChooseDesc(String.format(getString(R.string.manualchoose_pathdesc), manualPath));
        }
    }

    private void finishWithResult() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Anything other than a successful reply to request 1 with data is ignored, and the screen
        // stays open.
        if (resultCode != RESULT_OK || requestCode != 1 || intent == null) {
            return;
        }
        try {
            Uri data = intent.getData();
            // The file-system path is read through the _data column. Any failure along the way,
            // such as a null cursor, a missing column or a null path, lands in the catch and only
            // shows a toast.
            String[] projection = {"_data"};
            Cursor cursor = getContentResolver().query(data, projection, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
            cursor.moveToFirst();
            String filePath = cursor.getString(columnIndex);
            cursor.close();
            // Keep only the directory of the picked file
            String directory = filePath.substring(0, filePath.lastIndexOf("/") + 1);
            // Type 2 and the directory are saved together, so restoreSelection and the export
            // screen read a matching pair back.
            this.customPathView.setIsChoose(true);
            PrefsUtils.putValue(this, AppConstants.exportPathTypeKey, 2);
            PrefsUtils.putValue(this, AppConstants.manualPathKey, directory);
            finishWithResult();
        } catch (Exception e) {
            showToast(getString(R.string.toastmsg_fail_pathsel));
        }
    }
}
