/*
 * Loads the diagnoses recorded for an archive from the XJ endpoint and passes them to the
 * diagnosis selection view. The class extends DiagnosisListModel, passing its constructor
 * arguments through unchanged. Replies arrive on an anonymous RequestListener that casts the
 * inherited view to DiagnosisSelectView in each callback.
 */
package app.hospital.presenter

import app.api.doctor.ApiEndpoint
import app.api.doctor.ApiException
import app.api.doctor.DoctorApi
import app.api.doctor.RequestListener
import app.contract.DiagnosisContract
import cn.ralvonia.hospital.model.DiagnosisInfo

class XJRecordDiagnosisPresenter(iView: DiagnosisContract.DiagnosisSelectView?,
                          medicalInsuranceCode: String?,
                          diagnosisLimitNum: Int)
    : DiagnosisListModel(iView, medicalInsuranceCode, diagnosisLimitNum), DiagnosisContract.DiagnosisEditView {

    /**
     * 加载XJ的诊断信息
     */
    override fun loadDiagnosisInfo(archiveId: String) {
        DoctorApi.getXjDiagnosisInfo(archiveId, object : RequestListener {
            override fun onError(errorMessage: ApiException?, tag: Any?, action: ApiEndpoint?) {
                // Both callbacks need view to be non-null when the reply arrives, because the
                // cast throws on null.
                val view = this@XJRecordDiagnosisPresenter.view as DiagnosisContract.DiagnosisSelectView
                // A null exception still hides the section, using a fixed fallback message.
                view.hideRecordDiagnoses(errorMessage?.localizedMessage ?: "getXJDiagnosisInfo error")
            }

            override fun onSuccess(response: Any?, tag: Any?, action: ApiEndpoint?) {
                val view = this@XJRecordDiagnosisPresenter.view as DiagnosisContract.DiagnosisSelectView
                // A null reply, a null list and an empty list all hide the section the same way,
                // so only a non-empty list is shown.
                val diagnosisInfo = response as DiagnosisInfo?
                if (diagnosisInfo == null || diagnosisInfo.diseaseList == null || diagnosisInfo.diseaseList!!.isEmpty()) {
                    view.hideRecordDiagnoses("doctorInfo list is empty")
                } else {
                    view.showRecordDiagnoses(diagnosisInfo.diseaseList)
                }
            }

        })
    }

}
