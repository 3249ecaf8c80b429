package lib.common.chat.call

import app.audiocall.manager.AudioCallManager
import com.ralvonia.imlib.model.ConversationType
import lib.common.consult.core.listener.CallEventListener
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Hands the voice call's events to every listener added (each one once), taking the refusals the
 * call screens report to AudioCallManager.
 */
class CallManager private constructor() : AudioCallManager.CallListener {

    private val listeners = CopyOnWriteArraySet<CallEventListener>()

    fun addListener(listener: CallEventListener) {
        listeners.add(listener)
        AudioCallManager.getInstance().callListener = this
    }

    override fun onCallRefused(doctorId: String?, conversationType: ConversationType?, conversationTarget: String?) {
        for (listener in listeners) {
            listener.onCallRefused(doctorId, conversationType, conversationTarget)
        }
    }

    companion object {
        private val instance = CallManager()

        fun getInstance(): CallManager = instance
    }
}
