/*
 * Wraps the message-list adapter so messages pass through IMUtil.msgFilter and duplicate checks
 * before being added. A message is dropped when msgFilter returns false, or when its getMessage()
 * equals that of any message already in the list. When the list is empty, only the filter applies.
 */
package com.jk.imlib.ui.adapter;

import com.norletia.imkit.commons.ABCImageLoader;
import com.norletia.imkit.commons.ABCUserDataLoader;
import com.norletia.imkit.messages.ABCMsgListAdapter;
import com.norletia.imkit.model.FENLELIOMessage;
import com.jk.imlib.utils.IMUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter<MESSAGE extends FENLELIOMessage> extends ABCMsgListAdapter<MESSAGE> {
    public MessageListAdapter(String senderId, ABCImageLoader imageLoader,
                              ABCUserDataLoader userDataLoader,
                              float maxImageSizeSP) {
        super(senderId, imageLoader, userDataLoader, maxImageSizeSP);
    }

    @Override
    public void addToEnd(List<MESSAGE> messages) {
        // Removals happen on this copy, because removing from the list being iterated would throw
        // ConcurrentModificationException.
        List<MESSAGE> filterMessages = new ArrayList<>();
        filterMessages.addAll(messages);
        List<MESSAGE> oldMessages = getMessageList();
        // 过滤消息
        for (MESSAGE msg : messages) {
            // Empty or missing current list: nothing to compare against, so only the filter
            // decides.
            if (oldMessages == null || oldMessages.isEmpty()) {
                if (!IMUtil.msgFilter(msg)) {
                    filterMessages.remove(msg);
                }
            } else {
                for (MESSAGE oldMsg : oldMessages) {
                    // 移除旧消息或不需要显示的消息
                    if (!IMUtil.msgFilter(msg) || oldMsg.getMessage().equals(msg.getMessage())) {
                        filterMessages.remove(msg);
                    }
                }
            }

        }
        super.addToEnd(filterMessages);
    }

    @Override
    public void addToStart(MESSAGE message, boolean scroll) {
        if (message == null) {
            return;
        }
        List<MESSAGE> messages = getMessageList();
        if (messages == null || messages.isEmpty()) {
            if (!IMUtil.msgFilter(message)) {
                return;
            }
        } else {
            // 过滤消息
            for (MESSAGE oldMsg : messages) {
                // 移除旧消息或不需要显示的消息
                if (!IMUtil.msgFilter(message) || oldMsg.getMessage().equals(message.getMessage())) {
                    // Nulling the message marks it rejected; the check below then skips the add.
                    message = null;
                    break;
                }
            }
        }

        if (message != null) {
            super.addToStart(message, scroll);
        }
    }

    @Override
    public List<MESSAGE> getMessageList() {
        return super.getMessageList();
    }
}
