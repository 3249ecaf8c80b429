package sdk.shared.call.manager

import android.content.Context
import android.media.AudioManager
import android.telephony.TelephonyManager

/**
 * Tells whether the phone is in a system (carrier) call, so an in-app voice call is not started over it.
 */
object SystemCallChecker {

    fun isInCall(context: Context): Boolean {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        try {
            if (telephonyManager != null) {
                @Suppress("DEPRECATION")
                return telephonyManager.callState != TelephonyManager.CALL_STATE_IDLE
            }
        } catch (e: SecurityException) {
            // Without the phone state permission the audio mode tells of a ringing or running call.
        }
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return false
        return audioManager.mode == AudioManager.MODE_IN_CALL || audioManager.mode == AudioManager.MODE_RINGTONE
    }
}
