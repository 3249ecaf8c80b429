/*
 * Shows speech-recognition results from a shared view model: while the recognizer state is START,
 * each result string is appended to a buffer and the first 20 characters go into a text view.
 * State changes drive the rest of the UI. NO_INPUT shows a retry message, and ERROR, STOP, CANCEL
 * and NONE show the default message. Each of those states, and START, also clears the buffer. The
 * observers are attached in onActivityCreated and are tied to the view lifecycle.
 */
package app.speech.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import app.speech.state.RecognizerState
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralvonia.speechreg.R

/**
 * 有结果返回的语音
 */
@Route(path = "/speechreg/SpeechRegResultFragment")
class SpeechRegResultFragment : SpeechRegFragment() {

    /**
     * Accumulates every accepted result string for the current session. It lives on the fragment,
     * not the view, so its content survives until resetResultView clears it.
     */
    var resultBuffer: StringBuilder = StringBuilder()

    /**
     * Called on every handled state change, so text from one session never carries into the next.
     */
    private fun resetResultView() {
        resultBuffer.clear()
        requireView().findViewById<TextView>(R.id.languageText).visibility = View.VISIBLE
    }

    private fun observeViewModel() {

        // If the view model is null, no observers are attached and the fragment stays static.
        viewModel?.let {

            // Results are dropped unless the current state is START. Any output that arrives in
            // another state is never buffered.
            it.resultText.observe(viewLifecycleOwner, Observer { result ->
                if (viewModel?.recogniserState?.value != RecognizerState.START)
                    return@Observer

                if (result != null) {
                    resultBuffer.append(result)
                    updateVolumeText()
                }
            })

            // Each handled state sets the stop control, shows a message, then empties the buffer.
            // Any other enum value is ignored.
            it.recogniserState.observe(viewLifecycleOwner, Observer { state ->
                state?.let {
                    when (state) {

                        RecognizerState.NO_INPUT -> {
                            setRecognizingUi(true)
                            showMessage("没听清， 请重新说话...")
                            resetResultView()
                        }

                        RecognizerState.ERROR,
                        RecognizerState.STOP,
                        RecognizerState.CANCEL,
                        RecognizerState.NONE -> {
                            setRecognizingUi(false)
                            showMessage()
                            resetResultView()
                        }

                        // Passing false here leaves the stop control INVISIBLE rather than GONE,
                        // so it still takes up layout space.
                        RecognizerState.START -> {
                            setRecognizingUi(false)
                            showListeningHint()
                            resetResultView()
                        }
                        else -> {
                        }
                    }
                }
            })
        }
    }

    /**
     * By this callback the view exists, so viewLifecycleOwner and requireView are usable inside
     * the observers.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeViewModel()
    }

    /**
     * Refreshes the text view with the current buffer after the base hint is shown.
     */
    override fun showListeningHint() {
        super.showListeningHint()
        updateVolumeText()
    }

    /**
     * show=true removes SRStop from layout (GONE); show=false hides it but keeps its space
     * (INVISIBLE).
     */
    override fun setRecognizingUi(show: Boolean) {
        super.setRecognizingUi(show)
        requireView().findViewById<TextView>(R.id.SRStop)
                .visibility = if (show) View.GONE else View.INVISIBLE
    }

    /**
     * Writes the first 20 characters of the buffer to minVolumeTV; an empty buffer leaves the view
     * unchanged. Example: a 27-character buffer displays only characters 0 to 19.
     */
    private fun updateVolumeText() {
        if (resultBuffer.isNotEmpty()) {

            val text = if (resultBuffer.length > 20) {
                resultBuffer.substring(0, 20)
            } else {
                resultBuffer
            }

            // Uses view? rather than requireView, so a call after the view is destroyed does
            // nothing instead of throwing.
            view?.findViewById<TextView>(R.id.minVolumeTV)
                ?.text = text.toString()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
