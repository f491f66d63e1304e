/*
 * Fetches the shopping cart through DataService and passes results to an OrderCallBack, which the
 * presenter implements. Before a cart is delivered, activity items and best-seller items are
 * tagged and moved to the front of the buy list, so every cart goes through getOrderData. The
 * delete, select and quantity calls each send their change first. On success they ignore the
 * returned bean and fetch the full cart again through getOrderData, and any failure goes to
 * orderFail with the error code.
 */
package com.garmevan.fresh.ui.order;

import com.garmevan.fresh.data.model.BuyAllFoodBean;
import com.garmevan.fresh.data.model.BuyFoodBean;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.data.service.DataService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
* @ClassName: OrderModel
* @Description: 订单M
*/
public class OrderModel implements OrderContact.IOrderModel{

    public static BuyAllFoodBean foodBean = new BuyAllFoodBean();

    /**
     * Results of cart requests and suggestion requests; this class never calls the two like
     * methods.
     */
    public interface OrderCallBack{
        public void orderSucess(BuyAllFoodBean bean);
        public void orderFail(String ctiyCode);
        public void likeDataSucess(FoodBean foodBean);
        public void likeDataFail(String ctiyCode);
    }
    @Override
    public void getOrderData(Map<String, String> prames,final OrderCallBack orderCallBack) {
        DataService.getCarData(new DataService.DataCallBack<BuyAllFoodBean>() {
            @Override
            public void onSucess(BuyAllFoodBean bean) {
                if(bean.carList.listActivityFood!=null && bean.carList.listActivityFood.size()>0){//活动食物
                    for (BuyFoodBean food: bean.carList.listActivityFood) {
                        food.activiySale = 1;
                    }
                    // Created when the server sent none, so the insert below has a list to go
                    // into.
                    if(bean.carList.listBuyFood == null){//购物车
                        bean.carList.listBuyFood = new ArrayList<>();
                    }
                    bean.carList.listBuyFood.addAll(0,bean.carList.listActivityFood);
                }
                if(bean.carList.listBoomFood !=null && bean.carList.listBoomFood.size()>0){//爆款
                    if(bean.carList.listBuyFood == null){//购物车
                        bean.carList.listBuyFood = new ArrayList<>();
                    }
                    for (BuyFoodBean food: bean.carList.listBoomFood) {
                        food.activiySale = 2;
                    }
                    bean.carList.listBuyFood.addAll(0,bean.carList.listBoomFood);
                }
                orderCallBack.orderSucess(bean);
            }

            @Override
            public void onFail(String errorCode) {
                orderCallBack.orderFail(errorCode);
            }
        });

    }

    @Override
    public void destoryOrderData(String type,String foodId,String foodIds,final OrderCallBack callBack) {

        DataService.destoryCarData(type, foodId,foodIds, new DataService.DataCallBack<BuyAllFoodBean>() {
            // The delete succeeded: the cart is fetched again instead of using baseBean, so the
            // result gets the same tagging and ordering.
            @Override
            public void onSucess(BuyAllFoodBean baseBean) {getOrderData(new HashMap<String, String>(), new OrderCallBack() {
                @Override
                public void orderSucess(BuyAllFoodBean bean) {
                    callBack.orderSucess(bean);
                }

                @Override
                public void orderFail(String ctiyCode) {
                    callBack.orderFail(ctiyCode);
                }

                // Never called on this inner callback; getOrderData reports only through
                // orderSucess or orderFail.
                @Override
                public void likeDataSucess(FoodBean foodBean) {

                }

                @Override
                public void likeDataFail(String ctiyCode) {

                }
            });
            }

            @Override
            public void onFail(String errorCode) {
                callBack.orderFail(errorCode);
            }
        });
    }

    @Override
    public void checkOrderData(String select,String foodIds,final OrderCallBack callBack) {
        DataService.selectCarData(select, foodIds, new DataService.DataCallBack<BuyAllFoodBean>() {
            @Override
            public void onSucess(BuyAllFoodBean baseBean) {
                // Same refetch as after a delete: the select result is replaced by a fresh cart.
                getOrderData(new HashMap<String, String>(), new OrderCallBack() {
                    @Override
                    public void orderSucess(BuyAllFoodBean bean) {
                        callBack.orderSucess(bean);
                    }

                    @Override
                    public void orderFail(String ctiyCode) {
                        callBack.orderFail(ctiyCode);
                    }

                    @Override
                    public void likeDataSucess(FoodBean foodBean) {

                    }

                    @Override
                    public void likeDataFail(String ctiyCode) {

                    }
                });
            }

            @Override
            public void onFail(String errorCode) {
                callBack.orderFail(errorCode);
            }
        });
    }

    @Override
    public void addOrDelOrderData(String num,String foodId,final OrderCallBack callBack) {
        DataService.addOrDelCarData(num,foodId, new DataService.DataCallBack<BuyAllFoodBean>() {
            @Override
            public void onSucess(BuyAllFoodBean baseBean) {
                // A quantity change is also followed by a full cart refetch.
                getOrderData(new HashMap<String, String>(), new OrderCallBack() {
                    @Override
                    public void orderSucess(BuyAllFoodBean bean) {
                        callBack.orderSucess(bean);
                    }

                    @Override
                    public void orderFail(String ctiyCode) {
                        callBack.orderFail(ctiyCode);
                    }

                    @Override
                    public void likeDataSucess(FoodBean foodBean) {

                    }

                    @Override
                    public void likeDataFail(String ctiyCode) {

                    }
                });
            }

            @Override
            public void onFail(String errorCode) {
                // The change itself failed, so no refetch happens.
                callBack.orderFail(errorCode);
            }
        });
    }
}
