/*
 * Entry screen for real-name verification, offering an ID card path, an other-documents web page
 * and a back button. The ID card path asks for camera permission through PermissionHelper, whose
 * onDenied callback calls presenter.startAuth. The presenter answers through showAuthToken, which
 * passes the token to the RPVerify SDK, and the SDK's finish callback opens AuthResultActivity
 * with the token's bizId. Permission results reach PermissionHelper through the two forwarding
 * overrides. Like AuthOverLimitActivity, it stays registered on EventBus from onCreate to
 * onDestroy and closes on a successful AuthEvent.
 */
package cn.ralvonia.hospital.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.contract.AuthTokenContract
import app.hospital.presenter.AuthTokenPresenterImpl
import app.hospital.common.PermissionHelper
import app.core.hospital.utils.view.setOnClickListeners
import app.core.common.util.ToastUtils
import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.model.AuthTokenInfo
import cn.ralvonia.hospital.model.event.AuthEvent
import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import lib.base.core.context.AppContextHolder
import android.widget.TextView
import android.widget.RelativeLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
@description: 实名认证入口类
 */
class AuthSelectActivity : BaseMVPActivity<AuthTokenContract.AuthTokenPresenter>(), AuthTokenContract.AuthTokenView {
    private val titleTV by lazy { findViewById<TextView>(R.id.titleTV)!! }
    private val idCardTv by lazy { findViewById<TextView>(R.id.idCardTv)!! }
    private val otherDataTv by lazy { findViewById<TextView>(R.id.otherDataTv)!! }
    private val backRL by lazy { findViewById<RelativeLayout>(R.id.backRL)!! }

    override fun getLayoutId(): Int = R.layout.activity_auth_select

    private fun requestCameraPermission() {
        // Both callbacks receive the permission list but ignore it: onDenied triggers
        // presenter.startAuth, and onResult only shows a toast.
        PermissionHelper.requestPermissions(
            this,
            object : PermissionHelper.PermissionCallback {
                override fun onDenied(grantPermissions: MutableList<String>) {
                    presenter.startAuth()
                }

                override fun onResult(isPermanentRefusal: Boolean, grantPermissions: MutableList<String>) {
                    ToastUtils.show(AppContextHolder.getContext(), "需要相机权限！")
                }
            }, Manifest.permission.CAMERA
        )
    }

    private fun startRealVerify(authTokenInfo: AuthTokenInfo) {
        // The bizId is captured here so that the finish callback can pass it to
        // AuthResultActivity.
        RPVerify.start(this, authTokenInfo.verifyToken, object : RPEventListener() {
            override fun onFinish(auditResult: RPResult?, code: String?, msg: String?) {
                // An AUDIT_NOT result leaves the user on this screen. Any other result, including
                // a null one, opens the result screen.
                if (auditResult == RPResult.AUDIT_NOT) return
                AuthResultActivity.launchWithBizId(this@AuthSelectActivity, authTokenInfo.bizId)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PermissionHelper.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun showAuthError(err: String?) {
    }

    override fun onAuthSuccess() {
        // This path opens AuthOverLimitActivity rather than a result screen, and this activity
        // stays open underneath until a successful AuthEvent arrives.
        AuthOverLimitActivity.launch(this)
    }

    override fun showAuthToken(tokenInfo: AuthTokenInfo?) {
        // A null token ends the flow silently, and the user can tap the ID card option again.
        if (tokenInfo == null) return
        startRealVerify(tokenInfo)
    }

    private val dclickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.idCardTv -> {
                    //使用身份证
                    requestCameraPermission()
                }
                R.id.otherDataTv -> {
                    //使用其他资料
                    WebviewActivity.startWithWebTitle(this@AuthSelectActivity, WebviewActivity.URL_AUTH_OTHER_DATA, "", true)
                }
                com.ralvonia.live.R.id.backRL -> {
                    //返回
                    finish()
                }
            }
        }
    }

    override fun initData() {
        titleTV.text = getText(R.string.auth_select_title)
        idCardTv.text = getText(R.string.auth_select_id_card)
        otherDataTv.text = getText(R.string.auth_select_other_data)
        // All three views share dclickListener, which dispatches on the view id.
        setOnClickListeners(
            this,
            arrayOf<View>(
                idCardTv,
                otherDataTv,
                backRL
            ),
            dclickListener
        )
    }

    override fun createPresenter(): AuthTokenContract.AuthTokenPresenter = AuthTokenPresenterImpl(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate keeps the subscription active through the SDK and result-screen
        // flow while this activity is in the back stack. onDestroy removes it.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAuthFinish(authEvent: AuthEvent) {
        // Unsuccessful events are ignored, which leaves this entry screen available for another
        // attempt.
        if (authEvent.isSuccess)
            finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Without this forwarding, the granted path (onDenied) never runs and the token is never requested.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    companion object {
        fun launch(activity: Activity) {
            val intent = Intent(activity, AuthSelectActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
