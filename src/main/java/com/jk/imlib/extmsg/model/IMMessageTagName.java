/*
 * Holds the action-name strings that @ABCMessageTag annotations on message content classes refer
 * to, such as JK_APPLYFLOW on ReBuyCirculationMessage; several content classes in this package
 * write their tag string inline instead.
 */
package com.jk.imlib.extmsg.model;

/**
 * The fields are compile-time constants, so a class that uses one in an annotation picks up a
 * changed value only when that class is recompiled.
 */
public class IMMessageTagName {
    public static final String JK_APPLYADDPRESCRIPTION = "JK:APPLYADDPRESCRIPTION";// 處方單
    public static final String JK_APPLYADDPRESCRIPTIONTEXTMSG = "JK:APPLYADDPRESCRIPTIONTEXTMSG";// 處方單
    public static final String JK_APPLYFLOW = "JK:APPLYFLOW";
    public static final String JK_APPLYFLOWTEXTMSG = "JK:APPLYFLOWTEXTMSG";// 續方
    /**
     * The constant is named APPLYSCAN but its value is "JK:APPLYPRESCRIPTION", so search by the
     * value string when tracing where this tag appears.
     */
    public static final String JK_APPLYSCAN = "JK:APPLYPRESCRIPTION";
    public static final String JK_APPLYSCANTEXTMSG = "JK:APPLYPRESCRIPTIONTEXTMSG";// 掃碼處方
    public static final String JK_MEDICALHISTORY = "JK:MEDICALHISTORY"; //电子病历
    public static final String JK_SUB_INVITEMEDICALHISTORY = "JK:INVITEMEDICALHISTORY"; //邀请完善病历
    public static final String JK_SUB_PERFECTMEDICALHISTORY = "JK:PERFECTMEDICALHISTORY"; //完善病历提醒
    public static final String JK_SUB_VIEWMEDICALHISTORY = "JK:VIEWMEDICALHISTORY"; //查看病历
    public static final String JK_SUB_NOTICESEND = "JK:NOTICESEND"; //通知流转
    public static final String JK_SUB_AUTOAPPLYNOTICE = "JK:AUTOAPPLYNOTICE"; //自动续方通知
    public static final String JK_SUB_AUTOAPPLYMEDICINE = "JK:AUTOAPPLYMEDICINE"; //自动续方-药品
    public static final String JK_SUB_RETURNVISITREFUND = "JK:RETURNVISITREFUND"; //复诊费退款
    public static final String JK_PATIENTHISTORY = "JK:PATIENTHISTORY"; //健康与疾病信息
    public static final String JK_PRES_SMI = "JK:PRES_SMI";//卖购处方
    public static final String JK_TEACHINGMATERIALS = "JK:TEACHINGMATERIALS"; //患教资料
}
