/*
 * Holds the handle for the XML resource named file_paths.
 */
package com.obverel.accountbook;

public final class R$xml {

    public static final int file_paths = 2131755008;

    private R$xml() {
    }
}
