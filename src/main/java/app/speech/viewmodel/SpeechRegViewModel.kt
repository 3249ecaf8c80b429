/*
 * Owns a recognizer instance and exposes its events as LiveData. Results, state, errors and volume
 * are copied into separate streams for the UI to observe. Control calls from
 * SpeechApi.RecognizerControl are forwarded unchanged to the recognizer.
 */
package app.speech.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.speech.SpeechApi
import app.speech.recognizer.SpeechRecognizerImpl
import app.speech.state.RecognizerState

class SpeechRegViewModel : ViewModel(), SpeechApi.RecognizerControl {

    var recogniserState: MutableLiveData<RecognizerState> = MutableLiveData()
    var errorText: MutableLiveData<String> = MutableLiveData()
    var resultText: MutableLiveData<String> = MutableLiveData()
    var volumeLevel: MutableLiveData<Int> = MutableLiveData()

    /**
     * The setter forwards each new value to the recognizer's pushToTalk. The initial true is not
     * pushed at construction.
     */
    var continuousMode: Boolean = true
        set(value) {
            field = value
            recogniser?.pushToTalk = value
        }

    /**
     * Assignments are forwarded to the recognizer's endOfSpeechTimeout. The default 5000 is held
     * here only.
     */
    var silenceTimeout: Int = 5000
        set(value) {
            field = value
            recogniser?.endOfSpeechTimeout = value
        }

    private var recogniser: SpeechRecognizerImpl? = null

    init {
        recogniserState.value = RecognizerState.NONE
        volumeLevel.value = 0
        recogniser = SpeechRecognizerImpl()
        // Callbacks write LiveData with setValue, so they must arrive on the main thread.
        recogniser?.callback = object : SpeechRecognizerImpl.RecognizerCallback {

            override fun onResult(text: String?) {
                resultText.value = text
            }

            override fun onStateChanged(recogniserState: RecognizerState) {
                this@SpeechRegViewModel.recogniserState.value = recogniserState
            }

            // errorText is set before the state becomes ERROR, so a state observer can already
            // read the message.
            override fun onError(errorText: String?) {
                this@SpeechRegViewModel.errorText.value = errorText
                this@SpeechRegViewModel.recogniserState.value = RecognizerState.ERROR
            }

            override fun onVolumeChanged(volume: Int) {
                this@SpeechRegViewModel.volumeLevel.value = volume
            }
        }
    }

    override fun stopListening() {
        recogniser?.stopListening()
    }

    override fun cancelListening() {
        recogniser?.cancelListening()
    }

    override fun startListening() {
        recogniser?.startListening()
    }

    override fun init(context: Context) {
        recogniser?.init(context)
    }

    override fun release() {
        recogniser?.release()
    }
}
