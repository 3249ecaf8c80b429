/*
 * A null detail, or any authType other than 1 or 2, counts as not real-name verified.
 */
@file:JvmName("RealNameKt")

package app.clinic.config.util

import cn.ralvonia.hospital.model.RealNameDetail

/**
 * 是否未实名认证
 */
fun RealNameDetail?.isNotRealNamed(): Boolean {
    if (this == null) return true
    val authTypeInt = authType.parseIntOr()
    return authTypeInt != 2 && authTypeInt != 1
}
