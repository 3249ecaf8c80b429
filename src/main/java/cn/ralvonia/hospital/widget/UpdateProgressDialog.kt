/*
 * Shows a download progress dialog whose title, percentage text and progress bar are updated
 * through setTitleText and setProgress. The percentage number is drawn in a span color, and the
 * dialog's service is enabled or disabled depending on which activity is currently in front.
 */
package cn.ralvonia.hospital.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.activity.MainActivity
import cn.ralvonia.api.utils.ActivityManagerUtils
import android.widget.TextView
import android.widget.ProgressBar

/**
 * 更新下载进度条
 */
class UpdateProgressDialog(context: Context) : BaseLevelDialog(context) {
    private val titleTV get() = findViewById<TextView>(R.id.titleTV)!!
    private val progressTV get() = findViewById<TextView>(R.id.progressTV)!!
    private val progressbar get() = findViewById<ProgressBar>(R.id.progressbar)!!

    override fun setupContent() {
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_update_progress
    }

    override fun getDefaultLevel(): Int {
        return 2
    }

    override fun getType(): Int {
        return 130
    }

    /**
     * For progress 45 this builds 正在下载（45%）with only the characters 45 colored, because the span
     * runs from the builder length minus the digit count up to the length measured before the
     * closing text is appended.
     */
    private fun buildProgressText(progress: Int): CharSequence {
        return SpannableStringBuilder().apply {
            append("正在下载（")
            val progressStr = progress.toString()
            append(progressStr)
            val color = context.resources.getColor(R.color.im_color_1e9bff)
            setSpan(ForegroundColorSpan(color), this.length - progressStr.length, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            append("%）")
        }
    }

    override fun refreshServiceState() {
        // The service is enabled only when the current activity is a MainActivity; a null activity
        // or any other activity disables it.
        val activity = ActivityManagerUtils.getInstance().getCurrentActivity()
        if (activity != null && activity is MainActivity) {
            setServiceEnabled(true)
        } else {
            setServiceEnabled(false)
        }
    }

    /**
     * Both updates are posted to each view's message queue, so they run on the UI thread even when
     * setProgress is called from another thread.
     */
    fun setProgress(progress: Int) {
        progressTV.post { progressTV.text = buildProgressText(progress) }
        progressbar.post { progressbar.progress = progress }
    }

    fun setTitleText(title: String?) {
        titleTV.post { titleTV.text = title }
    }
}
