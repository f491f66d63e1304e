/*
 * Model for the flash sale screen. It requests the sale list through UrlPath and the cart data
 * through DataService, then passes each result back to the presenter that created it. Sale
 * failures and empty sale results both go to onFlashSaleFail, while a failed or empty cart request
 * sends nothing back.
 */
package com.garmevan.fresh.ui.home.FlashSale.mvp;

import android.content.Context;

import com.garmevan.fresh.data.model.BuyAllFoodBean;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.ui.home.FlashSale.FlashSaleBean;
import com.garmevan.fresh.ui.home.util.UrlPath;

import java.util.Map;

public class FlashSaleModel implements IFlashSale.IFlashSaleModel {
    private FlashSalePresenter flashSalePresenter;

    public FlashSaleModel(FlashSalePresenter flashSalePresenter) {
        this.flashSalePresenter = flashSalePresenter;
    }

    @Override
    public void getFlashSaleData(Context context, Map<String,String> map) {
        // The caller's map is passed on unchanged as the request parameters.
        UrlPath.flashSaleList(context,map, new UrlPath.BaseDataCallBack<FlashSaleBean>() {
            @Override
            public void onSucess(FlashSaleBean result) {
                // A null result, or one whose toString is "[]", is reported to the presenter
                // through the fail callback.
                if (result!=null&&!"[]".equals(result.toString())){
                    flashSalePresenter.getFlashSaleData(result);
                } else {
                    flashSalePresenter.onFlashSaleFail("暂无秒杀商品");
                }
            }

            @Override
            public void onFail(String error) {
                flashSalePresenter.onFlashSaleFail(error);
            }
        });
    }

    @Override
    public void getShoppingCarData() {
        DataService.getCarData(new DataService.DataCallBack<BuyAllFoodBean>() {
            @Override
            public void onSucess(BuyAllFoodBean result) {
                // Cart data reaches the presenter only when it is non-null and its toString is not
                // empty.
                if (result!=null&&!"".equals(result.toString())){
                    flashSalePresenter.getShoppingCarData(result);
                }
            }

            @Override
            public void onFail(String error) {

            }
        });
    }
}
