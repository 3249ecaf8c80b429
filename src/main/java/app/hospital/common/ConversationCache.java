package app.hospital.common;

import cn.ralvonia.hospital.database.entity.PatientInfoEntity;

import com.ralvonia.imshell.bean.JKIMUIConversation;

import java.util.List;
import java.util.Map;

/**
 * volatile covers only reassignment of these fields, not edits inside the map or list.
 */
public class ConversationCache {
  // 患者信息缓存
  public volatile static Map<String, PatientInfoEntity> patientInfoCache;
  // im 最近聊天列表缓存
  public volatile static List<JKIMUIConversation> conversations;
}
