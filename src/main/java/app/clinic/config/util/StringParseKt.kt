/*
 * Parses nullable strings to numbers and returns the caller's default for null, empty or
 * unparseable input instead of throwing.
 */
@file:JvmName("StringParseKt")

package app.clinic.config.util

/**
 * 安全解析 Double
 */
fun String?.parseDoubleOr(defaultValue: Double = 0.0): Double {
    if (this.isNullOrEmpty()) return defaultValue
    return try {
        this.toDouble()
    } catch (e: Exception) {
        defaultValue
    }
}

/**
 * 安全解析 Int
 */
fun String?.parseIntOr(defaultValue: Int = 0): Int {
    if (this.isNullOrEmpty()) return defaultValue
    return try {
        // toInt rejects decimals and out-of-range values, so "3.5" or "99999999999" fall back to
        // defaultValue.
        this.toInt()
    } catch (e: Exception) {
        defaultValue
    }
}

/**
 * 安全解析 Long
 */
fun String?.parseLongOr(defaultValue: Long = 0L): Long {
    if (this.isNullOrEmpty()) return defaultValue
    return try {
        this.toLong()
    } catch (e: Exception) {
        defaultValue
    }
}
