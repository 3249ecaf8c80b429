/*
 * Shows a read-only detail screen for a Chinese-medicine prescription that arrives as an Intent
 * extra. launch stores the prescription under a private key, onViewReady reads it back into the
 * lateinit field, and initData sets up the back button, title and a two-column drug grid before
 * bindPrescription fills every view from that object. The grid's adapter starts empty and receives
 * its rows later through bindDrugList. A tip view's visibility follows a Session flag captured
 * once when the activity object is created.
 */
package cn.ralvonia.hospital.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.model.CNDrug
import cn.ralvonia.hospital.model.ChineseMedicinePrescription
import cn.ralvonia.hospital.widget.PrescriptionTextLineView

import cn.ralvonia.hospital.Session
import app.hospital.adapter.ChineseMedicineAdapter
import app.hospital.common.GridDividerDecoration

import app.core.common.util.DensityUtils

import lib.common.image.ImageLoader

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date

class SeePrescriptionDetailCNActivity : BaseActivity() {
    companion object {
        private const val EXTRA_PRESCRIPTION_DETAIL = "extra_prescription_detail"

        @JvmStatic
        fun launch(context: Context, prescription: ChineseMedicinePrescription) {
            val intent = Intent(context, SeePrescriptionDetailCNActivity::class.java)
            // Stored under the same key that onViewReady reads back with getParcelableExtra.
            intent.putExtra(EXTRA_PRESCRIPTION_DETAIL, prescription)
            context.startActivity(intent)
        }
    }

    /**
     * Set in onViewReady and read in initData, so reading it before onViewReady has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prescription: ChineseMedicinePrescription
    private var drugAdapter: ChineseMedicineAdapter? = null

    /**
     * Read once at construction, so a Session change made while this screen is open does not show
     * until a new instance is created.
     */
    private var showUseNumTips = Session.getSession().isShowUseNumTips

    override fun getLayoutResId(): Int {
        // Turns off the inherited progressBarEnabled flag as a side effect of supplying the layout
        // id.
        progressBarEnabled = false
        return R.layout.activity_cn_see_prescription_detail
    }

    override fun onViewReady() {
        super.onViewReady()
        val parcelable = intent.getParcelableExtra<Parcelable>(EXTRA_PRESCRIPTION_DETAIL)
        // If the extra is missing, the null result makes this non-null cast throw instead of
        // leaving the field unset.
        prescription = parcelable as ChineseMedicinePrescription
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<RelativeLayout>(R.id.backRL).setOnClickListener {
            this@SeePrescriptionDetailCNActivity.finish()
        }
        findViewById<TextView>(R.id.titleTV).text = "处方详情"

        //处方药品名称
        findViewById<RecyclerView>(R.id.drugListRV).layoutManager =
            GridLayoutManager(this@SeePrescriptionDetailCNActivity, 2)
        findViewById<RecyclerView>(R.id.drugListRV).setHasFixedSize(true)
        // With nested scrolling off, the grid scrolls along with its parent instead of on its own.
        findViewById<RecyclerView>(R.id.drugListRV).setNestedScrollingEnabled(false)
        // The 0.5 dp divider width is converted to pixels for this device's density.
        findViewById<RecyclerView>(R.id.drugListRV).addItemDecoration(
            GridDividerDecoration(
                DensityUtils.dipToPx(this@SeePrescriptionDetailCNActivity, 0.5f),
                resources.getColor(R.color.color_5aa5ff)
            )
        )
        // Created with no rows; bindDrugList supplies them once a non-empty drug list is found.
        drugAdapter = ChineseMedicineAdapter(this@SeePrescriptionDetailCNActivity, null);
        findViewById<RecyclerView>(R.id.drugListRV).adapter = drugAdapter
        bindPrescription(prescription)
    }

