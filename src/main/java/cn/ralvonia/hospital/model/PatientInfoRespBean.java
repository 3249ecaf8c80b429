/*
 * Holds one thirdUserId and thirdUserSystem pair together with avatar, nickName, sex and mid,
 * through plain getters and setters that store values as given and check nothing.
 */
package cn.ralvonia.hospital.model;

public class PatientInfoRespBean {
    private String avatar;
    /**
     * mid and sex are primitives, so a bean whose setters were never called reports 0 for them
     * rather than null, unlike the String fields.
     */
    private long mid;
    private String nickName;
    private int sex;
    private String thirdUserId;
    /**
     * thirdUserSystem is an int here as in PatientInfoReqBean, so values from the two beans
     * compare directly without conversion.
     */
    private int thirdUserSystem;

    public String getAvatar() {
        return avatar;
    }

    public long getMid() {
        return mid;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSex() {
        return sex;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public int getThirdUserSystem() {
        return thirdUserSystem;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }

    public void setThirdUserSystem(int thirdUserSystem) {
        this.thirdUserSystem = thirdUserSystem;
    }
}
