/*
 * Opens the patient detail page for the patient who received a Western or Chinese medicine
 * prescription. Both overloads make the same call, with that prescription's customer id and
 * customer name.
 */
package app.hospital.common

import android.app.Activity
import cn.ralvonia.hospital.activity.PatientDetailWithArchivesActivity
import cn.ralvonia.hospital.model.ChineseMedicinePrescription
import cn.ralvonia.hospital.model.Prescription

/**
 * 从处方（西药、中药）打开开方患者的详情页
 */
object PrescriptionPatientHelper {

    fun openPatientDetail(activity: Activity, prescription: Prescription) {
        // Only the customer id and name come from the prescription. The third argument is left
        // empty.
        PatientDetailWithArchivesActivity.start(activity, prescription.customerId, "", prescription.customerName)
    }

    fun openPatientDetail(activity: Activity, prescription: ChineseMedicinePrescription) {
        PatientDetailWithArchivesActivity.start(activity, prescription.customerId, "", prescription.customerName)
    }
}
