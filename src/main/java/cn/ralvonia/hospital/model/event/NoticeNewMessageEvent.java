package cn.ralvonia.hospital.model.event;

import cn.ralvonia.hospital.database.entity.Message;

import java.io.Serializable;

/**
 * Posted when a message-centre notice arrives by push while the app is in the foreground.
 */
public class NoticeNewMessageEvent implements Serializable {
    private Message message;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

}
