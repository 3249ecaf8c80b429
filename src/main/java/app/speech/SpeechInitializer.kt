/*
 * Holds the shared log tag and registers the speech utility with an app id.
 */
package app.speech

import android.content.Context
import com.iflytek.cloud.SpeechUtility

object SpeechInitializer {
    const val TAG = "JKSR"

    fun initUtility(context: Context) {
        SpeechUtility.createUtility(context, "appid=YOUR_APP_ID")
    }
}
