/*
 * Confirms or cancels a desktop login started by scanning a QR code, or logs the desktop session
 * out, and reports the outcome to the launching fragment through activity results. start packs the
 * QR data and two flags into the intent. initData reads them into one of three states (rescan,
 * logout confirmation, login confirmation), and that state sets the labels and what loginBtn does.
 * Network work goes to QrLoginPresenter, which answers through the QrLoginView callbacks; these
 * set result code 161, 162 or 163 and finish. The presenter is created in initData and detached in
 * onDestroy.
 */
package cn.ralvonia.hospital.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.model.QrLoginInfo
import cn.ralvonia.hospital.widget.QrLoginOutDialog
import cn.ralvonia.hospital.zxing.activity.CaptureActivity
import app.core.common.util.ToastUtils
import app.hospital.common.ClickListenerBinder
import app.hospital.common.PermissionHelper
import cn.ralvonia.hospital.Session
import app.hospital.presenter.QrLoginPresenter
import app.contract.QrLoginContract
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Button

/**
 * 扫码登录页
 */
class QrLoginActivity : BaseActivity(), View.OnClickListener, QrLoginContract.QrLoginView {
    private val closeFL by lazy { findViewById<FrameLayout>(R.id.closeFL)!! }
    private val qrContentTV by lazy { findViewById<TextView>(R.id.qrContentTV)!! }
    private val loginBtn by lazy { findViewById<Button>(R.id.loginBtn)!! }
    private val qrLoginOutTV by lazy { findViewById<TextView>(R.id.qrLoginOutTV)!! }

    companion object {
        /**
         * These extra keys are shared by start and initData.
         */
        private const val qrDataKey = "qr_data"
        private const val isLoginOutKey = "is_login_out"
        private const val isReScanKey = "is_re_scan"

        /**
         * @param fragment 启动当前页面的fragment
         * @param qrLoginInfo 扫码登录二维码信息
         * @param isLoginOut 是否确认退出pc登录
         * @param isReScan 是否重新扫码登录
         */
        fun start(
            fragment: Fragment,
            qrLoginInfo: QrLoginInfo.DataBean?,
            isLoginOut: Boolean = false,
            isReScan: Boolean
        ) {
            // The fragment's activity serves as the context, but the result goes back to the
            // fragment, because the fragment itself calls startActivityForResult with request code
            // 288.
            val intent = Intent(fragment.activity, QrLoginActivity::class.java)
                .apply {
                    putExtra(qrDataKey, qrLoginInfo)
                    putExtra(isLoginOutKey, isLoginOut)
                    putExtra(isReScanKey, isReScan)
                }
            fragment.startActivityForResult(intent, 288)
        }
    }

    /**
     * Stays null in the rescan state, because initData reads the QR extra only in the other
     * branch; closeFL then just finishes and qrLoginOutTV does nothing.
     */
    private var qrLoginData: QrLoginInfo.DataBean? = null
    var presenter: QrLoginPresenter? = null
    /**
     * reScan and loginOut choose the loginBtn action, with loginOut checked first in onClick;
     * showTypedMessage later forces reScan=true and loginOut=false.
     */
    var reScan: Boolean = false
    var loginOut: Boolean = false

    /**
     * Held so onLoginScanned can dismiss it, if it is still showing, before finishing.
     */
    private var logoutDialog: QrLoginOutDialog? = null

    override fun getLayoutResId(): Int = R.layout.activity_qr_login

    override fun initData(savedInstanceState: Bundle?) {
        reScan = intent.getBooleanExtra(isReScanKey, false)
        if (reScan) {
            showRescanState("失效二维码,请重新扫码登录")
            loginBtn.setTextColor(ContextCompat.getColor(this, R.color.color_ffffffff))
            loginBtn.setBackgroundResource(R.drawable.selector_blue_corner_5)
        } else {
            // The cast is to a nullable type, so a missing extra leaves qrLoginData null instead
            // of throwing.
            qrLoginData = intent.getSerializableExtra(qrDataKey) as QrLoginInfo.DataBean?
            loginOut = intent.getBooleanExtra(isLoginOutKey, false)
            qrContentTV.text = "windows 安和门诊登录确认"
            if (loginOut) {
                loginBtn.text = "退出Windows安和门诊"
                qrLoginOutTV.visibility = View.INVISIBLE
                loginBtn.setBackgroundResource(R.drawable.selector_blue_cde3ff_corner_5)
                loginBtn.setTextColor(ContextCompat.getColor(this, R.color.font_blue02))
            } else {
                loginBtn.text = "登录"
                qrLoginOutTV.text = "取消登录"
                qrLoginOutTV.visibility = View.VISIBLE
                loginBtn.setTextColor(ContextCompat.getColor(this, R.color.color_ffffffff))
                loginBtn.setBackgroundResource(R.drawable.selector_blue_corner_5)
            }
        }
        presenter = QrLoginPresenter(this)
        ClickListenerBinder.setOnClickListeners(closeFL, loginBtn, qrLoginOutTV, listener = this)
    }

