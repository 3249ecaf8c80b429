// Stand-in for the Vhall live SDK (com.vhall.* / vhall.com.vss.*), not served by any registry.
package vhall.com.vss.data;

/** A chat or custom message of a room: a plain holder. */
public class VssMessageChatData {
    private String nickname;
    private String text_content;

    public VssMessageChatData() {
    }

    public VssMessageChatData(String nickname, String text_content) {
        this.nickname = nickname;
        this.text_content = text_content;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getText_content() {
        return text_content;
    }

    public void setText_content(String text_content) {
        this.text_content = text_content;
    }
}
