/*
 * Plain holder of sender profile fields with getters and setters, made Parcelable so it can pass
 * between Android components. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them: five strings, then sourceType as an int. Adding or reordering a field
 * means changing both methods in step, or values land in the wrong fields on the receiving side.
 */
package com.jk.imlib.bean.ext;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户扩展信息 (随消息发送者的 extra 以 json 传输): 医院、职称、科室、性别、年龄、来源类型
 */
public class UserInfoExt implements Parcelable {

    private String hospitalName;
    private String doctorTitle;
    private String departmentName;
    private String sex;
    private String age;
    /**
     * Stays 0 when never set.
     */
    private int sourceType;

    public UserInfoExt() {
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Must mirror writeToParcel field for field. Null strings survive the round trip as null
     * through writeString and readString.
     */
    protected UserInfoExt(Parcel in) {
        hospitalName = in.readString();
        doctorTitle = in.readString();
        departmentName = in.readString();
        sex = in.readString();
        age = in.readString();
        sourceType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hospitalName);
        dest.writeString(doctorTitle);
        dest.writeString(departmentName);
        dest.writeString(sex);
        dest.writeString(age);
        dest.writeInt(sourceType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable machinery looks up this static field by name to rebuild instances and
     * arrays.
     */
    public static final Creator<UserInfoExt> CREATOR = new Creator<UserInfoExt>() {
        @Override
        public UserInfoExt createFromParcel(Parcel source) {
            return new UserInfoExt(source);
        }

        @Override
        public UserInfoExt[] newArray(int size) {
            return new UserInfoExt[size];
        }
    };
}
