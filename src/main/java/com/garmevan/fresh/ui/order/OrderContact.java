/*
 * Declares the cart screen's view, model and presenter contracts. The presenter drives requests,
 * the model reports results through OrderModel.OrderCallBack, and the view receives loading, cart
 * and recommendation results.
 */
package com.garmevan.fresh.ui.order;

import com.garmevan.fresh.data.model.BuyAllFoodBean;
import com.garmevan.fresh.data.model.LikeDataBean;

import java.util.Map;

public interface OrderContact {
    /**
     * Each request has a success and a failure callback: one pair for the cart and one for the
     * recommended food list. Loading show and dismiss are separate calls.
     */
    interface IOrderView {
        void loadingShow();
        void loadingDiss();
        void orderSucess(BuyAllFoodBean orderFood);
        void orderFaile(String error);
        void foodListSucess(LikeDataBean likeFoodList);
        void foodListFail(String errorMsg);

    }

    interface IOrderModel {
        /**
         * 购物车数据
         */
        void getOrderData(Map<String,String> params, OrderModel.OrderCallBack callBack);

        /**
         * 购物车商品加减
         */
         void addOrDelOrderData(String id, String num, OrderModel.OrderCallBack callBack);

        /**
         * 单个商品选择和取消选择
         */
         void checkOrderData(String ids,String checkStatus,OrderModel.OrderCallBack callBack);

        /**
         * 删除商品
         */
         void destoryOrderData(String type, String ids, String formType, OrderModel.OrderCallBack callBack);
    }

    /**
     * Quantities and check flags are ints here but strings in the model.
     */
    abstract class IOrderPresenters{
        public abstract void getAllOrderData();
        public abstract void addOrDelFood(String id,int num);
        public abstract void checkFood(String foodIds,int check);
        public abstract void deleteFood(String type, String foodId, String ids);
        public abstract void checkAllFood(int statues);
        public abstract void getLikeFood(int pageNum);

    }
}
