/*
 * Shows the details of one Chinese-medicine prescription, whose id arrives as an intent extra.
 * onViewReady reads the id, closing the screen if it is missing, and asks the presenter to load
 * the prescription. The presenter answers through showPrescription or showError. showPrescription
 * fills the patient, diagnosis, status, remark and drug-grid views and stores the prescription in
 * a field. The button handlers read that field, so they do nothing until a load has succeeded. The
 * drug list only appears if initData has already created drugAdapter; otherwise showDrugs skips
 * it.
 */
package cn.ralvonia.hospital.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.annotation.NonNull
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.model.CNDrug
import cn.ralvonia.hospital.model.ChineseMedicinePrescription

import app.hospital.presenter.ChineseMedicineDetailPresenter
import app.hospital.common.PrescriptionPatientHelper
import app.hospital.common.GridDividerDecoration
import app.hospital.common.PriceFormat
import app.hospital.common.EventTracker
import app.hospital.common.ValueUtils
import app.hospital.adapter.ChineseMedicineAdapter
import app.contract.ChinesePrescriptionContract
import app.core.common.util.ToastUtils
import cn.ralvonia.api.utils.DateUtils
import app.core.common.util.DensityUtils

import android.widget.TextView
import android.widget.RelativeLayout
import android.widget.LinearLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import android.widget.Button

class PrescriptionDetailCNActivity : BaseActivity(), ChinesePrescriptionContract.ChinesePrescriptionView {
    /**
     * Each view is looked up on first access, and the !! throws if the layout lacks the id.
     */
    private val titleTV by lazy { findViewById<TextView>(R.id.titleTV)!! }
    private val backRL by lazy { findViewById<RelativeLayout>(R.id.backRL)!! }
    private val patientInfoLL by lazy { findViewById<LinearLayout>(R.id.patientInfoLL)!! }
    private val customerIconIV by lazy { findViewById<ImageView>(R.id.customerIconIV)!! }
    private val customerNameTV by lazy { findViewById<TextView>(R.id.customerNameTV)!! }
    private val sexTV by lazy { findViewById<TextView>(R.id.sexTV)!! }
    private val ageTV by lazy { findViewById<TextView>(R.id.ageTV)!! }
    private val cityTV by lazy { findViewById<TextView>(R.id.cityTV)!! }
    private val diagnosisTV by lazy { findViewById<TextView>(R.id.diagnosisTV)!! }
    private val sendTimeTV by lazy { findViewById<TextView>(R.id.sendTimeTV)!! }
    private val prescriptionIdTV by lazy { findViewById<TextView>(R.id.prescriptionIdTV)!! }
    private val priceTV by lazy { findViewById<TextView>(R.id.priceTV)!! }
    private val prescriptionStatusTV by lazy { findViewById<TextView>(R.id.prescriptionStatusTV)!! }
    private val remarkTV by lazy { findViewById<TextView>(R.id.remarkTV)!! }
    private val remarkView by lazy { findViewById<View>(R.id.remarkView)!! }
    private val medicalAdviceTv by lazy { findViewById<TextView>(R.id.medicalAdviceTv)!! }
    private val drugUsageManualTv by lazy { findViewById<TextView>(R.id.drugUsageManualTv)!! }
    private val drugListRV by lazy { findViewById<RecyclerView>(R.id.drugListRV)!! }
    private val seeBottomLL by lazy { findViewById<LinearLayout>(R.id.seeBottomLL)!! }
    private val seePrescriptionBtn by lazy { findViewById<Button>(R.id.seePrescriptionBtn)!! }
    private val seeLogisticsBtn by lazy { findViewById<Button>(R.id.seeLogisticsBtn)!! }
    private val contactPatientBtn by lazy { findViewById<Button>(R.id.contactPatientBtn)!! }

    /**
     * Filled from the intent in onViewReady and read with !! by reqPrescriptionDetail, which runs
     * only after the null check there.
     */
    var prescriptionId: String? = null
    /**
     * Holds the latest presenter result; it stays null until a load succeeds or when the presenter
     * delivers null.
     */
    var prescription: ChineseMedicinePrescription? = null
    /**
     * Created with the activity and bound to it as the view; it is released in onDestroy.
     */
    var presenter: ChinesePrescriptionContract.ChinesePrescriptionPresenter = ChineseMedicineDetailPresenter(this)
    /**
     * Stays null until initData builds it.
     */
    private var drugAdapter: ChineseMedicineAdapter? = null

    /**
     * Does nothing until a prescription has been loaded.
     */
    private fun contactPatient() {
        prescription?.let {
            PrescriptionPatientHelper.openPatientDetail(this, it)
        }
    }

