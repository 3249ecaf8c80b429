/*
 * Shows a full-width, centred dialog with a title, one text field and cancel/OK buttons, and
 * passes the trimmed input to confirmListener when OK is tapped. onCreate inflates the overridable
 * layoutId, sizes the window and then wires up the views. Subclasses can override
 * isEmptyInputAllowed and isInputRequired to change how a "0" entry and the OK button's enabled
 * state are handled. OK does not dismiss the dialog.
 */
package cn.ralvonia.hospital.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import cn.ralvonia.hospital.R

open class InputConfirmDialog(
        context: Context,
        private val title: CharSequence,
        private val cancel: CharSequence = "取消",
        private val ok: CharSequence = "确定",
        private val etHint: CharSequence = "",
        private val etText: CharSequence = "",
        private val confirmListener: (String) -> Unit) : Dialog(context, R.style.MyDialog) {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content must be set before initViews, which looks up every view by id.
        setContentView(layoutId)
        setupWindow()
        initViews()
    }

    open val layoutId: Int
        get() = R.layout.dialog_input_confirm

    /**
     * 初始化布局障件
     */
    private fun initViews() {
        findViewById<TextView>(R.id.titleTV).text = title
        findViewById<Button>(R.id.cancelBT).text = cancel
        findViewById<Button>(R.id.okBT).text = ok
        if (!TextUtils.isEmpty(etHint)) {
            findViewById<EditText>(R.id.inputET).hint = etHint
        }
        // 回显数字0不显示
        if (!TextUtils.isEmpty(etText)) {
            // Prefill is skipped only for text that trims to "0" when a subclass disallows empty
            // input, for example " 0 ". With the defaults, the text is always shown with the
            // cursor at its end.
            if (isEmptyInputAllowed || etText.trim() != "0") {
                findViewById<EditText>(R.id.inputET).setText(etText)
                findViewById<EditText>(R.id.inputET).setSelection(etText.length)
            }
        }
        // 输入为空时不可点确定
        if (!isInputRequired)
            // With the default isInputRequired of false, OK starts enabled only if the field
            // already holds text.
            findViewById<Button>(R.id.okBT).isEnabled = findViewById<EditText>(R.id.inputET).text != null && findViewById<EditText>(R.id.inputET).text.length > 0

        findViewById<Button>(R.id.cancelBT).setOnClickListener { dismiss() }
        findViewById<Button>(R.id.okBT).setOnClickListener {
            confirmListener((findViewById<EditText>(R.id.inputET).text).toString().trim())
        }
        findViewById<EditText>(R.id.inputET).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // 输入0时清空
                if (!isEmptyInputAllowed && "0" == editable.toString()) {
                    // Clearing runs afterTextChanged again with an empty value, which then
                    // disables OK under the default rule. Only the exact text "0" is cleared, so
                    // "01" stays.
                    findViewById<EditText>(R.id.inputET).setText("")
                }
                // 输入为空时不可点确定
                if (!isInputRequired) {
                    findViewById<Button>(R.id.okBT).isEnabled = editable != null && editable.length > 0
                }
            }
        })
    }

    open val isEmptyInputAllowed: Boolean
        get() = true

    open val isInputRequired: Boolean
        get() = false

    /**
     * 设置窗口
     */
    private fun setupWindow() {
        // Runs after setContentView. The width fills the screen, and the height follows the
        // content.
        val wlp = window!!.attributes
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        wlp.gravity = Gravity.CENTER
        window!!.attributes = wlp
    }

    fun getCancelText(): CharSequence {
        return cancel
    }

    fun getInputView(): EditText {
        return findViewById(R.id.inputET)
    }

    fun getOkText(): CharSequence {
        return ok
    }

    fun getTitle(): CharSequence {
        return title
    }

    fun showAndClear() {
        // show() creates the dialog on its first call, so the input view exists before it is
        // cleared. Clearing also fires the watcher and can disable OK.
        super.show()
        findViewById<EditText>(R.id.inputET).setText("")
    }
}
