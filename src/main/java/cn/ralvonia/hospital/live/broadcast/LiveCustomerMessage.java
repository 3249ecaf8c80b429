/*
 * Envelope that carries a type string and a raw data string. parseData passes that string to
 * fastjson's parseObject, so the caller picks the target Type, for example LiveLikeMessage.class.
 */
package cn.ralvonia.hospital.live.broadcast;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

public class LiveCustomerMessage {
    public final static String BASE_PEOPLE_COUNT ="roomInfoUpdate";
    public final static String LIKE ="like"; //点赞数
    public final static String LIVE_BREAK_UP ="live_break_up";


    private String       type;
    private String       data;


    public LiveCustomerMessage() {
    }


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

    /**
     * T is inferred at the call site and is not checked against type, so assigning the result to a
     * mismatched variable fails there with ClassCastException.
     */
    public <T> T parseData(Type type) {
        return JSON.parseObject(data, type);
    }
}
