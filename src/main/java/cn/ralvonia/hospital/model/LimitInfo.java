package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class LimitInfo implements Serializable {
    private String contentTwo;
    private int nonLimitedNum;
    private boolean limit;

    public String getContentTwo() {
        return contentTwo;
    }

    public void setContentTwo(String contentTwo) {
        this.contentTwo = contentTwo;
    }

    public int getNonLimitedNum() {
        return nonLimitedNum;
    }

    public void setNonLimitedNum(int nonLimitedNum) {
        this.nonLimitedNum = nonLimitedNum;
    }

    public boolean isLimit() {
        return limit;
    }

    public void setLimit(boolean limit) {
        this.limit = limit;
    }

}
