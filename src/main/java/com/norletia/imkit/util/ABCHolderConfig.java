/*
 * Gives each message kind a pair of integer view types, one for sent and one for received, each
 * mapped to the provider class that renders it. The constructor registers five built-in kinds, and
 * registerViewType adds or replaces a kind using the action name found through the provider's
 * ABCProvider annotation and the content class's ABCMessageTag. getItemViewType resolves a message
 * to one of these ids by matching action names and comparing the sender with the current user id.
 * getTypeConfig tells whether an id is a send or receive slot, and getMessageProvider creates a
 * fresh provider for an id. Id -1 stands for content with no match and is served by a fallback
 * provider.
 */
package com.norletia.imkit.util;

import android.text.TextUtils;
import android.util.Pair;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.exception.ABCIMException;
import com.norletia.imkit.commons.ABCProvider;
import com.norletia.imkit.model.FENLELIOMessage;
import com.norletia.imkit.plug.provider.ABCEventProvider;
import com.norletia.imkit.plug.provider.ABCImageProvider;
import com.norletia.imkit.plug.provider.ABCReCallProvider;
import com.norletia.imkit.plug.provider.ABCUnDefineProvider;
import com.norletia.imkit.plug.provider.ABCVideoProvider;
import com.norletia.imkit.plug.provider.ABCVoiceProvider;
import com.norletia.imkit.plug.provider.IMessageProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ABCHolderConfig {

    public static final int SEND = 1;

    public static final int REC = 2;


    /**
     * Direction value that getItemViewType treats as matching either direction; addViewType itself
     * only stores SEND or REC.
     */
    public static final int ALL = 3;

    public static final int UNDEFIE_TYPE = -1;

    /**
     * View type id to (direction, provider class).
     */
    private Map<Integer, Pair<Integer,Class<? extends IMessageProvider>>> viewTypes = new HashMap<>();

    /**
     * Action name to its (send id, receive id) pair, used to drop the old ids when a kind is
     * registered again.
     */
    private Map<String, Pair<Integer,Integer>> pairMap = new HashMap<>();

    private Class<? extends IMessageProvider> undefineprovider;
    /**
     * Last id handed out; ids only grow, so ids removed on re-registration are never reused.
     */
    private int viewType = 0;

    public ABCHolderConfig() {
        addViewType("ABC:Audio", ABCVoiceProvider.class);
        addViewType("ABC:Image", ABCImageProvider.class);
        addViewType("ABC:Event", ABCEventProvider.class);
        addViewType("ABC:Video", ABCVideoProvider.class);
        addViewType("ABC:Recall", ABCReCallProvider.class);

    }

    public void registerUnDefineProvider(Class<? extends IMessageProvider> provider){
        undefineprovider = provider;
    }

    /**
     * Returns SEND or REC for an id, with -1 counting as received; any other id must still be
     * present in viewTypes.
     */
    public int getTypeConfig(int type){
        if (type == UNDEFIE_TYPE)
            return REC;
        return (int) viewTypes.get(type).first;
    }

    private void addViewType(String actionName, Class<? extends IMessageProvider> provider){
        // Takes two consecutive ids: starting from 0, "ABC:Audio" gets 1 (send) and 2 (receive),
        // leaving the counter at 2, so the five built-in kinds use ids 1 to 10.
        viewType++;
        viewTypes.put(viewType, new Pair<>(SEND,provider));
        viewTypes.put(viewType + 1, new Pair<>(REC, provider));
        pairMap.put(actionName,new Pair<>(viewType,viewType + 1));
        viewType++;
    }

    public void registerViewType(Class<? extends IMessageProvider> provider) {
        ABCProvider annotation = provider.getAnnotation(ABCProvider.class);
        if(annotation == null || annotation.messageContent() == null){
            throw  new ABCIMException("ABCProvider is null");
        }
        ABCMessageTag messageTag = annotation.messageContent().getAnnotation(ABCMessageTag.class);
        if(messageTag == null ){
            throw new ABCIMException(annotation.messageContent() + " ABCMessageTag is null");
        }
        String key = messageTag.actionName();
        // Registering an existing action name again removes its old two ids and appends a new
        // pair; replacing "ABC:Image" after the built-ins drops 3 and 4 and adds 11 and 12.
        if(pairMap.containsKey(key)){
            Pair<Integer, Integer> value = pairMap.get(key);
            viewTypes.remove(value.first);
            viewTypes.remove(value.second);
        }
        addViewType(key ,provider);
    }


    public int getItemViewType(FENLELIOMessage message) {
        if (message.getMessage().getMessageContent() == null)
            return -1;
        ABCMessageTag ABCMessage = message.getMessage().getMessageContent().getClass().getAnnotation(ABCMessageTag.class);
        if (ABCMessage == null)
            return -1;

        // Scans every registered id and reads each provider's annotations to find one whose
        // content action name equals the message's; entries whose provider lacks either annotation
        // are skipped.
        Iterator<Map.Entry<Integer, Pair<Integer,Class<? extends IMessageProvider>>>> iterator = viewTypes.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Pair<Integer,Class<? extends IMessageProvider>>> next = iterator.next();
            ABCProvider provider = next.getValue().second.getAnnotation(ABCProvider.class);
            if (provider != null) {
                ABCMessageTag layoutType = provider.messageContent().getAnnotation(ABCMessageTag.class);
                if (layoutType != null) {
                    if (layoutType.actionName().equals(ABCMessage.actionName())) {
                        // With a sender present, the direction decides: the send slot if the
                        // sender equals the current user id ignoring case, the receive slot
                        // otherwise. Without a sender, the first matching entry reached in the
                        // map's iteration is returned, whether send or receive.
                        if(next.getValue().first != ALL && !TextUtils.isEmpty(message.getMessage().getSender())) {
                            boolean isMyID = message.getMessage().getSender().equalsIgnoreCase(ABCIMClient.getInstance().getCurUid());
                            if (isMyID && next.getValue().first == SEND) {
                                return next.getKey();
                            } else if (!isMyID && next.getValue().first == REC) {
                                return next.getKey();
                            } else if (next.getValue().first == ALL) {
                                return next.getKey();
                            }
                        }else {
                            return next.getKey();
                        }
                    }
                }
            }

        }

        // -1 equals UNDEFIE_TYPE, so getMessageProvider serves unmatched messages with the
        // fallback provider.
        return -1;

    }

    public IMessageProvider getMessageProvider(int type) {
        if(type == UNDEFIE_TYPE){
            try {
                // Uses the class set through registerUnDefineProvider if any, otherwise the
                // built-in fallback; a reflection failure returns null.
                if(undefineprovider == null){
                    return new ABCUnDefineProvider();
                }
                return undefineprovider.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                return null;
            }
        }
        Class<? extends IMessageProvider> clazz = viewTypes.get(type).second;
        IMessageProvider messageProvider = null;
        try {
            // A new instance per call through the no-argument constructor; on reflection failure
            // the error is printed and null is returned, so callers must handle null.
            messageProvider = clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return messageProvider;
    }
}
