/*
 * Model side of the message contract, whose fetch takes a parameter map and a callback. The nested
 * callback carries either a list of messages or a failure text back to the caller. The class also
 * holds one static BuyAllFoodBean shared by the whole class.
 */
package com.garmevan.fresh.ui.message;

import com.garmevan.fresh.data.model.BuyAllFoodBean;
import com.garmevan.fresh.data.model.MessageBean;

import java.util.List;
import java.util.Map;

public class MessageModel implements MessageContact.IMessageModel {
 public static BuyAllFoodBean foodBean = new BuyAllFoodBean() ;
    @Override
    public void getMessageData(Map<String, String> map, MessageCallBack messageCallBack) {

    }

    public interface MessageCallBack {
        void messageSucess(List<MessageBean> messageBeans);
        void meeeageFail(String fail);
    }
}
