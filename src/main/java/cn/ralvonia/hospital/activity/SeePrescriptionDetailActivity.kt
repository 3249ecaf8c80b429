/*
 * Shows the details of one prescription, reached either with the prescription passed as JSON in
 * the launching intent or with only its id. In initData the jump type picks the path: types 1 and
 * 2 fetch the prescription through DoctorApi, whose result comes back to onSuccess or onError, and
 * any other type binds the prescription parsed from the intent. bindPrescription then fills every
 * view from the prescription field, so that field must be set before it runs. The companion builds
 * the launch intents whose extras initData reads back.
 */
package cn.ralvonia.hospital.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.model.Prescription

import com.google.gson.Gson
import com.ralvonia.ui.window.ShowProgressDialog

import app.core.common.util.NetworkUtils
import app.api.doctor.ApiEndpoint
import app.api.doctor.ApiException
import app.api.doctor.DoctorApi
import app.api.doctor.RequestListener
import app.hospital.common.ClickListenerBinder
import app.hospital.adapter.DrugAdapter

import lib.common.image.ImageLoader

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date

import android.widget.TextView
import android.widget.RelativeLayout
import android.widget.LinearLayout
import cn.ralvonia.hospital.widget.PrescriptionTextLineView
import androidx.recyclerview.widget.RecyclerView
import android.widget.ImageView
import android.widget.Button

/**
 * Implements RequestListener so that the detail request started in loadPrescription reports back
 * to this activity.
 */
class SeePrescriptionDetailActivity : BaseActivity(), View.OnClickListener, RequestListener {
    /**
     * Each view is looked up on first access, and `!!` throws if the id is not in the layout
     * inflated by then.
     */
    private val titleTV by lazy { findViewById<TextView>(R.id.titleTV)!! }
    private val backRL by lazy { findViewById<RelativeLayout>(R.id.backRL)!! }
    private val tipsRL by lazy { findViewById<RelativeLayout>(R.id.tipsRL)!! }
    private val refuseContentTV by lazy { findViewById<TextView>(R.id.refuseContentTV)!! }
    private val titleNameLL by lazy { findViewById<LinearLayout>(R.id.titleNameLL)!! }
    private val titleNameTv by lazy { findViewById<TextView>(R.id.titleNameTv)!! }
    private val prescriptionIdTV by lazy { findViewById<TextView>(R.id.prescriptionIdTV)!! }
    private val prescriptionTimeTV by lazy { findViewById<TextView>(R.id.prescriptionTimeTV)!! }
    private val PTLVNameSex by lazy { findViewById<PrescriptionTextLineView>(R.id.PTLVNameSex)!! }
    private val PTLVAgeRoom by lazy { findViewById<PrescriptionTextLineView>(R.id.PTLVAgeRoom)!! }
    private val clinicTv by lazy { findViewById<TextView>(R.id.clinicTv)!! }
    private val doctorNameTV by lazy { findViewById<TextView>(R.id.doctorNameTV)!! }
    private val moneyTV by lazy { findViewById<TextView>(R.id.moneyTV)!! }
    private val PTLVVerifySend by lazy { findViewById<PrescriptionTextLineView>(R.id.PTLVVerifySend)!! }
    private val prescribeRV by lazy { findViewById<RecyclerView>(R.id.prescribeRV)!! }
    private val stateIV by lazy { findViewById<ImageView>(R.id.stateIV)!! }
    private val viewInterrogationRecordBT by lazy { findViewById<Button>(R.id.viewInterrogationRecordBT)!! }
    private val hospitalIV by lazy { findViewById<ImageView>(R.id.hospitalIV)!! }

    /**
     * Set either from the intent JSON or from a successful fetch; reading it before either has
     * happened throws UninitializedPropertyAccessException.
     */
    lateinit var prescription: Prescription
    var prescriptionId = ""
    /**
     * Decides whether the prescription is fetched or bound directly, and whether the interrogation
     * record button may be shown.
     */
    private var jumpType = JUMP_TYPE_NONE

    override fun getLayoutResId(): Int = R.layout.activity_see_prescription_detail

