/*
 * Contracts for the flash sale screen's view, presenter and model. The view and the presenter
 * declare the same three result callbacks, so the presenter can relay each one to the view
 * unchanged, and the model declares the two requests that produce them.
 */
package com.garmevan.fresh.ui.home.FlashSale.mvp;

import android.content.Context;

import com.garmevan.fresh.data.model.BuyAllFoodBean;
import com.garmevan.fresh.ui.home.FlashSale.FlashSaleBean;

import java.util.Map;

public interface IFlashSale {
    interface IFlashSaleView{
        void getFlashSaleData(FlashSaleBean result);
        void onFlashSaleFail(String error);
        void getShoppingCarData(BuyAllFoodBean result);
    }

    interface IFlashSalePresenter{
        void getFlashSaleData(FlashSaleBean result);
        void onFlashSaleFail(String error);
        void getShoppingCarData(BuyAllFoodBean result);
    }

    interface IFlashSaleModel{
        void getFlashSaleData(Context context, Map<String,String> map);
        void getShoppingCarData();
    }
}
