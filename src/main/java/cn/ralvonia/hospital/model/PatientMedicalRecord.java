/*
 * Holds one medical record as a flat set of properties: identity and archive fields, vital signs,
 * several history categories and two image lists. Every getter returns its field directly and
 * every setter assigns it, with no validation, defaulting or copying. Most history categories come
 * as a Labels and a View string plus, except for drink and smoke history, a Comment or Comments
 * string. Measurements such as height, weight, pressures, heart rate and temperature are strings
 * too, so any arithmetic needs parsing by the caller.
 */
package cn.ralvonia.hospital.model;

import java.util.List;

public class PatientMedicalRecord {
    /**
     * ageView is a plain string that nothing in this class computes from other fields, so it
     * changes only through setAgeView.
     */
    private String ageView;
    private String archiveId;//档案id
    private String askId;//问诊信息id
    private String askInfo;//主诉
    private String assistCode;
    /**
     * Unlike the text fields around it, auxiliaryCheck is an int, so a record built without
     * calling its setter reports 0 rather than null.
     */
    private int auxiliaryCheck;//辅助检查
    private String birthState;//生育情况
    /**
     * checkImages defaults to null, not an empty list, so code reading it must check for null
     * before iterating; the same holds for prescriptionImages.
     */
    private List<String> checkImages;
    /**
     * createTime and updateTime are independent longs defaulting to 0; no setter changes one when
     * the other is set.
     */
    private long createTime;
    /**
     * doctorId is an int, so there is no null for an unassigned doctor and an unset record reads
     * 0.
     */
    private int doctorId;//值班医生(坐诊医生)
    /**
     * Drink and smoke history each have only Labels and View strings, with no comment field,
     * unlike the other history groups in this class.
     */
    private String drinkHistoryLabels;//饮酒史标签
    private String drinkHistoryView;//饮酒史
    /**
     * Drug allergy, food allergy and previous history use the plural Comments, while family, life
     * habit and operation groups use a singular Comment, so any mapping by property name must use
     * these exact spellings.
     */
    private String drugAllergyComments;//药物过敏备注
    private String drugAllergyLabels;//药物过敏标签
    private String drugAllergyView;//药物过敏
    private String familyDisHisComment;//家族病史备注
    private String familyDisHisLabels;//家族病史标签
    private String familyDisHisView;//家族病史
    private String foodAllergyComments;//食物过敏备注
    private String foodAllergyLabels;//食物过敏标签
    private String foodAllergyView;//食物过敏
    /**
     * heartRate, height, weight, highPressure, lowPressure and temperature are all strings, so a
     * value such as 120 must be parsed before comparing highPressure with lowPressure.
     */
    private String heartRate;
    private String height;//身高
    private String highPressure;//高压血压 mmHg
    private String hospitalName;//机构名称
    /**
     * id is an int defaulting to 0, while archiveId and askId are strings that stay null until
     * set.
     */
    private int id;
    /**
     * idCard is stored and returned exactly as entered, with no format check in its accessors.
     */
    private String idCard;//身份证
    private String lifeHabitComment;
    private String lifeHabitLabels;
    private String lifeHabitView;//生活习惯标签描述
    private String lowPressure;//低压血压 mmHg
    /**
     * marriageState and marriageView are separate strings, and setting one does not update the
     * other.
     */
    private String marriageState;//婚育情况
    private String marriageView;//婚育情况 描述
    private String name;//患者姓名
    private String operateInjureComment;
    private String operateInjureLabels;
    private String operateInjureView;//手术外伤史描述
    private String otherCheck;//其他检查
    private List<String> prescriptionImages;//处方单图片
    private String previousHistoryComments;//既往病史备注
    private String previousHistoryLabels;//既往病史标签
    private String previousHistoryView;//既往病史
    /**
     * relationView has no matching numeric field in this class, unlike PatientRecord, which pairs
     * it with an int relation.
     */
    private String relationView;
    /**
     * sex is a string here, whereas PatientInfoRespBean stores sex as an int, so moving a value
     * between them needs a conversion.
     */
    private String sex;//性别
    private String smokeHistoryLabels;//吸烟史标签
    private String smokeHistoryView;//吸烟史
    private String temperature;//体温
    private long updateTime;
    private String weight;//体重

