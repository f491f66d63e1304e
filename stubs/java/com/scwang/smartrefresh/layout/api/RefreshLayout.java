package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface, written for this app (the 1.x
 * package is served by no registry). It names only the members the app calls on the layout that
 * its refresh and load-more listeners receive; SmartRefreshLayout of this folder implements it.
 */
public interface RefreshLayout {

    void finishRefresh();

    void finishLoadMore();
}
