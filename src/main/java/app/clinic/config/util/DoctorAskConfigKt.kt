/*
 * Looks up consultation configs by askType. A config counts as enabled when status is 1, and as
 * paid when it is also enabled with askFee above 0. A null list yields null or false.
 */
@file:JvmName("DoctorAskConfigKt")

package app.clinic.config.util

import cn.ralvonia.hospital.model.DoctorAskConfig

fun List<DoctorAskConfig>?.findByAskType(askType: Int): DoctorAskConfig? =
    this?.find { it.askType == askType }

fun List<DoctorAskConfig>?.findEnabledByAskType(askType: Int): DoctorAskConfig? =
    this?.find { it.askType == askType && it.isEnabled() }

/**
 * 问诊类型 1 或 3 中是否有已开启的配置
 */
fun List<DoctorAskConfig>?.hasEnabledAsk(): Boolean {
    return findEnabledByAskType(1) != null || findEnabledByAskType(3) != null
}

/**
 * 问诊类型 1 或 3 中是否有已开启且收费的配置
 */
fun List<DoctorAskConfig>?.hasPaidAsk(): Boolean {
    // Only ask types 1 and 3 are checked, so a paid config of any other type is ignored.
    return this?.any { (it.askType == 1 && it.isPaidAsk()) || (it.askType == 3 && it.isPaidAsk()) } == true
}

fun DoctorAskConfig?.isEnabled(): Boolean = this?.status == 1

fun DoctorAskConfig?.isPaidAsk(): Boolean = this != null && isEnabled() && askFee > 0
