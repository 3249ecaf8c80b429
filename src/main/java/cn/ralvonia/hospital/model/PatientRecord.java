/*
 * Holds one patient profile as Serializable properties: identity and location fields, body
 * measurements, history labels and comments, and userId and relation data. Each getter returns its
 * field and each setter assigns it, with no validation, defaulting or copying. The fixed
 * serialVersionUID ties serialized instances to this class shape, so Java deserialization of
 * stored or sent objects keeps working across recompiles as long as the value and compatible field
 * types stay unchanged.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

public class PatientRecord implements Serializable {
    /**
     * Changing this value makes earlier serialized PatientRecord streams fail with
     * InvalidClassException. Adding or removing fields while keeping it lets old streams load with
     * missing fields at their defaults, but changing a field's type, for example
     * smokeHistoryLabels, breaks compatibility even with the same value.
     */
    private static final long serialVersionUID = 4651339721405180780L;
    /**
     * id is a String here, while PatientMedicalRecord keeps id as an int, so copying between them
     * needs conversion.
     */
    private String id;
    private String name;
    private String sex; //性别
    /**
     * age, ageView and birthDate are separate strings, and no accessor derives one from another,
     * so each must be set explicitly.
     */
    private String age;
    private String ageView;
    /**
     * cityCode/cityName and provinceCode/provinceName are independent pairs, so setting a code
     * does not fill in its name.
     */
    private String cityCode; //市区编号
    private String cityName;
    private String provinceCode; //省
    private String provinceName;
    private String height;
    private String weight;
    private String birthDate;
    private String birthState;
    private String idCard; //身份证号
    private String marriageState;
    private String relationView;
    /**
     * smokeHistoryLabels is an int, unlike every other Labels field here and unlike the String of
     * the same name in PatientMedicalRecord, so it defaults to 0 and cannot hold null.
     */
    private int smokeHistoryLabels;
    private String foodAllergyLabels;
    private String foodAllergyComments;
    private String drugAllergyLabels;
    private String drugAllergyComments;
    private String lifeHabitLabels; //吃喝习惯label集合
    private String lifeHabitComment;
    private String previousHistoryLabels;
    /**
     * The property is spelled previousHistoryCommons and its accessors follow that spelling, so
     * matching by name to PatientMedicalRecord needs previousHistoryComments mapped to it
     * explicitly.
     */
    private String previousHistoryCommons;
    private String familyDisHisLabels;
    private String familyDisHisComment;
    private String operateInjureLabels;
    private String operateInjureComment;
    private String userId;
    /**
     * relation is an int beside the String relationView, and this class sets the two separately
     * without keeping them in step.
     */
    private int relation;
    /**
     * imgUrl is stored as a plain string, and its setter does no URL parsing or check.
     */
    private String imgUrl;
    private String vipCode;
    private String drinkHistoryLabels;
    /**
     * defaultFlag is a String rather than a boolean, so it holds whatever callers store, and
     * nothing here interprets it.
     */
    private String defaultFlag;
    private String platform;


    public String getAge() {
        return age;
    }

    public String getAgeView() {
        return ageView;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getBirthState() {
        return birthState;
    }


    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public String getDrinkHistoryLabels() {
        return drinkHistoryLabels;
    }

    public String getDrugAllergyComments() {
        return drugAllergyComments;
    }

    public String getDrugAllergyLabels() {
        return drugAllergyLabels;
    }

    public String getFamilyDisHisComment() {
        return familyDisHisComment;
    }

    public String getFamilyDisHisLabels() {
        return familyDisHisLabels;
    }

    public String getFoodAllergyComments() {
        return foodAllergyComments;
    }

    public String getFoodAllergyLabels() {
        return foodAllergyLabels;
    }

    public String getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLifeHabitComment() {
        return lifeHabitComment;
    }

    public String getLifeHabitLabels() {
        return lifeHabitLabels;
    }

    public String getMarriageState() {
        return marriageState;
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

    public String getPlatform() {
        return platform;
    }

    public String getPreviousHistoryCommons() {
        return previousHistoryCommons;
    }

    public String getPreviousHistoryLabels() {
        return previousHistoryLabels;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public int getRelation() {
        return relation;
    }

    public String getRelationView() {
        return relationView;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Returns 0 for a record whose smoke labels were never set.
     */
    public int getSmokeHistoryLabels() {
        return smokeHistoryLabels;
    }

    public String getUserId() {
        return userId;
    }

    public String getVipCode() {
        return vipCode;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Accepts any string, and age is not checked against birthDate.
     */
    public void setAge(String age) {
        this.age = age;
    }

    public void setAgeView(String ageView) {
        this.ageView = ageView;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setBirthState(String birthState) {
        this.birthState = birthState;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public void setDrinkHistoryLabels(String drinkHistoryLabels) {
        this.drinkHistoryLabels = drinkHistoryLabels;
    }

    public void setDrugAllergyComments(String drugAllergyComments) {
        this.drugAllergyComments = drugAllergyComments;
    }

    public void setDrugAllergyLabels(String drugAllergyLabels) {
        this.drugAllergyLabels = drugAllergyLabels;
    }

    public void setFamilyDisHisComment(String familyDisHisComment) {
        this.familyDisHisComment = familyDisHisComment;
    }

    public void setFamilyDisHisLabels(String familyDisHisLabels) {
        this.familyDisHisLabels = familyDisHisLabels;
    }

    public void setFoodAllergyComments(String foodAllergyComments) {
        this.foodAllergyComments = foodAllergyComments;
    }

    public void setFoodAllergyLabels(String foodAllergyLabels) {
        this.foodAllergyLabels = foodAllergyLabels;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLifeHabitComment(String lifeHabitComment) {
        this.lifeHabitComment = lifeHabitComment;
    }

    public void setLifeHabitLabels(String lifeHabitLabels) {
        this.lifeHabitLabels = lifeHabitLabels;
    }

    public void setMarriageState(String marriageState) {
        this.marriageState = marriageState;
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

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPreviousHistoryCommons(String previousHistoryCommons) {
        this.previousHistoryCommons = previousHistoryCommons;
    }

    public void setPreviousHistoryLabels(String previousHistoryLabels) {
        this.previousHistoryLabels = previousHistoryLabels;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    /**
     * Accepts any int, because no range of relation values is checked here.
     */
    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setRelationView(String relationView) {
        this.relationView = relationView;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Takes an int, so a String value from PatientMedicalRecord's smokeHistoryLabels must be
     * converted before it can be stored here.
     */
    public void setSmokeHistoryLabels(int smokeHistoryLabels) {
        this.smokeHistoryLabels = smokeHistoryLabels;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVipCode(String vipCode) {
        this.vipCode = vipCode;
    }

    /**
     * Weight, like height, stays a string, and no unit conversion or number parsing happens when
     * it is set.
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }
}
