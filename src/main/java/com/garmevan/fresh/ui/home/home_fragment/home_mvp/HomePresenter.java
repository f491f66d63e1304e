/*
 * Presenter between NewsFragment and HomeModel: getHomeTabPresenter pairs the caller's request map
 * with the stored context and passes both to the model, and the model's callbacks return here and
 * are forwarded unchanged to the fragment's getHomeView or onFail.
 */
package com.garmevan.fresh.ui.home.home_fragment.home_mvp;

import android.content.Context;

import com.garmevan.fresh.ui.home.home_fragment.NewsFragment;

import java.util.Map;

public class HomePresenter implements HomeTabView.PresenterView {

    private Context context;
    private NewsFragment activity;
    private final HomeModel homeModel;

    /*
     * 1，构造方法接受，相当于构造绑定
     * */
    public HomePresenter(Context context, NewsFragment activity) {
        this.context = context;
        this.activity = activity;
        // Passing this lets the model call back into this presenter, and each presenter builds and
        // owns its own model.
        this.homeModel = new HomeModel(this);
    }

    /* 5,接受view层传递过来的需要访问网络的参数map，结合context交给model层访问网络
     * */
    public void getHomeTabPresenter(Map<String, String> map) {
        homeModel.getModelView(context, map);
    }

    /*
     * 7，将model层网络访问后得的数据返回给view层，进行绘制页面
     * */
    @Override
    public void getPresenterView(Object object) {
        activity.getHomeView(object);
    }

    /*
     * 7,将返回的错误信息回调给activity,fragment
     */
    @Override
    public void onFail(String error) {
        activity.onFail(error);
    }
}
