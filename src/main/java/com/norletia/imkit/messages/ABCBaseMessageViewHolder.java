/*
 * A message-list row whose view and binding both come from one provider. newView builds the send
 * or receive layout in the constructor, and onBind forwards each message with its position.
 */
package com.norletia.imkit.messages;

import android.view.ViewGroup;

import com.norletia.imkit.commons.ABCViewHolder;
import com.norletia.imkit.model.FENLELIOMessage;
import com.norletia.imkit.plug.provider.IMessageProvider;

/**
 * 消息行: 视图由 provider 按收发方向创建, 绑定也交给 provider
 */
public class ABCBaseMessageViewHolder<MESSAGE extends FENLELIOMessage> extends ABCViewHolder<MESSAGE> {

    private final IMessageProvider provider;

    public ABCBaseMessageViewHolder(IMessageProvider provider, ViewGroup parent, boolean isSend) {
        // The view has to exist before the superclass is built, so the provider is asked for it
        // first and only stored afterwards.
        super(provider.newView(parent, isSend));
        this.provider = provider;
    }

    public IMessageProvider getProvider() {
        return provider;
    }

    @Override
    public void onBind(MESSAGE message, int position) {
        // The provider takes position first and message second, the opposite order of onBind.
        provider.bindView(position, message);
    }
}
