/*
 * Groups the message screen's view, presenter and model contracts: the view shows or hides loading
 * and receives a success list or a failure text, the presenter exposes one fetch call, and the
 * model takes a parameter map and a MessageModel callback.
 */
package com.garmevan.fresh.ui.message;

import com.garmevan.fresh.data.model.MessageBean;

import java.util.List;
import java.util.Map;

public interface MessageContact {

    interface IMessageView {
        void loadingShow();

        void loadingDiss();

        void messageSucess(List<MessageBean> messageBeans);

        void messageFaile(String fail);

    }

    abstract class IMessagePresenters {
        public abstract void getMessageData();
    }

    interface IMessageModel {
        void getMessageData(Map<String,String> map, MessageModel.MessageCallBack messageCallBack);
    }



}
