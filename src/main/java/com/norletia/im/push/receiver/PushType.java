/*
 * The push channel names, kept as plain Strings. Source retention and @StringDef let lint check
 * arguments annotated @PushType against these four.
 */
package com.norletia.im.push.receiver;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 推送通道
 */
@Retention(RetentionPolicy.SOURCE)
@StringDef({PushType.XIAOMI, PushType.HW, PushType.GETUI, PushType.JPUSH})
public @interface PushType {
    String XIAOMI = "XIAOMI";
    String HW = "HW";
    String GETUI = "GETUI";
    String JPUSH = "JPUSH";
}
