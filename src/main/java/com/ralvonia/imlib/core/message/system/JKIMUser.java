/*
 * Plain row bean that maps a business userId within an int-numbered system to its long IM mid. It
 * also holds a display name, an avatar, and create and update times. It has no parcel or json
 * logic of its own.
 */
package com.ralvonia.imlib.core.message.system;


/**
 * IM 用户实体(表 JKIMUSER): 业务用户 id 与所属系统对应的 mid
 */
public class JKIMUser {

    /**
     * Boxed, so unlike mid it can be null.
     */
    private Long id;
    private long mid;
    private String userId;
    private int system;
    private String nickName;
    private String avatar;
    private long createTime;
    private long updateTime;


    public JKIMUser() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    // Boxed: callers test it against null before comparing.
    public Long getMid() {
        // Autoboxes the primitive mid, so a mid that was never set reads as 0.
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getSystem() {
        return system;
    }

    public void setSystem(int system) {
        this.system = system;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }


}
