package com.garmevan.fresh.ui.viewmodel;

/**
 * Value type that TitleBarView observes as an androidx Observer; nothing emits it and the observer
 * does nothing with it, so it carries no members.
 */
public class ShoppingStatus {
}
