/*
 * Holds two static caches shared across the process and saves the conversation from which a call
 * was started. save serializes the conversation to JSON with fastjson and stores it in private
 * SharedPreferences under a single key.
 */
package app.hospital.common;

import cn.ralvonia.hospital.database.entity.PatientInfoEntity;

import com.ralvonia.imshell.bean.JKIMUIConversation;

import java.util.List;
import java.util.Map;

public class ConversationCache {
  // 患者信息缓存
  public volatile static Map<String, PatientInfoEntity> patientInfoCache;
  // im 最近聊天列表缓存
  public volatile static List<JKIMUIConversation> conversations;

  private static final ConversationCache INSTANCE = new ConversationCache();
  private static final String PREFS_NAME = "conversation_cache";
  private static final String KEY_CALL_CONVERSATION = "call_conversation";

  public static ConversationCache getInstance() {
    return INSTANCE;
  }

  // 保存发起通话时的会话 (JSON), 通话页关闭后可据此回到该会话
  public void save(android.content.Context context, com.ralvonia.imlib.core.message.system.JKIMConversation conversation) {
    // With a null context or conversation, save returns and the stored value stays as it was.
    if (context == null || conversation == null) {
      return;
    }
    // apply writes in the background, and each save replaces the conversation stored by the
    // previous one.
    context.getSharedPreferences(PREFS_NAME, android.content.Context.MODE_PRIVATE).edit()
        .putString(KEY_CALL_CONVERSATION, com.alibaba.fastjson.JSON.toJSONString(conversation))
        .apply();
  }
}
