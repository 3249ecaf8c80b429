/*
 * Serializable patient profile made of text fields: identity, marriage state, body measurements,
 * habits, allergies and histories. It can be built empty, for example by a deserializer, or with
 * only an id and a name, which leaves every other field null.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * 在线问诊>获取患者详细信息
 */
public class PatientDetailInfo implements Serializable{

    /**
     * Pins the serialization version; changing it breaks reading instances that were serialized
     * with the old value.
     */
    private static final long serialVersionUID = -8980760084724368608L;

    /**患者ID*/
    private String id;
    /**姓名*/
    private String name;
    /**年龄*/
    private String age;
    /**性别*/
    private String sex;
    /**0-未结婚；1-已婚；2-离异；3-丧偶*/
    private String marriageState;
    /**身高*/
    private String height;
    /**体重*/
    private String weight;
    /**饮食及生活习惯*/
    private String lifeHabit;
    /**过敏史-药物*/
    private String drugAllergy;
    /**过敏史-食物*/
    private String foodAllergy;
    /**家族病史*/
    private String familyDisHistory;
    /**手术及外伤史*/
    private String operateInjure;

    /**
     * Declaring the two-argument constructor removes Java's implicit no-argument one, so this
     * explicit constructor keeps new PatientDetailInfo() and reflection-based creation working.
     */
    public PatientDetailInfo() {
    }

    /**
     * Age is held as text, so no range is checked and callers must parse it before doing any
     * arithmetic.
     */
    public String getAge() {
        return age;
    }

    public String getDrugAllergy() {
        return drugAllergy;
    }

    public String getFamilyDisHistory() {
        return familyDisHistory;
    }

    public String getFoodAllergy() {
        return foodAllergy;
    }

    public String getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getLifeHabit() {
        return lifeHabit;
    }

    /**
     * Returns the code as text, so compare it with "0" to "3" as strings; other text is not
     * rejected.
     */
    public String getMarriageState() {
        return marriageState;
    }

    public String getName() {
        return name;
    }

    public String getOperateInjure() {
        return operateInjure;
    }

    public String getSex() {
        return sex;
    }

    public String getWeight() {
        return weight;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setDrugAllergy(String drugAllergy) {
        this.drugAllergy = drugAllergy;
    }

    public void setFamilyDisHistory(String familyDisHistory) {
        this.familyDisHistory = familyDisHistory;
    }

    public void setFoodAllergy(String foodAllergy) {
        this.foodAllergy = foodAllergy;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLifeHabit(String lifeHabit) {
        this.lifeHabit = lifeHabit;
    }

    public void setMarriageState(String marriageState) {
        this.marriageState = marriageState;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperateInjure(String operateInjure) {
        this.operateInjure = operateInjure;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Sets only id and name; age, sex, the allergies and the rest stay null until their setters
     * are called. Neither argument is checked for null.
     */
    public PatientDetailInfo(String id, String name){
        this.id = id;
        this.name = name;
    }
}
