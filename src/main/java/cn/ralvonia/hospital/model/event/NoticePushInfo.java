/*
 * Bundles a database Message entity with a jump flag and an extra string; there is no constructor,
 * so all three start null or false until set.
 */
package cn.ralvonia.hospital.model.event;

import cn.ralvonia.hospital.database.entity.Message;

public class NoticePushInfo{
    private Message message;
    private boolean isShouldJump;
    private String msgExtra;

    public Message getMessage() {
        return message;
    }

    public String getMsgExtra() {
        return msgExtra;
    }

    public boolean isShouldJump() {
        return isShouldJump;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public void setMsgExtra(String msgExtra) {
        this.msgExtra = msgExtra;
    }

    public void setShouldJump(boolean shouldJump) {
        isShouldJump = shouldJump;
    }
}
