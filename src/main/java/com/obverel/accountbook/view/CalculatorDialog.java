/*
 * Dialog subclass with only a protected constructor that passes a null Context to Dialog.
 */
package com.obverel.accountbook.view;

import android.app.Dialog;

public class CalculatorDialog extends Dialog {

    protected CalculatorDialog() {
        super(null);
    }

}
