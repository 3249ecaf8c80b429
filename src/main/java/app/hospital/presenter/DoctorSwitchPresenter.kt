/*
 * Loads and toggles a doctor's switch settings: loadSwitches fetches a fixed set of switches for
 * the view, and updateSwitch sends one switch's new state and reports either that state or the
 * earlier one. Both requests go through ResponseMapper::pretreat and are kept in one
 * CompositeSubscription, which detach() clears.
 */
package app.hospital.presenter

import app.clinic.request.api.ApiFactory
import app.contract.SwitchContract.SwitchPresenter
import app.contract.SwitchContract.SwitchView
import cn.ralvonia.hospital.model.DoctorSwitch
import cn.ralvonia.hospital.model.DoctorSwitchForReq
import com.ralvonia.rx.RxProgress
import lib.common.network.support.callback.RequestCallback
import lib.common.network.support.callback.ResponseMapper
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

/**
 * 开关Presenter
 */
class DoctorSwitchPresenter(val view: SwitchView) : SwitchPresenter {
    private val compositeSubscription: CompositeSubscription

    init {
        compositeSubscription = CompositeSubscription()
    }

    override fun loadSwitches() {
        // The ids are sent as one fixed comma-separated string, and results are observed on the
        // Android main thread before the view is called.
        compositeSubscription.add(
                ApiFactory.getHostApi()
                        .getDoctorSwitches("28,29")
                        .map(ResponseMapper::pretreat)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : RequestCallback<List<DoctorSwitch>>() {
                            override fun onFailure(e: Throwable?) {
                                // Only the message text reaches the view; a null Throwable gives a
                                // null message.
                                view.showLoadError(e?.message)
                            }

                            override fun onSuccess(t: List<DoctorSwitch>?) {
                                // The list is passed on unchanged, so the view may get null.
                                view.showSwitches(t)
                            }
                        })
        )
    }

    override fun updateSwitch(switchId: Int, checkedState: Boolean) {
        // Example: switchId 7 with checkedState true builds the body {"switchList":
        // [DoctorSwitchForReq(7, 1)]}; false would send 0.
        val switchList = arrayListOf(DoctorSwitchForReq(switchId, if (checkedState) 1 else 0))
        val map = hashMapOf<String, List<DoctorSwitchForReq>>("switchList" to switchList)
        compositeSubscription.add(
                ApiFactory.getHostApi().updateBatchDoctorSwitch(map)
                        .map(ResponseMapper::pretreat)
                        .compose(RxProgress.bindCancelable())
                        .subscribe(object : RequestCallback<Any>() {
                            override fun onSuccess(unused: Any?) {
                                view.onSwitchChanged(switchId, checkedState)
                            }

                            override fun onFailure(e: Throwable?) {
                                // On failure the view gets !checkedState, the state the switch had
                                // before this call.
                                view.showSwitchError(e?.message, switchId, !checkedState)
                            }
                        })
        )
    }

    override fun detach() {
        // clear() unsubscribes current requests but leaves the holder usable, so loads started
        // after detach still run.
        compositeSubscription.clear()
    }
}
