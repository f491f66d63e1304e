/*
 * Presenter sitting between FlashSaleActivity and its own FlashSaleModel. The two request methods
 * call into the model. The three callback methods relay each model result straight to the
 * activity.
 */
package com.garmevan.fresh.ui.home.FlashSale.mvp;

import android.content.Context;

import com.garmevan.fresh.data.model.BuyAllFoodBean;
import com.garmevan.fresh.ui.home.FlashSale.FlashSaleActivity;
import com.garmevan.fresh.ui.home.FlashSale.FlashSaleBean;

import java.util.Map;

public class FlashSalePresenter implements IFlashSale.IFlashSalePresenter {
    private FlashSaleActivity flashSaleActivity;
    /**
     * Built in the field initializer with this, so the model exists before the constructor body
     * stores the activity that later receives its callbacks.
     */
    private FlashSaleModel flashSaleModel=new FlashSaleModel(this);

    public FlashSalePresenter(FlashSaleActivity flashSaleActivity) {
        this.flashSaleActivity = flashSaleActivity;
    }

    @Override
    public void getFlashSaleData(FlashSaleBean result) {
        flashSaleActivity.getFlashSaleData(result);
    }

    @Override
    public void onFlashSaleFail(String error) {
        flashSaleActivity.onFlashSaleFail(error);
    }

    @Override
    public void getShoppingCarData(BuyAllFoodBean result) {
        flashSaleActivity.getShoppingCarData(result);
    }

    /**
     * Overloads the callback of the same name: this Context-and-map form starts a request, while
     * the bean form delivers its result.
     */
    public void getFlashSaleData(Context context, Map<String,String> map){
        flashSaleModel.getFlashSaleData(context,map);
    }

    public void getShoppingCarData(){
        flashSaleModel.getShoppingCarData();
    }
}
