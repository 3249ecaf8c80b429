/*
 * Holds one prescription record (patient, doctor, usage and dosage text, diagnosis and symptom
 * lists, drugs, audit and status values) as plain fields with getters and setters, and moves it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must visit
 * the same fields in the same order with matching types, because a Parcel stores values by
 * position rather than by name. fastjson annotations leave rxStatus and editPrescription out of
 * JSON output. doctorBName and editPrescription are not carried through a Parcel at all. The
 * diagnosis and symptom list getters create an empty list on first read, so those two never return
 * null, while the drug list getter can.
 */
package cn.ralvonia.hospital.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.ralvonia.hospital.database.entity.CommonDiagnosis;
import cn.ralvonia.hospital.model.minterface.IPrescriptionBean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class ChineseMedicinePrescription implements IPrescriptionBean, Parcelable
{
    private String ageStr;
    private String customerId;
    private String customerName;
    private String doctorAdvice;
    private String doctorName;
    private String id;
    private String prescriptionStatus;
    /**
     * Primitive, so it reads 0 until set, and it is parcelled with writeInt and readInt rather
     * than as a string.
     */
    private int prescriptionType;
    private String price;
    private String repetition;
    private String sendTime;
    private String sex;
    private String tcmDoseNum;
    private String tcmFrequencyNum;
    private String usageCode;
    private String usageName;
    private String usageTimeCode;
    private String usageTimeName;
    private String tcmDesInfo;
    private String showTitle;
    private String deptName;
    private String diagnosis;
    private String auditedDoctorName;
    private String stampUrl;
    private String dispensingDoctorName;
    private List<CommonDiagnosis> diasList;
    private List<CNDrug> drugList;
    private List<CommonDiagnosis> tcmSymptomList;
    private String statusName;
    private String tcmSymptom;
    /**
     * Parcelled as a single byte, 1 for true and 0 for false.
     */
    private boolean checked;
    private String remark;
    private String prescriptionName;
    /**
     * Skipped when fastjson writes this object to JSON, but still written to and read from a
     * Parcel, and still filled when JSON is read in.
     */
    @JSONField(serialize = false)
    private String rxStatus;
    private String auditedNotes;
    private String archiveId;
    /**
     * Not written to the Parcel, so a copy rebuilt through CREATOR holds null here even when the
     * source object had a value.
     */
    private String doctorBName;
    /**
     * Left out of fastjson output and also not parcelled, so it is false in any copy rebuilt
     * through CREATOR.
     */
    @JSONField(serialize = false)
    private boolean editPrescription;

    /**
     * Declared explicitly because the Parcel constructor would otherwise leave the class without a
     * no-argument constructor; every field starts as null, 0 or false.
     */
    public ChineseMedicinePrescription()
    {
    }

    /**
     * True only when prescriptionStatus is exactly the string "1"; TextUtils.equals treats a null
     * status as unequal, so a missing status gives false instead of throwing.
     */
    public boolean cancelable()
    {
        return TextUtils.equals(prescriptionStatus, "1");
    }

    public String getAgeStr()
    {
        return ageStr;
    }

    @Override
    public String getArchiveId()
    {
        return archiveId;
    }

    public String getAuditedDoctorName()
    {
        return auditedDoctorName;
    }

    public String getAuditedNotes()
    {
        return auditedNotes;
    }

    /**
     * Always returns an empty string, never null, because no city is stored on this record.
     */
    public String getCity()
    {
        return "";
    }

    @Override
    public String getCustomerId()
    {
        return customerId;
    }

    @Override
    public String getCustomerName()
    {
        return customerName;
    }

    public String getDeptName()
    {
        return deptName;
    }

    public String getDiagnosis()
    {
        return diagnosis;
    }

    /**
     * A null field is replaced by a new empty ArrayList that is kept in the field, so items a
     * caller adds to the returned list stay on this object; a list given to setDiasList is
     * returned as that same instance.
     */
    public List<CommonDiagnosis> getDiasList()
    {
        if (diasList == null)
        {
            return diasList = new ArrayList<>();
        }
        return diasList;
    }

    public String getDispensingDoctorName()
    {
        return dispensingDoctorName;
    }

    public String getDoctorAdvice()
    {
        return doctorAdvice;
    }

    public String getDoctorBName()
    {
        return doctorBName;
    }

    public String getDoctorName()
    {
        return doctorName;
    }

    /**
     * Unlike the diagnosis and symptom getters, this returns null when no list was set or when a
     * null list came back from a Parcel.
     */
    public List<CNDrug> getDrugList()
    {
        return drugList;
    }

    public String getId()
    {
        return id;
    }

    public String getPrescriptionName()
    {
        return prescriptionName;
    }

    public String getPrescriptionStatus()
    {
        return prescriptionStatus;
    }

    public int getPrescriptionType()
    {
        return prescriptionType;
    }

    public String getPrice()
    {
        return price;
    }

    public String getRemark()
    {
        return remark;
    }

    public String getRepetition()
    {
        return repetition;
    }

    public String getRxStatus()
    {
        return rxStatus;
    }

    public String getSendTime()
    {
        return sendTime;
    }

    public String getSex()
    {
        return sex;
    }

    public String getShowTitle()
    {
        return showTitle;
    }

    public String getStampUrl()
    {
        return stampUrl;
    }

    public String getStatusName()
    {
        return statusName;
    }

    public String getTcmDesInfo()
    {
        return tcmDesInfo;
    }

    public String getTcmDoseNum()
    {
        return tcmDoseNum;
    }

    public String getTcmFrequencyNum()
    {
        return tcmFrequencyNum;
    }

    public String getTcmSymptom()
    {
        return tcmSymptom;
    }

    /**
     * Same lazy creation as getDiasList: a null field becomes a stored empty ArrayList, so callers
     * never receive null.
     */
    public List<CommonDiagnosis> getTcmSymptomList()
    {
        if (tcmSymptomList == null)
        {
            return tcmSymptomList = new ArrayList<>();
        }
        return tcmSymptomList;
    }

    public String getUsageCode()
    {
        return usageCode;
    }

    public String getUsageName()
    {
        return usageName;
    }

    public String getUsageTimeCode()
    {
        return usageTimeCode;
    }

    public String getUsageTimeName()
    {
        return usageTimeName;
    }

    public boolean isChecked()
    {
        return checked;
    }

    public boolean isEditPrescription()
    {
        return editPrescription;
    }

    /**
     * False for both null and an empty string, since TextUtils.isEmpty covers both; a single space
     * has length 1, so " " counts as present and gives true.
     */
    public boolean isHasArchiveId()
    {
        return !TextUtils.isEmpty(archiveId);
    }

    public void setAgeStr(String ageStr)
    {
        this.ageStr = ageStr;
    }

    public void setArchiveId(String archiveId)
    {
        this.archiveId = archiveId;
    }

    public void setAuditedDoctorName(String auditedDoctorName)
    {
        this.auditedDoctorName = auditedDoctorName;
    }

    public void setAuditedNotes(String auditedNotes)
    {
        this.auditedNotes = auditedNotes;
    }

    public void setChecked(boolean checked)
    {
        this.checked = checked;
    }

    public void setCustomerId(String customerId)
    {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName)
    {
        this.customerName = customerName;
    }

    public void setDeptName(String deptName)
    {
        this.deptName = deptName;
    }

    public void setDiagnosis(String diagnosis)
    {
        this.diagnosis = diagnosis;
    }

    /**
     * Accepts null; the next getDiasList call then stores and returns a fresh empty list.
     */
    public void setDiasList(List<CommonDiagnosis> diasList)
    {
        this.diasList = diasList;
    }

    public void setDispensingDoctorName(String dispensingDoctorName)
    {
        this.dispensingDoctorName = dispensingDoctorName;
    }

    public void setDoctorAdvice(String doctorAdvice)
    {
        this.doctorAdvice = doctorAdvice;
    }

    public void setDoctorBName(String doctorBName)
    {
        this.doctorBName = doctorBName;
    }

    public void setDoctorName(String doctorName)
    {
        this.doctorName = doctorName;
    }

    public void setDrugList(List<CNDrug> drugList)
    {
        this.drugList = drugList;
    }

    public void setEditPrescription(boolean editPrescription)
    {
        this.editPrescription = editPrescription;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setPrescriptionName(String prescriptionName)
    {
        this.prescriptionName = prescriptionName;
    }

    public void setPrescriptionStatus(String prescriptionStatus)
    {
        this.prescriptionStatus = prescriptionStatus;
    }

    public void setPrescriptionType(int prescriptionType)
    {
        this.prescriptionType = prescriptionType;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public void setRepetition(String repetition)
    {
        this.repetition = repetition;
    }

    public void setRxStatus(String rxStatus)
    {
        this.rxStatus = rxStatus;
    }

    public void setSendTime(String sendTime)
    {
        this.sendTime = sendTime;
    }

    public void setSex(String sex)
    {
        this.sex = sex;
    }

    public void setShowTitle(String showTitle)
    {
        this.showTitle = showTitle;
    }

    public void setStampUrl(String stampUrl)
    {
        this.stampUrl = stampUrl;
    }

    public void setStatusName(String statusName)
    {
        this.statusName = statusName;
    }

    public void setTcmDesInfo(String tcmDesInfo)
    {
        this.tcmDesInfo = tcmDesInfo;
    }

    public void setTcmDoseNum(String tcmDoseNum)
    {
        this.tcmDoseNum = tcmDoseNum;
    }

    public void setTcmFrequencyNum(String tcmFrequencyNum)
    {
        this.tcmFrequencyNum = tcmFrequencyNum;
    }

    public void setTcmSymptom(String tcmSymptom)
    {
        this.tcmSymptom = tcmSymptom;
    }

    public void setTcmSymptomList(List<CommonDiagnosis> tcmSymptomList)
    {
        this.tcmSymptomList = tcmSymptomList;
    }

    public void setUsageCode(String usageCode)
    {
        this.usageCode = usageCode;
    }

    public void setUsageName(String usageName)
    {
        this.usageName = usageName;
    }

    public void setUsageTimeCode(String usageTimeCode)
    {
        this.usageTimeCode = usageTimeCode;
    }

    public void setUsageTimeName(String usageTimeName)
    {
        this.usageTimeName = usageTimeName;
    }

    /**
     * Zero states that the flattened form contains no file descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes fields in a fixed sequence that the Parcel constructor reads back one for one;
     * adding, removing or reordering a write without the same change there shifts every later
     * value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.ageStr);
        dest.writeString(this.customerId);
        dest.writeString(this.customerName);
        dest.writeString(this.doctorAdvice);
        dest.writeString(this.doctorName);
        dest.writeString(this.id);
        dest.writeString(this.prescriptionStatus);
        dest.writeInt(this.prescriptionType);
        dest.writeString(this.price);
        dest.writeString(this.repetition);
        dest.writeString(this.sendTime);
        dest.writeString(this.sex);
        dest.writeString(this.tcmDoseNum);
        dest.writeString(this.tcmFrequencyNum);
        dest.writeString(this.usageCode);
        dest.writeString(this.usageName);
        dest.writeString(this.usageTimeCode);
        dest.writeString(this.usageTimeName);
        dest.writeString(this.tcmDesInfo);
        dest.writeString(this.showTitle);
        dest.writeString(this.deptName);
        dest.writeString(this.diagnosis);
        dest.writeString(this.auditedDoctorName);
        dest.writeString(this.stampUrl);
        dest.writeString(this.dispensingDoctorName);
        // writeTypedList writes a length prefix, -1 for a null list, and then flattens each
        // element through its own writeToParcel, so a null list is later rebuilt as null rather
        // than as an empty list.
        dest.writeTypedList(this.diasList);
        dest.writeTypedList(this.drugList);
        dest.writeTypedList(this.tcmSymptomList);
        dest.writeString(this.statusName);
        dest.writeString(this.tcmSymptom);
        // Stored as one byte, 1 for true and 0 for false, which the readByte check in the Parcel
        // constructor turns back into a boolean.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeString(this.remark);
        dest.writeString(this.prescriptionName);
        dest.writeString(this.rxStatus);
        dest.writeString(this.auditedNotes);
        // archiveId is the last value written, so any new parcelled field must be added after it
        // here and after its read in the constructor.
        dest.writeString(this.archiveId);

    }

    /**
     * Rebuilds an object by reading values in exactly the order writeToParcel wrote them; each
     * read must also match the written type, for example readInt for prescriptionType, or every
     * later read picks up misaligned data.
     */
    public ChineseMedicinePrescription(Parcel in)
    {
        this.ageStr = in.readString();
        this.customerId = in.readString();
        this.customerName = in.readString();
        this.doctorAdvice = in.readString();
        this.doctorName = in.readString();
        this.id = in.readString();
        this.prescriptionStatus = in.readString();
        this.prescriptionType = in.readInt();
        this.price = in.readString();
        this.repetition = in.readString();
        this.sendTime = in.readString();
        this.sex = in.readString();
        this.tcmDoseNum = in.readString();
        this.tcmFrequencyNum = in.readString();
        this.usageCode = in.readString();
        this.usageName = in.readString();
        this.usageTimeCode = in.readString();
        this.usageTimeName = in.readString();
        this.tcmDesInfo = in.readString();
        this.showTitle = in.readString();
        this.deptName = in.readString();
        this.diagnosis = in.readString();
        this.auditedDoctorName = in.readString();
        this.stampUrl = in.readString();
        this.dispensingDoctorName = in.readString();
        // Each list is rebuilt through the CREATOR of its element type; a list written as null
        // comes back null, which the diagnosis and symptom getters then replace with an empty
        // list.
        this.diasList = in.createTypedArrayList(CommonDiagnosis.CREATOR);
        this.drugList = in.createTypedArrayList(CNDrug.CREATOR);
        this.tcmSymptomList = in.createTypedArrayList(CommonDiagnosis.CREATOR);
        this.statusName = in.readString();
        this.tcmSymptom = in.readString();
        // Any non-zero byte reads as true, so the written 1 restores checked and 0 clears it.
        this.checked = in.readByte() != 0;
        this.remark = in.readString();
        this.prescriptionName = in.readString();
        this.rxStatus = in.readString();
        this.auditedNotes = in.readString();
        this.archiveId = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when unparcelling, so both the
     * name and the static modifier must stay.
     */
    public static final Creator<ChineseMedicinePrescription> CREATOR = new Creator<ChineseMedicinePrescription>()
    {
        @Override
        public ChineseMedicinePrescription createFromParcel(Parcel source)
        {
            return new ChineseMedicinePrescription(source);
        }

        @Override
        public ChineseMedicinePrescription[] newArray(int size)
        {
            // Returns an array of the requested size whose slots are all null until the caller
            // fills them.
            return new ChineseMedicinePrescription[size];
        }
    };
}
