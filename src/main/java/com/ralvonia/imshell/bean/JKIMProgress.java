package com.ralvonia.imshell.bean;

/**
 * 会话当前进行阶段 (问诊状态码 conStatus), the chat shell's counterpart of com.jk.imlib.bean.Progress
 * with the same codes.
 */
public enum JKIMProgress {

    /** 错误类型 */
    NULL(-1),
    /** 草稿 */
    DRAFT(0),
    /** 已提问 */
    HAVE_ASK_QUESTIONS(1),
    /** 未支付已取消 */
    HAVE_CANCEL(2),
    /** 患者超时未回复/已解决/已复诊 */
    HAVE_TURNED_OUT(3),
    /** 已支付 */
    HAVE_PAID(4),
    /** 医生已接诊 */
    ALREADY_ACCEPTS(5),
    /** 问诊已结束 */
    HAS_ENDED(6),
    /** 已评估 */
    HAVE_EVALUATION(7),
    /** 免费 */
    FREE_INTERROGATION(8),
    /** 已复诊(立即复诊) */
    HAVE_VISIT(9),
    /** 复诊已结束(立即复诊) */
    HAS_VISIT_END(10);

    private final int value;

    JKIMProgress(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The stage of a code; an unknown code is NULL. */
    public static JKIMProgress setValue(int value) {
        for (JKIMProgress progress : values()) {
            if (progress.value == value) {
                return progress;
            }
        }
        return NULL;
    }
}
