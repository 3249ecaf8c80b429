/*
 * Wraps an iFlytek SpeechRecognizer behind the RecognizerApi calls and forwards its events to one
 * RecognizerCallback. init creates the recognizer once and reports the outcome later through
 * onInit. startListening clears earlier text, checks that a recognizer exists, reapplies every
 * parameter from the current fields and starts a session with the shared listener. stop, cancel
 * and release end a session. JSON results go through buildResultText, which keys parsed text by
 * the result's sn field. init must come before startListening, or startListening reports an init
 * failure and returns.
 */
package app.speech.recognizer

import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import app.speech.SpeechApi
import app.speech.SpeechInitializer.TAG
import app.speech.parser.SpeechResultParser
import app.speech.state.RecognizerState
import cn.ralvonia.api.utils.LogUtils
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import org.json.JSONException
import org.json.JSONObject

class SpeechRecognizerImpl : SpeechApi.RecognizerApi {

    /**
     * Null until init creates it and again after release; every call on it goes through a safe
     * call.
     */
    private var recognizer: SpeechRecognizer? = null

    /**
     * Insertion-ordered, so joined text follows the order in which sn keys were first added; a
     * repeated sn overwrites its earlier text.
     */
    private val resultMap = linkedMapOf<String, String>()

    private val engineType = "cloud"
    private var language = "zh_cn"
    private val resultType = "json"
    var callback: RecognizerCallback? = null
    /**
     * Read only when a session starts: true sends asr_ptt as 1, false as 0.
     */
    var pushToTalk: Boolean = true
    /**
     * Milliseconds, sent as vad_eos at each start.
     */
    var endOfSpeechTimeout: Int = 5000

    /**
     * Reading this property has a side effect: when there is no recognizer, it logs and sends an
     * init failure message to the callback before returning false.
     */
    private val isRecognizerReady: Boolean
        get() {
            val result = recognizer != null
            if (!result) {
                LogUtils.i(TAG, "SR create error")
                callback?.onError("语音模块初始化失败")
            }
            return result
        }

    private val listener: RecognizerListener = object : RecognizerListener {
        override fun onVolumeChanged(volume: Int, data: ByteArray?) {
            callback?.onVolumeChanged(volume)
        }

        override fun onBeginOfSpeech() {
            LogUtils.i(TAG, "onBeginOfSpeech...")

            // Sends an empty JSON object through the normal result path: optString finds no sn, so
            // nothing is stored and the callback receives an empty string when speech begins.
            onResult(RecognizerResult("{}"), false)
        }

        override fun onEndOfSpeech() { // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            LogUtils.i(TAG, "SR onEndOfSpeech...")
            callback?.onStateChanged(RecognizerState.NO_INPUT)
        }

        override fun onResult(results: RecognizerResult, isLast: Boolean) {
            LogUtils.i(TAG, "SR onResult: $isLast")
            if (resultType == "json") {
                callback?.onResult(buildResultText(results))
            } else if (resultType == "plain") {
                callback?.onResult(StringBuffer().append(results.resultString).toString())
            }
        }

        override fun onError(error: SpeechError?) {
            LogUtils.i(TAG, "SR onError: ${error?.toString()}")
            // A null error becomes the text "null", because toString on a null receiver returns
            // that string.
            callback?.onError(error?.toString().toString())
        }

        override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {
            // 会话 id 事件
            if (20001 == eventType) {
                val sid = obj?.getString("session_id")
                LogUtils.d(TAG, "SR session id =$sid")
            }
        }
    }

