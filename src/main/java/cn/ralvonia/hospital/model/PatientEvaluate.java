/*
 * Holds one patient review (content, time, reviewer name, sex and a star count) together with two
 * boolean view flags, needShowAll and showAll. These flags are changed only by their setters and,
 * for showAll, by switchShowAll.
 */
package cn.ralvonia.hospital.model;

import com.ralvonia.core.account.entity.Sex;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class PatientEvaluate implements Serializable {
    private String content;
    private String createTime;
    private String customerName;
    /**
     * Uses the account library's Sex type rather than a string, unlike the other models here,
     * which keep sex as text.
     */
    private Sex sex;
    /**
     * The star count is text, so drawing stars from it needs a parse first.
     */
    private String starNum;
    private boolean needShowAll;
    private boolean showAll;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public Sex getSex() {
        return sex;
    }

    public void setSex(Sex sex) {
        this.sex = sex;
    }

    public String getStarNum() {
        return starNum;
    }

    public void setStarNum(String starNum) {
        this.starNum = starNum;
    }

    public boolean isNeedShowAll() {
        return needShowAll;
    }

    public void setNeedShowAll(boolean needShowAll) {
        this.needShowAll = needShowAll;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    /** Flips between the full and the folded text. */
    public void switchShowAll() {
        // Only showAll is toggled and needShowAll is left unchanged; starting from false, one call
        // gives true and a second call gives false again.
        showAll = !showAll;
    }


}
