/*
 * Holds the single int handle for the permissions array resource.
 */
package com.obverel.accountbook;

public final class R$array {

    public static final int permissions = 2130903040;

    private R$array() {
    }
}
