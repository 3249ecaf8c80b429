/*
 * Shows the dictation screen. Its buttons start, stop or cancel listening on a SpeechRegViewModel
 * shared with the host activity. Two LiveData observers drive the sound wave, the button
 * visibility and a hint line. A Handler on the main looper switches the hint to a louder-speech
 * prompt when no volume above volumeThreshold arrives within timeoutSeconds of the listening hint.
 * initViewModel must run before the punctuation and endDuration setters can reach the view model,
 * and it needs an attached activity and a view lifecycle.
 */
package app.speech.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.speech.state.RecognizerState
import app.speech.viewmodel.SpeechRegViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralvonia.speechreg.R
import com.ralvonia.speechreg.widget.SoundWaveView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 听写UI
 */
@Route(path = "/speechreg/SpeechRegFragment")
open class SpeechRegFragment : Fragment(), View.OnClickListener {

    /**
     * Stays null until initViewModel runs; every use goes through a safe call.
     */
    open var viewModel: SpeechRegViewModel? = null

    /**
     * Setting this also copies the value to the view model's continuousMode once the view model
     * exists.
     */
    open var punctuation = true
        set(value) {
            field = value
            viewModel?.continuousMode = value
        }
    /**
     * Milliseconds; copied to the view model's silenceTimeout when set.
     */
    open var endDuration = 5000
        set(value) {
            field = value
            viewModel?.silenceTimeout = value
        }

    companion object {
        const val MSG_LISTENING_TIMEOUT = 101

        /**
         * Volumes strictly above this value count as speech and restart the listening hint timer;
         * the value is shared by all instances.
         */
        var volumeThreshold = 3
        private var timeoutSeconds = 3
    }

    /**
     * Any message, not only MSG_LISTENING_TIMEOUT, sets the raise-volume prompt; returning false
     * lets the Handler's own handleMessage run as well.
     */
    open var handler: Handler = Handler(Looper.getMainLooper()) {
        view?.findViewById<TextView>(R.id.minVolumeTV)?.text = "请提高说话音量..."
        return@Handler false
    }

    open fun initViewModel() {
        // Scoped to the activity, so fragments in the same activity share one view model;
        // activity!! throws if the fragment is detached.
        viewModel = ViewModelProviders.of(activity!!).get(SpeechRegViewModel::class.java)
        viewModel?.init(activity!!)
        // Example: with a threshold of 3, a volume of 4 redraws the wave and restarts the 3-second
        // timer, while a volume of 3 only redraws the wave.
        viewModel?.volumeLevel?.observe(viewLifecycleOwner, Observer { volume: Int ->
            view?.findViewById<SoundWaveView>(R.id.soundWaveView)?.apply {
                setSoundVolume(volume)
                if (volume > volumeThreshold) {
                    showListeningHint()
                }
            }
        })
        // NO_INPUT shows the start button and the no-input image and replaces the hint; START
        // shows the listening hint; every other state hides the start button and clears the hint.
        viewModel?.recogniserState?.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                RecognizerState.NO_INPUT ->
                    setRecognizingUi(true)
                else ->
                    setRecognizingUi(false)
            }
            when (state) {
                RecognizerState.START -> {
                    showListeningHint()
                }
                RecognizerState.NO_INPUT -> {
                    showMessage("没听清， 请重新说话...")
                }
                else -> {
                    showMessage()
                }
            }
        })
        // Assigned after the view model exists, so the setters pass the argument values (defaults
        // true and 5000) on to it.
        this.punctuation = arguments?.getBoolean("punctuation", true) ?: true
        this.endDuration = arguments?.getInt("endDuration", 5000) ?: 5000
    }

    open fun bindClickListeners() {
        view?.findViewById<TextView>(R.id.SRStart)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.SRStop)?.setOnClickListener(this)
        view?.findViewById<FrameLayout>(R.id.SRCancel)?.setOnClickListener(this)
    }

    /**
     * Called after onCreateView, so view lookups and viewLifecycleOwner are available to both
     * steps.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewModel()
        bindClickListeners()
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Ids other than the three buttons do nothing here, but the click is still reported to
        // tracking below.
        when (v?.id) {
            R.id.SRStart -> {
                viewModel?.startListening()
            }
            R.id.SRStop -> {
                viewModel?.stopListening()
            }
            R.id.SRCancel -> {
                viewModel?.cancelListening()
            }
            else -> {
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so the root's XML layout params are not resolved against a
        // container.
        return inflater.inflate(R.layout.sr_fragment_speech_recogniser, null)
    }

    /**
     * Removes pending hint messages before releasing the view model, so the handler does not touch
     * the view afterwards.
     */
    override fun onDestroy() {
        showMessage()
        viewModel?.release()
        super.onDestroy()
    }

    /**
     * true shows the start button and the no-input image and hides the stop button and the wave;
     * false does the reverse; the wave is reset in both cases.
     */
    open fun setRecognizingUi(recognizing: Boolean) {
        view?.apply {
            findViewById<SoundWaveView>(R.id.soundWaveView)?.reset()
            findViewById<TextView>(R.id.SRStart)?.visibility = if (recognizing) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.SRStop)?.visibility = if (recognizing) View.GONE else View.VISIBLE
            findViewById<ImageView>(R.id.noInputTV)?.visibility = if (recognizing) View.VISIBLE else View.GONE
            findViewById<SoundWaveView>(R.id.soundWaveView)?.visibility = if (recognizing) View.GONE else View.VISIBLE
        }
    }

    open fun showListeningHint() {
        // Drops any pending prompt before rescheduling, so only the latest call's timer stays
        // active; 3 seconds gives a delay of 3000 ms.
        handler.removeCallbacksAndMessages(null)
        view?.findViewById<TextView>(R.id.minVolumeTV)?.text = "倾听中..."
        handler.sendEmptyMessageDelayed(MSG_LISTENING_TIMEOUT, timeoutSeconds * 1000L)
    }

    /**
     * Also cancels the pending prompt, so the message set here is not later replaced by it.
     */
    open fun showMessage(msg: String = "") {
        handler.removeCallbacksAndMessages(null)
        view?.findViewById<TextView>(R.id.minVolumeTV)?.text = msg
    }

    /**
     * Each of these lifecycle overrides calls super first and then reports the event to the
     * analytics helper.
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
