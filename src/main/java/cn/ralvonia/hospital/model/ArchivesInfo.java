/*
 * Carries one health archive record: identity and personal data, relation to the user, body
 * measurements, marriage and birth state, and a set of history topics. Each history topic (life
 * habit, smoking, drinking, drug and food allergy, previous history, operation or injury, family
 * disease history) has a View string and a Labels string, and most also have a comment string. It
 * is a plain bean with one getter and one setter per field and no checks, conversions or derived
 * values, so any string may be null or empty.
 */
package cn.ralvonia.hospital.model;

/**
 * 档案返回数据
 */
public class ArchivesInfo {
    /**
     * Record id; userId below is a separate value and the two are never linked or checked here.
     */
    private String id;
    private String userId;
    /**
     * Kept as a raw int; nothing here says which values mark a default record, so callers must
     * compare it themselves.
     */
    private int defaultFlag;
    /**
     * sex is a String, not an enum, so any value passes through unchanged.
     */
    private String sex;
    private String name;
    private String imgUrl;
    /**
     * Stored as a long while age and ageView are Strings; nothing keeps the three in step, so
     * changing birthDate does not update age.
     */
    private long birthDate;
    /**
     * relation is an int code and relationView a separate string; setting one never changes the
     * other.
     */
    private int relation;
    private String relationView;
    private String age;
    private String ageView;
    private String idCard;
    /**
     * height and weight are Strings, so no numeric parsing or range check happens here; a caller
     * that computes with them must parse them and handle blanks.
     */
    private String height;
    private String weight;
    /**
     * marriageState and marriageView are set independently, like the other state and view pairs.
     */
    private String marriageState;
    private String marriageView;
    /**
     * The lifeHabit trio, like the topics below it, keeps a View string, a Labels string and a
     * comment string; nothing here parses Labels or builds View from it.
     */
    private String lifeHabitView;
    private String lifeHabitLabels;
    private String lifeHabitComment;
    /**
     * birthState has no matching view field, unlike marriageState.
     */
    private String birthState;
    /**
     * Smoking and drinking history have only Labels and View, with no comment field.
     */
    private String smokeHistoryLabels;
    private String smokeHistoryView;
    private String drinkHistoryLabels;
    private String drinkHistoryView;
    /**
     * Drug and food allergy use the plural name ...Comments, while life habit, operation or injury
     * and family history use ...Comment; getters, setters and callers follow these exact names.
     */
    private String drugAllergyView;
    private String drugAllergyLabels;
    private String drugAllergyComments;
    private String foodAllergyView;
    private String foodAllergyLabels;
    private String foodAllergyComments;
    /**
     * Previous history spells its comment field previousHistoryCommons; renaming it to match the
     * others would rename the getter and setter too.
     */
    private String previousHistoryView;
    private String previousHistoryLabels;
    private String previousHistoryCommons;
    /**
     * operateInjure and familyDisHis follow the View, Labels, Comment pattern with the singular
     * name.
     */
    private String operateInjureView;
    private String operateInjureLabels;
    private String operateInjureComment;
    private String familyDisHisView;
    private String familyDisHisLabels;
    private String familyDisHisComment;
    /**
     * platform is a free string whose meaning this class does not fix.
     */
    private String platform;

    public String getAge() {
        return this.age;
    }

    public String getAgeView() {
        return this.ageView;
    }

    /**
     * Returns the raw long; formatting it or computing an age from it is up to the caller.
     */
    public long getBirthDate() {
        return this.birthDate;
    }

    public String getBirthState() {
        return this.birthState;
    }

    /**
     * Returns the stored int as is, which is 0 when never set.
     */
    public int getDefaultFlag() {
        return this.defaultFlag;
    }

    public String getDrinkHistoryLabels() {
        return this.drinkHistoryLabels;
    }

    public String getDrinkHistoryView() {
        return this.drinkHistoryView;
    }

    public String getDrugAllergyComments() {
        return this.drugAllergyComments;
    }

    public String getDrugAllergyLabels() {
        return this.drugAllergyLabels;
    }

    public String getDrugAllergyView() {
        return this.drugAllergyView;
    }

    public String getFamilyDisHisComment() {
        return this.familyDisHisComment;
    }

    public String getFamilyDisHisLabels() {
        return this.familyDisHisLabels;
    }

    public String getFamilyDisHisView() {
        return this.familyDisHisView;
    }

    public String getFoodAllergyComments() {
        return this.foodAllergyComments;
    }

    public String getFoodAllergyLabels() {
        return this.foodAllergyLabels;
    }

    public String getFoodAllergyView() {
        return this.foodAllergyView;
    }

    public String getHeight() {
        return this.height;
    }

    public String getId() {
        return this.id;
    }

    public String getIdCard() {
        return this.idCard;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getLifeHabitComment() {
        return this.lifeHabitComment;
    }

    public String getLifeHabitLabels() {
        return this.lifeHabitLabels;
    }

    public String getLifeHabitView() {
        return this.lifeHabitView;
    }

    public String getMarriageState() {
        return this.marriageState;
    }

    public String getMarriageView() {
        return this.marriageView;
    }

    public String getName() {
        return this.name;
    }

    public String getOperateInjureComment() {
        return this.operateInjureComment;
    }

    public String getOperateInjureLabels() {
        return this.operateInjureLabels;
    }

    public String getOperateInjureView() {
        return this.operateInjureView;
    }

    public String getPlatform() {
        return this.platform;
    }

    public String getPreviousHistoryCommons() {
        return this.previousHistoryCommons;
    }

    public String getPreviousHistoryLabels() {
        return this.previousHistoryLabels;
    }

    public String getPreviousHistoryView() {
        return this.previousHistoryView;
    }

    /**
     * Returns 0 when never set, since the field is a primitive int.
     */
    public int getRelation() {
        return this.relation;
    }

    public String getRelationView() {
        return this.relationView;
    }

    public String getSex() {
        return this.sex;
    }

    public String getSmokeHistoryLabels() {
        return this.smokeHistoryLabels;
    }

    public String getSmokeHistoryView() {
        return this.smokeHistoryView;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getWeight() {
        return this.weight;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAgeView(String ageView) {
        this.ageView = ageView;
    }

    /**
     * Stores the long only; age and ageView keep whatever they held before.
     */
    public void setBirthDate(long birthDate) {
        this.birthDate = birthDate;
    }

    public void setBirthState(String birthState) {
        this.birthState = birthState;
    }

    public void setDefaultFlag(int defaultFlag) {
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

    /**
     * Accepts any string, including blanks and non-numbers.
     */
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

    public void setPreviousHistoryCommons(String previousHistoryCommons) {
        this.previousHistoryCommons = previousHistoryCommons;
    }

    public void setPreviousHistoryLabels(String previousHistoryLabels) {
        this.previousHistoryLabels = previousHistoryLabels;
    }

    public void setPreviousHistoryView(String previousHistoryView) {
        this.previousHistoryView = previousHistoryView;
    }

    /**
     * Changes only the int code; relationView keeps its previous value.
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
