/*
 * Builds a conversation id as peer mid, type value and target joined by colons.
 */
package app.im.sdk.data;

import android.text.TextUtils;

import com.ralvonia.imlib.core.message.system.JKIMConversation;

import app.im.sdk.client.UserRepository;

/**
 * 会话 id 与 imlib 数据库的键一致: 对方 mid:会话类型:target
 */
public class ConversationHelper {

	public static String buildConversationId(JKIMConversation conversation) {
		long toMid = conversation.getToMid();
		// A missing mid comes from UserRepository and is stored back; if unknown, -1 stays in the
		// id, e.g. "-1:1:" for type 1 and an empty target.
		if (toMid <= 0) {
			toMid = UserRepository.instance().midOf(conversation.getTargetId(), conversation.getTargetSystem());
			if (toMid > 0) {
				conversation.setToMid(toMid);
			}
		}
		return String.format("%s:%s:%s", toMid, conversation.getConversationType().getValue(),
			!TextUtils.isEmpty(conversation.getTarget()) ? conversation.getTarget() : "");
	}
}
