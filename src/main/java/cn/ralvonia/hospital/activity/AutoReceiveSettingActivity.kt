/*
 * Shows and toggles two switches, switch types 28 and 29, through DoctorSwitchPresenter. Loading
 * fills autoSendSwitch and qrSendSwitch in showSwitches. User taps go through onCheckedChanged to
 * presenter.updateSwitch, and the presenter replies through onSwitchChanged or showSwitchError.
 * The type 29 box is usable only while type 28 is on, and every programmatic box change goes
 * through setCheckedSilently so that it sends no update. Leaving by either back path returns
 * RESULT_OK to the caller of start.
 */
package cn.ralvonia.hospital.activity

import android.app.Activity
import android.content.Intent
import android.widget.CheckBox
import android.widget.CompoundButton
import app.contract.SwitchContract
import app.hospital.presenter.DoctorSwitchPresenter
import app.hospital.common.ConfigHelper
import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.model.DoctorSwitch
import android.widget.TextView
import android.widget.RelativeLayout
import kotlin.jvm.JvmStatic

/**
@description: 接诊设置界面
 */
class AutoReceiveSettingActivity : BaseMVPActivity<DoctorSwitchPresenter>(), SwitchContract.SwitchView
    , CompoundButton.OnCheckedChangeListener {
    private val titleTV by lazy { findViewById<TextView>(R.id.titleTV)!! }
    private val autoFeeTipTV by lazy { findViewById<TextView>(R.id.autoFeeTipTV)!! }
    private val autoFeeTip2TV by lazy { findViewById<TextView>(R.id.autoFeeTip2TV)!! }
    private val backRL by lazy { findViewById<RelativeLayout>(R.id.backRL)!! }
    private val autoSendAskCB by lazy { findViewById<CheckBox>(R.id.autoSendAskCB)!! }
    private val qrSendAskCB by lazy { findViewById<CheckBox>(R.id.qrSendAskCB)!! }

    companion object {
        @JvmStatic
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, AutoReceiveSettingActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_auto_receive_setting
    // These hold the models from the last load, and onSwitchChanged mutates them in place. Each
    // stays null until loaded, or if the list lacks that type.
    private var autoSendSwitch: DoctorSwitch? = null
    private var qrSendSwitch: DoctorSwitch? = null

    private fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun loadSwitches(isShowProgress: Boolean) {
        if (isShowProgress) progressBarView.startLoading()
        presenter.loadSwitches()
    }

    private fun isAutoSendEnabled(): Boolean = autoSendSwitch?.switchStatus ?: false

    private fun setCheckedSilently(cbBtn: CheckBox?, checked: Boolean) {
        // An unchanged box is left untouched. A changed box is set with its listener detached so
        // it does not call presenter.updateSwitch again, and the listener is attached afterwards
        // even if it was not attached before.
        if (cbBtn == null || cbBtn.isChecked == checked) return
        cbBtn.setOnCheckedChangeListener(null)
        cbBtn.isChecked = checked
        cbBtn.setOnCheckedChangeListener(this)
    }

    private fun updateAutoSendState(isAutoSendSwitchOn: Boolean) {
        setCheckedSilently(autoSendAskCB, isAutoSendSwitchOn)
        updateQrSendState(isAutoSendSwitchOn)
    }

    private fun updateQrSendState(isAutoSendSwitchOn: Boolean) {
        // Example: with type 28 off and a stored type 29 status of true, the box is disabled and
        // unchecked while qrSendSwitch keeps true, so turning type 28 back on shows it checked
        // again.
        qrSendAskCB.isEnabled = isAutoSendSwitchOn
        setCheckedSilently(qrSendAskCB, isAutoSendSwitchOn && qrSendSwitch?.switchStatus == true)
    }

    override fun showLoadError(msg: String?) {
        progressBarView.loadFail()
    }

    override fun showSwitches(data: List<DoctorSwitch>?) {
        progressBarView.loadSuccess()
        // A null list leaves both cached switches as they were. If a type appears twice, the later
        // entry wins.
        data?.forEach {
            when (it.switchType) {
                28 -> autoSendSwitch = it
                29 -> qrSendSwitch = it
            }
        }
        updateAutoSendState(isAutoSendEnabled())
        // Listeners are attached only after the boxes are synced, so the initial state is not sent
        // back as an update.
        autoSendAskCB.setOnCheckedChangeListener(this)
        qrSendAskCB.setOnCheckedChangeListener(this)
    }

    private fun updateSwitchStatus(ds: DoctorSwitch?, checked: Boolean) {
        // A null switch, such as one the load did not return, is left alone while the boxes still
        // update.
        ds?.switchStatus = checked
    }

    override fun onSwitchChanged(switchType: Int, isChecked: Boolean) {
        if (switchType == 28) {
            updateSwitchStatus(autoSendSwitch, isChecked)
            updateAutoSendState(isChecked)
        } else if (switchType == 29) {
            updateSwitchStatus(qrSendSwitch, isChecked)
            // Type 29 is redrawn against the current type 28 state, so a type 29 change made while
            // type 28 is off stays unchecked.
            updateQrSendState(isAutoSendEnabled())
        }
    }

    override fun initData() {
        titleTV.text = "接诊设置"
        autoFeeTipTV.text = ConfigHelper.getConfigurableStrings().autoGiveAskRound
        autoFeeTip2TV.text = getString(R.string.auto_send_ask_tips)
        backRL.setOnClickListener { finishWithResult() }
        progressBarView.setRepeatLoadDataListener { loadSwitches(true) }
        loadSwitches(true)
    }

    override fun createPresenter(): DoctorSwitchPresenter = DoctorSwitchPresenter(this)

    override fun onBackPressed() {
        finishWithResult()
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (buttonView == null) return
        when (buttonView) {
            autoSendAskCB -> {
                // The box already shows the new value, and showSwitchError may later reset it.
                presenter.updateSwitch(28, isChecked)
            }
            qrSendAskCB -> {
                presenter.updateSwitch(29, isChecked)
            }
        }
    }

    override fun showSwitchError(msg: String?, switchType: Int, isChecked: Boolean) {
        showToast(msg)
        when (switchType) {
            // The box is set silently to the isChecked value reported with the error, so no second
            // update request is sent.
            28 -> setCheckedSilently(autoSendAskCB, isChecked)
            29 -> setCheckedSilently(qrSendAskCB, isChecked)
        }
    }
}
