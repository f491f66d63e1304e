package com.garmevan.fresh.ui.home.address.addressBean;

/**
 * One order row (time, state, item count text, price) as MyUtil.setData builds it.
 */
public class OrderBean {

    private String time;
    private String state;
    private String number;
    private String price;

    public void setTime(String time) {
        this.time = time;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