    override fun finish() {
        super.finish()
        // Every finish, including those reached from presenter callbacks, plays the bottom_out
        // animation for both enter and exit.
        overridePendingTransition(R.anim.bottom_out, R.anim.bottom_out)
    }

    override fun showMessageAndFinish(msg: String, isFinish: Boolean) {
        // An empty message shows no toast, and isFinish alone decides whether the screen closes.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(this, msg)
        }
        if (isFinish) {
            finish()
        }
    }

    /**
     * type and data are ignored: any successful login is reported as result code 162 with
     * request_re_login_success=true.
     */
    override fun showLoginData(type: Int, data: QrLoginInfo.DataBean?) {
        val intent = Intent().apply {
            putExtra("request_re_login_success", true)
        }
        setResult(162, intent)
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // With QR data present, closing passes that data to presenter.onLoginSuccess with true
            // instead of finishing directly; without it the screen just closes.
            R.id.closeFL -> {
                if (qrLoginData != null) {
                    presenter?.onLoginSuccess(qrLoginData!!, true)
                } else {
                    finish()
                }
            }
            R.id.loginBtn -> {
                // Logout confirmation takes priority over rescan; the plain login path opens the
                // QR url, passing 2, only when qrLoginData and its url are both non-empty.
                if (loginOut) {
                    logoutDialog = QrLoginOutDialog(this, this)
                    logoutDialog?.show()
                } else if (reScan) {//重新扫码登录
                    checkLoginAndRequestPermission()
                } else {
                    if (qrLoginData != null) {
                        if (!TextUtils.isEmpty(qrLoginData!!.url)) {
                            presenter?.openUrl(qrLoginData!!.url!!, 2)
                        }
                    }
                }
            }
            R.id.qrLoginOutTV -> {
                if (qrLoginData != null) {
                    presenter?.onLoginSuccess(qrLoginData!!, true)
                }
            }
        }
    }

    /**
     * 跳转重新扫码登录页面
     */
    private fun checkLoginAndRequestPermission() {
        val session = Session.getSession()
        // The camera permission is only requested while a login token exists. PermissionHelper
        // reports the granted permissions through onDenied and a refusal through onResult.
        if (!TextUtils.isEmpty(session.getUserToken())) {
            PermissionHelper.requestPermissions(this, object : PermissionHelper.PermissionCallback {
                override fun onDenied(grantPermissions: List<String>) {
                    startScan()
                }

                override fun onResult(
                    isPermanentRefusal: Boolean,
                    grantPermissions: List<String>
                ) {
                    // The toast is shown whatever isPermanentRefusal is, and no retry is started.
                    ToastUtils.show(this@QrLoginActivity, "扫码需要摄像头权限")
                }
            }, "android.permission.CAMERA")
        } else {
            ToastUtils.show(this, "您还没有登录")
        }
    }

    /**
     * Result code 163 with request_login_out=true tells the caller that the desktop session was
     * logged out.
     */
    override fun onLoginScanned() {
        ToastUtils.show(this, "PC登录已退出")
        if (logoutDialog != null && logoutDialog!!.isShowing) {
            logoutDialog?.dismiss()
        }
        val intent = Intent().apply {
            putExtra("request_login_out", true)
        }
        setResult(163, intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only a 161 result from the CaptureActivity request 289 sent by startScan: the
        // scan text is passed on under the same key with the same result code, so the calling
        // fragment gets it directly. Any other result leaves this screen open.
        if (requestCode == 289 && resultCode == 161) {
            val result = data?.getStringExtra("qr_scan_result")
            val intent = Intent().apply {
                putExtra("qr_scan_result", result)
            }
            setResult(161, intent)
            finish()
        }
    }

    private fun startScan() {
        startActivityForResult(
            Intent(this, CaptureActivity::class.java),
            289
        )
    }

    /**
     * 显示重新扫码登录状态
     */
    private fun showRescanState(msg: String) {
        qrContentTV.text = msg
        loginBtn.text = "重新扫码登录"
        qrLoginOutTV.visibility = View.INVISIBLE
    }

    override fun hideLoading() {
        // Hiding the loading state is tied to cancelling the pending login in the presenter.
        presenter?.cancelLogin()
    }

    override fun showTypedMessage(type: Int, msg: String) {
        // Any typed message, whatever its type or text, switches to the rescan state; clearing
        // loginOut makes the next loginBtn click start a new scan.
        showRescanState("登录确认已失效，请重新扫码登录")
        reScan = true
        loginOut = false
    }

    override fun showErrorDialog(msg: String?, finish: Boolean) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(this, msg!!)
        }
        if (finish) {
            finish()
        }
    }

    override fun onDestroy() {
        // The presenter is detached before the activity runs its own teardown in super.onDestroy.
        presenter?.detach()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the permission result on so PermissionHelper can invoke the callback registered
        // in checkLoginAndRequestPermission.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }
}
