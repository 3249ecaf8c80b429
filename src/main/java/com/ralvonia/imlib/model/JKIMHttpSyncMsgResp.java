/*
 * Gson target for msg/sync data. msgs is null when the JSON has no list, and synctime keeps the
 * lowercase JSON key name.
 */
package com.ralvonia.imlib.model;

import java.util.List;

/**
 * http 同步结果: 消息列表与本次同步时间(服务端秒)
 */
public class JKIMHttpSyncMsgResp {
    private List<JKIMHttpSyncMsgBean> msgs;
    private long synctime;

    public List<JKIMHttpSyncMsgBean> getMsgs() {
        return msgs;
    }

    public long getSynctime() {
        return synctime;
    }
}