    /**
     * Clears the map first, so the returned text holds only this result's parsed text, or an empty
     * string when sn is missing or empty. Example: a result with sn 3 whose parsed text is "hello"
     * stores 3 → "hello" and returns "hello".
     */
    private fun buildResultText(results: RecognizerResult): String {
        resultMap.clear()
        val text = SpeechResultParser.parseIatResult(results.resultString)
        var sn: String? = null
        // 读取json结果中的sn字段
        try {
            val resultJson = JSONObject(results.resultString)
            // optString yields an empty string when sn is absent; malformed JSON is caught below
            // and leaves sn null; both cases skip storing.
            sn = resultJson.optString("sn")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if (!TextUtils.isEmpty(sn)) {
            resultMap[sn!!] = text
        }
        val resultBuffer = StringBuffer()
        for (key in resultMap.keys) {
            resultBuffer.append(resultMap[key])
        }
        return resultBuffer.toString()
    }

    /**
     * Runs before every session, so field changes made since the last start take effect.
     */
    private fun applyParameters() {
        // 清空参数
        recognizer?.setParameter("params", null)
        // 设置听写引擎
        recognizer?.setParameter("engine_type", engineType)
        // 设置返回结果格式
        recognizer?.setParameter("result_type", resultType)

        // The mandarin accent is set only for zh_cn; other language codes are sent with no accent
        // parameter.
        if (language == "zh_cn") {
            // 设置语言
            recognizer?.setParameter("language", "zh_cn")
            // 设置语言区域
            recognizer?.setParameter("accent", "mandarin")
        } else {
            // 设置语言
            recognizer?.setParameter("language", language)
        }
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        recognizer?.setParameter("vad_bos", "5000")
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        recognizer?.setParameter("vad_eos", endOfSpeechTimeout.toString())
        // 设置字标点符号，设置为"0"返回结果无标点,设置为"1"返回结果有标点
        recognizer?.setParameter("asr_ptt", if (pushToTalk) "1" else "0")
        // 序设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        recognizer?.apply {
            setParameter("audio_format", "wav")
            // Uses one fixed file path under the external storage root for every session's
            // recording.
            setParameter(
                "asr_audio_path",
                Environment.getExternalStorageDirectory().toString() + "/msc/iat.wav"
            )
        }
    }

    /**
     * Reports STOP even when no recognizer exists.
     */
    override fun stopListening() {
        recognizer?.stopListening()
        callback?.onStateChanged(RecognizerState.STOP)
    }

    /**
     * Reports CANCEL even when no recognizer exists.
     */
    override fun cancelListening() {
        recognizer?.cancel()
        callback?.onStateChanged(RecognizerState.CANCEL)
    }

    override fun startListening() {
        // Cleared before the readiness check, so a failed start also drops old text.
        resultMap.clear()
        if (!isRecognizerReady) return
        applyParameters()
        // A return of 0 means success; any other code, including null, is passed to the callback
        // inside the error message.
        val ret = recognizer?.startListening(listener)
        if (ret != 0) {
            LogUtils.i(TAG, "SR start error: $ret")
            callback?.onError("语音识别失败，error：$ret")
        } else {
            LogUtils.i(TAG, "SR start success")
            callback?.onStateChanged(RecognizerState.START)
        }
    }

    /**
     * Repeated calls keep the first recognizer; the outcome arrives later through onInit, which
     * sends either INIT or an init failure message.
     */
    override fun init(context: Context) {
        if (recognizer != null) {
            LogUtils.i(TAG, "SR has already init...")
            return
        }
        LogUtils.i(TAG, "SR init...")
        recognizer = SpeechRecognizer.createRecognizer(context, object : InitListener {
            override fun onInit(code: Int) {
                if (code != 0) {
                    LogUtils.i(TAG, "SR init error: $code")
                    callback?.onError("语音模块初始化失败")
                } else {
                    LogUtils.i(TAG, "SR init success")
                    callback?.onStateChanged(RecognizerState.INIT)
                }
            }
        })
    }

    /**
     * Cancels any session before destroying, then clears the reference so init can create a new
     * recognizer.
     */
    override fun release() {
        recognizer?.apply {
            cancel()
            destroy()
        }
        recognizer = null
    }

    /**
     * Receives recognizer events. onResult gets the joined text of the current result.
     */
    interface RecognizerCallback {
        fun onStateChanged(recogniserState: RecognizerState)

        fun onVolumeChanged(volume: Int)

        fun onResult(result: String?)

        fun onError(msg: String?)
    }
}
