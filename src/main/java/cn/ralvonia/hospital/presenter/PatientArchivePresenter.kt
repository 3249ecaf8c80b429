/*
 * Loads one patient record by archive id and passes it to the view. getRecord unwraps the response
 * with Pretreat and shows a progress indicator via RxProgress. A non-null record goes to
 * getRecordSuccess and any stream error goes to getRecordFail. The subscription is kept so
 * onUnSubscribe can cancel it.
 */
package cn.ralvonia.hospital.presenter

import cn.ralvonia.hospital.contract.PatientArchiveContact
import cn.ralvonia.hospital.model.PatientRecordInfo
import cn.ralvonia.hospital.network.extra.ErrorAction
import cn.ralvonia.hospital.network.extra.ExtraApiClient
import com.ralvonia.bj.network.impl.Pretreat
import com.ralvonia.bj.network.impl.responses.BaseResponse
import com.ralvonia.rx.RxProgress
import rx.functions.Action1
import rx.functions.Func1
import rx.subscriptions.CompositeSubscription

class PatientArchivePresenter(val iView: PatientArchiveContact.IView) : PatientArchiveContact.IPresenter {
    /**
     * Assigned in the init block below. It collects request subscriptions for cancellation.
     */
    private val subscriptions: CompositeSubscription

    /**
     * archiveId is passed to the API unchanged, even when null.
     */
    override fun getRecord(archiveId: String?) {
        subscriptions.add(
            ExtraApiClient.getArchivesApi()
                .getPatientRecord(archiveId)
                .map(object : Func1<BaseResponse<PatientRecordInfo>, PatientRecordInfo?> {
                    override fun call(response: BaseResponse<PatientRecordInfo>): PatientRecordInfo? {
                        return Pretreat.pretreat(response)
                    }
                })
                .compose(RxProgress.bindDisableCancel<PatientRecordInfo?>())
                .subscribe(object : Action1<PatientRecordInfo?> {
                    override fun call(info: PatientRecordInfo?) {
                        // A null record after pretreatment produces neither a success nor a
                        // failure callback.
                        if (info != null)
                            iView.getRecordSuccess(info)
                    }
                }, object : ErrorAction<Throwable?>() {
                    override fun errorMsg(errMsg: String?) {
                        // The error message is ignored; the view only learns that loading failed.
                        iView.getRecordFail()
                    }
                }))
    }

    /**
     * After this call, records requested later are cancelled as soon as they are added.
     */
    override fun onUnSubscribe() {
        subscriptions.unsubscribe()
    }

    init {
        subscriptions = CompositeSubscription()
    }
}
