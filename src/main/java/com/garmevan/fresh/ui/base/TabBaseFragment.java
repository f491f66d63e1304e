/*
 * Calls lazyLoad each time the tab becomes visible, whether it is switched by hide/show or by a
 * ViewPager visibility hint. A hint that arrives before the view exists is remembered and served
 * in onViewCreated.
 */
package com.garmevan.fresh.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmevan.fresh.ui.viewmodel.AddFoodMessage;

/**
 * 首页各tab（及首页ViewPager里各页）的基类：isVisible表示当前是否显示，显示时懒加载lazyLoad()。
 * 底部导航用hide/show切换（onHiddenChanged），ViewPager用setUserVisibleHint。
 */
public abstract class TabBaseFragment extends BaseFragment {
    protected boolean isVisible;
    /**
     * 在View创建前已经可见，等View创建后再加载
     */
    private boolean loadPending;

    /**
     * 购物车数量变化，由HomeActivity转给每个tab
     */
    public abstract void onMoonEvent(AddFoodMessage addFoodMessage);

    protected abstract void lazyLoad();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A tab counts as visible only if it is not hidden and its visibility hint is true.
        isVisible = !isHidden() && getUserVisibleHint();
        // A pending load is cleared only when it runs, so it stays pending while the view is
        // created invisible.
        if (loadPending && isVisible) {
            loadPending = false;
            lazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisible = !hidden;
        // Runs on every show, not just the first one, and only when the view exists.
        if (isVisible && getView() != null) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisible) {
            if (getView() != null) {
                lazyLoad();
            } else {
                // Deferred, because lazyLoad expects the view to exist.
                loadPending = true;
            }
        }
    }
}
