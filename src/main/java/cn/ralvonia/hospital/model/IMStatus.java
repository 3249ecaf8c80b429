package cn.ralvonia.hospital.model;

/**
 * 描述：环信订单状态
 **/
public class IMStatus {
    /**
     * 草稿/未知
     */
    public static final int DRAFT = 0;
    /**
     * 提问
     */
    public static final int ASK = 1;
    /**
     * 取消
     */
    public static final int CANCELED = 2;
    /**
     * 转出
     */
    public static final int TURNOUT = 3;
    /**
     * 支付
     */
    public static final int PAYED = 4;
    /**
     * 接诊
     */
    public static final int ACCEPTED = 5;
    /**
     * 结束
     */
    public static final int END = 6;
    /**
     * 已评价
     */
    public static final int EVALUATED = 7;
}
