/*
 * Groups optional prompt texts for consultation fees, limited-time and picture-text consultation
 * services, bank cards, withdrawals, in-app coupon sends and account locking. Plain reminders are
 * held as String, and dialog prompts as ConfigurableDialogStrings. The type has no logic of its
 * own; as a data class it compares, hashes and copies by its twenty properties.
 */
package cn.ralvonia.hospital.model

import com.ralvonia.ui.model.ConfigurableDialogStrings

/**
 * Every property is nullable and defaults to null, so callers can pass any subset by name. For
 * example, ConfigurableStrings(withdrawalReminder = text) leaves the other 19 fields null, and
 * readers must handle that null.
 */
data class ConfigurableStrings(
    /**
     * 单独问诊费
     */
    val separateAskfeeReminder: String? = null,

    val limittimesAskReminder: String? = null,

    /**
     * 修改问诊信息后提交确认弹窗
     */
    val interrogationDescDialogAlert: ConfigurableDialogStrings? = null,

    val receivingFeeRoundAlert: ConfigurableDialogStrings? = null,

    /**
     * 无本人的银行卡信息提醒
     */
    val noSelfBankCardInfoReminder: String? = null,

    /**
     * 提现提醒
     */
    val withdrawalReminder: String? = null,

    val pictureTextReminder: String? = null,

    /**
     * 确认提现弹窗
     */
    val confirmWithdrawAlert: ConfigurableDialogStrings? = null,

    /**
     * 在线首次问诊弹窗
     */
    val onlineFirstAskAlert: ConfigurableDialogStrings? = null,

    /**
     * 请填写本人银行卡信息：银行卡持卡人本人 V1
     */
    val selfBankCardInfoV1Reminder: String? = null,

    /**
     * 暂不支持当前选择的银行卡类型：弹窗
     */
    val bankCardTypeAlert: ConfigurableDialogStrings? = null,

    /**
     * 线下再次问诊弹窗
     */
    val offlineReAskAlert: ConfigurableDialogStrings? = null,

    /**
     * IM中医生发送问诊券免费提问：弹窗
     */
    val imSendAskCouponFreeAlert: ConfigurableDialogStrings? = null,

    /**
     * IM中医生发送问诊券确认提问：弹窗
     */
    val imSendAskCouponConfirmAlert: ConfigurableDialogStrings? = null,

    /**
     * 自动赠送问诊：提示语
     */
    val autoGiveAskRound: String? = null,

    /**
     * 限时开服：弹窗
     */
    val limitTimesAskServiceOpenAlert: ConfigurableDialogStrings? = null,

    /**
     * 限时关服：弹窗
     */
    val limitAskCloseAlert: ConfigurableDialogStrings? = null,

    /**
     * 图文问诊关服：弹窗
     */
    val picAskCloseAlert: ConfigurableDialogStrings? = null,

    /**
     * 关闭限时开服的提示弹窗
     */
    val closeLimitTimesAskSwiAlert: ConfigurableDialogStrings? = null,

    /**
     * 账户冻结
     */
    val accountLockedAlert: ConfigurableDialogStrings? = null,
)
