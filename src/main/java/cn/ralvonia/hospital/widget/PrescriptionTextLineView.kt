/*
 * Shows one row of two title and content pairs, left and right, by inflating a layout into this
 * horizontal container. The constructor reads the XML attributes once to set both titles, the two
 * column weights and the right content color. After that, callers set only the content, through
 * setBothText, and a null or empty value leaves that side's existing text unchanged.
 */
package cn.ralvonia.hospital.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import cn.ralvonia.hospital.R
import android.widget.TextView

class PrescriptionTextLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Each getter calls findViewById on every access and throws if the id is missing, so these can
     * only be used after the inflate in init has run.
     */
    private val leftLL get() = findViewById<LinearLayout>(R.id.leftLL)!!
    private val rightLL get() = findViewById<LinearLayout>(R.id.rightLL)!!
    private val PTLVLeftTitleTV get() = findViewById<TextView>(R.id.PTLVLeftTitleTV)!!
    private val PTLVLeftContentTV get() = findViewById<TextView>(R.id.PTLVLeftContentTV)!!
    private val PTLVRightTitleTV get() = findViewById<TextView>(R.id.PTLVRightTitleTV)!!
    private val PTLVRightContentTV get() = findViewById<TextView>(R.id.PTLVRightContentTV)!!

    init {
        View.inflate(context, R.layout.layout_prescription_text_line_view, this)
        // Any exception raised in this block is caught and ignored, so the steps after the failing
        // one are skipped.
        try {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PrescriptionTextLineView)
            val leftTitle = typedArray.getString(0)
            val rightTitle = typedArray.getString(3)
            val rightTitleColor = typedArray.getColor(2, Color.parseColor("#1a1a1a"))
            // The weights default to 4 and 6, so with no attributes set the remaining row space is
            // shared 4:6 between the left and right columns.
            val leftWeight = typedArray.getInteger(1, 4)
            val rightWeight = typedArray.getInteger(4, 6)
            leftLL.layoutParams = (leftLL.layoutParams as LinearLayout.LayoutParams).apply { weight = leftWeight.toFloat() }
            rightLL.layoutParams = (rightLL.layoutParams as LinearLayout.LayoutParams).apply { weight = rightWeight.toFloat() }
            if (!TextUtils.isEmpty(leftTitle)) PTLVLeftTitleTV.text = leftTitle
            if (!TextUtils.isEmpty(rightTitle)) PTLVRightTitleTV.text = rightTitle
            // The color read at index 2, which defaults to #1a1a1a, is applied to the right
            // content text.
            PTLVRightContentTV.setTextColor(rightTitleColor)
            typedArray.recycle()
        } catch (e: Exception) {
        }
    }

    private fun setLeftContent(leftContent: String?) {
        if (!TextUtils.isEmpty(leftContent)) PTLVLeftContentTV.text = leftContent
    }

    private fun setRightContent(rightContent: String?) {
        if (!TextUtils.isEmpty(rightContent)) PTLVRightContentTV.text = rightContent
    }

    fun setBothText(leftContent: String?, rightContent: String?) {
        setLeftContent(leftContent)
        setRightContent(rightContent)
    }

}
