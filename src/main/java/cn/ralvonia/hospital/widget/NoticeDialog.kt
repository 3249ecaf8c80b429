/*
 * Shows a cancelable notice with a title, a main message, an optional second message and tip, and
 * a single OK button whose text can be replaced. initViews fills the views from the constructor
 * values and routes OK clicks to onClick. onClick dismisses the dialog and then calls the optional
 * SingleButtonDialog.OnButtonClickListener set through setListener.
 */
package cn.ralvonia.hospital.widget

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import cn.ralvonia.hospital.R
import app.hospital.common.ClickListenerBinder
import com.ralvonia.ui.widget.BoldTextView
import app.core.common.util.DensityUtils

class NoticeDialog(
        context: Context,
        var title: String,
        var content1: String,
        var content2: String? = null,
        var tip: String? = null,
        var okText: String? = null
) : BaseDialog(context), View.OnClickListener {

    private var listener: SingleButtonDialog.OnButtonClickListener? = null

    /**
     * These overloads leave the omitted fields null, so those views are left as the layout defines
     * them and the button keeps its layout text.
     */
    constructor(context: Context, title: String, content1: String) : this(context, title, content1, null, null, null)

    constructor(context: Context, title: String, content1: String, content2: String, tip: String) : this(context, title, content1, content2, tip, null)

    fun setListener(listener: SingleButtonDialog.OnButtonClickListener?) {
        this.listener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_notice
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setCancelable(true)
        findViewById<BoldTextView>(R.id.titleTV).text = title
        findViewById<TextView>(R.id.contentTV1).text = content1
        // The optional rows are made visible only when a value was given.
        if (content2 != null) {
            findViewById<TextView>(R.id.contentTV2).text = content2
            findViewById<TextView>(R.id.contentTV2).visibility = View.VISIBLE
        }
        if (tip != null) {
            findViewById<TextView>(R.id.tipTV).text = tip
            findViewById<TextView>(R.id.tipTV).visibility = View.VISIBLE
        }
        if (okText != null)
            findViewById<Button>(R.id.okBT).text = okText
        // 事件监听
        ClickListenerBinder.setOnClickListeners(arrayOf<View>(findViewById<Button>(R.id.okBT)), this)
    }

    /**
     * Sets full width and the full screen height from DensityUtils, and applies gravity as passed.
     */
    override fun setGravity(gravity: Int) {
        val screenHeight = DensityUtils.getScreenHeight(context)
        val wlp = window!!.attributes
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = screenHeight
        wlp.gravity = gravity
        window!!.attributes = wlp
    }

    override fun onClick(v: View) {
        if (v.id == com.ralvonia.x5.R.id.okBT) {
            // The dialog is dismissed before the listener runs. With no listener, the click ends
            // after the dismissal.
            dismiss()
            if (listener == null)
                return
            listener!!.onButtonClick()
        }
    }

    interface OnOkClickListener {
        fun onOkClick()
    }

}
