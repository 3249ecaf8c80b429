/*
 * Shows the delivery tracking for one prescription: start puts the prescription id into the
 * Intent, initData reads it back, creates a LogisticsPresenter and asks it to load, and the
 * presenter answers through the LogisticsView callbacks showLogisticsDetail, onRetry, showError
 * and callPhone. Views are looked up lazily from the layout given by getLayoutResId. The retry
 * button and the title bar share onClick, which reloads or closes the screen. Phone calls go
 * through PermissionHelper, which depends on onRequestPermissionsResult being forwarded to it. The
 * presenter is released in onDestroy.
 */
package cn.ralvonia.hospital.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.model.SeeLogisticsDetailInfo

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import app.core.common.util.ToastUtils
import app.hospital.presenter.LogisticsPresenter
import app.hospital.common.ClickListenerBinder
import app.hospital.common.PermissionHelper
import app.hospital.adapter.LogisticsAdapter
import app.contract.LogisticsContract

import android.widget.TextView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import android.widget.LinearLayout
import android.widget.Button

/**
 * 查看物流详情
 */
class SeeLogisticsDetailActivity : BaseActivity(), LogisticsContract.LogisticsView, View.OnClickListener {
    /**
     * Each view is found on first access, so it must not be touched before the layout is set; the
     * !! throws if the id is absent from that layout.
     */
    private val titleTV by lazy { findViewById<TextView>(R.id.titleTV)!! }
    private val titlebarRL by lazy { findViewById<RelativeLayout>(R.id.titlebarRL)!! }
    private val lineView by lazy { findViewById<View>(R.id.lineView)!! }
    private val logisticsNumTV by lazy { findViewById<TextView>(R.id.logisticsNumTV)!! }
    private val logisticsRV by lazy { findViewById<RecyclerView>(R.id.logisticsRV)!! }
    private val noDataTV by lazy { findViewById<TextView>(R.id.noDataTV)!! }
    private val noNetLL by lazy { findViewById<LinearLayout>(R.id.noNetLL)!! }
    private val noNetHintTV by lazy { findViewById<TextView>(R.id.noNetHintTV)!! }
    private val notNetRepeatBT by lazy { findViewById<Button>(R.id.notNetRepeatBT)!! }

    /**
     * 物流详情presenter
     */
    private var presenter: LogisticsPresenter? = null
    /**
     * 处方单id
     */
    private var prescriptionId: String = ""

    companion object Launcher {
        /**
         * 处方单id key
         */
        private const val prescriptionIdKey = "prescription_id"

        /**
         * 开启物流详情页
         *
         * @param activity       Context
         * @param prescriptionId 处方单id
         */
        fun start(activity: Context, prescriptionId: String) {
            val intent = Intent(activity, SeeLogisticsDetailActivity::class.java)
            // The same key is read back in initData, so both sides must keep using
            // prescriptionIdKey.
            intent.putExtra(prescriptionIdKey, prescriptionId)
            activity.startActivity(intent)
        }
    }

    /**
     * 无网络提示
     */
    override fun onRetry() {
        // Hides the divider and the empty-list text so that only the no-network panel, with its
        // retry button, stays visible.
        lineView.visibility = View.GONE
        noDataTV.visibility = View.GONE
        noNetHintTV.text = "网络连接失败，请刷新重试"
        noNetLL.visibility = View.VISIBLE
    }

    /**
     * 错误提示
     */
    override fun showError(msg: String?) {
        msg?.let {
            // Both null and empty messages are dropped, so no blank toast appears.
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.show(this@SeeLogisticsDetailActivity, msg)
            }
        }

    }

    /**
     * 初始化data
     */
    override fun initData(savedInstanceState: Bundle?) {
        titleTV.text = "物流详情"
        lineView.visibility = View.GONE
        // The presenter is created here, so it stays null until initData has run, which is why
        // later calls use ?.
        presenter = LogisticsPresenter(this)
        prescriptionId = intent.getStringExtra(prescriptionIdKey)
        // With no id, nothing is loaded and the screen keeps its initial state; the retry button
        // checks the same condition.
        if (!TextUtils.isEmpty(prescriptionId)) {
            presenter?.loadLogisticsDetail(prescriptionId)
        }
        // Both views report to this activity's onClick, which tells them apart by id.
        ClickListenerBinder.setOnClickListeners(arrayOf(notNetRepeatBT, titlebarRL), this)
    }

    /**
     * 拨打电话
     */
    override fun callPhone(phone: String) {
        PermissionHelper.requestPermissions(this, object : PermissionHelper.PermissionCallback {
            // PermissionHelper reports a grant through onDenied(list) and a refusal through onResult.
            override fun onDenied(grantPermissions: List<String>?) {
                dialPhone(phone)
            }

            override fun onResult(isPermanentRefusal: Boolean, grantPermissions: List<String>?) {
                ToastUtils.show(this@SeeLogisticsDetailActivity, "拨打电话需要权限")
            }
        }, Manifest.permission.CALL_PHONE)
    }

    /**
     * 拨打电话
     */
    private fun dialPhone(phone: String) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        // Opens the dialer with the number filled in rather than placing the call directly.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }


    /**
     * 点击事件
     */
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.notNetRepeatBT -> {
                if (!TextUtils.isEmpty(prescriptionId)) {
                    presenter?.loadLogisticsDetail(prescriptionId)
                }
            }
            R.id.titlebarRL -> finish()
        }
        // Tracking runs after the click is handled, for every click, including ids not matched
        // above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }


    public override fun onDestroy() {
        if (presenter != null) {
            // Lets the presenter release its work before the activity is torn down.
            presenter?.onDestroy()
        }
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the system's answer on to PermissionHelper, which resolves the callback
        // registered in callPhone.
        PermissionHelper.onRequestPermissionsResult(this@SeeLogisticsDetailActivity, requestCode, permissions, grantResults)
    }

    /**
     * 列表的填充
     */
    override fun showLogisticsDetail(info: SeeLogisticsDetailInfo) {
        // The divider shows only when there is an order code.
        lineView.visibility = if (!TextUtils.isEmpty(info.orderCode)) View.VISIBLE else View.GONE
        val orderCode = "订单编号：${info.orderCode}"
        val string = SpannableString(orderCode)
        val cOrange4d9f = Color.parseColor("#ff999999")
        // The span covers indices 0 to 5, exactly the five characters of the label prefix; for an
        // order code "A1" the text is "订单编号：A1" and only the prefix gets the color parsed above.
        string.setSpan(ForegroundColorSpan(cOrange4d9f), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        logisticsNumTV.text = string//订单编号
        // Only when both list and its logisticsList are non-null is the adapter built and the
        // method returned early; otherwise it falls through to the empty-state handling below.
        info.list?.let {
            it.logisticsList?.let {//有数据
                logisticsRV.layoutManager = LinearLayoutManager(this)
                val adapter = LogisticsAdapter(this, info.list!!.logisticsList, R.layout.item_see_logistics_detail, this)
                logisticsRV.adapter = adapter
                noDataTV.visibility = View.GONE
                noNetLL.visibility = View.GONE
                return
            }
        }//没数据
        noNetLL.visibility = View.GONE
        // The no-data text appears only when the order code is empty, so a response with an order
        // code but no entries shows neither the list nor the hint.
        noDataTV.visibility = if (!TextUtils.isEmpty(info.orderCode)) View.GONE else View.VISIBLE
    }

    /**
     * activity布局
     */
    override fun getLayoutResId(): Int {
        return R.layout.activity_see_logistics
    }
}
