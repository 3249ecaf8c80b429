/*
 * Drives the doctor home screen: it fetches a doctor's details, adds or removes an attention for
 * an idol through the patient or the doctor API depending on roleType, and reports each result to
 * the view. Every request is an Rx chain mapped through ResponseMapper::pretreat and handled by a
 * RequestCallback, and all of them share one CompositeSubscription. After detach() unsubscribes
 * that holder, RxJava cancels any request added to it later straight away.
 */
package app.hospital.presenter

import app.clinic.request.api.ApiFactory
import app.contract.DoctorHomeContract.DoctorHomePresenter
import app.contract.DoctorHomeContract.DoctorHomeView
import cn.ralvonia.hospital.model.DoctorInfo
import com.ralvonia.bj.network.impl.responses.BaseResponse
import lib.common.network.support.callback.RequestCallback
import lib.common.network.support.callback.ResponseMapper
import app.feeds.ApiHolder
import rx.Observable
import rx.subscriptions.CompositeSubscription
import java.util.LinkedHashMap

/**
 * 主页 Presenter
 */
internal class DoctorPresenter(val view: DoctorHomeView) : DoctorHomePresenter {
    /**
     * Every request in this presenter is registered with this one holder, and detach()
     * unsubscribes it.
     */
    private val compositeSubscription = CompositeSubscription()

    override fun loadDoctorInfo(doctorId: String) {
        compositeSubscription.add(
                ApiFactory.getUserApi().getJkHospitalDetail(doctorId).map(ResponseMapper::pretreat)
                        .subscribe(object : RequestCallback<DoctorInfo>() {
                            override fun onFailure(e: Throwable?) {
                                super.onFailure(e)
                                // The base class handles the failure first, then the view gets an
                                // empty string instead of the Throwable's message.
                                view.showDoctorInfoError("")
                            }

                            override fun onSuccess(t: DoctorInfo?) {
                                // A null body calls neither showDoctorInfo nor the error method,
                                // so the view is left as it was.
                                t?.let { view.showDoctorInfo(it) }
                            }
                        })

        )
    }

    /**
     * Both keys go into an insertion-ordered map; roleType 1 sends it to the patient API, 2 to the
     * doctor API, and any other value sends nothing and never calls the view.
     */
    override fun followIdol(roleType: Int, idolId: String, idolName: String) {
        val map = LinkedHashMap<String, Any?>()
        map["idolId"] = idolId
        map["idolName"] = idolName
        when (roleType) {
            1 -> {
                compositeSubscription.add(ApiHolder.getPatientApi().addAttention(map)?.map(ResponseMapper::pretreat)
                        ?.subscribe(object : RequestCallback<Any>() {
                            // Unlike loadDoctorInfo, this failure handler skips super.onFailure
                            // and only asks the view for a retry.
                            override fun onFailure(e: Throwable?) {
                                view.showRetry()
                            }

                            override fun onSuccess(t: Any?) {
                                view.showSuccess()
                            }
                        })
                )
            }
            2 -> {
                compositeSubscription.add(ApiHolder.getDoctorApi().addAttention(map)?.map(ResponseMapper::pretreat)
                        ?.subscribe(object : RequestCallback<Any>() {
                            override fun onFailure(e: Throwable?) {
                                view.showRetry()
                            }

                            override fun onSuccess(t: Any?) {
                                view.showSuccess()
                            }
                        })
                )
            }
        }
    }

    /**
     * Only idolId is sent here. Role 1 removes the attention on the patient API and role 2 on the
     * doctor API.
     */
    override fun switchRole(roleType: Int, doctorId: String) {
        val map = LinkedHashMap<String, Any?>()
        map["idolId"] = doctorId
        // The role picks the observable here so that a single subscription block below serves both
        // APIs.
        var observable: Observable<BaseResponse<Any?>>? = null
        when (roleType) {
            1 -> observable = ApiHolder.getPatientApi().removeAttention(map)
            2 -> observable = ApiHolder.getDoctorApi().removeAttention(map)
        }
        // A roleType other than 1 or 2 leaves observable null, so no request is made and the view
        // hears nothing.
        if (observable == null) {
            return
        }
        compositeSubscription.add(
                observable.map(ResponseMapper::pretreat).subscribe(object : RequestCallback<Any>() {

                    override fun onSuccess(t: Any?) {
                        // Success only hides the progress indicator; failure switches the view to
                        // its no-data state.
                        view.hideProgress()
                    }

                    override fun onFailure(e: Throwable?) {
                        view.showNoData()
                    }
                }))

    }

    /**
     * Unsubscribes the shared holder, which cancels every request still in flight.
     */
    override fun detach() {
        compositeSubscription.unsubscribe()
    }
}
