/*
 * Holds the handle for the integer resource animation_default_duration.
 */
package com.obverel.accountbook;

public final class R$integer {

    public static final int animation_default_duration = 2131361794;

    private R$integer() {
    }
}
