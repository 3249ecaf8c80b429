/*
 * Mutable row of one day's connection and message counters for one mid, holding the day both as a
 * number and as text. It is also the element type of the list uploaded by
 * IMUploadApi.uploadStatistics, so Gson sends every field.
 */
package com.ralvonia.imlib.model;


/**
 * 连接与收发统计实体(表 JKIMSTATISTIC), 每个用户每天一行
 */
public class JKIMStatistic {

    /**
     * Boxed, so it may be null, while the other numeric fields default to 0.
     */
    private Long id;
    private long mid;
    /**
     * date and dateStr are set separately, and nothing in this class keeps them consistent.
     */
    private long date;
    private String dateStr;
    /**
     * The counters are plain ints written through setters, and no method here increments or bounds
     * them.
     */
    private int totalConnCount;
    private int errConnCount;
    private int breakConnCount;
    private int totalSendMsgCount;
    private int totalRecMsgCount;
    private int errSendMsgCount;


    /**
     * Leaves every counter at 0 and id null.
     */
    public JKIMStatistic() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public int getTotalConnCount() {
        return totalConnCount;
    }

    public void setTotalConnCount(int totalConnCount) {
        this.totalConnCount = totalConnCount;
    }

    public int getErrConnCount() {
        return errConnCount;
    }

    public void setErrConnCount(int errConnCount) {
        this.errConnCount = errConnCount;
    }

    public int getBreakConnCount() {
        return breakConnCount;
    }

    public void setBreakConnCount(int breakConnCount) {
        this.breakConnCount = breakConnCount;
    }

    public int getTotalSendMsgCount() {
        return totalSendMsgCount;
    }

    public void setTotalSendMsgCount(int totalSendMsgCount) {
        this.totalSendMsgCount = totalSendMsgCount;
    }

    public int getTotalRecMsgCount() {
        return totalRecMsgCount;
    }

    public void setTotalRecMsgCount(int totalRecMsgCount) {
        this.totalRecMsgCount = totalRecMsgCount;
    }

    public int getErrSendMsgCount() {
        return errSendMsgCount;
    }

    public void setErrSendMsgCount(int errSendMsgCount) {
        this.errSendMsgCount = errSendMsgCount;
    }


}
