/*
 * Drives the doctor side of an audio call. initData reads the doctor and channel values from
 * audioCallInfo, binds the doctor through the presenter and moves the shared call state to
 * BEFORE_CONNECT. Channel joins, patient joins, the patient going offline and IM control messages
 * arrive as overrides of base activity callbacks. Each of them ends in setAcState, which on the UI
 * thread runs one of four private setters. Each setter writes the state into
 * AudioCallManager.instance.current, clears pending uiHandler tasks and arms the timers for that
 * stage. Cancel handling, the time limit and message handling later check that stored state.
 */
package com.ralvonia.audiocall.ui.activity

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.ralvonia.api.utils.LogUtils

import com.alibaba.android.arouter.facade.annotation.Route
import com.ralvonia.audiocall.R
import com.ralvonia.audiocall.model.AcState
import com.ralvonia.audiocall.model.Project
import com.ralvonia.audiocall.widget.AlignTextView
import com.ralvonia.imlib.core.message.system.JKIMMessage
import com.ralvonia.imlib.model.JKIMErrorCode
import com.ralvonia.imshell.extmsg.model.JKIMAudioCallBackgroundControlMessage
import com.ralvonia.ui.widget.CircleImageView

import app.audiocall.manager.AudioCallManager
import app.im.IMManager
import shared.module.imkit.callback.message.SendMessageListener
import lib.common.image.ImageLoader

/**
 * 功    能：接诊流程...
 */
@Route(path = "/audiocall/DoctorAudioCallActivity")
class DoctorAudioCallActivity : ACAudioCallActivity() {
    /**
     * Converted to Int and used as the engine uid in joinChannel, so a non-empty value must be
     * numeric.
     */
    private var doctorId: String? = null
    private var channelName: String? = null

    /**
     * Stays true until sendInviteMessage has run once, so the invite request and the invite
     * message go out only on the first successful channel join.
     */
    private var invitePending: Boolean = true
    private val tag = DoctorAudioCallActivity::class.java.simpleName
    /**
     * Cap in minutes, replaced by onLimitTimeReceived; onAcTimeChanged compares it times 60
     * against the elapsed count, e.g. 20 gives 1200.
     */
    private var callLimitMinutes = 20//通话限制时长...

    private var doctorName: String? = null
    private var doctorNickname: String? = null
    /**
     * Set only when the patient joins, so it is still null if the doctor cancels after connecting
     * but before any remote join was seen.
     */
    private var remoteUid: String? = null // 记录用户uid
    /**
     * Set by notifyRemoteEnd so that cancel and remote offline together send at most one end
     * report.
     */
    private var endNotified = false

    override fun initData() {
        // Missing keys become empty strings here, so the later !! on these fields find a value.
        doctorId = audioCallInfo?.audioCallInfo?.get("doctorID") ?: ""
        channelName = audioCallInfo?.audioCallInfo?.get("channelName") ?: ""
        doctorName = audioCallInfo?.audioCallInfo?.get("doctorName") ?: ""
        doctorNickname = audioCallInfo?.audioCallInfo?.get("doctorName") ?: ""

        // The doctor ID is read again straight from the map, so this line needs the doctorID key
        // to be present.
        presenter.bindDoctor(channelName!!, audioCallInfo?.audioCallInfo?.get("doctorID")!!)
        super.initData()
        // The connected layout is shown from the start; setConnected later makes the call time
        // visible.
        findViewById<View>(R.id.connectedLayout).visibility = View.VISIBLE
        findViewById<View>(R.id.connectingLayout).visibility = View.GONE
        findViewById<ImageView>(R.id.acPatientTipTV).visibility = View.GONE
        findViewById<TextView>(R.id.acEventMessageTV).visibility = View.GONE
        findViewById<TextView>(R.id.calledTime).visibility = View.GONE
        // Only a call with no stored state or IDLE starts at BEFORE_CONNECT; any other stored
        // state is left unchanged.
        if (AudioCallManager.instance.current?.state == null ||
            AudioCallManager.instance.current?.state == AcState.IDLE) {
            setAcState(AcState.BEFORE_CONNECT)
        }
    }

