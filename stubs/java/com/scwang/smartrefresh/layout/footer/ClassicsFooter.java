package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for SmartRefreshLayout 1.x's ClassicsFooter, written for this app (the 1.x package is
 * served by no registry). A one-line text footer: placed inside SmartRefreshLayout of this folder
 * it sits below the content and comes into view when the user pulls up. It shows "pull up to load
 * more" or, after setNoMoreData(true), "no more data"; the layout shows a loading text while
 * loading and REFRESH_FOOTER_FINISH when loading ends. No arrow, spinner or animation of its own.
 */
public class ClassicsFooter extends TextView {

    /** Text shown when loading more has finished; the app may change it (it sets it empty). */
    public static String REFRESH_FOOTER_FINISH = "加载完成";

    private static final String TEXT_PULL = "上拉加载更多";
    private static final String TEXT_NO_MORE = "没有更多数据了";

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setText(TEXT_PULL);
    }

    public void setNoMoreData(boolean noMoreData) {
        setText(noMoreData ? TEXT_NO_MORE : TEXT_PULL);
    }
}
