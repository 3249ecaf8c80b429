/*
 * Holds one patient's profile as plain strings: identity, location codes and names, body measures,
 * and history groups that each have labels, a view text and usually a comment. Each field is set
 * on its own through a setter, and nothing is checked or derived when a value is written. On read,
 * some getters pass the value through getText, so a null or empty field comes back as an empty
 * string. The rest return the stored value as it is, which may be null. Callers that show text
 * directly should check which kind of getter they use before assuming a non-null result.
 */
package cn.ralvonia.hospital.model;

import android.text.TextUtils;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null until its
 * setter runs.
 */
public class PatientRecordInfo {

    /**
     * Sex is held as a raw string, and getSex does not normalize it, so an unset value reads back
     * as null.
     */
    private String sex;

    /**
     * Unlike the other state fields, marriageState is read through getText, so getMarriageState
     * never returns null.
     */
    private String marriageState;

    private String marriageView;
    private String age;

    private String birthState;

    private String relation;
    private String relationView;
    private String drugAllergyComments;
    private String imgUrl;
    private String provinceName;

    /**
     * Label fields such as foodAllergyLabels come back unchanged from their getters. The matching
     * View fields, and every Comment field except previousHistoryComments, are normalized to empty
     * strings.
     */
    private String foodAllergyLabels;
    /**
     * cityCode, cityName, provinceCode and provinceName are set independently, and nothing keeps a
     * code aligned with its name.
     */
    private String cityCode;

    private String drugAllergyLabels;
    /**
     * Height and weight are free-form strings, and no unit or number format is enforced here.
     */
    private String height;
    private String familyDisHisLabels;
    private String cityName;
    private String userId;
    private String lifeHabitLabels;
    private String previousHistoryComments;

    /**
     * defaultFlag is stored and returned as an uninterpreted string; no method in this class
     * compares it to any value.
     */
    private String defaultFlag;

    /**
     * birthDate and age are separate strings with no consistency check, so setting one does not
     * update the other or ageView.
     */
    private String birthDate;
    private String familyDisHisComment;

    private String provinceCode;
    private String foodAllergyComments;

    /**
     * platform and userId are kept raw, with no empty-string fallback in their getters.
     */
    private String platform;
    private String id;

    private String operateInjureLabels;
    private String foodAllergyView;

    private String familyDisHisView;

    private String operateInjureComment;
    private String previousHistoryLabels;
    private String smokeHistoryLabels;

    private String lifeHabitView;

    private String weight;

    /**
     * idCard reads back through getText, so an identity number that was never set yields an empty
     * string rather than null.
     */
    private String idCard;

    private String drugAllergyView;
    private String name;

    private String ageView;

    private String operateInjureView;
    private String drinkHistoryLabels;
    private String drinkHistoryView;

    private String smokeHistoryView;

    private String previousHistoryView;

    private String lifeHabitComment;

    /**
     * Returns age exactly as set, or null if it was never set; the variant with an empty-string
     * fallback is getAgeView.
     */
    public String getAge() {
        return age;
    }

    public String getAgeView() {
        return getText(ageView);
    }

    /**
     * TextUtils.isEmpty is true for both null and zero length, so getText(null) and getText("")
     * both return "". A non-empty value such as " " or "Li" is returned unchanged, and whitespace
     * is not trimmed.
     */
    private String getText(String from) {
        return TextUtils.isEmpty(from) ? "" : from;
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

    public String getDrinkHistoryView() {
        return getText(drinkHistoryView);
    }

    public String getDrugAllergyComments() {
        return getText(drugAllergyComments);
    }

    public String getDrugAllergyLabels() {
        return drugAllergyLabels;
    }

    public String getDrugAllergyView() {
        return getText(drugAllergyView);
    }

    public String getFamilyDisHisComment() {
        return getText(familyDisHisComment);
    }

    public String getFamilyDisHisLabels() {
        return familyDisHisLabels;
    }

    public String getFamilyDisHisView() {
        return getText(familyDisHisView);
    }

    public String getFoodAllergyComments() {
        return getText(foodAllergyComments);
    }

    public String getFoodAllergyLabels() {
        return foodAllergyLabels;
    }

    public String getFoodAllergyView() {
        return getText(foodAllergyView);
    }

    public String getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getIdCard() {
        return getText(idCard);
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLifeHabitComment() {
        return getText(lifeHabitComment);
    }

    public String getLifeHabitLabels() {
        return lifeHabitLabels;
    }

    public String getLifeHabitView() {
        return getText(lifeHabitView);
    }

    public String getMarriageState() {
        return getText(marriageState);
    }

    public String getMarriageView() {
        return getText(marriageView);
    }

    /**
     * Name goes through getText, so callers can bind it to text without a null check; an unset
     * name reads as an empty string.
     */
    public String getName() {
        return getText(name);
    }

    public String getOperateInjureComment() {
        return getText(operateInjureComment);
    }

    public String getOperateInjureLabels() {
        return operateInjureLabels;
    }

    public String getOperateInjureView() {
        return getText(operateInjureView);
    }

    public String getPlatform() {
        return platform;
    }

    /**
     * Returns previousHistoryComments raw, unlike the other Comment getters, so this one can
     * return null.
     */
    public String getPreviousHistoryComments() {
        return previousHistoryComments;
    }

    public String getPreviousHistoryLabels() {
        return previousHistoryLabels;
    }

    public String getPreviousHistoryView() {
        return getText(previousHistoryView);
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getRelation() {
        return relation;
    }

    /**
     * Returns relationView as stored, which can be null, even though the other View getters fall
     * back to an empty string.
     */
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
        return getText(smokeHistoryView);
    }

    public String getUserId() {
        return userId;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Setters store the argument unchanged, including null or empty values; normalization happens
     * only in the getters that call getText.
     */
    public void setAge(String age) {
        this.age = age;
    }

    /**
     * Passing null here does no harm to readers of getAgeView, which maps it back to an empty
     * string.
     */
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

    public void setLifeHabitView(String lifeHabitView) {
        this.lifeHabitView = lifeHabitView;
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

    public void setPlatform(String platform) {
        this.platform = platform;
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

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setRelationView(String relationView) {
        this.relationView = relationView;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSmokeHistoryLabels(String smokeHistoryLabels) {
        this.smokeHistoryLabels = smokeHistoryLabels;
    }

    public void setSmokeHistoryView(String smokeHistoryView) {
        this.smokeHistoryView = smokeHistoryView;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
