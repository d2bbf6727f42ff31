/*
 * Declares an empty final class with no fields or methods.
 */
package com.obverel.accountbook.view;

public final class UtilityHolder {
}
