/*
 * Holds a doctor's contribution figures, all as text, and adds one fallback: reading acceptSpeed
 * yields acceptSeed whenever acceptSpeed was never set.
 */
package cn.ralvonia.hospital.model;

public class MyContributionInfo {

    /**累计问诊*/
    private String acceptCount;
    /**问诊接诊率*/
    private String acceptRate;
    /**查询时间段的问诊处方*/
    private String acceptSeed;
    /**私密接诊率*/
    private String acceptSpeed;
    /**贡献度*/
    private String contribution;
    /**好评率*/
    private String goodAppraiseRate;

    public String getAcceptCount() {
        return acceptCount;
    }

    public String getAcceptRate() {
        return acceptRate;
    }

    public String getAcceptSeed() {
        return acceptSeed;
    }

    /**
     * Falls back only when acceptSpeed is null, so an empty string is returned as it is. With
     * acceptSpeed unset and acceptSeed "12" this returns "12"; if both are null it returns null.
     */
    public String getAcceptSpeed() {
        if (acceptSpeed == null){
            return getAcceptSeed();
        }
        return acceptSpeed;
    }

    public String getContribution() {
        return contribution;
    }

    public String getGoodAppraiseRate() {
        return goodAppraiseRate;
    }

    public void setAcceptCount(String acceptCount) {
        this.acceptCount = acceptCount;
    }

    public void setAcceptRate(String acceptRate) {
        this.acceptRate = acceptRate;
    }

    public void setAcceptSeed(String acceptSeed) {
        this.acceptSeed = acceptSeed;
    }

    public void setAcceptSpeed(String acceptSpeed) {
        this.acceptSpeed = acceptSpeed;
    }

    public void setContribution(String contribution) {
        this.contribution = contribution;
    }

    public void setGoodAppraiseRate(String goodAppraiseRate) {
        this.goodAppraiseRate = goodAppraiseRate;
    }
}
