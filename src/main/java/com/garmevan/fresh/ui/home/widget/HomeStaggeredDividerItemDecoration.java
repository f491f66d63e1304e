package com.garmevan.fresh.ui.home.widget;

import android.content.Context;

/**
 * The home list's staggered-grid gaps; the same spacing as StaggeredDividerItemDecoration.
 */
public class HomeStaggeredDividerItemDecoration extends StaggeredDividerItemDecoration {

    public HomeStaggeredDividerItemDecoration(Context context, float spacingDp, int spanCount) {
        super(context, spacingDp, spanCount);
    }
}
