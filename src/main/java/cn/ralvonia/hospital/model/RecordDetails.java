/*
 * Holds a record's details as a flat set of fields, each with a getter that returns the stored
 * value and a setter that replaces it, with no checks, defaults or derived values. Several topics
 * come as a trio of strings ending in Labels, View and a comment member, and values such as age,
 * height and weight are kept as strings, while birthDate is a long and defaultFlag and relation
 * are ints. No field is linked to another, so callers must keep pairs like relation and
 * relationView in step themselves. Setters can be called in any order with the same result.
 */
package cn.ralvonia.hospital.model;

public class RecordDetails
{
    /**
     * Kept as text rather than a number, so nothing here parses or range-checks it; ageView is a
     * separate string and is never derived from age.
     */
    private String age;
    private String ageView;
    private String askInfo;
    /**
     * Primitive long, so a record whose birth date was never set reads back as 0, unlike the
     * String fields, which read back as null.
     */
    private long birthDate;
    /**
     * birthState has no matching View field, unlike marriageState and relation.
     */
    private String birthState;
    /**
     * Primitive int that reads as 0 when never set; nothing in this class interprets its values.
     */
    private int defaultFlag;
    /**
     * The drinkHistory and smokeHistory topics each keep only a Labels and View pair, with no
     * comment string.
     */
    private String drinkHistoryLabels;
    private String drinkHistoryView;
    /**
     * The drugAllergy, familyDisHis, foodAllergy, lifeHabit, operateInjure and previousHistory
     * topics each keep a comment, a Labels and a View string; the comment member is spelled
     * Comment, Comments or Commons depending on the topic, so each getter and setter must use that
     * exact spelling.
     */
    private String drugAllergyComments;
    private String drugAllergyLabels;
    private String drugAllergyView;
    private String familyDisHisComment;
    private String familyDisHisLabels;
    private String familyDisHisView;
    private String foodAllergyComments;
    private String foodAllergyLabels;
    private String foodAllergyView;
    /**
     * Like age, height and the weight field below are held as strings, so no unit or numeric range
     * is enforced here.
     */
    private String height;
    /**
     * id and userId are two independent identifiers; neither is checked against or derived from
     * the other.
     */
    private String id;
    /**
     * Stored exactly as set; no format check is applied.
     */
    private String idCard;
    /**
     * Stored as a plain string; nothing in this class loads or checks it.
     */
    private String imgUrl;
    private String lifeHabitComment;
    private String lifeHabitLabels;
    private String lifeHabitView;
    private String marriageState;
    private String marriageView;
    private String name;
    private String operateInjureComment;
    private String operateInjureLabels;
    private String operateInjureView;
    private String platform;
    private String previousHistoryCommons;
    private String previousHistoryLabels;
    private String previousHistoryView;
    /**
     * Primitive int paired with the relationView string; setting one never updates the other.
     */
    private int relation;
    private String relationView;
    private String sex;
    private String smokeHistoryLabels;
    private String smokeHistoryView;
    private String userId;
    private String weight;

    /**
     * Every getter returns its field as stored, so an unset String comes back null and callers
     * must handle that.
     */
    public String getAge()
    {
        return this.age;
    }

    public String getAgeView()
    {
        return this.ageView;
    }

    public String getAskInfo()
    {
        return this.askInfo;
    }

    public long getBirthDate()
    {
        return this.birthDate;
    }

    public String getBirthState()
    {
        return this.birthState;
    }

    public int getDefaultFlag()
    {
        return this.defaultFlag;
    }

    public String getDrinkHistoryLabels()
    {
        return this.drinkHistoryLabels;
    }

    public String getDrinkHistoryView()
    {
        return this.drinkHistoryView;
    }

    public String getDrugAllergyComments()
    {
        return this.drugAllergyComments;
    }

    public String getDrugAllergyLabels()
    {
        return this.drugAllergyLabels;
    }

    public String getDrugAllergyView()
    {
        return this.drugAllergyView;
    }

    public String getFamilyDisHisComment()
    {
        return this.familyDisHisComment;
    }

    public String getFamilyDisHisLabels()
    {
        return this.familyDisHisLabels;
    }

    public String getFamilyDisHisView()
    {
        return this.familyDisHisView;
    }

    public String getFoodAllergyComments()
    {
        return this.foodAllergyComments;
    }

    public String getFoodAllergyLabels()
    {
        return this.foodAllergyLabels;
    }

    public String getFoodAllergyView()
    {
        return this.foodAllergyView;
    }

    public String getHeight()
    {
        return this.height;
    }

    public String getId()
    {
        return this.id;
    }

    public String getIdCard()
    {
        return this.idCard;
    }

    public String getImgUrl()
    {
        return this.imgUrl;
    }

    public String getLifeHabitComment()
    {
        return this.lifeHabitComment;
    }

    public String getLifeHabitLabels()
    {
        return this.lifeHabitLabels;
    }

    public String getLifeHabitView()
    {
        return this.lifeHabitView;
    }

    public String getMarriageState()
    {
        return this.marriageState;
    }

    public String getMarriageView()
    {
        return this.marriageView;
    }

    public String getName()
    {
        return this.name;
    }

    public String getOperateInjureComment()
    {
        return this.operateInjureComment;
    }

    public String getOperateInjureLabels()
    {
        return this.operateInjureLabels;
    }

    public String getOperateInjureView()
    {
        return this.operateInjureView;
    }

    public String getPlatform()
    {
        return this.platform;
    }

    public String getPreviousHistoryCommons()
    {
        return this.previousHistoryCommons;
    }

