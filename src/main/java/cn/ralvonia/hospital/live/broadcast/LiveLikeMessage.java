/*
 * Bean for a like event holding the content text and the sender's nickname. Its no-argument
 * constructor and setters suit bean-style JSON binding such as LiveCustomerMessage.parseData.
 */
package cn.ralvonia.hospital.live.broadcast;

public class LiveLikeMessage {
    private String content; // 内容
    private String nickName;


    public LiveLikeMessage() {
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getContent() {
        return content;
    }

    public String getNickName() {
        return nickName;
    }
}
