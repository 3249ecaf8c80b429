/*
 * Maps each conversation kind to an integer code that is used both in JSON and in greenDAO
 * columns. Gson writes each constant by its quoted number, so PRIVATE appears as "1". The nested
 * converter stores getValue() and reads a stored integer back through setValue, which returns NONE
 * for any code it does not know.
 */
package com.ralvonia.imlib.model;

import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.converter.PropertyConverter;

public enum ConversationType{

    @SerializedName("0") NONE(0),
    @SerializedName("1") PRIVATE(1),//一对一单聊
    @SerializedName("2") GROUP(2),//群聊
    @SerializedName("3") ROOM(3),//聊天室
    @SerializedName("4") CUSTOMER(4),//客服单
    @SerializedName("5") CUSTOMER_SUPER(5),//超级用户回话
    @SerializedName("6") SYSTEM(6),//系统回话
    @SerializedName("7") APP_PUBLIC_SERVICE(7),//应用内公众号回话
    @SerializedName("8") PUBLIC_SERVICE(8),//公众号回话
    @SerializedName("9") PUSH_SERVICE(9);//推送服务回话

    public int value = 0;

    ConversationType(int value) {
        this.value = value;
    }

    /**
     * Scans values() in declaration order for a matching code. An unmatched code such as 42 yields
     * NONE, never null.
     */
    public static ConversationType setValue(int value) {
        ConversationType[] types= ConversationType.values();
        for (ConversationType type:types){
            if(value==type.value)
                return type;
        }
        return NONE;
    }

    public int getValue() {
        return value;
    }

    public static class ConversationTypeConvert implements PropertyConverter<ConversationType, Integer> {
        @Override
        public ConversationType convertToEntityProperty(Integer databaseValue) {
            return ConversationType.setValue(databaseValue);
        }

        @Override
        public Integer convertToDatabaseValue(ConversationType entityProperty) {
            return entityProperty.getValue();
        }
    }
}
