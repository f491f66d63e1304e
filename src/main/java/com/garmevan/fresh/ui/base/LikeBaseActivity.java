/*
 * Base for pages with a cart: subclasses supply the cart view and update badge counts by index.
 */
package com.garmevan.fresh.ui.base;

import android.view.View;

/**
 * 带购物车的页面基类：加入购物车的动画飞向getCarView()，角标由setMsgPostion更新
 */
public abstract class LikeBaseActivity extends BaseActivity {

    /**
     * 购物车的View，加入购物车动画的终点
     */
    public abstract View getCarView();

    /**
     * 设置第index个位置的角标数
     */
    public abstract void setMsgPostion(int index, int num);

    /**
     * 返回时先去掉页面上的加载框和重试布局
     */
    public void onBackRemove() {
        // Affects only the activity's own dialog and overlay, not overlays shown by fragments.
        dismissLoadingDialog();
        removeEmptLayout();
    }
}
