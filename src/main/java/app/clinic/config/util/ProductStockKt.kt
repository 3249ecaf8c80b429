/*
 * Builds stock text for a product, shown only when it is in stock, not medical insurance, and
 * showStock is positive.
 */
@file:JvmName("ProductStockKt")

package app.clinic.config.util

import android.text.Html
import cn.ralvonia.hospital.model.Product

/**
 * 获取库存显示文本
 */
fun Product.getStockText(formatText: String = "", isMedicalInsurance: Boolean = false): CharSequence {
    return when {
        this.isOutOfStock(isMedicalInsurance) || isMedicalInsurance -> ""
        this.showStock == null || this.showStock!! <= 0 -> ""
        else -> {
            // Counts above 99 are capped, so 150 shows as "99+".
            val stockStr = if (this.showStock!! > 99) "99+" else this.showStock.toString()
            Html.fromHtml(String.format(formatText, stockStr))
        }
    }
}
