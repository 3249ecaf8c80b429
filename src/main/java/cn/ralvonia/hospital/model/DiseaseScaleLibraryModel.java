/*
 * Holds one scale entry (code, name, remark, answer id and user scale id), all strings passed
 * through getters and setters unchanged.
 */
package cn.ralvonia.hospital.model;

public class DiseaseScaleLibraryModel
{
    private String remark;
    /**
     * scaleAnswerId and userScaleId are independent strings; nothing here links them or checks
     * that either one is set.
     */
    private String scaleAnswerId;
    private String scaleCode;
    private String scaleName;
    private String userScaleId;

    public String getRemark()
    {
        return remark;
    }

    public String getScaleAnswerId()
    {
        return scaleAnswerId;
    }

    public String getScaleCode()
    {
        return scaleCode;
    }

    public String getScaleName()
    {
        return scaleName;
    }

    public String getUserScaleId()
    {
        return userScaleId;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public void setScaleAnswerId(String scaleAnswerId)
    {
        this.scaleAnswerId = scaleAnswerId;
    }

    public void setScaleCode(String scaleCode)
    {
        this.scaleCode = scaleCode;
    }

    public void setScaleName(String scaleName)
    {
        this.scaleName = scaleName;
    }

    public void setUserScaleId(String userScaleId)
    {
        this.userScaleId = userScaleId;
    }
}
