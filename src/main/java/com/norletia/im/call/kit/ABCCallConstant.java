/*
 * Shared string keys for intent extras, plus the integer request codes used when asking for and
 * matching runtime permission results in the call kit.
 */
package com.norletia.im.call.kit;

public class ABCCallConstant {

    public static final String INTENT_KEY_DATA = "intent_key_data";

    public static final String INTENT_IS_SWITCH = "intent_is_switch";

    public static final String INTENT_MO = "INTENT_MO";

    public static final String INTENT_IS_SEND = "intent_is_send";

    public static final String IS_FORM_SERVICE = "is_form_service";

    /**
     * Request codes are offsets from this base: record audio is 2, camera 3, external-storage
     * write 4, and the read/write code 5. This keeps each one distinct.
     */
    public static final int BASE_VALUE_PERMISSION = 0x0001;
    public static final int PERMISSION_REQ_ID_RECORD_AUDIO = BASE_VALUE_PERMISSION + 1;
    public static final int PERMISSION_REQ_ID_CAMERA = BASE_VALUE_PERMISSION + 2;
    public static final int PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE = BASE_VALUE_PERMISSION + 3;
    public static final int PERMISSION_REQ_ID_WRITE_READ_STORAGE = BASE_VALUE_PERMISSION + 4;
}
