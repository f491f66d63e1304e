package com.garmevan.fresh.ui.home;

import androidx.lifecycle.ViewModel;

/**
 * ViewModel of the old home tab (HomeFragmentTab), which only obtains it; it holds no state.
 */
public class HomeViewModel extends ViewModel {
}
