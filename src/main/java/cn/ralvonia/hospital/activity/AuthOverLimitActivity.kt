/*
 * Shows a real-name verification screen with a customer service phone line, service hours and a
 * manual ID card upload path. initData fills the texts from ConfigHelper, and the three clickable
 * views all route to this activity's onClick. The activity is subscribed to EventBus from onCreate
 * to onDestroy, so a successful AuthEvent closes it.
 */
package cn.ralvonia.hospital.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.hospital.common.ClickListenerBinder
import app.hospital.common.ConfigHelper
import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.model.event.AuthEvent
import cn.ralvonia.hospital.utils.ContractServiceDialogUtils
import android.widget.TextView
import android.widget.LinearLayout
import android.widget.Button
import android.widget.RelativeLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AuthOverLimitActivity : BaseActivity(), View.OnClickListener {
    /**
     * Each view is looked up lazily on first access, and the !! makes a missing id throw, so these
     * must only be read once the layout is in place, as initData does.
     */
    private val titleTV by lazy { findViewById<TextView>(R.id.titleTV)!! }
    private val authPhoneTV by lazy { findViewById<TextView>(R.id.authPhoneTV)!! }
    private val authServiceTimeTV by lazy { findViewById<TextView>(R.id.authServiceTimeTV)!! }
    private val authCallServicePhoneLL by lazy { findViewById<LinearLayout>(R.id.authCallServicePhoneLL)!! }
    private val authUploadBT by lazy { findViewById<Button>(R.id.authUploadBT)!! }
    private val backRL by lazy { findViewById<RelativeLayout>(R.id.backRL)!! }

    override fun getLayoutResId(): Int = R.layout.activity_auth_over_limit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy. EventBus keeps a reference to each registered
        // subscriber, so skipping either call would deliver events to, or hold on to, a destroyed
        // activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        titleTV.text = "实名认证"
        authPhoneTV.text = ConfigHelper.getCustomerService()
        authServiceTimeTV.text = ConfigHelper.getBracketedRemark()
        ClickListenerBinder.setOnClickListeners(
            arrayOf<View>(
                authCallServicePhoneLL,
                authUploadBT,
                backRL
            ),
            this
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAuthFinish(authEvent: AuthEvent) {
        // Failed auth events are ignored, so the screen stays open for calling service or
        // uploading manually.
        if (authEvent.isSuccess)
            finish()
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so the click is dropped.
        when (v?.id) {
            R.id.authCallServicePhoneLL -> {
                //联系客服
                ContractServiceDialogUtils.callServicePhone(this)
            }
            R.id.authUploadBT -> {
                //手动上传身份证
                UploadIDCardActivity.start(this)
            }
            // The back view's id is matched against com.ralvonia.live.R, not this module's R.
            com.ralvonia.live.R.id.backRL -> {
                //返回
                finish()
            }
        }
    }

    companion object {
        /**
         * 启动act
         */
        fun launch(activity: Activity) {
            val intent = Intent(activity, AuthOverLimitActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
