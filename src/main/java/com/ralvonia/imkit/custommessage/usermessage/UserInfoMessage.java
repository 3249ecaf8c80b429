/*
 * Chat message content that carries a patient archive summary, registered with the IM library
 * under the action name "JK:ARCHIVE". The static obtain builds one for sending and sets its push
 * data, while writeToParcel and the Parcel constructor copy it across processes. Both must keep
 * the same order: parent fields first, then six strings, then the history list. obtain leaves
 * patientName, askDisease and medicalHistoryList null unless they are set afterwards.
 */
package com.ralvonia.imkit.custommessage.usermessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

import java.util.ArrayList;

@JKIMMessageTag(actionName = "JK:ARCHIVE")
public class UserInfoMessage extends JKIMMessageContent {
    public String content;// 描述
    public String archiveId;// 档案id
    public String sex;// 性别
    public String age;// 年龄
    public String patientName;// 患病姓名
    public String askDisease;// 询问病症
    public ArrayList<String> medicalHistoryList;// 疾病史

    @Override
    public int describeContents() {
        return 0;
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
        dest.writeStringList(this.medicalHistoryList);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; moving one read shifts every
     * later field into the wrong variable.
     */
    protected UserInfoMessage(Parcel in) {
        readParentParcelable(in);
        this.content = in.readString();
        this.archiveId = in.readString();
        this.sex = in.readString();
        this.age = in.readString();
        this.patientName = in.readString();
        this.askDisease = in.readString();
        // Matches writeStringList; a list written as null comes back as null, not as an empty
        // list.
        this.medicalHistoryList = in.createStringArrayList();
    }

    public static final Parcelable.Creator<UserInfoMessage> CREATOR = new Parcelable.Creator<UserInfoMessage>() {
        @Override
        public UserInfoMessage createFromParcel(Parcel in) {
            return new UserInfoMessage(in);
        }

        @Override
        public UserInfoMessage[] newArray(int size) {
            return new UserInfoMessage[size];
        }
    };

    public UserInfoMessage() {

    }

    /**
     * imgUrl is not stored in any field and goes only into the push data; msgDesc becomes content,
     * medicalHistoryId becomes archiveId and gender becomes sex.
     */
    public static UserInfoMessage obtain(String imgUrl, String msgDesc, String medicalHistoryId, String gender, String age) {
        UserInfoMessage userInfoMessage = new UserInfoMessage();
        userInfoMessage.content = msgDesc;
        userInfoMessage.archiveId = medicalHistoryId;
        userInfoMessage.sex = gender;
        userInfoMessage.age = age;

        // 推送时消息内容 设置推送数据
        userInfoMessage.setPushData(imgUrl, "[健康档案]");
        return userInfoMessage;
    }
}
