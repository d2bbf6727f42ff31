/*
 * Holds one handle for the boolean resource named pickerview_customTextSize.
 */
package com.obverel.accountbook;

public final class R$bool {

    public static final int pickerview_customTextSize = 2131034115;

    private R$bool() {
    }
}
