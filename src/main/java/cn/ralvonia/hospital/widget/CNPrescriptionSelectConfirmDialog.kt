/*
 * Bottom-anchored dialog that offers add drug, replace prescription or cancel, and reports the
 * chosen option through an optional listener. onCreate inflates the layout first, so the
 * findViewById calls can resolve, then sizes and animates the window and wires the clicks. The
 * listener can be set any time before a tap.
 */
package cn.ralvonia.hospital.widget

import android.content.Context
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView

import cn.ralvonia.hospital.R

class CNPrescriptionSelectConfirmDialog : Dialog {

    constructor(context: Context) : super(context, R.style.BottomDialogStyle)

    /**
     * Nullable; when unset, the two choice buttons only dismiss the dialog.
     */
    var listener: PrescriptionSelectListener? = null

    interface PrescriptionSelectListener {
        fun onAddDrug()
        fun onReplacePrescription()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cn_prescription_select_confirm)

        initView()
        bindClickListeners()
    }

    private fun initView() {
        // Closing by an outside tap never notifies the listener.
        setCanceledOnTouchOutside(true)
        val lp = window.attributes

        lp.width = WindowManager.LayoutParams.MATCH_PARENT // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT // 高度
        lp.gravity = Gravity.BOTTOM // 位置
        // Reassigning the attributes is what applies the full-width, bottom placement.
        window.attributes = lp
        window.setWindowAnimations(R.style.bottomStyleAnim)
    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.addDrugTV).setOnClickListener {
            // Dismisses before notifying, so the callback runs while the dialog is already
            // closing.
            dismiss()

            listener?.onAddDrug()
        }
        findViewById<TextView>(R.id.replacePrescriptionTV).setOnClickListener {
            dismiss()

            listener?.onReplacePrescription()
        }
        // Cancel only dismisses and calls neither listener method.
        findViewById<TextView>(R.id.cancelTV).setOnClickListener { dismiss() }
    }
}
