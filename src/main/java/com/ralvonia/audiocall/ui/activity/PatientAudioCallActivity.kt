/*
 * Runs the patient side of an incoming audio call from a doctor, from ringing through connecting
 * and connected to ended. On start it gets the patient's channel uid, either from UidMappingCache
 * or through presenter.requestUidMapping and onUidMapped, then asks the presenter for a token;
 * onAnswerClicked joins the channel only once it holds both. Every state change goes through
 * setCallState, which records the state in the AudioCallManager singleton and updates the views on
 * the UI thread. Timeouts are posted on uiHandler: 60 seconds while ringing and 10 seconds while
 * connecting. Each later state clears that queue, so an earlier timeout is removed before it can
 * fire. Remote hang-up, refusal, cancel, the remote user going offline and a matching
 * background-control message all lead to CONNECT_END.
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

import app.audiocall.contract.AudioCallView
import app.audiocall.manager.AudioCallManager
import app.audiocall.manager.UidMappingCache
import app.im.IMManager
import lib.common.image.ImageLoader
import app.imkit.message.callback.SendMessageCallback

@Route(path = "/audiocall/PatientAudioCallActivity")
class PatientAudioCallActivity : ACAudioCallActivity(), AudioCallView {

    /**
     * Read from the call info in joinAudioChannel, then used by onUidMapped and by onAnswerClicked
     * when joining.
     */
    private var channelName: String? = null
    /**
     * Numeric uid as a string, taken from the cache or from onUidMapped; it stays null until one
     * of them supplies it.
     */
    private var agoraUid: String? = null
    /**
     * Set only by a non-empty onTokenReceived; while it is null, onAnswerClicked returns without
     * doing anything.
     */
    private var token: String? = null

    override fun initData() {
        // Starts the uid and token requests first. If patientID or channelName is missing, it
        // shows an init error and returns, but the rest of initData still runs.
        joinAudioChannel()
        super.initData()
        findViewById<View>(R.id.connectedLayout).visibility = View.GONE
        findViewById<View>(R.id.connectingLayout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.calledTime).visibility = View.GONE

        findViewById<AlignTextView>(R.id.acDoctorTipTV).visibility = View.GONE
        findViewById<TextView>(R.id.acEventMessageTV).visibility = View.GONE

        // Entering BEFORE_CONNECT starts the 60-second ring timeout and the ringing prompt through
        // showBeforeConnect.
        setCallState(AcState.BEFORE_CONNECT)

        // Registers this activity so background-control messages reach onMessageReceived.
        AudioCallManager.getInstance()?.setMessageListener(this)
    }

    override fun setupViews() {
        val doctorName = getAudioCallInfo()?.audioCallInfo?.get("doctorName")
        // A doctorName of X is shown as X医生; an empty or missing name shows only 医生.
        findViewById<TextView>(R.id.remoteNameTV).text =
            if (!TextUtils.isEmpty(doctorName)) doctorName + "医生" else "医生"
        // A missing avatar is loaded as an empty string, so the default head image is shown as the
        // placeholder or error image.
        ImageLoader.with(activity)
            .load(getAudioCallInfo()?.audioCallInfo?.get("doctorAvatar") ?: "")
            .placeholder(R.drawable.ac_default_patient_head_image)
            .error(R.drawable.ac_default_patient_head_image)
            .into(findViewById<CircleImageView>(R.id.headCIV))
    }

    override fun onAnswerClicked() {
        // Until the token and uid have arrived, answering does nothing and the call keeps ringing.
        val joinToken = token ?: return
        val joinUid = agoraUid?.toInt() ?: return
        super.onAnswerClicked()
        setCallState(AcState.CONNECTING)
        // Answering needs the token from onTokenReceived and the uid from the cache or
        // onUidMapped; a uid that is not numeric makes toInt throw NumberFormatException.
        joinChannel(channelName, joinToken, joinUid)
    }

    override fun setCallState(state: AcState, msg: String?) {
        // Every state switch runs on the UI thread, so callers on any thread can use it. States
        // not listed here only update the manager.
        runOnUiThread {
            AudioCallManager.getInstance()?.setState(state)
            when (state) {
                AcState.BEFORE_CONNECT -> showBeforeConnect()
                AcState.CONNECTING -> showConnecting()
                AcState.CONNECTED -> showConnected()
                AcState.CONNECT_END -> handleConnectEnd(msg)
                else -> {
                }
            }
        }
    }

    private fun showBeforeConnect() {
        val doctorId = getAudioCallInfo()?.audioCallInfo?.get("doctorID")
        AudioCallManager.getInstance()?.setState(AcState.BEFORE_CONNECT)
        AudioCallManager.getInstance()?.setRemoteId(doctorId)
        findViewById<View>(R.id.connectedLayout).visibility = View.GONE
        findViewById<View>(R.id.connectingLayout).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.acPatientTipTV).visibility = View.VISIBLE
        findViewById<TextView>(R.id.calledTime).visibility = View.GONE
        findViewById<TextView>(R.id.remoteStateTV).text = getString(R.string.ac_p_before_connect)
        // This timeout runs until the call is answered, refused or ended, because only
        // showConnecting, showConnected and handleConnectEnd clear uiHandler.
        scheduleCallTimeout()
        startBeforeConnectCall()
    }

    // Ends the call when it is not answered within 60 seconds
    private fun scheduleCallTimeout() {
        // The timeout plays the timeout prompt and shows the end tip. It then marks CONNECT_END
        // directly and does not go through setCallState.
        uiHandler.postDelayed({
            startTimeoutEnd()
            showTip(getString(R.string.ac_connect_end))
            AudioCallManager.getInstance()?.setState(AcState.CONNECT_END)
            finishCurrentCall()
        }, 60000L)
    }

    private fun startBeforeConnectCall() {
        decelerateLayout(isSpeakerOn())
        presenter.applyAudioRoute(getReceiverState(), isSpeakerOn())
        presenter.startBeforeConnectPrompt(this)
    }

    // Ends the call when connecting takes longer than 10 seconds
    private fun scheduleConnectTimeout() = uiHandler.postDelayed({
        startTimeoutEnd()
        showTip(getString(R.string.ac_connect_end))
        AudioCallManager.getInstance()?.setState(AcState.CONNECT_END)
        finishCurrentCall()
    }, 10000L)

    private fun handleConnectEnd(msg: String?) {
        presenter.stopPrompt()
        AudioCallManager.getInstance()?.setState(AcState.CONNECT_END)
        findViewById<ImageView>(R.id.acPatientTipTV).visibility = View.GONE

        if (!msg.isNullOrEmpty()) {
            showTip(msg)
        }
        // Clears every pending callback on uiHandler, so a queued timeout cannot call
        // finishCurrentCall a second time after this one.
        uiHandler.removeCallbacksAndMessages(null)
        finishCurrentCall()
    }

    private fun showConnecting() {
        AudioCallManager.getInstance()?.setState(AcState.CONNECTING)
        findViewById<View>(R.id.connectedLayout).visibility = View.VISIBLE
        findViewById<View>(R.id.connectingLayout).visibility = View.GONE
        findViewById<TextView>(R.id.calledTime).visibility = View.GONE
        findViewById<ImageView>(R.id.acPatientTipTV).visibility = View.GONE
        findViewById<TextView>(R.id.remoteStateTV).text = resources.getString(R.string.ac_p_connecting)
        decelerateViewState(true)
        setSpeakerEnabled(true)
        setCancelEnabled(true)
        setMuteEnabled(false)
        // Removes the 60-second ring timeout before the 10-second connect timeout is scheduled.
        uiHandler.removeCallbacksAndMessages(null)
        scheduleConnectTimeout()
        startPatientCall()
    }

    private fun startPatientCall() {
        decelerateLayout(isSpeakerOn())
        presenter.applyAudioRoute(getReceiverState(), isSpeakerOn())
        presenter.startConnectingPrompt(this)
    }

    private fun showConnected() {
        AudioCallManager.getInstance()?.setState(AcState.CONNECTED)
        findViewById<View>(R.id.connectedLayout).visibility = View.VISIBLE
        findViewById<View>(R.id.connectingLayout).visibility = View.GONE
        findViewById<TextView>(R.id.calledTime).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.acPatientTipTV).visibility = View.GONE
        findViewById<TextView>(R.id.remoteStateTV).text = ""
        findViewById<TextView>(R.id.calledTime).text = "00:00"
        // Cancels the 10-second connect timeout and schedules nothing new, so a connected call has
        // no timeout here.
        uiHandler.removeCallbacksAndMessages(null)

        setSpeakerEnabled(true)
        setCancelEnabled(true)
        setMuteEnabled(true)
        decelerateViewState(false)
    }

    fun joinAudioChannel() {
        val patientId = getAudioCallInfo()?.audioCallInfo?.get("patientID")
        channelName = getAudioCallInfo()?.audioCallInfo?.get("channelName")

        if (TextUtils.isEmpty(patientId) || TextUtils.isEmpty(channelName)) {
            showInitError("patientId或者channelName为空")
            return
        }

        val agoraMap = UidMappingCache.getInstance().getUidMap()
        // On a cache miss, the uid and the token arrive later through onUidMapped and then
        // onTokenReceived. Until both arrive, answering is ignored.
        if (agoraMap == null || TextUtils.isEmpty(agoraMap[patientId])) {
            presenter.requestUidMapping(patientId)
        } else {
            agoraUid = agoraMap[patientId]
            // Both values were checked non-empty just above, so these assertions hold here.
            presenter.requestToken(channelName!!, agoraMap[patientId]!!)
        }
    }

    private fun startTimeoutEnd() {
        decelerateLayout(isSpeakerOn())
        presenter.applyAudioRoute(getReceiverState(), isSpeakerOn())
        presenter.startTimeoutPrompt(this)
    }

    override fun onError(err: Int) {
        super.onError(err)
        // An err of 17, for example, shows "加入频道失败,error code=17".
        showInitError("加入频道失败,error code=$err", false)
    }

    override fun onJoinChannel(channel: String, uid: Int, elapsed: Int) {
        // Joining the channel alone does not change the state; CONNECTED waits for onUserJoined.
        super.onJoinChannel(channel, uid, elapsed)
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        super.onUserJoined(uid, elapsed)
        // The remote user's arrival, not this side's own join, moves the call to CONNECTED.
        setCallState(AcState.CONNECTED)
    }

    override fun onRemoteUserOffline(uid: Int, reason: Int) {
        super.onRemoteUserOffline(uid, reason)
        // reason 1: the remote user dropped offline
        if (reason == 1) {
            setCallState(AcState.CONNECT_END, getString(R.string.ac_end_remote_network_error))
        } else {
            setCallState(AcState.CONNECT_END, getString(R.string.ac_connect_end))
        }
    }

    override fun onCallEnded() {
        setCallState(AcState.CONNECT_END, getString(R.string.ac_connect_end))
    }

    override fun onCancelClicked() {
        super.onCancelClicked()
        setCallState(AcState.CONNECT_END, getString(R.string.ac_connect_end))
    }

    override fun endCall() {
        removeMiniWindow()
        presenter.stopPrompt()
        presenter.leaveChannel()
        presenter.release()
        // Finishing the session happens only when the state is CONNECTED; the mini window, prompt,
        // channel and presenter are handled in every state.
        if (AudioCallManager.getInstance()?.getState() != AcState.CONNECTED) return
        AudioCallManager.getInstance()?.getSessionHelper()?.finishSession()

        // Only the CONNECTED path reaches this point; other states return above with the uiHandler
        // queue left as it is.
        uiHandler.removeCallbacksAndMessages(null)
    }

    override fun onRefuseClicked() {
        super.onRefuseClicked()
        val extraMap = getAudioCallInfo()?.audioCallInfo
        val jkimMessage = buildCallMessage(
            4,
            null,
            null
        )
        val doctorId = extraMap?.get("doctorID")

        // 发送挂断消息给医生
        AudioCallManager.getInstance()
            ?.sendMessage(jkimMessage, doctorId, IMManager.AppType.Doctor.code, object : SendMessageCallback {
                override fun onPrepared(msg: JKIMMessage?) {}

                override fun onError(message: JKIMMessage?, errorCode: JKIMErrorCode?) {
                    LogUtils.i(AudioCallManager.getTag(), "refuse error")
                }

                override fun onSuccess(msg: JKIMMessage?) {
                    LogUtils.i(AudioCallManager.getTag(), "refuse success")
                }
            })
        // The call ends locally right away without waiting for the send result; a failed send is
        // only logged.
        setCallState(AcState.CONNECT_END, getString(R.string.ac_connect_end))

        // The call listener is told after the state change and gets the doctorID with the
        // conversation type and target.
        AudioCallManager.getInstance()?.getCallListener()
            ?.onCallRefused(doctorId, getConversationType(), getConversationTarget())
    }

    override fun onMessageReceived(message: JKIMMessage?, isSync: Boolean) {
        // Messages are handled only when the manager's project is PATIENT; otherwise they are
        // ignored.
        if (AudioCallManager.getInstance()?.getProject() == Project.PATIENT) {
            val messageContent = message?.messageContent as JKIMAudioCallBackgroundControlMessage
            // Only status 2 is acted on, and only when its doctorID equals the one in this call's
            // info; a message about another doctor leaves the call running.
            if (messageContent.status == 2) {
                val mId = messageContent.chatInfoDic["doctorID"]
                val cId = getAudioCallInfo()?.audioCallInfo?.get("doctorID")
                if (mId != null && mId == cId) {
                    setCallState(AcState.CONNECT_END, getString(R.string.ac_connect_end))
                }
            }
        }
    }

    override fun onUidMapped(mappedId: String) {
        this.agoraUid = mappedId
        // requestUidMapping is only issued from joinAudioChannel after channelName was checked
        // non-empty.
        presenter.requestToken(channelName!!, mappedId)
    }

    /**
     * The channelName parameter is not stored; the later join uses the field set in
     * joinAudioChannel.
     */
    override fun onTokenReceived(channelName: String, token: String?) {
        if (TextUtils.isEmpty(token)) {
            // A null or empty token ends the call instead of leaving it ringing with an answer
            // that can never succeed.
            finishCurrentCall()
            return
        }
        this.token = token
    }

    override fun onTokenFailed() {
        // token stays null here, so pressing answer afterwards does nothing until a token arrives.
        showInitError("获取token失败")
    }

}
