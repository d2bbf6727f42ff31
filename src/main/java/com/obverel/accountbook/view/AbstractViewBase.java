/*
 * Abstract base type that declares no fields or methods of its own.
 */
package com.obverel.accountbook.view;

public abstract class AbstractViewBase {
}
