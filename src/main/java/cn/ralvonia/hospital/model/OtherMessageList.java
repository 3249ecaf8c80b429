/*
 * Bundles a list of message groups with a system time value; the list reference is stored and
 * returned as given, and sysTime reads 0 until set.
 */
package cn.ralvonia.hospital.model;

import cn.ralvonia.hospital.database.entity.MessageGroup;

import java.util.List;

public class OtherMessageList {

    private List<MessageGroup> groupList;
    private long sysTime;

    public OtherMessageList() {
    }

    public List<MessageGroup> getGroupList() {
        return groupList;
    }

    public long getSysTime() {
        return sysTime;
    }

    public void setGroupList(List<MessageGroup> groupList) {
        this.groupList = groupList;
    }

    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
    }
}
