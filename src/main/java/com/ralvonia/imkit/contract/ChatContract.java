package com.ralvonia.imkit.contract;

import com.ralvonia.imkit.presenter.BasePresenter;
import com.ralvonia.imlib.core.message.system.JKIMMessage;

import java.util.List;

/**
 * Pairs the chat screen's view callbacks with the presenter that loads history and sends messages.
 */
public interface ChatContract {

    /**
     * Callbacks for incoming messages, loaded history and the outcome of a send.
     */
    interface IView{

        /**
         * 获取对方消息
         * @param message 消息
         */
        void onReceiveMessage(JKIMMessage message);

        /**
         * 获取历史消息
         * @param messages 历史消息
         */
        void onGetHistoryMessage(List<JKIMMessage> messages);

        /**
         * 消息发送成功
         * @param message 消息
         */
        void onSendMessageSuccess(JKIMMessage message);

        /**
         * 消息发送失败
         * @param message 消息
         */
        void onSendMessageFail(JKIMMessage message);
    }

    interface IPresenter extends BasePresenter{

        /**
         * 获取当前会话历史消息
         */
        void getHistoryMsg();

        void sendMessage(JKIMMessage imMessage);

    }

}
