/*
 * Dialog showing the given text; tapping that text closes it and then calls the subclass's
 * onConfirm.
 */
package cn.ralvonia.hospital.widget

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import cn.ralvonia.hospital.R

abstract class DeleteOperationDialog(context: Context, val content: String) : BaseDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_delete_operation
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Back press can dismiss without calling onConfirm.
        setCancelable(true)
        findViewById<TextView>(R.id.contentTV).text = content
        // The content text itself acts as the confirm button.
        findViewById<TextView>(R.id.contentTV).setOnClickListener {
            dismiss()
            onConfirm()
        }
    }

    abstract fun onConfirm()
}
