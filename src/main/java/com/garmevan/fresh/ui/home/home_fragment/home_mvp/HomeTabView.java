/*
 * Contract interfaces for the home tab flow: ModelView issues the request with a context and map,
 * PresenterView receives the result or error, and HomeTabViewPager declares the view-side
 * callbacks that render it.
 */
package com.garmevan.fresh.ui.home.home_fragment.home_mvp;

import android.content.Context;

import java.util.Map;

public interface HomeTabView {

    /*
     * 4,接受请求参数map和context,访问网络
     * */
    interface ModelView {
        void getModelView(Context context, Map<String, String> map);
    }

    /*
     * 6,接受网络访问后返回的数据，再绘制主界面
     * */
    interface PresenterView {
        void getPresenterView(Object object);

        /*
         * 接收网络访问失败
         * */
        void onFail(String error);
    }

    /*
     * 8，最终渲染页面
     *
     * */
    interface HomeTabViewPager {
        void getHomeView(Object object);
        void onFail(String error);
    }
}