    /**
     * The null-safe call silently drops the list if the adapter has not been created yet.
     */
    private fun showDrugs(cnDrugs: List<CNDrug>) {
        drugAdapter?.setData(cnDrugs)
    }

    /**
     * Used for the first load and again as the retry action of the progress view; it shows the
     * loading state before the request starts.
     */
    private fun reqPrescriptionDetail() {
        progressBarView.startLoading()
        presenter.loadPrescription(prescriptionId!!)
    }

    /**
     * Once a prescription arrives the bottom bar is always shown, but the logistics button appears
     * only for statuses "2", "4" and "41" and only when the type is not 6. For example, status "4"
     * with type 6 hides it, while status "2" with type 1 shows it.
     */
    private fun updateLogisticsButton(prescription: ChineseMedicinePrescription) {
        val prescriptionStatus = prescription.prescriptionStatus
        seeBottomLL.visibility = View.VISIBLE
        if ("2" == prescriptionStatus || "4" == prescriptionStatus || "41" == prescriptionStatus) {
            if (prescription.prescriptionType == 6) {
                seeLogisticsBtn.visibility = View.GONE
            } else {
                seeLogisticsBtn.visibility = View.VISIBLE
            }
        } else {
            seeLogisticsBtn.visibility = View.GONE
        }
    }

    /**
     * Statuses outside the listed codes keep the text view's current color, but the status name is
     * always written.
     */
    private fun updateStatusColor(prescription: ChineseMedicinePrescription) {
        val prescriptionStatus = prescription.prescriptionStatus
        if ("1" == prescriptionStatus || "11" == prescriptionStatus) {
            prescriptionStatusTV.setTextColor(ContextCompat.getColor(activity, R.color.color_bad))
        } else if ("2" == prescriptionStatus) {
            prescriptionStatusTV.setTextColor(ContextCompat.getColor(activity, R.color.green))
        } else if ("3" == prescriptionStatus || "31" == prescriptionStatus) {
            prescriptionStatusTV.setTextColor(ContextCompat.getColor(activity, R.color.font_gray2))
        } else if ("4" == prescriptionStatus || "41" == prescriptionStatus) {
            prescriptionStatusTV.setTextColor(ContextCompat.getColor(activity, R.color.font_gray2))
        }

        prescriptionStatusTV.text = prescription.statusName
    }

