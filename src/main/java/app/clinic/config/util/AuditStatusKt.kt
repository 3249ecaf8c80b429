/*
 * Maps integer audit codes to display text and color resource ids. Only codes 1 to 4 have text,
 * and any other code gives empty text or the color_99 fallback.
 */
@file:JvmName("AuditStatusKt")

package app.clinic.config.util

import cn.ralvonia.hospital.R

/**
 * 获取审核状态文本
 */
fun Int.getAuditStatusText(): String {
    return when (this) {
        1 -> "未完善"
        2 -> "审核中"
        3 -> "未通过"
        4 -> "通过"
        else -> ""
    }
}

/**
 * 获取审核状态颜色
 */
fun Int.getAuditStatusColor(): Int {
    return when (this) {
        1 -> com.ralvonia.x5.R.color.font_blue02
        3 -> R.color.color_e56767
        else -> R.color.color_99
    }
}

/**
 * 获取实名认证状态文本
 */
fun Int.getRealNameStatusText(auth: Boolean): String {
    return when {
        auth -> "已实名"
        // Codes 1 and 4 both show the prompt to verify, unless auth is true, which overrides every
        // code.
        this == 1 || this == 4 -> "去实名"
        this == 2 -> "审核中"
        this == 3 -> "未通过"
        else -> ""
    }
}

/**
 * 获取可编辑状态文本
 */
fun Int.getEditableStatusText(): String {
    return when (this) {
        2 -> "审核中"
        3 -> "未通过"
        4 -> "编辑"
        else -> ""
    }
}

/**
 * 获取编辑按钮颜色
 */
fun Int.getEditStatusColor(): Int {
    return when (this) {
        1, 4 -> com.ralvonia.x5.R.color.font_blue02
        3 -> R.color.color_e56767
        else -> R.color.color_99
    }
}
