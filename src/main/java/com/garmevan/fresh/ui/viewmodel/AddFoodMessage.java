package com.garmevan.fresh.ui.viewmodel;

import java.util.Map;

/**
 * Cart change event posted on EventBus by AddCarAnimation. Either foodId names the one food whose
 * count changed to foodNum, or foodId is empty and mapFood holds the count of every food in the
 * cart. carNum is the new cart total; isOrder marks a change made from the cart screen, which then
 * reloads the whole cart.
 */
public class AddFoodMessage {

    private String foodId = "";
    private int foodNum;
    private int carNum;
    private Map<String, Integer> mapFood;
    private boolean isOrder;

    public AddFoodMessage(String foodId, int foodNum, int carNum, boolean isOrder) {
        this.foodId = foodId;
        this.foodNum = foodNum;
        this.carNum = carNum;
        this.isOrder = isOrder;
    }

    public AddFoodMessage(Map<String, Integer> mapFood, int carNum) {
        this.mapFood = mapFood;
        this.carNum = carNum;
    }

    public String getFoodId() {
        return foodId;
    }

    public int getFoodNum() {
        return foodNum;
    }

    public int getCarNum() {
        return carNum;
    }

    public Map<String, Integer> getMapFood() {
        return mapFood;
    }

    public boolean isOrder() {
        return isOrder;
    }
}
