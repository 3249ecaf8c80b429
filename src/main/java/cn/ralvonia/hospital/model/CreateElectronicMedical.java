/*
 * Collects the values for one medical record to be created: patient identity, measurements,
 * histories, examination results, diagnosis, treatment and prescription references. Every field is
 * a String except prescriptionInfoList, and each getter and setter passes values through
 * unchanged, with no parsing, trimming or checking. Measurements such as height, weight,
 * temperature, heart rate and the two pressure readings therefore stay as text, so a caller doing
 * arithmetic must parse them and handle null or non-numeric input itself.
 */
package cn.ralvonia.hospital.model;

import java.util.List;

public class CreateElectronicMedical
{
    /**
     * Age as display text rather than a number, so any age calculation needs parsing first.
     */
    private String ageView;
    /**
     * archiveId, askId and doctorId are plain strings; nothing here checks that they are set or
     * refer to existing records.
     */
    private String archiveId;
    private String askId;
    private String askInfo;
    private String auxiliaryCheck;
    private String birthState;
    private String chiefComplaint;
    private String departmentName;
    private String diagnosis;
    private String doctorHospitalName;
    private String doctorId;
    private String doctorName;
    private String familyDisHis;
    /**
     * Kept as text like the other measurements; nothing here ensures it holds a number.
     */
    private String heartRate;
    private String height;
    /**
     * highPressure and lowPressure are set independently, so keeping the two readings consistent
     * with each other is up to the caller.
     */
    private String highPressure;
    /**
     * Stored as given; this class enforces no length or format.
     */
    private String idCard;
    private String illnessHistory;
    private String lowPressure;
    private String marriageHistory;
    private String marriageState;
    private String menstruationHistory;
    private String name;
    private String otherCheck;
    /**
     * A single code, while prescriptionInfoList can hold several entries; nothing here keeps the
     * two in step.
     */
    private String prescriptionCode;
    /**
     * The only list field; it is null until set.
     */
    private List<String> prescriptionInfoList;
    private String previousHistory;
    /**
     * A free string; no set of allowed values is enforced.
     */
    private String sex;
    private String temperature;
    private String treatmentOptions;
    private String weight;

    public String getAgeView()
    {
        return ageView;
    }

    public String getArchiveId()
    {
        return archiveId;
    }

    public String getAskId()
    {
        return askId;
    }

    public String getAskInfo()
    {
        return askInfo;
    }

    public String getAuxiliaryCheck()
    {
        return auxiliaryCheck;
    }

    public String getBirthState()
    {
        return birthState;
    }

    public String getChiefComplaint()
    {
        return chiefComplaint;
    }

    public String getDepartmentName()
    {
        return departmentName;
    }

    public String getDiagnosis()
    {
        return diagnosis;
    }

    public String getDoctorHospitalName()
    {
        return doctorHospitalName;
    }

    public String getDoctorId()
    {
        return doctorId;
    }

    public String getDoctorName()
    {
        return doctorName;
    }

    public String getFamilyDisHis()
    {
        return familyDisHis;
    }

    public String getHeartRate()
    {
        return heartRate;
    }

    public String getHeight()
    {
        return height;
    }

    public String getHighPressure()
    {
        return highPressure;
    }

    public String getIdCard()
    {
        return idCard;
    }

    public String getIllnessHistory()
    {
        return illnessHistory;
    }

    public String getLowPressure()
    {
        return lowPressure;
    }

    public String getMarriageHistory()
    {
        return marriageHistory;
    }

    public String getMarriageState()
    {
        return marriageState;
    }

    public String getMenstruationHistory()
    {
        return menstruationHistory;
    }

    public String getName()
    {
        return name;
    }

    public String getOtherCheck()
    {
        return otherCheck;
    }

    public String getPrescriptionCode()
    {
        return prescriptionCode;
    }

    /**
     * Returns the stored list itself, or null if none was set; unlike the list getters in
     * ChineseMedicinePrescription, no empty list is created.
     */
    public List<String> getPrescriptionInfoList()
    {
        return prescriptionInfoList;
    }

    public String getPreviousHistory()
    {
        return previousHistory;
    }

    public String getSex()
    {
        return sex;
    }

    public String getTemperature()
    {
        return temperature;
    }

    public String getTreatmentOptions()
    {
        return treatmentOptions;
    }

    public String getWeight()
    {
        return weight;
    }

    public void setAgeView(String ageView)
    {
        this.ageView = ageView;
    }

    public void setArchiveId(String archiveId)
    {
        this.archiveId = archiveId;
    }

    public void setAskId(String askId)
    {
        this.askId = askId;
    }

    public void setAskInfo(String askInfo)
    {
        this.askInfo = askInfo;
    }

    public void setAuxiliaryCheck(String auxiliaryCheck)
    {
        this.auxiliaryCheck = auxiliaryCheck;
    }

    public void setBirthState(String birthState)
    {
        this.birthState = birthState;
    }

    public void setChiefComplaint(String chiefComplaint)
    {
        this.chiefComplaint = chiefComplaint;
    }

    public void setDepartmentName(String departmentName)
    {
        this.departmentName = departmentName;
    }

    public void setDiagnosis(String diagnosis)
    {
        this.diagnosis = diagnosis;
    }

    public void setDoctorHospitalName(String doctorHospitalName)
    {
        this.doctorHospitalName = doctorHospitalName;
    }

    public void setDoctorId(String doctorId)
    {
        this.doctorId = doctorId;
    }

    public void setDoctorName(String doctorName)
    {
        this.doctorName = doctorName;
    }

    public void setFamilyDisHis(String familyDisHis)
    {
        this.familyDisHis = familyDisHis;
    }

    public void setHeartRate(String heartRate)
    {
        this.heartRate = heartRate;
    }

    public void setHeight(String height)
    {
        this.height = height;
    }

    public void setHighPressure(String highPressure)
    {
        this.highPressure = highPressure;
    }

    public void setIdCard(String idCard)
    {
        this.idCard = idCard;
    }

    public void setIllnessHistory(String illnessHistory)
    {
        this.illnessHistory = illnessHistory;
    }

    public void setLowPressure(String lowPressure)
    {
        this.lowPressure = lowPressure;
    }

    public void setMarriageHistory(String marriageHistory)
    {
        this.marriageHistory = marriageHistory;
    }

    public void setMarriageState(String marriageState)
    {
        this.marriageState = marriageState;
    }

    public void setMenstruationHistory(String menstruationHistory)
    {
        this.menstruationHistory = menstruationHistory;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setOtherCheck(String otherCheck)
    {
        this.otherCheck = otherCheck;
    }

    public void setPrescriptionCode(String prescriptionCode)
    {
        this.prescriptionCode = prescriptionCode;
    }

    /**
     * Keeps the given reference without copying, so later edits to the caller's list show through
     * this object; null is accepted.
     */
    public void setPrescriptionInfoList(List<String> prescriptionInfoList)
    {
        this.prescriptionInfoList = prescriptionInfoList;
    }

    public void setPreviousHistory(String previousHistory)
    {
        this.previousHistory = previousHistory;
    }

    public void setSex(String sex)
    {
        this.sex = sex;
    }

    public void setTemperature(String temperature)
    {
        this.temperature = temperature;
    }

    public void setTreatmentOptions(String treatmentOptions)
    {
        this.treatmentOptions = treatmentOptions;
    }

    public void setWeight(String weight)
    {
        this.weight = weight;
    }
}
