/*
 * Holds three strings and a boolean flag; the three string getters return an empty string in place
 * of a null or empty field, so callers can put them straight into text. The boolean is read
 * through isConformance and set through setConformance.
 */
package cn.ralvonia.hospital.model;

import android.text.TextUtils;

public class SelectDrugNoteInfo
{
    private String conformanceStr;
    private String highestNum;
    private boolean isConformance;
    private String lowestNum;

    public String getConformanceStr()
    {
        // TextUtils.isEmpty is true for null and for an empty string, so both cases return the
        // same empty string.
        if (TextUtils.isEmpty(this.conformanceStr)) {
            return "";
        }
        return this.conformanceStr;
    }

    public String getHighestNum()
    {
        if (TextUtils.isEmpty(this.highestNum)) {
            return "";
        }
        return this.highestNum;
    }

    public String getLowestNum()
    {
        if (TextUtils.isEmpty(this.lowestNum)) {
            return "";
        }
        return this.lowestNum;
    }

    public boolean isConformance()
    {
        return this.isConformance;
    }

    public void setConformance(boolean isConformance)
    {
        this.isConformance = isConformance;
    }

    public void setConformanceStr(String conformanceStr)
    {
        this.conformanceStr = conformanceStr;
    }

    public void setHighestNum(String highestNum)
    {
        this.highestNum = highestNum;
    }

    public void setLowestNum(String lowestNum)
    {
        this.lowestNum = lowestNum;
    }
}
