/*
 * Shows an alert dialog with an optional title, message and clickable text line, plus one or two
 * buttons. Because the constructor is private, the dialog can be created only through the nested
 * WithDrawAlertBuilder, which collects the settings and passes them to the constructor. The init
 * block copies those settings into mutable fields, and initViews reads the fields to hide empty
 * parts and to connect the buttons to the WithDrawClickListener. The OK and content handlers never
 * dismiss the dialog themselves, so the listener decides when the dialog closes.
 */
package cn.ralvonia.hospital.widget

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import cn.ralvonia.hospital.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import android.widget.TextView
import android.widget.Button

class WithDrawAlertDialog private constructor(
    context: Context,
    isSingleBtn: Boolean = false,
    title: String = "",
    content: String = "",
    cancelText: String = "",
    sureText: String = "",
    clickContent: String = "",
    clickListener: WithDrawClickListener? = null
) : BaseDialog(context) {
    private val titleTV get() = findViewById<TextView>(R.id.titleTV)!!
    private val contentTV get() = findViewById<TextView>(R.id.contentTV)!!
    private val clickTV get() = findViewById<TextView>(R.id.clickTV)!!
    private val cancelBT get() = findViewById<Button>(R.id.cancelBT)!!
    private val line get() = findViewById<View>(R.id.line)!!
    private val okBT get() = findViewById<Button>(R.id.okBT)!!

    /**
     * 弹窗按钮的点击回调
     */
    interface WithDrawClickListener {
        /**
         * 点击确定的点击事件
         */
        fun onSureClick(dialog: BaseDialog)

        /**
         * 点击内容的点击事件
         */
        fun onContentClick(dialog: BaseDialog)
    }

    /**
     * A listener of this subtype takes over the cancel button, so the dialog no longer closes
     * itself when cancel is pressed.
     */
    interface WithDrawDoubleListener : WithDrawClickListener {
        /**
         * 点击取消的点击事件
         */
        fun onCancelClick(dialog: BaseDialog)
    }

    var title: String = ""
    var content: String = ""
    /**
     * 可点击的内容文字
     */
    var clickContent: String = ""
    var cancelText: String = ""
    var sureText: String = ""
    /**
     * 是否显示单个按钮
     */
    var singleBtn: Boolean = false
    var clickListener: WithDrawClickListener? = null

    /**
     * The constructor parameters shadow the fields with the same names, which is why each
     * assignment uses this explicitly.
     */
    init {
        this.cancelText = cancelText
        this.sureText = sureText
        this.singleBtn = isSingleBtn
        this.title = title
        this.content = content
        this.clickContent = clickContent
        this.clickListener = clickListener
    }

    /**
     * Each text view is hidden when its text is empty, so with the builder's empty-string defaults
     * only the parts that were set are shown.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        // title
        titleTV.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
        titleTV.text = title

        // content
        contentTV.visibility = if (TextUtils.isEmpty(content)) View.GONE else View.VISIBLE
        contentTV.text = content

        // click content
        clickTV.visibility = if (TextUtils.isEmpty(clickContent)) View.GONE else View.VISIBLE
        clickTV.text = clickContent

        // With a null listener, tapping the clickable text only records the analytics event.
        clickTV.setOnClickListener {
            clickListener?.onContentClick(this)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // control cancel btn
        cancelBT.visibility = if (singleBtn) View.GONE else View.VISIBLE

        // cancel text
        if (!singleBtn && cancelText.isNotEmpty()) {
            // Empty cancel text keeps the label from the layout; sureText follows the same rule
            // for the OK button.
            cancelBT.text = cancelText
        }

        // Without a WithDrawDoubleListener the cancel button simply dismisses the dialog; with
        // one, closing is left to onCancelClick.
        cancelBT.setOnClickListener {
            val listener = clickListener
            // 多个按钮的情况下
            if (listener is WithDrawDoubleListener) {
                listener.onCancelClick(this)
            } else {
                // 否则，弹窗直接消失
                dismiss()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // cancelbtn与okbtn之间的线条不用时要隐藏；
        line.visibility = if (!singleBtn) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // ok btn
        if (sureText.isNotEmpty()) {
            okBT.text = sureText
        }
        // The dialog is not dismissed here, so onSureClick must close it; with a null listener,
        // the OK button does nothing except record the analytics event.
        okBT.setOnClickListener {
            // 确定按钮的点击事件
            clickListener?.onSureClick(this)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_with_draw_alert
    }


    /**
     * Each setter returns the builder so calls can be chained; build can be called more than once,
     * and each call creates a new dialog from the current settings.
     */
    class WithDrawAlertBuilder(val context: Context) {
        private var singleBtn: Boolean = false
        private var title: String = ""
        private var content: String = ""
        private var cancelText: String = ""
        private var sureText: String = ""
        private var clickContent: String = ""
        private var clickListener: WithDrawClickListener? = null

        /**
         * Options that were never set keep their defaults: two buttons, empty texts and no
         * listener.
         */
        fun build(): WithDrawAlertDialog {
            return WithDrawAlertDialog(context, singleBtn, title, content, cancelText, sureText, clickContent, clickListener)
        }

        fun setCancelText(cancelText: String): WithDrawAlertBuilder {
            this.cancelText = cancelText
            return this
        }

        fun setClickContent(clickContent: String): WithDrawAlertBuilder {
            this.clickContent = clickContent
            return this
        }

        fun setClickListener(clickListener: WithDrawClickListener?): WithDrawAlertBuilder {
            this.clickListener = clickListener
            return this
        }

        fun setContent(content: String): WithDrawAlertBuilder {
            this.content = content
            return this
        }

        fun setSingleBtn(isSingleBtn: Boolean): WithDrawAlertBuilder {
            this.singleBtn = isSingleBtn
            return this
        }

        fun setSureText(sureText: String): WithDrawAlertBuilder {
            this.sureText = sureText
            return this
        }

        fun setTitle(title: String): WithDrawAlertBuilder {
            this.title = title
            return this
        }
    }
}
