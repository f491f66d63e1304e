/*
 * Fetches category data through DataService and routes each result by the ids given: topId 0
 * yields the top list, a topId with leftId 0 yields a left list, and both ids together yield a
 * product page. Example: (5, 0, 0) goes to onLeftSucess, while (5, 12, 2) goes to onRghitSucess
 * with its page info and foods. Failures go to onRghitFail only when both ids are non-zero,
 * otherwise to onLeftFail.
 */
package com.garmevan.fresh.ui.category;

import com.garmevan.fresh.data.model.CatagroyBean;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.data.model.PageInfo;
import com.garmevan.fresh.data.service.DataService;

import java.util.List;

public class CategoryModel implements CatagoryContact.ICatgModel {
    @Override
    public void getTopData(final int topId, final int leftId, final int pageNum,
                           final CtgModelCallBack callback) {
        DataService.getCageData(topId, leftId, pageNum, new DataService.DataCallBack<CatagroyBean>() {
            @Override
            public void onSucess(CatagroyBean catagroyBean) {
                if (topId == 0) {
                    callback.onTopSucess(catagroyBean);
                } else if (leftId == 0) {
                    callback.onLeftSucess(catagroyBean);
                } else {
                    callback.onRghitSucess(catagroyBean.commodityInfo.pageInfo, catagroyBean.commodityInfo.foodBeanList);
                }
            }

            @Override
            public void onFail(String message) {
                // A page request failure is reported through onRghitFail; list failures
                // are reported through onLeftFail.
                if (topId != 0 && leftId != 0) {
                    callback.onRghitFail(message);
                } else {
                    callback.onLeftFail(message);
                }
            }
        });
    }

    /**
     * Receives the routed results; the top and left callbacks get the whole response object.
     */
    public  interface CtgModelCallBack{
        void onTopSucess(CatagroyBean catagroyBean);
        void onLeftSucess(CatagroyBean catagroyBean);
        void onRghitSucess(PageInfo pageInfo, List<FoodBean> foodBeanList);
        void onLeftFail(String message);
        void onRghitFail(String message);
    }
}
