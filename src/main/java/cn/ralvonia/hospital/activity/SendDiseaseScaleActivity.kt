/*
 * Lets the user send a disease assessment scale, identified by a scale code, for one ask id along
 * with a short note. `launch` passes the ask id, scale code and scale name as Intent extras, and
 * `initViews` reads them back into the lateinit fields. The send button checks the note and asks
 * the presenter to load the scale. On success the presenter calls `showScaleDetail`, which saves
 * the scale and note in the `Session` and returns `RESULT_OK` to the caller.
 */
package cn.ralvonia.hospital.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import cn.ralvonia.hospital.Session
import app.contract.DiseaseScaleContract
import app.hospital.presenter.DiseaseScalePresenter
import app.hospital.common.ClickListenerBinder
import app.hospital.common.EventTracker
import app.hospital.common.PrescriptionNavigator
import app.core.common.util.ToastUtils
import com.ralvonia.core.account.AccountService
import lib.base.core.context.AppContextHolder
import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.model.DiseaseScaleLibraryModel
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import android.widget.TextView
import android.widget.RelativeLayout
import android.widget.EditText

class SendDiseaseScaleActivity : BaseMVPActivity<DiseaseScaleContract.Presenter>(), DiseaseScaleContract.DiseaseScaleView, View.OnClickListener {
    private val titleTV by lazy { findViewById<TextView>(R.id.titleTV)!! }
    private val scaleNameTV by lazy { findViewById<TextView>(R.id.scaleNameTV)!! }
    private val backRL by lazy { findViewById<RelativeLayout>(R.id.backRL)!! }
    private val sendTV by lazy { findViewById<TextView>(R.id.sendTV)!! }
    private val scaleNameRL by lazy { findViewById<RelativeLayout>(R.id.scaleNameRL)!! }
    private val scaleDescET by lazy { findViewById<EditText>(R.id.scaleDescET)!! }
    private val etLengthTV by lazy { findViewById<TextView>(R.id.etLengthTV)!! }

    private lateinit var askId: String

    private lateinit var scaleCode: String
    private lateinit var scaleName: String
    private lateinit var scaleNote: String

    companion object {

        private const val EXTRA_ASK_ID = "extra_ask_id"
        private const val EXTRA_SCALE_CODE = "extra_scale_code"
        private const val EXTRA_SCALE_NAME = "extra_scale_name"
        private const val userScaleIdKey = "extra_userscale_id"

        @JvmStatic
        fun launch(activity: Activity, reqCode: Int, askId: String, scaleCode: String, scaleName: String) {
            // The Intent is built with the application context but started from the given activity
            // with `reqCode`, so the result arrives in that activity's `onActivityResult`.
            Intent(AppContextHolder.getAppContext(), SendDiseaseScaleActivity::class.java).apply {
                putExtra(EXTRA_ASK_ID, askId)
                putExtra(EXTRA_SCALE_CODE, scaleCode)
                putExtra(EXTRA_SCALE_NAME, scaleName)
            }.run { activity.startActivityForResult(this, reqCode) }
        }
    }

    override fun initViews() {
        askId = intent.getStringExtra(EXTRA_ASK_ID)
        scaleCode = intent.getStringExtra(EXTRA_SCALE_CODE)
        scaleName = intent.getStringExtra(EXTRA_SCALE_NAME)
        // Only the ask id and scale code are checked, so an empty scale name still opens the
        // screen.
        if (TextUtils.isEmpty(askId) || TextUtils.isEmpty(scaleCode)) {
            finish()
        }
    }

    override fun initData() {
        titleTV.text = "发送疾病评估量表"
        scaleNameTV.text = scaleName
        ClickListenerBinder.setOnClickListeners(arrayOf<View>(backRL, sendTV, scaleNameRL), this)
        scaleDescET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Reads the field's current text rather than `s`, so a note of 12 characters shows
                // "12/30".
                val count = scaleDescET.text.length
                etLengthTV.text = String.format("%d/30", count)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // The default note is set after the watcher is attached, so the counter shows its length
        // at once instead of staying blank until the first edit.
        scaleDescET.setText("您好，请尽快填写疾病评估量表，我需要了解您的情况")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_send_disease_scale
    }

    override fun createPresenter(): DiseaseScaleContract.Presenter {
        return DiseaseScalePresenter(this)
    }

    private fun trackScaleView() {
        val param = mutableMapOf<String, String>()
        param["scaleId"] = scaleCode                          //量表id
        val userInfo = AccountService.getInstance().userInfo
        // `userId` is added only when account info exists with a non-empty userid; otherwise only
        // `scaleId` is sent.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.userid)) {
            val userId = Session.getUserId()
            param["userId"] = userId
        }
        PrescriptionNavigator.openScaleBlankNew(this, 6, param)
    }

    private fun submitScale() {
        // `scaleNote` is first assigned here, and `showScaleDetail` reads it, so the presenter
        // must only be called from this method.
        scaleNote = scaleDescET.text.toString()
        // Rejects whitespace-only notes as well: "  " trims to empty and shows the toast.
        if (TextUtils.isEmpty(scaleNote) || TextUtils.isEmpty(scaleNote.trim())) {
            ToastUtils.show(this, "请填写填表说明后发送")
            return
        }
        presenter.loadScale(askId, scaleCode, Session.getSession().username)
    }

    override fun showScaleError(msg: String?) {
        // A null message shows no toast.
        msg?.let { ToastUtils.show(this, it) }
    }

    override fun showScaleDetail(diseaseInfo: DiseaseScaleLibraryModel) {
        // Builds a new model from local state and takes only `userScaleId` from the presenter's
        // result, saved as `scaleAnswerId`.
        val sessionModel = DiseaseScaleLibraryModel()
        sessionModel.scaleName = scaleName
        sessionModel.scaleAnswerId = diseaseInfo.userScaleId
        sessionModel.scaleCode = scaleCode
        sessionModel.remark = scaleNote
        Session.getSession().saveScaleAnswer(sessionModel)
        setResult(Activity.RESULT_OK)
        finish()
    }


    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // A null view matches no branch, but the click is still passed to the tracking helper
        // below.
        when (v?.id) {
            //返回
            R.id.backRL -> finish()
            //点击发送按钮
            R.id.sendTV -> {
                // The click is tracked before the note is checked, so sends rejected for an empty
                // note are tracked too.
                EventTracker.trackSendButtonClick("发送按钮", scaleCode, Session.getUserId())
                submitScale()
            }
            //点击疾病评估量表详情
            R.id.scaleNameRL -> {
                EventTracker.trackSendMedicalIndex("medicalindexname_a", "量表名称")
                trackScaleView()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
