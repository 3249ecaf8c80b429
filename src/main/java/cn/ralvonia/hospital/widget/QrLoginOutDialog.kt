/*
 * Shows a dialog with two text buttons, laid out full width at the bottom of the window. Both
 * buttons go through the single onClick handler, which records every click with the analytics
 * helper after handling it.
 */
package cn.ralvonia.hospital.widget

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import cn.ralvonia.hospital.R
import app.contract.QrLoginContract
import app.hospital.common.ClickListenerBinder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import android.widget.TextView

/**
 * @desc 二维码登录弹窗
 */
class QrLoginOutDialog(context: Context, val loginOutListener: QrLoginContract.QrLoginView) :
    BaseDialog(context), View.OnClickListener {
    private val loginOutTV get() = findViewById<TextView>(R.id.loginOutTV)!!
    private val cancelTV get() = findViewById<TextView>(R.id.cancelTV)!!

    override fun initViews(savedInstanceState: Bundle?) {
        ClickListenerBinder.setOnClickListeners(arrayOf<View>(loginOutTV, cancelTV), this)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_qr_login_out
    }

    /**
     * The gravity argument is ignored: the window is always made full width and content height,
     * and is anchored to the bottom.
     */
    override fun setGravity(gravity: Int) {
        val window = window!!
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM
        window.attributes = params
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v?.id) {
            // This only calls hideLoading on the listener; the dialog stays open.
            R.id.loginOutTV -> {
                // 退出登录
                loginOutListener.hideLoading()
            }
            R.id.cancelTV -> {
                dismiss()
            }
        }
        // This runs for every click that reaches the handler, including a null view or an id that
        // matches neither branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
