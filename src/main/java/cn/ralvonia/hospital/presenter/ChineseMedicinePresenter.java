/*
 * Drives the Chinese-medicine prescription screen: loading a prescription by ask or by recipe,
 * saving, sending, cancelling and editing through the prescription and BFF APIs, and counting
 * which diagnoses and syndromes the doctor uses in per-user local tables. The two loaders report
 * progress on a caller-supplied ProgressBarView, while cancel, edit, send and the BFF save use
 * RxProgress bindings. Sending first fetches the latest interrogation from the IM library and
 * checks patient age and sex before the prescription is posted. Network subscriptions share one
 * CompositeSubscription that onUnSubscribe clears without closing, so the presenter stays usable
 * afterwards.
 */
package cn.ralvonia.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.contract.ChineseMedicineContract;
import cn.ralvonia.hospital.database.DoctorDaoManager;
import cn.ralvonia.hospital.database.entity.CMCommonDiagnosis;
import cn.ralvonia.hospital.database.entity.CMCommonSyndromes;
import cn.ralvonia.hospital.database.entity.CommonDiagnosis;
import cn.ralvonia.hospital.model.ChineseMedicinePrescription;
import cn.ralvonia.hospital.model.ChineseMedicineSaveInfo;
import cn.ralvonia.hospital.model.PrescriptionRxStatus;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;
import cn.ralvonia.hospital.widget.ProgressBarView;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.core.account.entity.Sex;
import com.ralvonia.rx.RxProgress;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.jk.greendao.gen.CMCommonDiagnosisDao;
import com.jk.greendao.gen.CMCommonSyndromesDao;
import com.jk.imlib.bean.Progress;
import com.jk.imlib.net.ApiClient;
import com.jk.imlib.net.entity.LatestInterrogation;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class ChineseMedicinePresenter implements ChineseMedicineContract.Presenter {

    private ChineseMedicineContract.IView view;
    /**
     * onUnSubscribe only clears this composite, so requests made afterwards still run, unlike
     * presenters that unsubscribe it.
     */
    private CompositeSubscription subscriptions;

    public ChineseMedicinePresenter(ChineseMedicineContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void getTCMPrescriptionInfo(ProgressBarView progressBarView, String prescriptionId) {
        // Loading is started before the request is built, and each outcome below ends it with
        // loadSuccess or loadFail.
        progressBarView.startLoading();
        HashMap<String, Object> params = new HashMap<>();
        // The ask id and the patient id come from the session, not from the caller.
        params.put("askId", Session.getSession().getAskId());
        params.put("customerId", Session.getSession().getPatientId());
        // prescriptionId is optional; when it is empty the key is left out of the request map.
        if (!TextUtils.isEmpty(prescriptionId)) {
            params.put("prescriptionId", prescriptionId);
        }
        subscriptions.add(
                ExtraApiClient.getPrescriptionApi()
                        .getChineseMedicineInfo(params)
                        .map(Pretreat::pretreat)
                        .subscribe(new CallBack<ChineseMedicinePrescription>() {
                            @Override
                            public void onNext(ChineseMedicinePrescription prescription) {
                                // A null body counts as a failed load, just like a network error.
                                if (prescription != null) {
                                    view.getPrescriptionDetails(prescription);
                                    progressBarView.loadSuccess();
                                } else {
                                    progressBarView.loadFail();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                progressBarView.loadFail();
                            }
                        })
        );
    }

    @Override
    public void getPrescriptionInfo(ProgressBarView progressBarView, String recipeId) {
        // Same flow as getTCMPrescriptionInfo, but the prescription is looked up by recipe id
        // alone.
        progressBarView.startLoading();
        subscriptions.add(
                ExtraApiClient.getPrescriptionApi()
                        .getChinesePrescriptionDetail(recipeId)
                        .map(Pretreat::pretreat)
                        .subscribe(new CallBack<ChineseMedicinePrescription>() {
                            @Override
                            public void onNext(ChineseMedicinePrescription response) {
                                if (response != null) {
                                    view.getPrescriptionDetails(response);
                                    progressBarView.loadSuccess();
                                } else {
                                    progressBarView.loadFail();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                progressBarView.loadFail();
                            }
                        })
        );
    }

    @Override
    public void savePrescriptionInfo(ChineseMedicineSaveInfo saveInfo) {
        subscriptions.add(
                ExtraApiClient.getPrescriptionApi()
                        .savePrescriptionInfo(saveInfo)
                        .subscribe(new CallBack<BaseResponse<Void>>() {
                            @Override
                            public void onNext(BaseResponse<Void> voidBaseResponse) {

                            }
                        }));
    }

    @Override
    public void sendPrescription(String askId, String patientId, String age, Sex sex, ChineseMedicineSaveInfo saveInfo) {
        // The latest interrogation is fetched first; flatMap then switches to the send request
        // returned by validateAndSendPrescription. RxProgress binds around both steps, and the
        // second Pretreat turns the send response into a PrescriptionRxStatus.
        subscriptions.add(ApiClient.getImLibApi()
                .getLatestInterrogation(askId, "0", patientId, "1")
                .map(Pretreat::pretreat)
                .flatMap(latestInterrogation -> validateAndSendPrescription(age, sex, saveInfo, latestInterrogation))
                .compose(RxProgress.bindCancelable())
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<PrescriptionRxStatus>() {
                    @Override
                    public void onNext(PrescriptionRxStatus status) {
                        // The view receives the same saveInfo it sent, together with the server's
                        // status.
                        view.iViewSendPrescriptionSuccess(saveInfo, status);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    /**
     * Age and sex are checked only when the latest interrogation exists, its isVisit is 0 and its
     * conStatus maps to Progress.ALREADY_ACCEPTS; in every other case the prescription is sent
     * without those checks. On an empty age or a null sex, this method shows a toast, hides the
     * progress dialog itself and returns null instead of a send request.
     */
    private Observable<BaseResponse<PrescriptionRxStatus>> validateAndSendPrescription(String age, Sex sex, ChineseMedicineSaveInfo saveInfo,
                                                   LatestInterrogation latestInterrogation) {
        if (latestInterrogation != null && Integer.valueOf(0).equals(latestInterrogation.getIsVisit())) {
            int progress = latestInterrogation.getConStatus();
            if (Progress.setValue(progress) == Progress.ALREADY_ACCEPTS) {
                if (TextUtils.isEmpty(age)) {
                    view.showToast("患者年龄不能为空");
                    ShowProgressDialog.showProgressOff();
                    return null;
                }
                if (sex == null) {
                    view.showToast("患者性别不能为空");
                    ShowProgressDialog.showProgressOff();
                    return null;
                }

            }
        }
        return ExtraApiClient.getPrescriptionApi().sendPrescriptionInfo(saveInfo);
    }

    @Override
    public void saveAndGetPrescriptionDetail(ChineseMedicineSaveInfo saveInfo) {
        // Saves through the BFF API, whose reply is a full prescription; it reaches the view
        // through the same getPrescriptionDetails callback the loaders use, without a null check.
        subscriptions.add(ExtraApiClient.getBffApi()
                .savePrescriptionInfo(saveInfo)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelableDelay())
                .subscribe(new CallBack<ChineseMedicinePrescription>() {
                    @Override
                    public void onNext(ChineseMedicinePrescription prescription) {
                        view.getPrescriptionDetails(prescription);
                    }
                }));

    }

    @Override
    public void cancelPrescription(String prescriptionId) {
        // Cancels by prescription id; the view is told only on success, and errors are left to
        // CallBack.
        subscriptions.add(ExtraApiClient.getPrescriptionApi()
                .cancelPrescription(prescriptionId)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelableDelay())
                .subscribe(new CallBack<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        view.iViewCancelPrescriptionSuccess();
                    }
                }));
    }

    @Override
    public void editPrescription(String prescriptionId) {
        // Returns the editable prescription to the view through a separate editPrescriptionSuccess
        // callback.
        subscriptions.add(ExtraApiClient.getPrescriptionApi().editPrescription(prescriptionId)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<ChineseMedicinePrescription>() {
                    @Override
                    public void onNext(ChineseMedicinePrescription prescription) {
                        view.editPrescriptionSuccess(prescription);
                    }
                }));
    }

    /**
     * For each diagnosis, this looks up an existing CM row by exact IcdName. A new name is
     * inserted with use count 1 and the current time; a known one has its count raised by one and
     * its timestamp refreshed. For example, a diagnosis used twice before ends with a count of 3.
     * These counts and timestamps set the order used by CMDiagnosisPresenter.getCommonDiagnosis.
     */
    @Override
    public void updateCommonDiagnosis(List<CommonDiagnosis> commonDiagnosisList) {
        if (commonDiagnosisList == null) {
            return;
        }

        CMCommonDiagnosisDao commonDiagnosisDao = DoctorDaoManager.getInstance(Session.getSession().getUserId())
                .getDaoSession().getCMCommonDiagnosisDao();
        for (CommonDiagnosis commonDiagnosis : commonDiagnosisList) {
            CMCommonDiagnosis cmCommonDiagnosis = commonDiagnosis.convertToCMCommonDiagnosis();

            // greenDAO's unique() fails when more than one row matches, so this depends on IcdName
            // staying distinct, which this insert-or-update keeps. A name that appears twice in
            // one list is inserted once and then incremented to 2.
            CMCommonDiagnosis commonDiagnosisExist = commonDiagnosisDao.queryBuilder()
                    .where(CMCommonDiagnosisDao.Properties.IcdName.eq(cmCommonDiagnosis.getIcdName()))
                    .unique();
            if (commonDiagnosisExist == null) {
                cmCommonDiagnosis.setUseCount(1);
                cmCommonDiagnosis.setLastUseTimestamp(System.currentTimeMillis());
                commonDiagnosisDao.insert(cmCommonDiagnosis);

            } else {
                commonDiagnosisExist.setLastUseTimestamp(System.currentTimeMillis());
                commonDiagnosisExist.setUseCount(commonDiagnosisExist.getUseCount() + 1);
                commonDiagnosisDao.update(commonDiagnosisExist);
            }
        }
    }

    /**
     * Counts syndrome use in the CMCommonSyndromes table with the same rules as
     * updateCommonDiagnosis: insert with count 1 or add one, keyed by exact IcdName, with the
     * timestamp refreshed each time.
     */
    @Override
    public void updateCommonSyndromes(List<CommonDiagnosis> commonDiagnosisList) {
        if (commonDiagnosisList == null) {
            return;
        }

        CMCommonSyndromesDao commonDiagnosisDao = DoctorDaoManager.getInstance(Session.getSession().getUserId())
                .getDaoSession().getCMCommonSyndromesDao();
        for (CommonDiagnosis commonDiagnosis : commonDiagnosisList) {
            CMCommonSyndromes cmCommonSyndromes = commonDiagnosis.convertToCMCommonSyndromes();
            CMCommonSyndromes commonSyndromesExist = commonDiagnosisDao.queryBuilder()
                    .where(CMCommonSyndromesDao.Properties.IcdName.eq(cmCommonSyndromes.getIcdName()))
                    .unique();

            if (commonSyndromesExist == null) {
                cmCommonSyndromes.setUseCount(1);
                cmCommonSyndromes.setLastUseTimestamp(System.currentTimeMillis());
                commonDiagnosisDao.insert(cmCommonSyndromes);
            } else {
                commonSyndromesExist.setLastUseTimestamp(System.currentTimeMillis());
                commonSyndromesExist.setUseCount(commonSyndromesExist.getUseCount() + 1);
                commonDiagnosisDao.update(commonSyndromesExist);
            }
        }
    }

    @Override
    public void onUnSubscribe() {
        // clear cancels pending requests but leaves the composite open for new ones.
        subscriptions.clear();
    }
}
