/*
 * Holds a list of Message entities together with a long sysTime; the list stays null and sysTime
 * stays 0 until their setters run.
 */
package cn.ralvonia.hospital.model;

import cn.ralvonia.hospital.database.entity.Message;

import java.util.List;

/**
 *
 * desc: 个人消息列表集合实体类
 */

public class PersonalMessageList {

    private List<Message> infoList;

    private long sysTime;

    public List<Message> getInfoList() {
        return infoList;
    }

    public long getSysTime() {
        return sysTime;
    }

    public void setInfoList(List<Message> infoList) {
        this.infoList = infoList;
    }

    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
    }
}
