/*
 * Holds one message group's summary for a conversation list: its code, icon and name, the last
 * message's text, ID and time, its read state, a badge flag and a rank. It can also carry the
 * group's messages and an unread count. Values go in through the setters or the nine-argument
 * constructor, and the getters return them as stored. The one exception is the badge, which is
 * read back as a boolean.
 */
package cn.ralvonia.hospital.database.entity;

import java.util.List;

public class MessageGroup {
    private String groupCode;
    private String groupIcon;
    private String groupName;
    private String lastMsgContent;
    private long lastMsgId;
    private long lastMsgTime;
    private boolean isRead;
    /**
     * Stored as an int but exposed only as a boolean: getGroupBadge is true just when this holds
     * 1, so 0, 2 or -1 all read as false.
     */
    private int groupBadge;

    private int rank;

    /**
     * The setter stores the caller's list reference itself, so later changes the caller makes to
     * that list show up here too.
     */
    private List<Message> infoList;
    private long unReadMessageNum;
    private Message lastMessage;

    /**
     * The no-argument constructor keeps this construction time, while the nine-argument
     * constructor replaces it with its updateTime argument.
     */
    private long updateTime = System.currentTimeMillis();

    public MessageGroup() {
    }

    public boolean getGroupBadge() {
        return groupBadge == 1;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<Message> getInfoList() {
        return infoList;
    }

    /**
     * getIsRead and isRead return the same field, and setIsRead and setRead both write it, so
     * either pair can be used.
     */
    public boolean getIsRead() {
        return isRead;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public String getLastMsgContent() {
        return lastMsgContent;
    }

    public long getLastMsgId() {
        return lastMsgId;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public int getRank() {
        return rank;
    }

    public long getUnReadMessageNum() {
        return unReadMessageNum;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setGroupBadge(int groupBadge) {
        this.groupBadge = groupBadge;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setInfoList(List<Message> infoList) {
        this.infoList = infoList;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setLastMsgContent(String lastMsgContent) {
        this.lastMsgContent = lastMsgContent;
    }

    public void setLastMsgId(long lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setUnReadMessageNum(long unReadMessageNum) {
        this.unReadMessageNum = unReadMessageNum;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Leaves groupBadge and unReadMessageNum at 0, so getGroupBadge is false, and leaves infoList
     * and lastMessage null; set those afterwards where needed.
     */
    public MessageGroup(String groupCode, String groupIcon, String groupName,
          String lastMsgContent, long lastMsgId, long lastMsgTime, int rank,
          boolean isRead, long updateTime) {
        this.groupCode = groupCode;
        this.groupIcon = groupIcon;
        this.groupName = groupName;
        this.lastMsgContent = lastMsgContent;
        this.lastMsgId = lastMsgId;
        this.lastMsgTime = lastMsgTime;
        this.rank = rank;
        this.isRead = isRead;
        this.updateTime = updateTime;
    }
}
