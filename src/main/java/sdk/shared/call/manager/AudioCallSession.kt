package sdk.shared.call.manager

import app.audiocall.manager.AudioCallManager
import com.ralvonia.audiocall.model.AcState

/**
 * The in-app voice call as other screens see it: its state and the user on the other side.
 */
class AudioCallSession private constructor() {

    /** IDLE when no call runs. */
    fun getState(): AcState = AudioCallManager.getInstance().state

    /** The patient of the doctor's call in progress, or the other side's id; null between calls. */
    fun getPeerId(): String? {
        val session = AudioCallManager.instance.current ?: return null
        return session.patientId ?: session.remoteId
    }

    companion object {
        private val session = AudioCallSession()

        fun getInstance(): AudioCallSession = session
    }
}
