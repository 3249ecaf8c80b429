@file:JvmName("ReviewCodeKt")

package app.clinic.config.util

/**
 * 是否为特殊状态码（103、101、102、122 之一）
 */
fun Int.isSpecialStatus(): Boolean = this == 103 || this == 101 || this == 102 || this == 122
