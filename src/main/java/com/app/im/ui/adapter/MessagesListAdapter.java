package com.app.im.ui.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kit.core.MessageImageLoader;
import com.ralvonia.imkit.model.JKIMUIMessage;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.model.JKIMUserInfo;
import com.ralvonia.imshell.bean.JKIMUserMo;

import app.im.kit.config.UserInfoProvider;
import app.im.kit.messages.MessageListAdapter;
import app.im.shell.util.IMUserProvider;

/**
 * The read-only message list of the chat history screens. The signed-in user (selfUser) stands for
 * the sender of the user's own rows when no other user info is known, and texts follow the font
 * scale the user chose.
 */
public class MessagesListAdapter<M extends JKIMUIMessage> extends MessageListAdapter<M> {

    private final JKIMUserMo selfUser;

    public MessagesListAdapter(String senderId, MessageImageLoader imageLoader, UserInfoProvider userInfoProvider,
                               JKIMUserMo selfUser) {
        super(senderId, imageLoader, userInfoProvider, 1.0f);
        this.selfUser = selfUser;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        setFontScale(IMUserProvider.with(recyclerView.getContext()).getFontScale());
    }

    @Override
    protected JKIMUserInfo userOf(JKIMMessage message, JKIMUserInfo carried) {
        JKIMUserInfo user = super.userOf(message, carried);
        if (user == null && selfUser != null && isSent(message)) {
            user = new JKIMUserInfo(selfUser.getUid(), selfUser.getName(), selfUser.getPortraitUri(), selfUser.getSystem());
        }
        return user;
    }

    public void setOnMsgClickListener(OnMessageClickListener<M> listener) {
        setOnMessageClickListener(listener);
    }

    public void setOnMsgLongClickListener(OnMessageLongClickListener<M> listener) {
        setOnMessageLongClickListener(listener);
    }
}
