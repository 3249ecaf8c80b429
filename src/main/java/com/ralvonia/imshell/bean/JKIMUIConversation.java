/*
 * Pairs an imlib conversation with its ask info and doctor info for display. The id, type, target,
 * title, avatar, draft, unread count, update time and last-message accessors forward to the
 * wrapped conversation, so the setters change that shared object in place. Instances sort newest
 * first by the time of the last displayed message. They cross screens as a Parcelable that writes
 * the conversation and then the two extras in a fixed order.
 */
package com.ralvonia.imshell.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imlib.core.message.system.JKIMConversation;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.model.ConversationType;

import app.im.shell.db.AskInfo;
import cn.ralvonia.hospital.model.DoctorInfo;

/**
 * 界面上的会话: imlib 会话加上问诊信息 (AskInfo) 与医生信息
 */
public class JKIMUIConversation implements Comparable<JKIMUIConversation>, Parcelable {

	/**
	 * Never replaced after construction; if it is built with null, every forwarding accessor below
	 * throws NullPointerException.
	 */
	private final JKIMConversation conversation;
	/**
	 * Null unless given to a constructor or set through its setter; the same holds for the doctor
	 * info.
	 */
	private AskInfo conversationOuterExt;
	private DoctorInfo conversationDoctorInfo;

	public JKIMUIConversation(JKIMConversation conversation) {
		this.conversation = conversation;
	}

	public JKIMUIConversation(JKIMConversation conversation, AskInfo askInfo) {
		this.conversation = conversation;
		this.conversationOuterExt = askInfo;
	}

	public JKIMUIConversation(JKIMConversation conversation, AskInfo askInfo, DoctorInfo doctorInfo) {
		this.conversation = conversation;
		this.conversationOuterExt = askInfo;
		this.conversationDoctorInfo = doctorInfo;
	}

	/** Carried to the chat screen in its start intent: the conversation with its ask and doctor info. */
	public static final Creator<JKIMUIConversation> CREATOR = new Creator<JKIMUIConversation>() {
		@Override
		public JKIMUIConversation createFromParcel(Parcel in) {
			return new JKIMUIConversation(in);
		}

		@Override
		public JKIMUIConversation[] newArray(int size) {
			return new JKIMUIConversation[size];
		}
	};

	/**
	 * Reads back in the order writeToParcel writes: conversation, ask info, doctor info. Changing
	 * either order alone shifts every later field.
	 */
	protected JKIMUIConversation(Parcel in) {
		// The conversation's class loader lets the parcel find its creator.
		conversation = in.readParcelable(JKIMConversation.class.getClassLoader());
		conversationOuterExt = (AskInfo) in.readSerializable();
		conversationDoctorInfo = (DoctorInfo) in.readSerializable();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(conversation, flags);
		dest.writeSerializable(conversationOuterExt);
		dest.writeSerializable(conversationDoctorInfo);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public JKIMConversation getConversation() {
		return conversation;
	}

	public AskInfo getConversationOuterExt() {
		return conversationOuterExt;
	}

	public void setConversationOuterExt(AskInfo conversationOuterExt) {
		this.conversationOuterExt = conversationOuterExt;
	}

	public DoctorInfo getConversationDoctorInfo() {
		return conversationDoctorInfo;
	}

	public void setConversationDoctorInfo(DoctorInfo conversationDoctorInfo) {
		this.conversationDoctorInfo = conversationDoctorInfo;
	}

	public String getId() {
		return conversation.getId();
	}

	public void setId(String id) {
		conversation.setId(id);
	}

	public ConversationType getConversationType() {
		return conversation.getConversationType();
	}

	public void setConversationType(ConversationType conversationType) {
		conversation.setConversationType(conversationType);
	}

	public String getTargetId() {
		return conversation.getTargetId();
	}

	public void setTargetId(String targetId) {
		conversation.setTargetId(targetId);
	}

	public int getTargetSystem() {
		return conversation.getTargetSystem();
	}

	public void setTargetSystem(int targetSystem) {
		conversation.setTargetSystem(targetSystem);
	}

	public String getTarget() {
		return conversation.getTarget();
	}

	public void setTarget(String target) {
		conversation.setTarget(target);
	}

	public String getTitle() {
		return conversation.getTitle();
	}

	public void setTitle(String title) {
		conversation.setTitle(title);
	}

	public String getAvatar() {
		return conversation.getAvatar();
	}

	public void setAvatar(String avatar) {
		conversation.setAvatar(avatar);
	}

	public String getDraft() {
		return conversation.getDraft();
	}

	public int getUnreadCount() {
		return conversation.getUnreadCount();
	}

	public long getUpdateTime() {
		return conversation.getUpdateTime();
	}

	public void setUpdateTime(long updateTime) {
		conversation.setUpdateTime(updateTime);
	}

	public JKIMMessage getLastDisplayMsg() {
		return conversation.getLastDisplayMsg();
	}

	/** The last displayed message's receive time, or the conversation's update time without one. */
	public long getLastDisplayMsgTime() {
		JKIMMessage last = conversation.getLastDisplayMsg();
		// A receive time of 0 or below counts as missing: a last message with recvTime 0 and an
		// update time of 1500 gives 1500.
		return last != null && last.getRecvTime() > 0 ? last.getRecvTime() : conversation.getUpdateTime();
	}

	/** Newest first: the conversation whose last shown message is later sorts ahead. */
	@Override
	public int compareTo(JKIMUIConversation other) {
		// The arguments are swapped to get descending order. If this is at 2000 and other is at
		// 1000, Long.compare(1000, 2000) gives -1, so this sorts first. Long.compare also avoids
		// the overflow that subtraction could cause.
		return Long.compare(other.getLastDisplayMsgTime(), getLastDisplayMsgTime());
	}
}
