/*
 * Holds one coupon record as plain fields with getters and setters; no method validates, converts
 * or derives anything. Start and end times are kept as strings while the draw and use times are
 * longs, so the two kinds cannot be compared without first parsing the strings.
 */
package cn.ralvonia.hospital.model;

public class Coupon
{
    private String actSn;
    /**
     * 活动类型
     */
    private int actType;
    private String applicationCode;
    /**
     * bizLine and bizLineScope are raw ints taken as given, with no range check, and both read 0
     * until set.
     */
    private int bizLine;
    private int bizLineScope;
    private String couponDesc;
    /**
     * 活动结束时间
     */
    private String couponEndTime;
    /**
     * An int, while couponValue is a String, so arithmetic between the two needs couponValue
     * parsed first, and a non-numeric value would fail that parse.
     */
    private int couponMoneyMin;
    /**
     * 活动名称
     */
    private String couponName;
    private String couponSn;
    /**
     * 活动开始时间
     */
    private String couponStartTime;
    /**
     * Status and type are raw int codes stored exactly as given; 0 is what each holds before its
     * setter runs.
     */
    private int couponStatus;
    private int couponType;
    private String couponValue;
    /**
     * 优惠券领取时间
     */
    private long drawTime;
    /**
     * 优惠券的使用时间
     */
    private long useTime;

    public String getActSn()
    {
        return actSn;
    }

    public int getActType()
    {
        return actType;
    }

    public String getApplicationCode()
    {
        return applicationCode;
    }

    public int getBizLine()
    {
        return bizLine;
    }

    public int getBizLineScope()
    {
        return bizLineScope;
    }

    public String getCouponDesc()
    {
        return couponDesc;
    }

    /**
     * Returns the end time exactly as stored text, possibly null; no date parsing happens here.
     */
    public String getCouponEndTime()
    {
        return couponEndTime;
    }

    public int getCouponMoneyMin()
    {
        return couponMoneyMin;
    }

    public String getCouponName()
    {
        return couponName;
    }

    public String getCouponSn()
    {
        return couponSn;
    }

    public String getCouponStartTime()
    {
        return couponStartTime;
    }

    public int getCouponStatus()
    {
        return couponStatus;
    }

    public int getCouponType()
    {
        return couponType;
    }

    public String getCouponValue()
    {
        return couponValue;
    }

    /**
     * Returns 0 when no draw time was set, since a primitive long has no null state.
     */
    public long getDrawTime()
    {
        return drawTime;
    }

    /**
     * Returns 0 when unset, so a caller cannot tell a zero use time from a missing one.
     */
    public long getUseTime()
    {
        return useTime;
    }

    public void setActSn(String actSn)
    {
        this.actSn = actSn;
    }

    public void setActType(int actType)
    {
        this.actType = actType;
    }

    public void setApplicationCode(String applicationCode)
    {
        this.applicationCode = applicationCode;
    }

    public void setBizLine(int bizLine)
    {
        this.bizLine = bizLine;
    }

    public void setBizLineScope(int bizLineScope)
    {
        this.bizLineScope = bizLineScope;
    }

    public void setCouponDesc(String couponDesc)
    {
        this.couponDesc = couponDesc;
    }

    public void setCouponEndTime(String couponEndTime)
    {
        this.couponEndTime = couponEndTime;
    }

    public void setCouponMoneyMin(int couponMoneyMin)
    {
        this.couponMoneyMin = couponMoneyMin;
    }

    public void setCouponName(String couponName)
    {
        this.couponName = couponName;
    }

    public void setCouponSn(String couponSn)
    {
        this.couponSn = couponSn;
    }

    public void setCouponStartTime(String couponStartTime)
    {
        this.couponStartTime = couponStartTime;
    }

    public void setCouponStatus(int couponStatus)
    {
        this.couponStatus = couponStatus;
    }

    public void setCouponType(int couponType)
    {
        this.couponType = couponType;
    }

    public void setCouponValue(String couponValue)
    {
        this.couponValue = couponValue;
    }

    public void setDrawTime(long drawTime)
    {
        this.drawTime = drawTime;
    }

    public void setUseTime(long useTime)
    {
        this.useTime = useTime;
    }
}
