/*
 * Connects one private conversation with a partner user to a chat view. The constructor registers
 * this object with JKIMClient for incoming-message notifications and as ImManager's message
 * listener, and onUnSubscribe undoes both, so the owner must call it when the view goes away.
 * Outgoing messages go through ImManager with this object as the send callback. Send results and
 * messages from the partner are reposted to the main thread before they reach the view. History is
 * handed to the view on whatever thread the result callback runs.
 */
package com.ralvonia.imkit.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ralvonia.imkit.ImManager;
import com.ralvonia.imkit.contract.ChatContract;
import com.ralvonia.imlib.core.JKIMClient;
import com.ralvonia.imlib.core.listener.JKIMISendMessageCallback;
import com.ralvonia.imlib.core.listener.JKIMOnMessageNotifyListener;
import com.ralvonia.imlib.core.listener.JKIMResultCallback;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.model.ConversationType;
import com.ralvonia.imlib.model.JKIMErrorCode;

import java.util.List;

public class JKIMChatPresenter implements ImManager.MessageListener, ChatContract.IPresenter, JKIMISendMessageCallback, JKIMOnMessageNotifyListener {

    private static final String TAG = "ChatPresenter";

    private ChatContract.IView view;
    private String userId = null;
    private ImManager.App app;

    /**
     * Bound to the main looper so view updates run on the UI thread, whichever thread the IM
     * callbacks arrive on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public JKIMChatPresenter(ChatContract.IView view, String userId, ImManager.App app) {
        this.view = view;
        this.userId = userId;
        this.app = app;

        JKIMClient.getInstance().registerOnMessageNotifyListener(this);
        ImManager.getInstance().setMessageListener(this);
    }

    @Override
    public void sendMessage(JKIMMessage message) {
        // Passes this object as the send callback, so the outcome arrives later in onAttached,
        // onSuccess or onError below.
        ImManager.getInstance().sendMessageByUserId(message, userId, app, this);
    }

    @Override
    public void getHistoryMsg() {
        ImManager.getInstance().getAllMessage(ConversationType.PRIVATE, userId, app, new JKIMResultCallback<List<JKIMMessage>>() {
            @Override
            public void onSuccess(List<JKIMMessage> messages) {
                // Unlike the send and receive paths, this result is not posted through the
                // handler.
                if (view != null) {
                    view.onGetHistoryMessage(messages);
                }
            }

            @Override
            public void onError(JKIMErrorCode errorCode) {
                Log.d(TAG, "getHistoryMsg fail " + errorCode);
            }
        });
    }


    @Override
    public void onUnSubscribe() {
        JKIMClient.getInstance().unRegisterOnMessageNotifyListener(this);
        // Clears ImManager's single listener slot outright, even if another listener has replaced
        // this one since.
        ImManager.getInstance().setMessageListener(null);
    }

    @Override
    public void onAttached(JKIMMessage message) {
        Log.d(TAG, "onAttached ");
    }

    @Override
    public void onSuccess(JKIMMessage message) {
        Log.d(TAG, "onSuccess ");
        handler.post(() -> notifySendSuccess(message));
    }

    private void notifySendSuccess(JKIMMessage message) {
        if (view != null) {
            view.onSendMessageSuccess(message);
        }
    }

    @Override
    public void onError(JKIMMessage message, JKIMErrorCode code) {
        Log.d(TAG, "onError ");
        handler.post(() -> notifySendFail(message));
    }

    private void notifySendFail(JKIMMessage message) {
        if (view != null) {
            view.onSendMessageFail(message);
        }
    }

    /**
     * Deletions and updates are only logged; the view is never told about them.
     */
    @Override
    public void onMessageDel(Long... msgIds) {
        Log.d(TAG, "onMessageDel ");

    }

    @Override
    public void onMessageUpdate(JKIMMessage message) {
        Log.d(TAG, "onMessageUpdate ");
    }

    @Override
    public void onReceiveMsg(JKIMMessage message, boolean b, String fromUserId) {
        // Only messages whose sender equals the partner id reach the view. TextUtils.equals also
        // treats two null ids as equal, and the boolean argument is ignored.
        if (message != null && TextUtils.equals(fromUserId, userId)) {
            Log.d(TAG, "onReceived ");
            handler.post(() -> notifyReceived(message));
        }
    }

    private void notifyReceived(JKIMMessage message) {
        if (view != null) {
            view.onReceiveMessage(message);
        }
    }
}