    public String getPreviousHistoryLabels()
    {
        return this.previousHistoryLabels;
    }

    public String getPreviousHistoryView()
    {
        return this.previousHistoryView;
    }

    public int getRelation()
    {
        return this.relation;
    }

    public String getRelationView()
    {
        return this.relationView;
    }

    /**
     * Returns a String here, whereas ReplyListBean keeps sex as an int.
     */
    public String getSex()
    {
        return this.sex;
    }

    public String getSmokeHistoryLabels()
    {
        return this.smokeHistoryLabels;
    }

    public String getSmokeHistoryView()
    {
        return this.smokeHistoryView;
    }

    public String getUserId()
    {
        return this.userId;
    }

    public String getWeight()
    {
        return this.weight;
    }

    /**
     * Every setter stores the argument as given, null and empty strings included, and overwrites
     * any earlier value without checks.
     */
    public void setAge(String age)
    {
        this.age = age;
    }

    public void setAgeView(String ageView)
    {
        this.ageView = ageView;
    }

    public void setAskInfo(String askInfo)
    {
        this.askInfo = askInfo;
    }

    /**
     * Accepts any long, including negative values; no conversion or validation is done.
     */
    public void setBirthDate(long birthDate)
    {
        this.birthDate = birthDate;
    }

    public void setBirthState(String birthState)
    {
        this.birthState = birthState;
    }

    public void setDefaultFlag(int defaultFlag)
    {
        this.defaultFlag = defaultFlag;
    }

    public void setDrinkHistoryLabels(String drinkHistoryLabels)
    {
        this.drinkHistoryLabels = drinkHistoryLabels;
    }

    public void setDrinkHistoryView(String drinkHistoryView)
    {
        this.drinkHistoryView = drinkHistoryView;
    }

    public void setDrugAllergyComments(String drugAllergyComments)
    {
        this.drugAllergyComments = drugAllergyComments;
    }

    public void setDrugAllergyLabels(String drugAllergyLabels)
    {
        this.drugAllergyLabels = drugAllergyLabels;
    }

    public void setDrugAllergyView(String drugAllergyView)
    {
        this.drugAllergyView = drugAllergyView;
    }

    public void setFamilyDisHisComment(String familyDisHisComment)
    {
        this.familyDisHisComment = familyDisHisComment;
    }

    public void setFamilyDisHisLabels(String familyDisHisLabels)
    {
        this.familyDisHisLabels = familyDisHisLabels;
    }

    public void setFamilyDisHisView(String familyDisHisView)
    {
        this.familyDisHisView = familyDisHisView;
    }

    public void setFoodAllergyComments(String foodAllergyComments)
    {
        this.foodAllergyComments = foodAllergyComments;
    }

    public void setFoodAllergyLabels(String foodAllergyLabels)
    {
        this.foodAllergyLabels = foodAllergyLabels;
    }

    public void setFoodAllergyView(String foodAllergyView)
    {
        this.foodAllergyView = foodAllergyView;
    }

    public void setHeight(String height)
    {
        this.height = height;
    }

    /**
     * Does not touch userId; the two ids are set independently.
     */
    public void setId(String id)
    {
        this.id = id;
    }

    public void setIdCard(String idCard)
    {
        this.idCard = idCard;
    }

    public void setImgUrl(String imgUrl)
    {
        this.imgUrl = imgUrl;
    }

    public void setLifeHabitComment(String lifeHabitComment)
    {
        this.lifeHabitComment = lifeHabitComment;
    }

    public void setLifeHabitLabels(String lifeHabitLabels)
    {
        this.lifeHabitLabels = lifeHabitLabels;
    }

    public void setLifeHabitView(String lifeHabitView)
    {
        this.lifeHabitView = lifeHabitView;
    }

    public void setMarriageState(String marriageState)
    {
        this.marriageState = marriageState;
    }

    public void setMarriageView(String marriageView)
    {
        this.marriageView = marriageView;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setOperateInjureComment(String operateInjureComment)
    {
        this.operateInjureComment = operateInjureComment;
    }

    public void setOperateInjureLabels(String operateInjureLabels)
    {
        this.operateInjureLabels = operateInjureLabels;
    }

    public void setOperateInjureView(String operateInjureView)
    {
        this.operateInjureView = operateInjureView;
    }

    public void setPlatform(String platform)
    {
        this.platform = platform;
    }

    /**
     * Spelled Commons here, matching the field, unlike the Comment and Comments setters of the
     * other topics.
     */
    public void setPreviousHistoryCommons(String previousHistoryCommons)
    {
        this.previousHistoryCommons = previousHistoryCommons;
    }

    public void setPreviousHistoryLabels(String previousHistoryLabels)
    {
        this.previousHistoryLabels = previousHistoryLabels;
    }

    public void setPreviousHistoryView(String previousHistoryView)
    {
        this.previousHistoryView = previousHistoryView;
    }

    /**
     * Stores only the int; relationView keeps its old value until setRelationView is called.
     */
    public void setRelation(int relation)
    {
        this.relation = relation;
    }

    public void setRelationView(String relationView)
    {
        this.relationView = relationView;
    }

    public void setSex(String sex)
    {
        this.sex = sex;
    }

    public void setSmokeHistoryLabels(String smokeHistoryLabels)
    {
        this.smokeHistoryLabels = smokeHistoryLabels;
    }

    public void setSmokeHistoryView(String smokeHistoryView)
    {
        this.smokeHistoryView = smokeHistoryView;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setWeight(String weight)
    {
        this.weight = weight;
    }
}
