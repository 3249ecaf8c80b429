package com.ralvonia.imshell.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.lib.client.IMUserSession;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;
import com.ralvonia.imlib.core.message.plug.JKIMAudioMessage;
import com.ralvonia.imlib.core.message.plug.JKIMImageMessage;
import com.ralvonia.imlib.core.message.plug.JKIMVideoMessage;
import com.ralvonia.imlib.core.message.system.JKIMConversation;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.model.ConversationType;
import com.ralvonia.imlib.model.JKIMErrorCode;
import com.ralvonia.imshell.bean.JKIMUIConversation;
import com.ralvonia.imshell.bean.JKIMUserMo;
import com.ralvonia.imshell.bean.ext.JKIMConversationExt;
import com.ralvonia.imshell.bean.ext.JKIMMessageExt;
import com.ralvonia.imshell.extmsg.model.JKIMHealthProductsMessage;
import com.ralvonia.imshell.extmsg.model.JKIMShowTimeMessage;
import com.ralvonia.imshell.extmsg.model.JKIMStatusChangeMessage;
import com.ralvonia.imshell.extmsg.model.JKIMSystemMessage;
import com.ralvonia.imshell.extmsg.model.JKIMSystemUnsendMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.function.UnaryOperator;

import app.im.IMManager;
import app.im.lib.core.callback.ResultCallback;
import app.im.sdk.client.listener.IMCallback;
import app.im.shell.db.AskInfo;
import app.im.shell.listener.ImEvents;
import cn.ralvonia.hospital.model.DoctorInfo;

/**
 * 会话与消息的问诊信息: 消息内容的 extra 是 JKIMConversationExt 的 json (问诊 id、会话状态、发送时间、
 * 档案 id、来源与发送者的医生信息), 会话的 extra 同样如此.
 */
public class JKIMUtil {

	public static JKIMConversationExt getConversationExt(JKIMConversation conversation) {
		return conversation == null ? null : parseExt(conversation.getExtra());
	}

	/** Adds the current user's doctor details to the outgoing content's extra. */
	public static void attachSenderInfo(JKIMMessage message) {
		JKIMMessageContent content = message.getMessageContent();
		JKIMUserMo user = IMManager.getInstance().getUserMo();
		if (content == null || user == null || user.getExt() == null) {
			return;
		}
		JSONObject extra = extraOf(content);
		extra.put("senderExtInfo", JSON.toJSON(user.getExt()));
		content.setExtra(extra.toJSONString());
	}

	/** Adds the ask details stored for the message's conversation to the outgoing content's extra. */
	public static void attachConversationExt(JKIMMessage message) {
		JKIMMessageContent content = message.getMessageContent();
		if (content == null || message.getType() == null) {
			return;
		}
		JKIMConversation conversation = IMUserSession.get()
			.getConversation(message.getType(), message.getReceiver(), message.getReceiverSystem(), message.getTarget());
		AskInfo askInfo = conversation == null ? null : IMManager.getInstance().queryAskInfo(conversation.getId());
		if (askInfo == null) {
			return;
		}
		JSONObject extra = extraOf(content);
		extra.put("conversationId", askInfo.getConversationId());
		extra.put("askId", askInfo.getAskId());
		extra.put("conversationStatus", askInfo.getConversationStatus());
		extra.put("archiveId", askInfo.getArchiveId());
		extra.put("sourceType", askInfo.getSourceType());
		extra.put("sendTime", System.currentTimeMillis());
		content.setExtra(extra.toJSONString());
	}

	/**
	 * Copies the ask details of the message into askInfo when they are not older than what it holds,
	 * and the sender's doctor details into doctorInfo (when given).
	 */
	public static void extractExtInfo(DoctorInfo doctorInfo, AskInfo askInfo, JKIMMessage message) {
		JKIMConversationExt ext = message.getMessageContent() == null ? null : parseExt(message.getMessageContent().getExtra());
		if (ext == null) {
			return;
		}
		long time = ext.getSendTime() != null ? ext.getSendTime() : message.getRecvTime();
		if (askInfo.getSendTime() == null || askInfo.getSendTime() <= time) {
			if (!TextUtils.isEmpty(ext.getAskId())) {
				askInfo.setAskId(ext.getAskId());
			}
			if (ext.getConversationStatus() != null) {
				askInfo.setConversationStatus(ext.getConversationStatus());
			}
			if (ext.getArchiveId() != null) {
				askInfo.setArchiveId(ext.getArchiveId());
			}
			if (ext.getSourceType() != null) {
				askInfo.setSourceType(ext.getSourceType());
			}
			askInfo.setSendTime(time);
		}
		if (doctorInfo != null && ext.getSenderExtInfo() != null) {
			doctorInfo.setHospitalName(ext.getSenderExtInfo().getHospitalName());
			doctorInfo.setDoctorTitle(ext.getSenderExtInfo().getDoctorTitle());
			doctorInfo.setDepartmentName(ext.getSenderExtInfo().getDepartmentName());
		}
	}

