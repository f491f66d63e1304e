/*
 * Declares an empty public class with no fields or methods.
 */
package com.garmevan.fresh.ui.widget;

public class UpdatUtil {
}
