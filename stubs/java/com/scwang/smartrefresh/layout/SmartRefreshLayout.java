package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), written for this app: the
 * 1.x package is served by no registry and the served 2.x lives under another package. A small
 * working layout: its first child that is not a ClassicsFooter is the content and fills the
 * layout; a ClassicsFooter child sits just below it. A downward pull while the content (under the
 * finger) is at its top starts a refresh and calls OnRefreshListener.onRefresh; an upward pull
 * while it is at its end starts loading more and calls OnLoadMoreListener.onLoadMore, unless load
 * more is off or no more data was marked. With auto load-more on (the default), a scroll that
 * reaches the end starts loading more too. The finish methods end those states. The content
 * follows the finger during a pull; there is no header view, spinner or other animation.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final String TEXT_LOADING = "正在加载...";
    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = -1;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;

    private final int touchSlop;
    /** Offset (px) the content must be pulled by before a release starts a refresh or load. */
    private final int threshold;
    private float downX;
    private float downY;
    private int dragMode = DRAG_NONE;
    private float offset;
    private boolean contentAtEnd;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // Any scroll in the window lands here: only the content's arrival at its end counts.
                    View content = getContent();
                    boolean atEnd = content != null
                            && !content.canScrollVertically(1) && content.canScrollVertically(-1);
                    if (atEnd && !contentAtEnd && enableAutoLoadMore && dragMode == DRAG_NONE) {
                        startLoadMore();
                    }
                    contentAtEnd = atEnd;
                }
            };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
    }

    @Override
    public void finishLoadMore() {
        if (loading) {
            loading = false;
            ClassicsFooter footer = getFooter();
            if (footer != null) {
                footer.setText(ClassicsFooter.REFRESH_FOOTER_FINISH);
            }
            animateBack();
        }
    }

    public void finishLoadMore(int delayed) {
        if (delayed <= 0) {
            finishLoadMore();
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishLoadMore();
                }
            }, delayed);
        }
    }

    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        setNoMoreData(true);
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        ClassicsFooter footer = getFooter();
        if (footer != null && !loading) {
            footer.setNoMoreData(noMoreData);
        }
    }

    // ---- children ----

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ClassicsFooter)) {
                return child;
            }
        }
        return null;
    }

    private ClassicsFooter getFooter() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ClassicsFooter) {
                return (ClassicsFooter) getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getContent();
        int width = 0;
        int height = 0;
        if (content != null && content.getVisibility() != GONE) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        int innerWidth = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY);
            if (child instanceof ClassicsFooter) {
                child.measure(childWidth, MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST));
            } else {
                child.measure(childWidth, MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child instanceof ClassicsFooter) {
                // Below the visible area: a pull up moves it into view.
                child.layout(left, bottom, left + child.getMeasuredWidth(), bottom + child.getMeasuredHeight());
            } else {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    // ---- touch ----

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Scrolling children ask this when they start to drag; the pull is still checked here
        // (only where they cannot scroll further), and the request goes on to the parents.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragMode = DRAG_NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_NONE) {
                    dragMode = pullDirection(ev);
                    if (dragMode != DRAG_NONE) {
                        startPull(ev);
                    }
                }
                return dragMode != DRAG_NONE;
            default:
                return dragMode != DRAG_NONE;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragMode = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_NONE) {
                    dragMode = pullDirection(ev);
                    if (dragMode != DRAG_NONE) {
                        startPull(ev);
                    }
                }
                if (dragMode != DRAG_NONE) {
                    float pulled = (ev.getY() - downY) / 2;
                    setOffset(dragMode == DRAG_DOWN ? Math.max(0, pulled) : Math.min(0, pulled));
                }
                return true;
            case MotionEvent.ACTION_UP:
                int released = dragMode;
                dragMode = DRAG_NONE;
                if (released == DRAG_DOWN && offset >= threshold) {
                    animateBack();
                    startRefresh();
                } else if (released == DRAG_UP && -offset >= threshold && !noMoreData) {
                    startLoadMore();
                } else {
                    animateBack();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragMode = DRAG_NONE;
                if (!loading) {
                    animateBack();
                }
                return true;
            default:
                return true;
        }
    }

    /** The pull is measured from where it starts; a pull up shows the footer's own text again. */
    private void startPull(MotionEvent ev) {
        downY = ev.getY();
        ClassicsFooter footer = getFooter();
        if (dragMode == DRAG_UP && footer != null) {
            footer.setNoMoreData(noMoreData);
        }
    }

    /** The pull a move starts, or DRAG_NONE while it is short, sideways or the content can scroll. */
    private int pullDirection(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx) || refreshing || loading) {
            return DRAG_NONE;
        }
        View content = getContent();
        if (content == null) {
            return DRAG_NONE;
        }
        float x = downX - content.getLeft();
        float y = downY - content.getTop();
        if (dy > 0 && enableRefresh && !canScroll(content, -1, x, y)) {
            return DRAG_DOWN;
        }
        if (dy < 0 && enableLoadMore && !canScroll(content, 1, x, y)) {
            return DRAG_UP;
        }
        return DRAG_NONE;
    }

    /** Whether the view, or a view inside it under the point (in its coordinates), can scroll. */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float gx = x + group.getScrollX();
            float gy = y + group.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE
                        && gx >= child.getLeft() && gx < child.getRight()
                        && gy >= child.getTop() && gy < child.getBottom()
                        && canScroll(child, direction, gx - child.getLeft(), gy - child.getTop())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void startRefresh() {
        if (refreshing || loading) {
            return;
        }
        if (refreshListener != null) {
            refreshing = true;
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (refreshing || loading || !enableLoadMore || noMoreData) {
            return;
        }
        if (loadMoreListener == null) {
            animateBack();
            return;
        }
        loading = true;
        ClassicsFooter footer = getFooter();
        if (footer != null && footer.getVisibility() != GONE) {
            footer.setText(TEXT_LOADING);
            footer.animate().cancel();
            setOffset(-footer.getHeight());
        } else {
            animateBack();
        }
        loadMoreListener.onLoadMore(this);
    }

    private void setOffset(float offset) {
        this.offset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.animate().cancel();
            child.setTranslationY(offset);
        }
    }

    private void animateBack() {
        offset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().translationY(0).setDuration(250).start();
        }
    }
}
