package com.garmevan.fresh.ui.home.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Even gaps between the cells of a spanCount-column staggered grid: spacing dp between columns,
 * on the outer sides and below each cell. Full-span rows (headers) get no gap.
 */
public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int spanCount;

    public StaggeredDividerItemDecoration(Context context, float spacingDp, int spanCount) {
        this.spacing = (int) (spacingDp * context.getResources().getDisplayMetrics().density + 0.5f);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int spanIndex;
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
            if (params.isFullSpan()) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            spanIndex = params.getSpanIndex();
        } else {
            int position = parent.getChildAdapterPosition(view);
            spanIndex = position < 0 ? 0 : position % spanCount;
        }
        // Each column gives up the same width, e.g. 2 columns and 10 px: 10|5 5|10.
        outRect.left = spacing - spanIndex * spacing / spanCount;
        outRect.right = (spanIndex + 1) * spacing / spanCount;
        outRect.bottom = spacing;
    }
}
