/*
 * Declares two interfaces with the same start, stop, cancel, init and release calls, plus an empty
 * marker interface; none of them carries an implementation here.
 */
package app.speech

import android.content.Context

interface SpeechApi {
    interface RecognizerApi {

        fun startListening()

        fun stopListening()

        fun cancelListening()

        fun init(context: Context)

        fun release()
    }

    interface RecognizerControl {

        fun startListening()

        fun stopListening()

        fun cancelListening()

        fun init(context: Context)

        fun release()
    }

    interface SpeechMarker
}
