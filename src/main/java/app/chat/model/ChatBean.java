package app.chat.model;

/**
 * A chat line as received: who sent it and what it says.
 */
public class ChatBean {
    private String nickname;
    private String text;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
