/*
 * Holds one inquiry reply as plain fields, each with a getter and setter pair, and no logic ties
 * them together: every setter stores its argument as given and every getter returns the stored
 * value or reference. Because the class is Serializable, an instance can travel whole between
 * screens, and both lists travel with it.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class ReplyDetail implements Serializable {
    private String ageStr;
    private String departmentName;
    /**
     * Each list field keeps the exact list reference it was given, so a caller that later changes
     * the list it passed also changes what this object returns; both stay null until set.
     */
    private List<String> dialogueList;
    private String inquiryCtx;
    private List<String> questionImages;
    private String replyAnalysis;
    /**
     * replyCountdown, sex and status are ints, so on a new instance they read 0 until set, and a
     * stored 0 cannot be told apart from an unset field.
     */
    private int replyCountdown;
    private String replySuggest;
    private String replyTime;
    private int sex;
    /**
     * starNum is kept as text rather than a number, so turning it into a count is left to whoever
     * reads it.
     */
    private String starNum;
    private String startTime;
    private int status;

    public String getAgeStr() {
        return ageStr;
    }

    public void setAgeStr(String ageStr) {
        this.ageStr = ageStr;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public List<String> getDialogueList() {
        return dialogueList;
    }

    public void setDialogueList(List<String> dialogueList) {
        this.dialogueList = dialogueList;
    }

    public String getInquiryCtx() {
        return inquiryCtx;
    }

    public void setInquiryCtx(String inquiryCtx) {
        this.inquiryCtx = inquiryCtx;
    }

    public List<String> getQuestionImages() {
        return questionImages;
    }

    public void setQuestionImages(List<String> questionImages) {
        this.questionImages = questionImages;
    }

    public String getReplyAnalysis() {
        return replyAnalysis;
    }

    public void setReplyAnalysis(String replyAnalysis) {
        this.replyAnalysis = replyAnalysis;
    }

    public int getReplyCountdown() {
        return replyCountdown;
    }

    public void setReplyCountdown(int replyCountdown) {
        this.replyCountdown = replyCountdown;
    }

    public String getReplySuggest() {
        return replySuggest;
    }

    public void setReplySuggest(String replySuggest) {
        this.replySuggest = replySuggest;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getStarNum() {
        return starNum;
    }

    public void setStarNum(String starNum) {
        this.starNum = starNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
