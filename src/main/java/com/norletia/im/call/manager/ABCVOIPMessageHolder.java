/*
 * Converts VOIP call control messages between wire forms and typed ABCVOIPContent objects. A fixed
 * list of content classes is searched by matching the actionName in each class's ABCMessageTag
 * against a message's object name. One convertControl overload parses a control message's raw JSON
 * with a Gson that has custom ABCUserInfo and String adapters. The other builds a new control
 * message from a push message by instantiating the matching class and copying in the channel,
 * conversation type, sender info and ids. convertToJsonProperty goes the other way, using the
 * serializer class named in the content's annotation.
 */
package com.norletia.im.call.manager;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.call.message.ABCAcceptMsg;
import com.norletia.im.call.message.ABCBusyMsg;
import com.norletia.im.call.message.ABCCancelMsg;
import com.norletia.im.call.message.ABCConnectMsg;
import com.norletia.im.call.message.ABCDialCallMsg;
import com.norletia.im.call.message.ABCHandUpMsg;
import com.norletia.im.call.message.ABCInviteVideoCallMsg;
import com.norletia.im.call.message.ABCNoResponseMsg;
import com.norletia.im.call.message.ABCPingMsg;
import com.norletia.im.call.message.ABCRefusedMsg;
import com.norletia.im.call.message.ABCTalkingMsg;
import com.norletia.im.call.message.ABCVOIPContent;
import com.norletia.im.core.im.ABCDefaultMsgSerialization;
import com.norletia.im.core.im.ABCUserInfoConverter;
import com.norletia.im.core.im.StringNullAdapter;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.system.ABCSerializationMsg;
import com.norletia.im.core.message.system.ABCVOIPControlMessage;
import com.norletia.im.mo.ABCPushMessage;
import com.norletia.im.mo.ABCUserInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.norletia.common.util.util.ALog;

public class ABCVOIPMessageHolder {

    private Gson gson;
    private ABCDefaultMsgSerialization defaultMsgSerialization;

    public ABCVOIPMessageHolder() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(ABCUserInfo.class, new ABCUserInfoConverter());
        // The String adapter is registered for the whole type hierarchy, so Gson uses it for every
        // String value.
        builder.registerTypeHierarchyAdapter(String.class, new StringNullAdapter());
        gson = builder.create();
        // Kept as a shared instance so the default serializer is not created on each call.
        defaultMsgSerialization = new ABCDefaultMsgSerialization();
        voIPMessageList = new ArrayList<>();
        voIPMessageList.add(ABCAcceptMsg.class);
        voIPMessageList.add(ABCHandUpMsg.class);
        voIPMessageList.add(ABCDialCallMsg.class);
        voIPMessageList.add(ABCInviteVideoCallMsg.class);
        voIPMessageList.add(ABCPingMsg.class);
        voIPMessageList.add(ABCRefusedMsg.class);
        voIPMessageList.add(ABCCancelMsg.class);
        voIPMessageList.add(ABCTalkingMsg.class);
        voIPMessageList.add(ABCConnectMsg.class);
        voIPMessageList.add(ABCBusyMsg.class);
        voIPMessageList.add(ABCNoResponseMsg.class);
    }

    /**
     * List order decides ties: the raw-JSON convertControl stops at the first class whose action
     * name matches, while the push-message one keeps the last.
     */
    private List<Class<? extends ABCVOIPContent>> voIPMessageList;


    public Gson getGson() {
        return gson;
    }

    public ABCMessageContent convertToEntityProperty(String jsonProperty, Class<? extends ABCMessageContent> tag) {
        // Gson builds the given class from the JSON; a null or empty string gives null.
        return getGson().fromJson(jsonProperty, tag);
    }

    public void convertControl(ABCVOIPControlMessage controlMessage) {
        String raw = controlMessage.raw;
        String objName = controlMessage.objName;

        // Example: an objName equal to ABCPingMsg's actionName parses raw into an ABCPingMsg and
        // stops the loop; if no class matches, content is left as it was.
        for (Class<? extends ABCVOIPContent> content : voIPMessageList) {
            ABCMessageTag annotation = content.getAnnotation(ABCMessageTag.class);
            if (annotation.actionName().equals(objName)) {
                controlMessage.content = convertToEntityProperty(raw, content);
                break;
            }
        }
    }

    public String convertToJsonProperty(ABCMessageContent content) {

        ABCMessageTag annotation = content.getClass().getAnnotation(ABCMessageTag.class);
        Class<? extends ABCSerializationMsg> serClass = annotation.serializationMessage();
        // Classes are compared by name. When the annotation names the same class as the held
        // default serializer, that instance is reused; otherwise a fresh one is made through its
        // no-argument constructor on each call.
        if (serClass.getName().equals(defaultMsgSerialization.getClass().getName())) {
            return defaultMsgSerialization.convertMessage(content);
        } else {
            try {
                return serClass.newInstance().convertMessage(content);
            } catch (InstantiationException | IllegalAccessException e) {
            }
        }

        // Reached only when that reflective creation fails.
        return "";
    }


    /**
     * 消息传过来的时候
     */
    public ABCVOIPControlMessage convertControl(ABCPushMessage data) {
        ABCVOIPControlMessage controlMessage = new ABCVOIPControlMessage();
        ALog.dTag("convertControl", data.getChannel_id());
        ABCVOIPContent voipContent = null;
        // There is no break here, so every matching class is instantiated and the last match is
        // kept.
        for (Class<? extends ABCVOIPContent> tag : voIPMessageList) {
            ABCMessageTag annotation = tag.getAnnotation(ABCMessageTag.class);

            if (annotation.actionName().equals(data.getObjectName())) {
                try {
                    // The content comes from the no-argument constructor, not from JSON; only the
                    // fields set below are filled.
                    voipContent = tag.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        // Null both when no class matches the object name and when instantiation failed.
        if(voipContent == null){
            return null;
        }

        // voip 信息
        voipContent.setChannelId(data.getChannel_id());
        voipContent.setConversationType(data.getConversationType());
        // 用户信息
        ABCUserInfo ui = new ABCUserInfo(data.getSenderId(),data.getSenderName(),data.getSenderPortrait());
        // The sender id, name, portrait and extra from the push message become the content's user
        // info.
        ui.setExtra(data.getExtra());
        voipContent.setUserInfo(ui);

        controlMessage.objName = data.getObjectName();
        controlMessage.content = voipContent;

        controlMessage.sender = data.getSenderId();
        // The conversation id serves as the receiver.
        controlMessage.receiver = data.getConversationId();

        return controlMessage;
    }
}
