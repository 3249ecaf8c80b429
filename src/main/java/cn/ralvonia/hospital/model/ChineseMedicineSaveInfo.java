/*
 * Groups the values of one prescription to be saved as public fields with no logic of their own.
 * Because the class is Serializable, an instance can go through Java serialization only if the
 * objects in both CommonDiagnosis lists are themselves serializable; null lists pose no problem.
 */
package cn.ralvonia.hospital.model;

import cn.ralvonia.hospital.database.entity.CommonDiagnosis;

import java.io.Serializable;
import java.util.List;

public class ChineseMedicineSaveInfo implements Serializable
{
    public String ageStr;
    public String askId;
    public String customerId;
    public String customerName;
    public String doctorAdvice;
    public String repetition;
    public String sex;
    public String tcmDoseNum;
    public String tcmFrequencyNum;
    public String usageCode;
    public String usageName;
    public String usageTimeCode;
    public String usageTimeName;
    public String prescriptionId;
    public boolean createTemplate;
    public String templateName;
    public List<CommonDiagnosis> tcmSymptomList;
    public List<CommonDiagnosis> diasList;

    public ChineseMedicineSaveInfo()
    {

    }
}
