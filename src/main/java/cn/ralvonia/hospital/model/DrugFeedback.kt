/*
 * Mutable feedback entry with a type code defaulting to 0, an optional remark and a selection
 * flag.
 */
package cn.ralvonia.hospital.model

class DrugFeedback(
    var feedbackType: Int? = 0,
    var feedbackRemark: String? = null,
    var select: Boolean = false
)
