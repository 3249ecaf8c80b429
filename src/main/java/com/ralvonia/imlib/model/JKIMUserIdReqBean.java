/*
 * Immutable Gson body for IMApi.queryTargetId, sent as system and userId. A null userId is left
 * out, since Gson skips nulls by default.
 */
package com.ralvonia.imlib.model;

/**
 * 以业务用户 id 与所属系统查询 IM mid
 */
public class JKIMUserIdReqBean {
    private int system;
    private String userId;

    public JKIMUserIdReqBean(int system, String userId) {
        this.system = system;
        this.userId = userId;
    }

    public int getSystem() {
        return system;
    }

    public String getUserId() {
        return userId;
    }
}
