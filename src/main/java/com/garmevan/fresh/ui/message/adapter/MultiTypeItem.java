package com.garmevan.fresh.ui.message.adapter;

/**
 * One row of the message list: type picks the delegate that binds it, data is that delegate's bean.
 */
public class MultiTypeItem {

    public int type;
    public Object data;

    public MultiTypeItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
