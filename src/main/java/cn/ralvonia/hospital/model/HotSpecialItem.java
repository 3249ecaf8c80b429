/*
 * Holds one hot-specialty label as a serializable bean: a details picture URL, an integer limit
 * rate and a rate icon URL. Each value is read and written through plain accessors with no checks.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * 热门专科病标签
 */

public class HotSpecialItem implements Serializable{

    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -5767617328468067498L;

    private String detailsPicUrl;

    /**
     * Defaults to 0 when never set.
     */
    private int limitRate;

    private String rateIconUrl;

    public String getDetailsPicUrl() {
        return detailsPicUrl;
    }

    public int getLimitRate() {
        return limitRate;
    }

    public String getRateIconUrl() {
        return rateIconUrl;
    }

    public void setDetailsPicUrl(String detailsPicUrl) {
        this.detailsPicUrl = detailsPicUrl;
    }

    public void setLimitRate(int limitRate) {
        this.limitRate = limitRate;
    }

    public void setRateIconUrl(String rateIconUrl) {
        this.rateIconUrl = rateIconUrl;
    }
}
