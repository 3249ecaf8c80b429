package cn.ralvonia.hospital.live.chat;

/**
 * One chat or presence message of the live room as built from the room's IM events; event is
 * "online" or "offline" for a viewer joining or leaving.
 */
public class MessageChatData {

    public String event;
    private String time;
    private String nickname;
    private String roleName;
    private String avatar;
    private String text_content;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getText_content() {
        return text_content;
    }

    public void setText_content(String text_content) {
        this.text_content = text_content;
    }
}