    /**
     * The loading state ends as a success even when the result is null; a null result then clears
     * the stored prescription and leaves every view as it was.
     */
    override fun showPrescription(prescription: ChineseMedicinePrescription?) {
        progressBarView.loadSuccess()
        this.prescription = prescription
        if (prescription != null) {
            customerNameTV.text = prescription.customerName
            // The sex code "2" and "1" pick the female and male avatar and label; any other value,
            // null included, gets the default avatar and an empty label.
            if ("2" == prescription.sex) {
                customerIconIV.setImageResource(R.mipmap.avatar_patient_female)
                sexTV.text = "女"
            } else if ("1" == prescription.sex) {
                customerIconIV.setImageResource(R.mipmap.avatar_patient_male)
                sexTV.text = "男"
            } else {
                customerIconIV.setImageResource(R.mipmap.im_default_patient_head)
                sexTV.text = ""
            }
            ageTV.text = prescription.ageStr
            // The age view collapses when the age text is null or empty.
            ageTV.visibility = if (TextUtils.isEmpty(prescription.ageStr)) View.GONE else View.VISIBLE
            cityTV.text = ValueUtils.nullToEmpty(prescription.city)

            // Drop a trailing full-width semicolon or comma from the diagnosis
            var diagnosis = prescription.diagnosis
            // Only one trailing mark is removed, so "A；" becomes "A" but "A；；" becomes "A；".
            if (!TextUtils.isEmpty(prescription.diagnosis)) {
                val diagnosisCopy = prescription.diagnosis
                if (diagnosisCopy.endsWith("；") || diagnosisCopy.endsWith("，")) {
                    diagnosis = diagnosisCopy.substring(0, diagnosisCopy.length - 1)
                }
            }
            // When a symptom is present it is joined with a full-width semicolon, giving "A；B" for
            // diagnosis "A" and symptom "B".
            diagnosis = if (!TextUtils.isEmpty(prescription.tcmSymptom)) "$diagnosis；${prescription.tcmSymptom}" else diagnosis
            diagnosisTV.text = diagnosis

            //设置发布时间
            val sendTime = DateUtils.format(prescription.sendTime, DateUtils.DATE_PATTERN)
            sendTimeTV.text = sendTime

            //设置处方id
            prescriptionIdTV.text = String.format(activity.getString(R.string.prescription_st), prescription.id)
            //设置金额
            priceTV.text = PriceFormat.formatYuan(prescription.price)
            //设置处方状态
            updateStatusColor(prescription)
            //设置处方物流显示状态
            updateLogisticsButton(prescription)
            // The label is tinted with color_44 and the rest with color_99 through fixed character
            // offsets. If the label text changes length, those offsets must change too. An empty
            // remark hides both the remark text and its companion view.
            if (!TextUtils.isEmpty(prescription.remark)) {
                val ssb = SpannableString("签收备注: " + prescription.remark)
                val fcs0 = ForegroundColorSpan(resources.getColor(R.color.color_44))
                val fcs1 = ForegroundColorSpan(resources.getColor(R.color.color_99))
                ssb.setSpan(fcs0, 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                ssb.setSpan(fcs1, 4, ssb.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                remarkTV.text = ssb
                remarkTV.visibility = View.VISIBLE
                remarkView.visibility = View.VISIBLE
            } else {
                remarkTV.visibility = View.GONE
                remarkView.visibility = View.GONE
            }
            medicalAdviceTv.text = prescription.doctorAdvice
            drugUsageManualTv.text = prescription.tcmDesInfo
            val adviceList = prescription.drugList

            //设置药物列表
            showDrugs(adviceList)
        }
    }

    /**
     * Marks the load as failed, which leaves the progress view's retry action available, and also
     * shows the message as a toast.
     */
    override fun showError(msg: String?) {
        progressBarView.loadFail(msg)
        ToastUtils.show(this, msg)
    }

    /**
     * Without an id the activity closes before any request is made.
     */
    override fun onViewReady() {
        super.onViewReady()
        prescriptionId = intent.getStringExtra(EXTRA_PRESCRIPTION_ID)
        if (prescriptionId == null) {
            finish()
            return
        }

        reqPrescriptionDetail()
    }

    /**
     * Wires the click handlers and builds the drug grid; the handlers read the prescription fields
     * at click time, not at setup.
     */
    override fun initData(savedInstanceState: Bundle?) {
        backRL.setOnClickListener {
            finish()
        }
        titleTV.text = "用药相关信息"
        seePrescriptionBtn.setOnClickListener {
            // The local copy allows a smart cast and fixes the value for the whole handler.
            val prescription = prescription
            if (prescription != null) {
                EventTracker.trackPrescriptionSummary("viewprescription_a", "查看处方")
                SeePrescriptionDetailCNActivity.launch(this, prescription)
            }
        }
        seeLogisticsBtn.setOnClickListener {
            // The id is copied and checked for null or empty before the logistics screen is
            // opened.
            val prescriptionId = this.prescriptionId
            if (!TextUtils.isEmpty(prescriptionId)) {
                SeeLogisticsDetailActivity.start(this, prescriptionId!!)
            }
        }
        // This button tracks the event on every click, even before a prescription has loaded.
        contactPatientBtn.setOnClickListener {
            EventTracker.trackPrescriptionSummary("connectpatient_a", "联系患者")
            contactPatient()
        }
        // The patient panel tracks the event only once a prescription is loaded.
        patientInfoLL.setOnClickListener {
            prescription?.let {
                EventTracker.trackPrescriptionSummary("PatientInformation_a", "患者信息点击")
                contactPatient()
            }
        }

        // A two-column grid with nested scrolling turned off, separated by 0.5dp divider lines.
        drugListRV.let {
            it.layoutManager = GridLayoutManager(this, 2)
            it.setHasFixedSize(true)
            it.isNestedScrollingEnabled = false
            it.addItemDecoration(GridDividerDecoration(DensityUtils.dpToPx(this, 0.5f), resources.getColor(R.color.color_5aa5ff)))
            // Starts with no data; showDrugs supplies the list later.
            drugAdapter = ChineseMedicineAdapter(this, null)
            it.adapter = drugAdapter
        }

        // A retry from the progress view repeats the same request with the stored id.
        progressBarView.setRepeatLoadDataListener(::reqPrescriptionDetail)
    }

    /**
     * The presenter is released before the activity's own teardown.
     */
    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_cn_prescription_detail
    }

    companion object {

        /**
         * The key written by start and read back in onViewReady.
         */
        private const val EXTRA_PRESCRIPTION_ID = "extra_prescription_id"

        /**
         * The only way this code sets the id extra; launching the activity without it makes it
         * close right away.
         */
        @JvmStatic
        fun start(@NonNull context: Context, @NonNull id: String) {
            val intent = Intent(context, PrescriptionDetailCNActivity::class.java)
            intent.putExtra(EXTRA_PRESCRIPTION_ID, id)
            context.startActivity(intent)
        }
    }
}
