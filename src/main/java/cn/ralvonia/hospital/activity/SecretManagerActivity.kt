/*
 * Privacy settings screen with three actions besides going back: opening the privacy policy page
 * in a web view, opening SystemAuthorityActivity, and, after confirmation, deleting the files in
 * the logan_v1 folder under the app cache directory. All four rows share one click listener that
 * dispatches on the view id.
 */
package cn.ralvonia.hospital.activity

import android.app.Dialog
import android.os.Bundle
import android.view.View

import app.core.common.util.ToastUtils
import app.api.doctor.ApiEndpoint
import app.hospital.common.ClickListenerBinder

import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.widget.ConfirmDialog

import android.widget.TextView
import android.widget.RelativeLayout
import android.widget.LinearLayout

import java.io.File

class SecretManagerActivity : BaseActivity(), View.OnClickListener {
    private val titleTV by lazy { findViewById<TextView>(R.id.titleTV)!! }
    private val backRL by lazy { findViewById<RelativeLayout>(R.id.backRL)!! }
    private val clearHistoryRL by lazy { findViewById<RelativeLayout>(R.id.clearHistoryRL)!! }
    private val secretLL by lazy { findViewById<LinearLayout>(R.id.secretLL)!! }
    private val systemAuthorityLL by lazy { findViewById<LinearLayout>(R.id.systemAuthorityLL)!! }

    override fun getLayoutResId(): Int = R.layout.activity_secret_manager

    override fun initData(savedInstanceState: Bundle?) {
        titleTV.text = "隐私管理"
        ClickListenerBinder.setOnClickListeners(
            arrayOf<View>(
                backRL,
                clearHistoryRL,
                secretLL,
                systemAuthorityLL
            ),
            this
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backRL -> {
                finish()
            }
            R.id.secretLL -> {
                // The page name is appended directly to URL_H5.path, so that path must end with a
                // separator.
                var url = "${ApiEndpoint.URL_H5.path}jkHospital/hospitalPrivacyPolicy.html"
                WebviewActivity.startWithWebTitle(activity, url, "", true)
            }
            R.id.systemAuthorityLL -> {
                SystemAuthorityActivity.start(this)
            }
            R.id.clearHistoryRL -> {
                object : ConfirmDialog(this, "确认清除历史行为？", "取消", "确认") {
                    override fun onOk(dialog: Dialog) {
                        dismiss()
                        // History is cleared only through the confirm button.
                        clearLoganLogs()
                    }

                    override fun onCancel(dialog: Dialog) {
                        dismiss()
                    }
                }.show()
            }
        }
    }

    /**
     * Deletes only the entries directly inside the folder; java.io.File.delete does not remove
     * non-empty subfolders, and its results are not checked. The toast appears even when the
     * folder does not exist.
     */
    private fun clearLoganLogs() {
        val loganDir = cacheDir.toString() + File.separator + "logan_v1"
        val file = File(loganDir)
        if (file.exists()) {
            for (temp in file.listFiles()) {
                temp.delete()
            }
        }
        ToastUtils.show(this, "历史行为已清除")
    }
}
