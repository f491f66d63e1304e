/*
 * Sits between the cart view and OrderModel. Each user action logs an analytics event, shows the
 * view's loading dialog and calls the model with this object as callback, and cart results are
 * forwarded to the view's orderSucess or orderFaile. Suggestion pages skip the model and go from
 * DataService straight to the view. isRefresh and ctiyCode are public fields that the fragment
 * reads and writes to decide when to reset its suggestion list.
 */
package com.garmevan.fresh.ui.order;

import android.content.Context;

import com.garmevan.fresh.data.model.BuyAllFoodBean;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.data.model.LikeDataBean;
import com.garmevan.fresh.data.service.DataService;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
* @ClassName: OrderPersenter
* @Description: 订单P
*/
public class OrderPersenter extends OrderContact.IOrderPresenters implements OrderModel.OrderCallBack {
    private OrderContact.IOrderView orderView;
    private OrderModel orderModel;
    private Context mContext;

    public boolean isRefresh = false;
    public int ctiyCode = 0;//城市code

    public OrderPersenter(OrderContact.IOrderView orderView, Context context){
        this.orderView = orderView;
        this.orderModel = new OrderModel();
        mContext = context;
    }

    @Override
    public void getAllOrderData() {
        // Shows no loading dialog itself; the fragment shows it before calling.
        HashMap<String, String> prames = new HashMap<>();

        orderModel.getOrderData(prames,this);


    }

    @Override
    public void deleteFood(String type, String foodId,String foodIds) {
        Map hashMap = new HashMap<>();

        // Type "1" is logged as a minus and any other type as a delete; the type goes to the model
        // unchanged.
        if("1".equals(type)){
            hashMap.put("minus",1);
        }else{
            hashMap.put("delete",1);
        }
        MobclickAgent.onEvent(mContext,"ShoppingCartPageClickDelete",hashMap);
        orderView.loadingShow();
        orderModel.destoryOrderData(type, foodId,foodIds,this);
    }

    @Override
    public void addOrDelFood(String foodId, int num) {
        // num of 1 logs a plus event and any other value a minus; num is sent as a string.
        if(num == 1) {
            MobclickAgent.onEvent(mContext, "ShoppingCartPagePlus");
        }else{
            MobclickAgent.onEvent(mContext, "ShoppingCartPageMinus");
        }
        orderView.loadingShow();
        orderModel.addOrDelOrderData(""+num,foodId,this);
    }

    @Override
    public void checkFood(String foodId, int select) {
        orderView.loadingShow();
        MobclickAgent.onEvent(mContext,"ShoppingCartPageSelect");
        orderModel.checkOrderData(""+select, foodId,this);
    }

    @Override
    public void checkAllFood(int select) {
        Map<String, String> map = new HashMap<>();

        // 1 is logged as Y and any other value as N; an empty id string is sent with the select
        // value.
        if(select == 1){
            map.put("selectAll","Y");
        }else {
            map.put("selectAll","N");
        }
        MobclickAgent.onEvent(mContext, "ShoppingCartSelectAll", map);
        orderView.loadingShow();
        orderModel.checkOrderData(""+select,"",this);
    }

    @Override
    public void getLikeFood(int pageNum) {
        DataService.getLikeData(pageNum, new DataService.DataCallBack<LikeDataBean>() {
            @Override
            public void onSucess(LikeDataBean baseBean) {
                orderView.foodListSucess(baseBean);
            }

            @Override
            public void onFail(String errorCode) {
                orderView.foodListFail(errorCode);
            }
        });
    }

    @Override
    public void orderSucess(BuyAllFoodBean bean) {
        orderView.orderSucess(bean);
    }

    @Override
    public void orderFail(String ctiyCode) {
        orderView.orderFaile(ctiyCode);
    }

    /**
     * Suggestion results come through getLikeFood instead, so these stay empty.
     */
    @Override
    public void likeDataSucess(FoodBean foodBean) {

    }

    @Override
    public void likeDataFail(String ctiyCode) {

    }
}
