/*
 * Holds one chat message's sender nickname and text, plus an int type tag, built directly or
 * copied from a ChatBean or a VssMessageChatData. Equality and hashing use only text and nickname,
 * so two messages that differ only in type compare equal and share a hash.
 */
package app.chat.model;

import android.text.TextUtils;

import vhall.com.vss.data.VssMessageChatData;

public class ChatMessage{
	private String                   text;
	private String                   nickname;

	/**
	 * Starts at 0, which equals TYPE_TEXT, and stays there unless setType is called, because
	 * neither factory method sets it.
	 */
	private int type;

	public static final int TYPE_TEXT = 0;
	public static final int TYPE_IMAGE = 1;

	public ChatMessage(){
	}
	public ChatMessage(String nickname,String text){
		this.nickname = nickname;
		this.text = text;
	}

	public static ChatMessage fromBean(ChatBean bean){
		return new ChatMessage(bean.getNickname(),bean.getText());
	}

	public static ChatMessage fromChatData(VssMessageChatData data){
		return new ChatMessage(data.getNickname(),data.getText_content());
	}

	public String getText(){
		return text;
	}

	public String getNickname(){
		return nickname;
	}

	public int getType(){
		return type;
	}

	public void setText(String text){
		this.text = text;
	}

	public void setNickname(String nickname){
		this.nickname = nickname;
	}

	@Override
	public boolean equals(Object obj){
		// Null fields compare equal to each other through TextUtils.equals, so two messages with
		// null text and the same nickname are equal.
		if(obj == this)
			return true;
		if(obj == null)
			return false;
		if(obj instanceof ChatMessage){
			ChatMessage chatMessage = (ChatMessage)obj;
			if(!TextUtils.equals(chatMessage.text,text))
				return false;
			if(!TextUtils.equals(chatMessage.nickname,nickname)) return false;
			return true;
		}
		return false;
	}

	@Override
	public int hashCode(){
		// A null field adds 0, which keeps the hash consistent with equals treating two nulls as
		// equal.
		int result = text != null ? text.hashCode() : 0;
		result = 31 * result + (nickname != null ? nickname.hashCode() : 0);
		return result;
	}

	public void setType(int type){
		this.type = type;
	}
}
