/*
 * Model layer of the home tab triad: it hands the context and request map to
 * UrlPath.homeTabViewPager and relays the asynchronous result back to the presenter that created
 * it, sending a bean to getPresenterView and an error text to onFail.
 */
package com.garmevan.fresh.ui.home.home_fragment.home_mvp;

import android.content.Context;

import com.garmevan.fresh.ui.home.util.UrlPath;

import java.util.Map;

public class HomeModel implements HomeTabView.ModelView {

    /**
     * Back-reference set once in the constructor; every network outcome is routed through it.
     */
    private HomePresenter homePresenter;

    /*
     * 2,构造方法接受HomePresenter,相当于构造绑定
     * */
    public HomeModel(HomePresenter homePresenter) {
        this.homePresenter = homePresenter;
    }

    /*
     * 3,接受访问网络的参数context,map
     * 发起网络请求获取数据
     * */
    @Override
    public void getModelView(Context context, Map<String, String> map) {
        UrlPath.homeTabViewPager(context, map, new UrlPath.BaseDataCallBack() {
            @Override
            public void onSucess(Object bean) {
                homePresenter.getPresenterView(bean);
            }

            @Override
            public void onFail(String error) {
                homePresenter.onFail(error);
            }
        });
    }
}
