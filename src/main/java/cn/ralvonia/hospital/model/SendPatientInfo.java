/*
 * Carries a patient's id, name and a separate patientNameFirst string, and is Serializable. The
 * constructors fill none, two or all three fields, and the Parcel constructor reads only the id
 * and then the name, leaving patientNameFirst null.
 */
package cn.ralvonia.hospital.model;

import android.os.Parcel;

import java.io.Serializable;

public class SendPatientInfo
        implements Serializable
{
    private String patientId;
    private String patientName;
    private String patientNameFirst;

    public SendPatientInfo() {}

    public String getPatientId()
    {
        return this.patientId;
    }

    public String getPatientName()
    {
        return this.patientName;
    }

    public String getPatientNameFirst()
    {
        return this.patientNameFirst;
    }

    public void setPatientId(String patientId)
    {
        this.patientId = patientId;
    }

    public void setPatientName(String patientName)
    {
        this.patientName = patientName;
    }

    public void setPatientNameFirst(String patientNameFirst)
    {
        this.patientNameFirst = patientNameFirst;
    }

    public SendPatientInfo(String patientId, String patientName, String patientNameFirst)
    {
        this.patientId = patientId;
        this.patientName = patientName;
        this.patientNameFirst = patientNameFirst;
    }

    /**
     * Leaves patientNameFirst null.
     */
    public SendPatientInfo(String patientId, String patientName)
    {
        this.patientId = patientId;
        this.patientName = patientName;
    }

    /**
     * Reads two strings in order, so the Parcel must have been written with the id first and the
     * name second.
     */
    public SendPatientInfo(Parcel parcel)
    {
        this.patientId = parcel.readString();
        this.patientName = parcel.readString();
    }
}
