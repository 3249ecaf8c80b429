package com.ralvonia.live.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * A custom room message: its type ("like", "roomInfoUpdate", "live_break_up", "live_start" ...)
 * and its data as a JSON string.
 */
public class LiveCustomerMessage implements Serializable {
    private String type;
    private String data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** Stores the given object as the message data, in JSON. */
    public void setDataObject(Object dataObject) {
        this.data = JSON.toJSONString(dataObject);
    }

    /** Parses the data into the given type; null when the message has no data. */
    public <T> T parseData(Class<T> clazz) {
        return data == null ? null : JSON.parseObject(data, clazz);
    }
}
