/*
 * Maps integer session-stage codes to named stages, with NULL (-1) returned for any code that
 * matches no stage. Both setValue overloads are lookups, not setters. The int form scans the
 * constants, and the String form parses the text first.
 */
package com.jk.imlib.bean;

import android.text.TextUtils;

/**
 * 会话当前进行阶段
 */
public enum Progress {

    /**
     * 错误类型
     */
    NULL(-1),

    /**
     * 草稿
     */
    DRAFT(0),

    /**
     * 已提问
     */
    HAVE_ASK_QUESTIONS(1),

    /**
     * 未支付已取消
     */
    HAVE_CANCEL(2),

    /**
     * 患者超时未回复/已解决/已复诊
     */
    HAVE_TURNED_OUT(3),

    /**
     * 已支付
     */
    HAVE_PAID(4),

    /**
     * 医生已接诊
     */
    ALREADY_ACCEPTS(5),

    /**
     * 问诊已结束
     */
    HAS_ENDED(6),

    /**
     * 已评估
     */
    HAVE_EVALUATION(7),

    /**
     * 免费
     */
    FREE_INTERROGATION(8),

    /**
     * 已复诊(立即复诊)
     */
    HAVE_VISIT(9),

    /**
     * 复诊已结束(立即复诊)
     */
    HAS_VISIT_END(10);

    private int value;

    public int getValue() {
        return value;
    }

    Progress(int value) {
        this.value = value;
    }

    /**
     * Scans values() in declaration order and returns the first match. For example, 5 returns
     * ALREADY_ACCEPTS, and 11 falls through to NULL.
     */
    public static Progress setValue(int value) {
        Progress[] weightTypes = values();
        for (Progress weightType : weightTypes) {
            if (weightType.value == value) {
                return weightType;
            }
        }
        return NULL;
    }

    public static Progress setValue(String state) {
        // Null or empty text gives NULL. Non-numeric text makes Integer.valueOf throw
        // NumberFormatException instead of returning NULL.
        return TextUtils.isEmpty(state) ? NULL : Progress.setValue(Integer.valueOf(state));
    }
}
