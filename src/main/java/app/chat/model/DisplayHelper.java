package app.chat.model;

/**
 * A member who joined ("online") or left ("offline") the live room, as the room message tells it.
 */
public class DisplayHelper{
	public String status;

	private String time;
	private String roleName;
	private String avatar;
	private String nickName;

	public String getTime(){
		return time;
	}

	public void setTime(String time){
		this.time = time;
	}

	public String getRoleName(){
		return roleName;
	}

	public void setRoleName(String roleName){
		this.roleName = roleName;
	}

	public String getAvatar(){
		return avatar;
	}

	public void setAvatar(String avatar){
		this.avatar = avatar;
	}

	public String getNickName(){
		return nickName;
	}

	public void setNickName(String nickName){
		this.nickName = nickName;
	}
}
