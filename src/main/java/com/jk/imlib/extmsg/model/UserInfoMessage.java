/*
 * Defines a patient archive message tagged "JK:ARCHIVE" with public string fields and a list of
 * medical history entries. obtain sets content, archive id, sex and age, and fixes the push text
 * to "[健康档案]". patientName, askDisease and the list stay null until they are assigned directly.
 * Parcelling writes the parent data, six strings and then the list, and the Parcel constructor
 * reads them back in the same order.
 */
package com.jk.imlib.extmsg.model;

import android.os.Parcel;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

import java.util.ArrayList;

/**
 * 用户信息, (患者信息 archive)
 */
@ABCMessageTag(actionName = "JK:ARCHIVE")
public class UserInfoMessage  extends ABCMessageContent {

    public String patientName;
    public ArrayList<String> medicalHistoryList;
    public String content;
    public String archiveId;
    public String sex;
    public String age;
    public String askDisease;

    public UserInfoMessage(){

    }

    /**
     * title is passed to setPushData as its first argument next to the fixed push text, and it is
     * not stored in any field of this class.
     */
    public static UserInfoMessage obtain(String title,String content,String archiveId,String sex,String age){
        UserInfoMessage userInfoMessage = new UserInfoMessage();
        userInfoMessage.content = content;
        userInfoMessage.archiveId = archiveId;
        userInfoMessage.sex = sex;
        userInfoMessage.age = age;
        userInfoMessage.setPushData(title,"[健康档案]");
        return userInfoMessage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
        dest.writeString(this.content);
        dest.writeString(this.archiveId);
        dest.writeString(this.sex);
        dest.writeString(this.age);
        dest.writeString(this.patientName);
        dest.writeString(this.askDisease);
        // writeStringList accepts a null list and createStringArrayList then returns null, so an
        // unset history list comes back as null after a round trip.
        dest.writeStringList(this.medicalHistoryList);
    }

    /**
     * Reads in writeToParcel order with the list last, so any new field must be added at the same
     * position on both sides.
     */
    protected UserInfoMessage(Parcel in) {
        readParentParcelable(in);
        this.content = in.readString();
        this.archiveId = in.readString();
        this.sex = in.readString();
        this.age = in.readString();
        this.patientName = in.readString();
        this.askDisease = in.readString();
        this.medicalHistoryList = in.createStringArrayList();
    }

    public static final Creator<UserInfoMessage> CREATOR = new Creator<UserInfoMessage>() {
        @Override
        public UserInfoMessage createFromParcel(Parcel source) {
            return new UserInfoMessage(source);
        }

        @Override
        public UserInfoMessage[] newArray(int size) {
            return new UserInfoMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