    public String getAgeView() {
        return ageView;
    }

    public String getArchiveId() {
        return archiveId;
    }

    public String getAskId() {
        return askId;
    }

    public String getAskInfo() {
        return askInfo;
    }

    public String getAssistCode() {
        return assistCode;
    }

    public int getAuxiliaryCheck() {
        return auxiliaryCheck;
    }

    public String getBirthState() {
        return birthState;
    }

    public List<String> getCheckImages() {
        return checkImages;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public String getDrinkHistoryLabels() {
        return drinkHistoryLabels;
    }

    public String getDrinkHistoryView() {
        return drinkHistoryView;
    }

    public String getDrugAllergyComments() {
        return drugAllergyComments;
    }

    public String getDrugAllergyLabels() {
        return drugAllergyLabels;
    }

    public String getDrugAllergyView() {
        return drugAllergyView;
    }

    public String getFamilyDisHisComment() {
        return familyDisHisComment;
    }

    public String getFamilyDisHisLabels() {
        return familyDisHisLabels;
    }

    public String getFamilyDisHisView() {
        return familyDisHisView;
    }

    public String getFoodAllergyComments() {
        return foodAllergyComments;
    }

    public String getFoodAllergyLabels() {
        return foodAllergyLabels;
    }

    public String getFoodAllergyView() {
        return foodAllergyView;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public String getHeight() {
        return height;
    }

    public String getHighPressure() {
        return highPressure;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public int getId() {
        return id;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getLifeHabitComment() {
        return lifeHabitComment;
    }

    public String getLifeHabitLabels() {
        return lifeHabitLabels;
    }

    public String getLifeHabitView() {
        return lifeHabitView;
    }

    public String getLowPressure() {
        return lowPressure;
    }

    public String getMarriageState() {
        return marriageState;
    }

    public String getMarriageView() {
        return marriageView;
    }

    public String getName() {
        return name;
    }

    public String getOperateInjureComment() {
        return operateInjureComment;
    }

    public String getOperateInjureLabels() {
        return operateInjureLabels;
    }

    public String getOperateInjureView() {
        return operateInjureView;
    }

    public String getOtherCheck() {
        return otherCheck;
    }

    public List<String> getPrescriptionImages() {
        return prescriptionImages;
    }

    public String getPreviousHistoryComments() {
        return previousHistoryComments;
    }

    public String getPreviousHistoryLabels() {
        return previousHistoryLabels;
    }

    public String getPreviousHistoryView() {
        return previousHistoryView;
    }

    public String getRelationView() {
        return relationView;
    }

    public String getSex() {
        return sex;
    }

    public String getSmokeHistoryLabels() {
        return smokeHistoryLabels;
    }

    public String getSmokeHistoryView() {
        return smokeHistoryView;
    }

    public String getTemperature() {
        return temperature;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getWeight() {
        return weight;
    }


    public void setAgeView(String ageView) {
        this.ageView = ageView;
    }

    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
    }

    public void setAskId(String askId) {
        this.askId = askId;
    }

    public void setAskInfo(String askInfo) {
        this.askInfo = askInfo;
    }

    public void setAssistCode(String assistCode) {
        this.assistCode = assistCode;
    }

    /**
     * Accepts any int, including negatives, since no range is checked.
     */
    public void setAuxiliaryCheck(int auxiliaryCheck) {
        this.auxiliaryCheck = auxiliaryCheck;
    }

    public void setBirthState(String birthState) {
        this.birthState = birthState;
    }

    /**
     * The list reference passed in is kept rather than copied, so later changes the caller makes
     * to that list show through getCheckImages, and passing null makes the getter return null.
     */
    public void setCheckImages(List<String> checkImages) {
        this.checkImages = checkImages;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setDrinkHistoryLabels(String drinkHistoryLabels) {
        this.drinkHistoryLabels = drinkHistoryLabels;
    }

    public void setDrinkHistoryView(String drinkHistoryView) {
        this.drinkHistoryView = drinkHistoryView;
    }

    public void setDrugAllergyComments(String drugAllergyComments) {
        this.drugAllergyComments = drugAllergyComments;
    }

    public void setDrugAllergyLabels(String drugAllergyLabels) {
        this.drugAllergyLabels = drugAllergyLabels;
    }

    public void setDrugAllergyView(String drugAllergyView) {
        this.drugAllergyView = drugAllergyView;
    }

    public void setFamilyDisHisComment(String familyDisHisComment) {
        this.familyDisHisComment = familyDisHisComment;
    }

    public void setFamilyDisHisLabels(String familyDisHisLabels) {
        this.familyDisHisLabels = familyDisHisLabels;
    }

    public void setFamilyDisHisView(String familyDisHisView) {
        this.familyDisHisView = familyDisHisView;
    }

    public void setFoodAllergyComments(String foodAllergyComments) {
        this.foodAllergyComments = foodAllergyComments;
    }

    public void setFoodAllergyLabels(String foodAllergyLabels) {
        this.foodAllergyLabels = foodAllergyLabels;
    }

    public void setFoodAllergyView(String foodAllergyView) {
        this.foodAllergyView = foodAllergyView;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setHighPressure(String highPressure) {
        this.highPressure = highPressure;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setLifeHabitComment(String lifeHabitComment) {
        this.lifeHabitComment = lifeHabitComment;
    }

    public void setLifeHabitLabels(String lifeHabitLabels) {
        this.lifeHabitLabels = lifeHabitLabels;
    }

    public void setLifeHabitView(String lifeHabitView) {
        this.lifeHabitView = lifeHabitView;
    }

    /**
     * setLowPressure and setHighPressure are independent, so no ordering between the two values is
     * enforced here.
     */
    public void setLowPressure(String lowPressure) {
        this.lowPressure = lowPressure;
    }

    public void setMarriageState(String marriageState) {
        this.marriageState = marriageState;
    }

    public void setMarriageView(String marriageView) {
        this.marriageView = marriageView;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperateInjureComment(String operateInjureComment) {
        this.operateInjureComment = operateInjureComment;
    }

    public void setOperateInjureLabels(String operateInjureLabels) {
        this.operateInjureLabels = operateInjureLabels;
    }

    public void setOperateInjureView(String operateInjureView) {
        this.operateInjureView = operateInjureView;
    }

    public void setOtherCheck(String otherCheck) {
        this.otherCheck = otherCheck;
    }

    /**
     * Keeps the caller's list reference for prescriptionImages in the same way setCheckImages
     * does.
     */
    public void setPrescriptionImages(List<String> prescriptionImages) {
        this.prescriptionImages = prescriptionImages;
    }

    public void setPreviousHistoryComments(String previousHistoryComments) {
        this.previousHistoryComments = previousHistoryComments;
    }

    public void setPreviousHistoryLabels(String previousHistoryLabels) {
        this.previousHistoryLabels = previousHistoryLabels;
    }

    public void setPreviousHistoryView(String previousHistoryView) {
        this.previousHistoryView = previousHistoryView;
    }

    public void setRelationView(String relationView) {
        this.relationView = relationView;
    }

    /**
     * Stores any string, since no set of allowed values is checked.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSmokeHistoryLabels(String smokeHistoryLabels) {
        this.smokeHistoryLabels = smokeHistoryLabels;
    }

    public void setSmokeHistoryView(String smokeHistoryView) {
        this.smokeHistoryView = smokeHistoryView;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Accepts any string, including an empty one or one with units, because weight is never parsed
     * in this class.
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }
}