    private fun bindPrescription(prescription: ChineseMedicinePrescription?) {
        prescription?.let { prescription ->
            if (TextUtils.isEmpty(prescription.showTitle)) {
                findViewById<LinearLayout>(R.id.titleNameLL).visibility = View.GONE
                findViewById<TextView>(R.id.titleNameTv).text = ""
            } else {
                findViewById<TextView>(R.id.titleNameTv).text = prescription.showTitle
                findViewById<LinearLayout>(R.id.titleNameLL).visibility = View.VISIBLE
            }
            // With an empty id the TextView keeps whatever text the layout gave it.
            if (!TextUtils.isEmpty(prescription.id)) {
                findViewById<TextView>(R.id.prescriptionIdTV).text =
                    "处方编号：" + prescription.id
            }
            if (!TextUtils.isEmpty(prescription.sendTime)) {
                // sendTime is parsed as epoch milliseconds and formatted in the device's default
                // time zone; a non-numeric value throws NumberFormatException here and the date is
                // shown blank.
                try {
                    val timeStamp = prescription.sendTime.toLong()
                    val date = Date(timeStamp)
                    val sdf = SimpleDateFormat("yyyy-MM-dd")
                    findViewById<TextView>(R.id.prescriptionTimeTV).text =
                        sdf.format(date).toString()
                } catch (e: Exception) {
                    findViewById<TextView>(R.id.prescriptionTimeTV).text = ""
                }
            }

            var sex = ""
            // Only "1" and "2" are mapped; any other value, null included, leaves the sex text
            // empty.
            if (prescription.sex == "1") {
                sex = "男"
            } else if (prescription.sex == "2") {
                sex = "女"
            }
            findViewById<PrescriptionTextLineView>(R.id.PTLVNameSex).setBothText(
                prescription.customerName,
                sex
            )
            findViewById<PrescriptionTextLineView>(R.id.PTLVAgeRoom).setBothText(
                prescription.ageStr,
                prescription.deptName
            )
            // Drops one trailing full-width semicolon or comma, so diagnosis "A；" with tcmSymptom
            // "B" becomes "A；B" after the join below instead of "A；；B".
            var clinicContent = prescription.diagnosis
            if (!TextUtils.isEmpty(clinicContent)) {
                if (clinicContent.endsWith("；") || clinicContent.endsWith("，")) {
                    clinicContent = clinicContent.substring(0, clinicContent.length - 1)
                }
            }
            if (!TextUtils.isEmpty(prescription.tcmSymptom)) {
                clinicContent = if (TextUtils.isEmpty(clinicContent)) prescription.tcmSymptom
                    else clinicContent + "；" + prescription.tcmSymptom;
            }
            findViewById<TextView>(R.id.clinicTv).text = clinicContent

            var cost = BigDecimal("0.00")
            if (!TextUtils.isEmpty(prescription.price)) {
                // Divides by 100 to two decimals with HALF_UP, so "12345" gives 123.45 and
                // "1234.5" gives 12.35; a non-numeric price throws here, uncaught.
                cost = BigDecimal(prescription.price).divide(
                    BigDecimal("100"),
                    2,
                    RoundingMode.HALF_UP
                )
            }

            findViewById<TextView>(R.id.doctorNameTV).text = prescription.doctorName

            // With an empty price this shows ￥0.00 from the default above.
            findViewById<TextView>(R.id.moneyTV).text = "￥$cost"

            // The audit row appears only when an audited doctor name exists; the dispensing name
            // is shown only together with it.
            if (!TextUtils.isEmpty(prescription.auditedDoctorName)) {
                findViewById<PrescriptionTextLineView>(R.id.PTLVVerifySend).visibility =
                    View.VISIBLE
                findViewById<PrescriptionTextLineView>(R.id.PTLVVerifySend).setBothText(
                    prescription.auditedDoctorName,
                    prescription.dispensingDoctorName
                )
            } else {
                findViewById<PrescriptionTextLineView>(R.id.PTLVVerifySend).visibility = View.GONE
            }

            //药品列表
            prescription.drugList?.let {
                // A null list and an empty list both hide the grid.
                if (it.isNotEmpty()) {
                    findViewById<RecyclerView>(R.id.drugListRV).visibility = View.VISIBLE
                    bindDrugList(it)
                } else {
                    findViewById<RecyclerView>(R.id.drugListRV).visibility = View.GONE
                }
            } ?: run { findViewById<RecyclerView>(R.id.drugListRV).visibility = View.GONE }

            // Runs on every bind, but it only reflects the flag captured at construction.
            updateUseNumTipsVisibility()

            //处方状态
            prescription.prescriptionStatus?.let {
                // "11", "31" and "41" reuse the images of "1", "3" and "4"; "0" and unknown codes
                // leave the image as the layout set it.
                when (it) {
                    "0" -> { }
                    "1" -> findViewById<ImageView>(R.id.stateIV).setImageResource(R.mipmap.img_rx_state_not_pay)
                    "2" -> findViewById<ImageView>(R.id.stateIV).setImageResource(R.mipmap.img_rx_state_pay)
                    "3" -> findViewById<ImageView>(R.id.stateIV).setImageResource(R.mipmap.img_rx_state_sign)
                    "4" -> findViewById<ImageView>(R.id.stateIV).setImageResource(R.mipmap.img_state_refund)
                    "5" -> findViewById<ImageView>(R.id.stateIV).setImageResource(R.mipmap.img_state_expired)
                    "6" -> findViewById<ImageView>(R.id.stateIV).setImageResource(R.mipmap.img_rxstate_cancel)
                    "11" -> findViewById<ImageView>(R.id.stateIV).setImageResource(R.mipmap.img_rx_state_not_pay)
                    "31" -> findViewById<ImageView>(R.id.stateIV).setImageResource(R.mipmap.img_rx_state_sign)
                    "41" -> findViewById<ImageView>(R.id.stateIV).setImageResource(R.mipmap.img_state_refund)
                    else -> {
                    }
                }
            }

            //医院图章
            ImageLoader.with(activity)
                .load(prescription.stampUrl)
                .into(findViewById<ImageView>(R.id.hospitalIV))

            //医嘱
            findViewById<TextView>(R.id.medicalAdviceTv).text = prescription.doctorAdvice

            //说明书
            findViewById<TextView>(R.id.drugUsageManualTv).text = prescription.tcmDesInfo
        }
    }

    private fun bindDrugList(drugList: List<CNDrug>) {
        // Does nothing if the adapter has not been created yet, which happens only in initData.
        drugAdapter?.setData(drugList)
    }

    /**
     * Shows the tip view only while the construction-time showUseNumTips flag is true, otherwise
     * removes it from layout.
     */
    private fun updateUseNumTipsVisibility() {
        findViewById<TextView>(R.id.hideUseNumTipsPreviewTV).visibility =
            if (showUseNumTips) View.VISIBLE else View.GONE
    }
}