    override fun joinChannel(channelName: String, token: String?) {
        // An empty token or doctor ID ends the call instead of joining; otherwise the doctor ID is
        // parsed as the uid for the three-argument overload.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(doctorId)) {
            finishCurrentCall()
        } else {
            joinChannel(channelName, token!!, doctorId!!.toInt())
        }
    }

    override fun onTokenFailed() {
        showErrorMessage("获取token失败")
    }

    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        super.onJoinChannelSuccess(channel, uid, elapsed)
        // sendInviteMessage clears invitePending, so a second join success repeats neither the
        // request nor the message.
        if (invitePending) {
            presenter.requestInvite(this)
        }
        sendInviteMessage()
        LogUtils.i(AudioCallManager.instance.getLogTag(), "医生自己的uid=" + uid)
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        super.onUserJoined(uid, elapsed)
        LogUtils.i(AudioCallManager.instance.getLogTag(), "接收到的患者uid=" + uid)
        // The patient joining the channel is what moves the call to CONNECTED, which then starts
        // the call session in setConnected.
        setAcState(AcState.CONNECTED)
        remoteUid = uid.toString()
        presenter.joinRoom(channelName!!, doctorId, doctorName, uid.toString(), doctorNickname)
    }

    override fun onLimitTimeReceived(limitTime: String) {
        LogUtils.i(AudioCallManager.instance.getLogTag(), "通话限制时长==" + limitTime)
        // Zero or negative falls back to 20, e.g. "0" gives 20 minutes and "30" gives 30;
        // non-numeric text makes toInt throw.
        val limitTimeInt = limitTime.toInt()
        if (limitTimeInt > 0) {
            callLimitMinutes = limitTimeInt
        } else {
            callLimitMinutes = 20
        }
        showDoctorTip(true)
    }

    override fun onError(err: Int) {
        showErrorMessage("加入频道失败,error code=" + err)
    }

    override fun setupViews() {
        LogUtils.d(audioCallInfo)
        // A missing patient name or avatar becomes an empty string; the placeholder and error
        // drawables cover an empty avatar URL.
        findViewById<TextView>(R.id.remoteNameTV).text = audioCallInfo?.audioCallInfo?.get("patientName") ?: ""
        ImageLoader.with(activity)
            .load(audioCallInfo?.audioCallInfo?.get("patientAvatar") ?: "")
            .placeholder(R.drawable.ac_default_doctor_head_image)
            .error(R.drawable.ac_default_doctor_head_image)
            .into(findViewById<CircleImageView>(R.id.headCIV))
    }

    override fun onCancelClicked() {
        super.onCancelClicked()
        // 尚未接通时只取消通话，不上报结束
        if (AudioCallManager.instance.current?.state == AcState.BEFORE_CONNECT ||
            AudioCallManager.instance.current?.state == AcState.CONNECTING) {
            // cleanupCall marks the end and sends the cancel message; the move to CONNECT_END
            // comes from that message's callback, not from here.
            cleanupCall()
            return
        }
        // After connection the end is reported once, then the call ends with the normal end toast.
        notifyRemoteEnd(channelName!!, doctorId, remoteUid)
        setAcState(AcState.CONNECT_END, getString(R.string.ac_connect_end))
    }

    override fun setAcState(state: AcState, msg: String?) {
        // Posted to the UI thread because it is called from engine and IM listener callbacks as
        // well as click handlers; IDLE and other states do nothing.
        runOnUiThread {
            when (state) {
                AcState.BEFORE_CONNECT -> setBeforeConnect()
                AcState.CONNECTING -> setConnecting()
                AcState.CONNECTED -> setConnected()
                AcState.CONNECT_END -> setConnectEnd(msg)
                else -> {
                }
            }
        }
    }

    override fun showToast(msg: String?, duration: Long) {
        // Any toast first hides the doctor tip and cancels its hide timer.
        showDoctorTip(false)
        super.showToast(msg, duration)
    }

    override fun onDoctorTipTimeout() {
        showDoctorTip(false)
    }

    override fun onRemoteUserOffline(uid: Int, reason: Int) {
        super.onRemoteUserOffline(uid, reason)
        // Reports with the uid from the callback; endNotified stops a repeat if cancel already
        // reported.
        notifyRemoteEnd(channelName!!, doctorId, uid.toString())

        //判断网络问题与患者离开
        if (reason == 1) {//掉线...
            setAcState(AcState.CONNECT_END, getString(R.string.ac_end_remote_network_error))
        } else {
            setAcState(AcState.CONNECT_END, getString(R.string.ac_connect_end))
        }
    }

    override fun onMessage(message: JKIMMessage?, isSync: Boolean) {
        if (AudioCallManager.instance.current?.project == Project.HOSPITAL) {
            // The cast needs the content to be a background control message whenever the project
            // is HOSPITAL.
            val messageContent = message?.messageContent as JKIMAudioCallBackgroundControlMessage

            // Only statuses 4 and 5 are acted on; any other status has no effect.
            when (messageContent.status) {
                4 -> //对方拒绝
                    handleRefused()

                5 -> //对方忙
                    handleBusy(messageContent.chatInfoDic["extraContentMessage"])
            }
        }
    }

    /**
     * 显示医生状态界面提醒
     */
    private fun showDoctorTip(show: Boolean) {
        runOnUiThread {
            if (show) {
                // The minute count sits between two string resources, e.g. 30 shows as the first
                // part, then 30, then the last part.
                findViewById<AlignTextView>(R.id.acDoctorTipTV).text = getString(R.string.ac_doctor_tip_first) + callLimitMinutes + getString(R.string.ac_doctor_tip_last)
                findViewById<AlignTextView>(R.id.acDoctorTipTV).visibility = View.VISIBLE
                // Message 100 is posted after 10,000 ms; the hide branch removes it, so an early
                // hide leaves no pending timer.
                sendDelayedMessage(100, 10 * 1000L)//倒计时10秒以后自动隐藏提示...
            } else {
                findViewById<AlignTextView>(R.id.acDoctorTipTV).visibility = View.GONE
                removeMessages(100)//提前隐藏取消隐藏计时...
            }
        }
    }

    override fun onAcTimeChanged(timeInt: Int, timeStr: String) {
        super.onAcTimeChanged(timeInt, timeStr)
        // Checked only while CONNECTED; with a 20 minute cap the call ends once timeInt reaches
        // 1200.
        if (AudioCallManager.instance.current?.state == AcState.CONNECTED &&
                timeInt >= (callLimitMinutes * 60)) {
            setAcState(AcState.CONNECT_END, getString(R.string.ac_connect_end))
        }
    }

    //region 自定义会话逻辑................
    private fun cleanupCall() {
        // Clearing uiHandler cancels the dial and no-reply timers and the tip timer before the
        // cancel message goes out and the engine is released.
        AudioCallManager.instance.current?.state = AcState.CONNECT_END
        uiHandler.removeCallbacksAndMessages(null)//清除所有Runnable任务识别...
        sendCancelMessage()
        AudioCallManager.instance.current?.engine?.release()
    }

    private fun startCallSession() {
        // The speaker state is applied again and passed with receiverState to setupCall before
        // startCall; endCallSession repeats this setup before endCall.
        applySpeakerState(isSpeakerOn)
        presenter.setupCall(receiverState, isSpeakerOn)
        presenter.startCall(this)
    }

    private fun startInviteCall() {
        applySpeakerState(isSpeakerOn)
        presenter.setupCall(receiverState, isSpeakerOn)
        presenter.requestInvite(this)
    }

    private fun endCallSession() {
        applySpeakerState(isSpeakerOn)
        presenter.setupCall(receiverState, isSpeakerOn)
        presenter.endCall(this)
    }

    /**
     * 发送通话取消消息给病人
     * timeOutcancel 默认为false
     */
    private fun sendCancelMessage(timeOut: Boolean = false) {
        val map = audioCallInfo?.audioCallInfo

        // Built with type 2 and no title or body, then sent to the patient ID from the call info
        // as a patient-app message.
        val outgoing = buildCallMessage(2, null, null)
        AudioCallManager.instance.current?.sendMessage(outgoing, map?.get("patientID"), IMManager.AppType.Patient.code,
            CancelCallCallback(this, timeOut))

    }

    /**
     * The call reaches CONNECT_END in both cases: on success through the UI runnable, on error
     * directly and without a toast.
     */
    private class CancelCallCallback(private val activity: DoctorAudioCallActivity, private val timeOut: Boolean) : SendMessageListener {

        override fun onAttached(msg: JKIMMessage?) {
        }

        override fun onSuccess(msg: JKIMMessage?) {
            activity.runOnUiThread(CancelCallRunnable(this))
        }

        override fun onError(message: JKIMMessage?, errorCode: JKIMErrorCode?) {
            LogUtils.i(AudioCallManager.instance.getLogTag(), "send cancel message onError")
            activity.setAcState(AcState.CONNECT_END, null)
        }

        private class CancelCallRunnable internal constructor(private val callback: CancelCallCallback) : Runnable {
            override fun run() {
                // The timeout path has already shown the long no-reply toast, so the cancel toast
                // is skipped.
                if (!callback.timeOut) {
                    callback.activity.showToast(callback.activity.getString(R.string.ac_cancel_audio_call))
                }
                callback.activity.setAcState(AcState.CONNECT_END, null)
            }
        }
    }


    private fun sendInviteMessage() {
        // The early return makes the invite one-shot.
        if (!invitePending) return
        val map: HashMap<String, String>? = audioCallInfo?.audioCallInfo
        val doctorNameValue = map?.get("doctorName")
        // The title is the doctor name plus the suffix; the body is the invitation line.
        val outgoing = buildCallMessage(1, doctorNameValue + "医生", doctorNameValue + "医生邀请您语音通话")

        AudioCallManager.instance.current?.sendMessage(outgoing, map?.get("patientID"), IMManager.AppType.Patient.code,
            object : SendMessageListener {
                override fun onError(message: JKIMMessage?, errorCode: JKIMErrorCode?) {
                    LogUtils.i(tag, "sendmsg error:")
                    showErrorMessage("send invite msg error !")
                }

                override fun onSuccess(msg: JKIMMessage?) {
                    LogUtils.i(tag, "sendmsg onSuccess:")
                    // The channel comes from audioCallInfo.channelName, not from the map;
                    // CONNECTING then arms the no-reply timers.
                    presenter.setChannel(audioCallInfo?.channelName ?: "")
                    setAcState(AcState.CONNECTING)
                }

                override fun onAttached(msg: JKIMMessage?) {
                    LogUtils.i(tag, "sendmsg onSuccess:")
                }
            })
        // Cleared when the send is started, not in a callback, so a failed send is not retried on
        // a later join.
        invitePending = false
    }

    private fun setBeforeConnect() {
        LogUtils.i(tag, "setBeforeConnect")
        val patientId = audioCallInfo?.audioCallInfo?.get("patientID")

        // The state and patient ID are written to the shared current call, where other handlers
        // read them.
        AudioCallManager.instance.current?.state = AcState.BEFORE_CONNECT
        AudioCallManager.instance.current?.patientId = patientId

        findViewById<TextView>(R.id.calledTime).visibility = View.GONE
        findViewById<TextView>(R.id.remoteStateTV).text = resources.getString(R.string.ac_before_connect)
        setControlsVisible(false)
        setMuteEnabled(false)
        setSpeakerEnabled(true)
        setCancelEnabled(true)
        // Earlier timers are cleared before the 20 s dial timeout is armed.
        uiHandler.removeCallbacksAndMessages(null)//移除上一次占位...
        startDialTimeout()//拨号超时...
    }

    private fun setConnectEnd(msg: String?) {
        AudioCallManager.instance.current?.state = AcState.CONNECT_END
        uiHandler.removeCallbacksAndMessages(null)//移除上一次占位...
        findViewById<TextView>(R.id.calledTime).visibility = View.GONE
        findViewById<TextView>(R.id.remoteStateTV).text = ""
        // A null or empty msg shows no toast, as when the cancel callback passes null.
        if (msg!= null && msg.isNotEmpty()) {
            showToast(msg)
        }
        presenter.release()
        finishCurrentCall()
    }

    private fun setConnected() {
        LogUtils.i(tag, "setConnected")
        AudioCallManager.instance.current?.state = AcState.CONNECTED
        // This removes the connecting timers (20 s notice, 60 s no reply), so a connection made in
        // time cancels them.
        uiHandler.removeCallbacksAndMessages(null)//移除上一次占位...
        findViewById<TextView>(R.id.calledTime).visibility = View.VISIBLE//显示通话时间…
        findViewById<TextView>(R.id.remoteStateTV).text = ""
        findViewById<TextView>(R.id.calledTime).text = "00:00"
        setSpeakerEnabled(true)
        setCancelEnabled(true)
        setMuteEnabled(true)
        setControlsVisible(false)
        startCallSession()
    }

    private fun setConnecting() {
        LogUtils.i(tag, "setConnecting")
        AudioCallManager.instance.current?.state = AcState.CONNECTING
        findViewById<TextView>(R.id.calledTime).visibility = View.GONE
        findViewById<TextView>(R.id.remoteStateTV).text = resources.getString(R.string.ac_connecting)
        // Clearing first drops the dial timeout, leaving only the 20 s and 60 s connecting timers.
        uiHandler.removeCallbacksAndMessages(null)//移除上一次占位...
        startShortNoReplyTimeout()//未响应提示...
        startNoReplyTimeout()//连接超时相关设置。
        setControlsVisible(false)
        setMuteEnabled(false)
        setSpeakerEnabled(true)
        setCancelEnabled(true)
    }

    private fun handleBusy(message: String?) {
        AudioCallManager.instance.current?.state = AcState.CONNECT_END
        //对忙
        uiHandler.removeCallbacksAndMessages(null)
        // An empty extraContentMessage falls back to the default busy string.
        showToast(if (TextUtils.isEmpty(message)) getString(R.string.ac_busy_audio) else message)
        endCallSession()
        finishCurrentCall()
    }

    fun notifyRemoteEnd(channelName: String, doctorId: String?, remoteUid: String?) {
        // Runs the presenter report only on the first call; later calls do nothing.
        if (!endNotified) {
            presenter.notifyEnd(channelName, doctorId, remoteUid)
            endNotified = true
        }
    }

    private fun handleRefused() {
        AudioCallManager.instance.current?.state = AcState.CONNECT_END
        uiHandler.removeCallbacksAndMessages(null)
        showToast(getString(R.string.ac_refused))
        endCallSession()
        finishCurrentCall()
    }


    /**
     * 邀请超时...
     */
    private fun startDialTimeout() {
        // After 20 s in BEFORE_CONNECT this shows a dial timeout error, unless a later state
        // change clears it.
        uiHandler.postDelayed({ showErrorMessage("拨号超时...") }, 20 * 1000L)
    }

    /**
     * 接通不响应...
     */
    private fun startNoReplyTimeout() {
        // After 60 s without a connection this marks the end, ends the session, shows the long
        // toast, hangs up and sends the cancel with timeOut true.
        uiHandler.postDelayed({
            AudioCallManager.instance.current?.state = AcState.CONNECT_END
            endCallSession()
            showToast(getString(R.string.ac_no_replay_long))
            AudioCallManager.instance.current?.engine?.hangUp()
            sendCancelMessage(true)
        }, 60 * 1000L)
    }

    /**
     * 呼叫后 ...
     */
    private fun startShortNoReplyTimeout() {
        // The 20 s notice is only a toast; the call waits on until the 60 s timeout.
        uiHandler.postDelayed({ showToast(getString(R.string.ac_no_replay_short)) }, 20 * 1000L)
    }

    //endregion 自定义会话逻辑................
}
