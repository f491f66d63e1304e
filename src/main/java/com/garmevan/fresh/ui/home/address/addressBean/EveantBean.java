/*
 * Pairs a sign string with a typed list. Both are set once in the constructor and read through
 * getters, with no setters, and the list reference is kept as passed.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import java.util.List;

public class EveantBean<T> {

    private String sign;

    public String getSign() {
        return sign;

    }

    public List<T> getMessenger() {
        return messenger;

    }
    public EveantBean(String sign,  List<T> messenger){
        this.sign=sign;
        this.messenger=messenger;

    }

    private List<T>messenger;

}