    override fun initData(savedInstanceState: Bundle?) {
        titleTV.text = "处方详情"
        ClickListenerBinder.setOnClickListeners(arrayOf<View>(backRL, viewInterrogationRecordBT), this)
        // Any exception while reading extras or parsing the JSON is swallowed, and fields keep
        // whatever was assigned before the failure.
        try {
            val prescriptionStr = intent.getStringExtra(EXTRA_PRESCRIPTION_INFO)
            jumpType = intent.getIntExtra(EXTRA_JUMP_TYPE, JUMP_TYPE_NONE)
            prescriptionId = intent.getStringExtra(EXTRA_PRESCRIPTION_ID)
            if (!TextUtils.isEmpty(prescriptionStr)) {
                val gson = Gson()
                prescription = gson.fromJson(prescriptionStr, Prescription::class.java)
            }
        } catch (ignore: Exception) {
        }
        // The retry listener is set before the first load, so the progress view can re-run the
        // same request after a failure or a missing network.
        if (JUMP_TYPE_ONE == jumpType || JUMP_TYPE_TWO == jumpType) {//跳转code 1、2的代码流程
            progressBarView.setRepeatLoadDataListener { loadPrescription() }
            loadPrescription()
        } else {
            bindPrescription()
        }
    }

    /**
     * Without a network it shows the no-network state and sends nothing; otherwise it shows
     * loading and sends an asynchronous request whose outcome arrives in onSuccess or onError.
     */
    private fun loadPrescription() {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            progressBarView.noNet()
            return
        }
        progressBarView.startLoading()
        DoctorApi.getPrescriptionDetail(prescriptionId, this)
    }

    /**
     * Fills every view from the prescription field; it can run again after a fetch because each
     * branch below sets its view's visibility or text.
     */
    private fun bindPrescription() {

        val currPrescription = prescription
        // An rxStatus of "2" shows the tips panel, and the reason line appears only when
        // auditedNotes is non-empty.
        if ("2" == currPrescription.rxStatus) {
            tipsRL.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(currPrescription.auditedNotes)) {
                refuseContentTV.visibility = View.VISIBLE
                refuseContentTV.text = "原因：" + currPrescription.auditedNotes
            } else {
                refuseContentTV.visibility = View.GONE
            }
        } else {
            tipsRL.visibility = View.GONE
        }
        if (TextUtils.isEmpty(prescription.showTitle)) {
            titleNameLL.visibility = View.GONE
            titleNameTv.text = ""
        } else {
            titleNameTv.text = prescription.showTitle
            titleNameLL.visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(prescription.id)) {
            prescriptionIdTV.text = "处方编号：" + prescription.id
        }
        // sendTime is read as epoch milliseconds, so "1700000000000" formats to a yyyy-MM-dd date;
        // a non-numeric value clears the text, and an empty value leaves it unchanged.
        if (!TextUtils.isEmpty(prescription.sendTime)) {
            try {
                val date = Date(prescription.sendTime.toLong())
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                prescriptionTimeTV.text = sdf.format(date).toString()
            } catch (ignore: Exception) {
                prescriptionTimeTV.text = ""
            }

        }
        // Sex code "1" and code "2" each map to their label, and any other value gives an empty
        // label.
        var sex = ""
        if ("1" == prescription.sex) {
            sex = "男"
        } else if ("2" == prescription.sex) {
            sex = "女"
        }
        PTLVNameSex.setBothText(prescription.customerName, sex)
        PTLVAgeRoom.setBothText(prescription.ageStr, prescription.deptName)
        var clinic = prescription.diagnosis//临床诊断
        if (!TextUtils.isEmpty(clinic)) {
            // Strips only one trailing full-width semicolon or comma, so "A；B；" becomes "A；B".
            if (clinic.endsWith("；") || clinic.endsWith("，")) {
                clinic = clinic.substring(0, clinic.length - 1)//将后面的；去掉
            }
        }
        clinicTv.text = clinic
        // price is in cents and is divided by 100 to two places with HALF_UP rounding: "12345"
        // gives 123.45, "5" gives 0.05, and an empty price stays 0.00.
        var sum = BigDecimal("0.00");
        if (!TextUtils.isEmpty(prescription.price)) {
            sum = BigDecimal(prescription.price.toString()).divide(
                BigDecimal("100"),
                2,
                RoundingMode.HALF_UP
            )
        }
        // The doctorBName value is preferred when present; otherwise the text falls back to
        // doctorName.
        if (prescription.doctorBName.isNullOrEmpty()) {
            doctorNameTV.text = prescription.doctorName
        } else {
            doctorNameTV.text = prescription.doctorBName
        }
        moneyTV.text = "￥$sum"
        if (TextUtils.isEmpty(prescription.auditedDoctorName)) {
            PTLVVerifySend.visibility = View.GONE
        } else {
            PTLVVerifySend.visibility = View.VISIBLE
            PTLVVerifySend.setBothText(prescription.auditedDoctorName, "")
        }
        // The adapter is set only for a non-empty drug list; otherwise the list keeps whatever
        // adapter it already had.
        if (prescription.drugList != null && !prescription.drugList.isEmpty()) {
            prescribeRV.layoutManager = LinearLayoutManager(this)
            prescribeRV.adapter =
                DrugAdapter(this, prescription.drugList, R.layout.item_see_prescription_details)
        }
        //还需要判断处方状态
        val prescriptionStatus = prescription.prescriptionStatus
        // Status codes "1"/"11", "3"/"31" and "4"/"41" share images; "0" and unlisted codes leave
        // the current image untouched.
        when (prescriptionStatus) {
            "0" -> {
            }
            "1", "11" -> stateIV.setImageResource(R.mipmap.img_rx_state_not_pay)
            "2" -> stateIV.setImageResource(R.mipmap.img_rx_state_pay)
            "3", "31" -> stateIV.setImageResource(R.mipmap.img_rx_state_sign)
            "4" -> stateIV.setImageResource(R.mipmap.img_state_refund)
            "5" -> stateIV.setImageResource(R.mipmap.img_state_expired)
            "6" -> stateIV.setImageResource(R.mipmap.img_rxstate_cancel)
            "41" -> stateIV.setImageResource(R.mipmap.img_state_refund)
        }
        // The interrogation record button is visible only for jump type 1 combined with
        // prescriptionType 1.
        if (JUMP_TYPE_ONE == jumpType) {
            if (prescription.prescriptionType == 1) {
                viewInterrogationRecordBT.visibility = View.VISIBLE
            } else {
                viewInterrogationRecordBT.visibility = View.GONE
            }
        } else {
            viewInterrogationRecordBT.visibility = View.GONE
        }

        // 印章
        ImageLoader.with(this).load(prescription.stampUrl)
            .into(hospitalIV)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            com.ralvonia.live.R.id.backRL -> {
                finish()
            }
            // Opens the chat history for the prescription's askId, so prescription must already be
            // set when this button is clicked.
            R.id.viewInterrogationRecordBT -> {
                // 医生端问诊
                DoctorChatHistoryActivity.start(this, prescription.askId)
            }
        }
    }

    /**
     * The dialog is dismissed for every failure, but only a failed detail request switches the
     * progress view to its failure state.
     */
    override fun onError(e: ApiException?, tag: Any?, action: ApiEndpoint?) {
        ShowProgressDialog.dismissDialog()
        if (action != null) {
            when (action) {
                ApiEndpoint.PRESCRIPTION__PRESCRIPTION ->
                    // 错误类型为获取详情
                    progressBarView.loadFail()
                else -> {
                }
            }

        }
    }

    /**
     * For the detail request the progress view first shows success; a response that is not a
     * Prescription then replaces that with the empty state and nothing is bound.
     */
    override fun onSuccess(response: Any?, tag: Any?, action: ApiEndpoint?) {
        ShowProgressDialog.dismissDialog()
        if (action != null) {
            when (action) {
                ApiEndpoint.PRESCRIPTION__PRESCRIPTION -> {
                    progressBarView.loadSuccess()
                    if (response is Prescription) {
                        prescription = response
                        bindPrescription()
                    } else {
                        progressBarView.loadEmpty()
                    }
                }
                else -> {
                }
            }
        }
    }

    companion object {
        const val EXTRA_JUMP_TYPE = "extra_jump_type"
        const val JUMP_TYPE_NONE = 0
        // Jump types 1 and 2 load the prescription by its id
        const val JUMP_TYPE_ONE = 1
        const val JUMP_TYPE_TWO = 2

        private const val EXTRA_PRESCRIPTION_INFO = "prescription_info"
        private const val EXTRA_PRESCRIPTION_ID = "extra_prescription_id"

        /**
         * The prescription is serialized with Gson and parsed back into the same class in
         * initData; FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen.
         */
        fun startWithPrescription(
            activity: Context,
            prescription: Prescription,
            jumpType: Int,
            prescriptionId: String
        ) {
            val intent = Intent(activity, SeePrescriptionDetailActivity::class.java)
            intent.putExtra(
                EXTRA_PRESCRIPTION_INFO,
                Gson().toJson(prescription)
            )
            intent.putExtra(EXTRA_JUMP_TYPE, jumpType)
            intent.putExtra(EXTRA_PRESCRIPTION_ID, prescriptionId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }

        /**
         * Passes no prescription JSON, so the screen gets its data only through the fetch path
         * that jump types 1 and 2 take.
         */
        fun startByPrescriptionId(
            activity: Context,
            jumpType: Int,
            prescriptionId: String
        ) {
            val intent = Intent(activity, SeePrescriptionDetailActivity::class.java)
            intent.putExtra(EXTRA_JUMP_TYPE, jumpType)
            intent.putExtra(EXTRA_PRESCRIPTION_ID, prescriptionId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }
    }
}
