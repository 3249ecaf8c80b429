/*
 * Holds the action-name strings that custom message content classes pass to @JKIMMessageTag, such
 * as AddPrescriptionMessage using JK_APPLYADDPRESCRIPTION. Each value is a compile-time String
 * constant, so it can stand inside an annotation attribute. Constant names and their values do not
 * always read the same; JK_APPLYSCAN, for instance, holds JK:APPLYPRESCRIPTION. A lookup must
 * therefore use the constant itself and not a string rebuilt from its name.
 */
package com.ralvonia.imkit.custommessage;

/**
 * Holds only public static final String fields, which callers read without creating an instance.
 */
public class IMMessageTagName {

    /**
     * 发起检查单
     */
    public static final String JK_APPLYSCAN = "JK:APPLYPRESCRIPTION";

    /**
     * 发起处方流转申请
     */
    public static final String JK_APPLYFLOW = "JK:APPLYFLOW";

    /**
     * 发起开处方申请
     */
    public static final String JK_APPLYADDPRESCRIPTION = "JK:APPLYADDPRESCRIPTION";

    /**
     * 开具检查单文案
     */
    public static final String JK_APPLYSCANTEXTMSG = "JK:APPLYPRESCRIPTIONTEXTMSG";

    /**
     * 处方转单提醒
     */
    public static final String JK_APPLYFLOWTEXTMSG = "JK:APPLYFLOWTEXTMSG";

    /**
     * 开处方提醒
     */
    public static final String JK_APPLYADDPRESCRIPTIONTEXTMSG = "JK:APPLYADDPRESCRIPTIONTEXTMSG";

    /**
     * 处方
     */
    public static final String JK_PRES_SMI = "JK:PRES_SMI";

    /**
     * 电子病历
     */
    public static final String JK_MEDICALHISTORY = "JK:MEDICALHISTORY";

    /**
     * 健康与疾病信息
     */
    public static final String JK_PATIENTHISTORY = "JK:PATIENTHISTORY";

    /**
     * 患者教材
     */
    public static final String JK_TEACHINGMATERIALS = "JK:TEACHINGMATERIALS";

    /**
     * 会话状态消息提醒
     */
    public static final String JK_SUB_NOTICESEND = "JK:NOTICESEND";

    /**
     * 自动开具检查单系统消息
     */
    public static final String JK_SUB_AUTOAPPLYNOTICE = "JK:AUTOAPPLYNOTICE";

    /**
     * 自动加入购物车系统消息
     */
    public static final String JK_SUB_AUTOAPPLYMEDICINE = "JK:AUTOAPPLYMEDICINE";

    /**
     * 邀请完善病历系统消息
     */
    public static final String JK_SUB_INVITEMEDICALHISTORY = "JK:INVITEMEDICALHISTORY";

    /**
     * 完善病历系统消息
     */
    public static final String JK_SUB_PERFECTMEDICALHISTORY = "JK:PERFECTMEDICALHISTORY";

    /**
     * 查看病历系统消息
     */
    public static final String JK_SUB_VIEWMEDICALHISTORY = "JK:VIEWMEDICALHISTORY";

    /**
     * 复诊退款系统消息
     */
    public static final String JK_SUB_RETURNVISITREFUND = "JK:RETURNVISITREFUND";

}