	/** Takes the conversation status (and ask id) a status-change message carries, unless askInfo holds newer. */
	public static void extractStatusChange(AskInfo askInfo, JKIMMessage message) {
		JKIMConversationExt ext = parseExt(message.getMessageContent().getExtra());
		if (ext == null) {
			return;
		}
		long time = ext.getSendTime() != null ? ext.getSendTime() : message.getRecvTime();
		if (askInfo.getSendTime() == null || askInfo.getSendTime() <= time) {
			if (ext.getConversationStatus() != null) {
				askInfo.setConversationStatus(ext.getConversationStatus());
			}
			if (!TextUtils.isEmpty(ext.getAskId())) {
				askInfo.setAskId(ext.getAskId());
			}
			askInfo.setSendTime(time);
		}
	}

	/** System conversations do not refresh the conversation list. */
	public static boolean isMuted(JKIMConversation conversation) {
		return conversation.getConversationType() == ConversationType.SYSTEM;
	}

	/** System notices: the system conversation type and the notice-like contents. */
	public static boolean isSystemMessage(JKIMMessage message) {
		if (message == null) {
			return false;
		}
		JKIMMessageContent content = message.getMessageContent();
		return message.getType() == ConversationType.SYSTEM || content instanceof JKIMSystemMessage
			|| content instanceof JKIMSystemUnsendMessage || content instanceof JKIMStatusChangeMessage
			|| content instanceof JKIMHealthProductsMessage || content instanceof JKIMShowTimeMessage;
	}

	/** The ask details a message carries in its content extra; empty when it carries none. */
	public static JKIMConversationExt parseAskInfo(JKIMMessage message) {
		JKIMConversationExt ext = message == null || message.getMessageContent() == null ? null
			: parseExt(message.getMessageContent().getExtra());
		return ext != null ? ext : new JKIMConversationExt();
	}

	/**
	 * Replaces the conversation's ask details with what update makes of them (a new AskInfo for the
	 * conversation when none is stored), saves them and tells the UI.
	 */
	public static void updateAskInfo(JKIMUIConversation conversation, UnaryOperator<AskInfo> update) {
		AskInfo original = conversation.getConversationOuterExt();
		if (original == null) {
			original = new AskInfo();
			original.setConversationId(conversation.getId());
		}
		conversation.setConversationOuterExt(update.apply(original));
		IMManager.getInstance().saveConversationExtAndNotify(conversation);
	}

	/** Deletes the conversation with its messages and its ask details. */
	public static void deleteConversation(Context context, final JKIMUIConversation conversation,
		final ResultCallback<Boolean> callback) {
		IMUserSession.get().removeConversation(conversation.getConversation(), true, new IMCallback<Boolean>() {
			@Override
			public void onSuccess(Boolean result) {
				IMManager.getInstance().deleteConversation(conversation.getId());
				IMManager.getInstance().deleteConversationExt(conversation.getId());
				if (callback != null) {
					callback.onSuccess(result);
				}
			}

			@Override
			public void onFailure(JKIMErrorCode code) {
				if (callback != null) {
					callback.onError(code);
				}
			}
		});
	}

	/** Takes the conversation off the list; its messages stay. */
	public static void removeConversation(Context context, JKIMUIConversation conversation, IMCallback<Boolean> callback) {
		IMUserSession.get().removeConversation(conversation.getConversation(), false, callback);
	}

	/** Shows the last displayed message of the conversation as one line of text. */
	public static void setConversationContent(JKIMConversation conversation, TextView contentView) {
		JKIMMessage last = conversation.getLastDisplayMsg();
		JKIMMessageContent content = last == null ? null : last.getMessageContent();
		String text = null;
		if (content instanceof JKIMImageMessage) {
			text = "[图片]";
		} else if (content instanceof JKIMAudioMessage) {
			text = "[语音]";
		} else if (content instanceof JKIMVideoMessage) {
			text = "[视频]";
		} else if (content != null) {
			text = content.getSearchableWord();
		}
		contentView.setText(text == null ? "" : text);
	}

	/** The conversation status and ask id a status-change message carries (-1: no status). */
	public static JKIMMessageExt extractMessageExt(JKIMMessage message) {
		JKIMConversationExt ext = parseAskInfo(message);
		return new JKIMMessageExt(ext.getAskId(), ext.getConversationStatus() == null ? -1 : ext.getConversationStatus());
	}

	public static void notifyConversationUpdated(JKIMUIConversation conversation) {
		EventBus.getDefault().post(new ImEvents.ConversationUpdated(conversation));
	}

	public static void notifyMessageReceived(JKIMUIConversation conversation, JKIMMessage message, boolean isSync) {
		EventBus.getDefault().post(new ImEvents.MessageReceived(conversation, message, isSync));
	}

	private static JSONObject extraOf(JKIMMessageContent content) {
		if (!TextUtils.isEmpty(content.getExtra())) {
			try {
				JSONObject extra = JSON.parseObject(content.getExtra());
				if (extra != null) {
					return extra;
				}
			} catch (Exception ignored) {
				// An extra that is not json is replaced.
			}
		}
		return new JSONObject();
	}

	private static JKIMConversationExt parseExt(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return JSON.parseObject(json, JKIMConversationExt.class);
		} catch (Exception e) {
			return null;
		}
	}
}
