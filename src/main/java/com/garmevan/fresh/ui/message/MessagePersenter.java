/*
 * Presenter that creates its own MessageModel in the constructor and passes itself to it as the
 * callback, together with an empty parameter map. The model's success or failure results therefore
 * come back to this class. The view it holds is meant to receive those results.
 */
package com.garmevan.fresh.ui.message;

import com.garmevan.fresh.data.model.MessageBean;

import java.util.HashMap;
import java.util.List;

public class MessagePersenter extends MessageContact.IMessagePresenters implements MessageModel.MessageCallBack {
    private MessageContact.IMessageView messageView;
    private MessageModel messageModel;

    public MessagePersenter(MessageContact.IMessageView messageView) {
        this.messageView = messageView;
        messageModel = new MessageModel();
    }


    @Override
    public void getMessageData() {
        messageModel.getMessageData(new HashMap<String, String>(), this);
    }

    @Override
    public void messageSucess(List<MessageBean> messageBeans) {
    }

    @Override
    public void meeeageFail(String fail) {

    }
}
