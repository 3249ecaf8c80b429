/*
 * Drives a Chinese medicine prescription screen: it loads, saves, sends and invalidates
 * prescriptions through the prescription and inquiry APIs, and it keeps per-doctor usage counts of
 * the diagnoses and syndromes chosen, stored in the local database. The network calls share one
 * CompositeSubscription and unwrap their bodies with ResponseMapper.extractData where a body is
 * needed. Results reach the view through showPrescription, updatePrescription, showRxStatus or
 * clearPrescription. The two database methods take the signed-in user's DAO session from
 * UserSession and DoctorDaoManager and run on the calling thread.
 */
package app.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.hospital.database.entity.CMCommonDiagnosis;
import cn.ralvonia.hospital.database.entity.CMCommonSyndromes;
import cn.ralvonia.hospital.database.entity.CommonDiagnosis;
import cn.ralvonia.hospital.model.ChineseMedicinePrescription;
import cn.ralvonia.hospital.model.ChineseMedicineSaveInfo;
import cn.ralvonia.hospital.model.PrescriptionRxStatus;
import cn.ralvonia.hospital.widget.ProgressBarView;

import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.core.account.entity.Sex;
import com.ralvonia.rx.RxProgress;
import com.jk.greendao.gen.CMCommonDiagnosisDao;
import com.jk.greendao.gen.CMCommonSyndromesDao;

import app.clinic.UserSession;
import app.clinic.request.api.ApiFactory;
import app.contract.ChineseMedicineContract;
import app.database.DoctorDaoManager;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;
import lib.common.im.interrogation.InterrogationManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import rx.subscriptions.CompositeSubscription;

public class ChineseMedicinePresenter implements ChineseMedicineContract.Presenter {

    private ChineseMedicineContract.View view;
    private CompositeSubscription subscriptions;

    public ChineseMedicinePresenter(ChineseMedicineContract.View view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadPrescription(String askId) {
        // Fetches the prescription for askId through the API method modifyPrescription, composed
        // with RxProgress.progressDialog. Errors get only the base callback's handling, so the
        // view is not told.
        subscriptions.add(ApiFactory.getPrescriptionApi().modifyPrescription(askId)
                .map(ResponseMapper::extractData)
                .compose(RxProgress.progressDialog())
                .subscribe(new RequestCallback<ChineseMedicinePrescription>() {

                    @Override
                    public void onSuccess(ChineseMedicinePrescription cmPrescription) {
                        view.showPrescription(cmPrescription);
                    }
                }));
    }

    @Override
    public void savePrescription(String patientId, String sex, String askId, Sex s, final ChineseMedicineSaveInfo saveInfo) {
        // Runs two requests in sequence: first the latest interrogation for patientId with the
        // fixed arguments "0" and "1", then sendPrescription(saveInfo), but only if the first
        // succeeds and its body unwraps. The interrogation itself is not passed on. A failure in
        // either step ends in onError and skips showRxStatus. The progress composition comes after
        // flatMap, so it wraps the whole two-step chain.
        subscriptions.add(InterrogationManager.getInstance()
                .getLatestInterrogation(patientId, "0", sex, "1")
                .map(ResponseMapper::extractData)
                .flatMap(interrogation -> ApiFactory.getPrescriptionApi()
                        .sendPrescription(saveInfo))
                .compose(RxProgress.progressDialog())
                .map(ResponseMapper::extractData)
                .subscribe(new RequestCallback<PrescriptionRxStatus>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(PrescriptionRxStatus prescriptionRxStatus) {
                        view.showRxStatus(saveInfo, prescriptionRxStatus);
                    }
                }));
    }

    @Override
    public void showLoading(ProgressBarView loadingView, String prescriptionId) {
        // The query map is built from the session's askId and customerId, and prescriptionId is
        // added only when it is non-empty. The ProgressBarView reaches loadSuccess only for a
        // non-null body; a null body or any error ends in loadFail.
        loadingView.startLoading();
        HashMap<String, Object> map = new HashMap<>();
        map.put("askId", UserSession.getInstance().getAskId());
        map.put("customerId", UserSession.getInstance().getCustomerId());
        if (!TextUtils.isEmpty(prescriptionId)) {
            map.put("prescriptionId", prescriptionId);
        }
        subscriptions.add(ApiFactory.getPrescriptionApi().getChinesePrescriptionInfo(map)
                .map(ResponseMapper::extractData)
                .subscribe(new RequestCallback<ChineseMedicinePrescription>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingView.loadFail();
                    }

                    @Override
                    public void onSuccess(ChineseMedicinePrescription chineseMedicinePrescription) {
                        if (chineseMedicinePrescription != null) {
                            view.updatePrescription(chineseMedicinePrescription);
                            loadingView.loadSuccess();
                        }
                        else {
                            loadingView.loadFail();
                        }
                    }
                }));
    }

    @Override
    public void hideLoading(ProgressBarView loadingView, String prescriptionId) {
        // Handles results the same way as showLoading, but fetches one prescription by its id
        // through getPrescriptionDetail and sends no session values.
        loadingView.startLoading();
        subscriptions.add(ApiFactory.getPrescriptionApi().getPrescriptionDetail(prescriptionId)
                .map(ResponseMapper::extractData)
                .subscribe(new RequestCallback<ChineseMedicinePrescription>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingView.loadFail();
                    }

                    @Override
                    public void onSuccess(ChineseMedicinePrescription chineseMedicinePrescription) {
                        if (chineseMedicinePrescription != null) {
                            view.updatePrescription(chineseMedicinePrescription);
                            loadingView.loadSuccess();
                        }
                        else {
                            loadingView.loadFail();
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // clear cancels pending requests but, unlike unsubscribe, leaves the composite open, so
        // later calls on this presenter still add and run requests.
        subscriptions.clear();
    }

    @Override
    public void showCommonDiagnoses(List<CommonDiagnosis> diagnoses) {
        // Records each diagnosis as a CMCommonSyndromes row keyed by ICD name. A new name is
        // inserted with useCount 1; a known name gets its count raised by one and its timestamp
        // refreshed. Example: the same name picked on three saves leaves one row with useCount 3.
        // A duplicate within one list is counted once per occurrence, because the first one is
        // inserted before the second is looked up. The unique lookup depends on at most one row
        // per name, which this insert-or-update keeps. A null list is ignored.
        if (diagnoses == null) {
            return;
        }
        AbstractDao commonSyndromesDao = DoctorDaoManager.getInstance(UserSession.getInstance().getUserId())
                .getSession()
                .getCMCommonSyndromesDao();
        for (CommonDiagnosis diagnosis : diagnoses) {
            CMCommonSyndromes cmCommonSyndromes = diagnosis.convertToCMCommonSyndromes();
            CMCommonSyndromes query = (CMCommonSyndromes) commonSyndromesDao
                    .queryBuilder()
                    .where(CMCommonSyndromesDao.Properties.IcdName.eq(cmCommonSyndromes.getIcdName()))
                    .unique();
            if (query == null) {
                cmCommonSyndromes.setUseCount(1);
                cmCommonSyndromes.setLastUseTimestamp(System.currentTimeMillis());
                commonSyndromesDao.insert(cmCommonSyndromes);
            }
            else {
                query.setLastUseTimestamp(System.currentTimeMillis());
                query.setUseCount(query.getUseCount() + 1);
                commonSyndromesDao.update(query);
            }
        }
    }

    @Override
    public void updateCommonDiagnoses(List<CommonDiagnosis> diagnoses) {
        // Uses the same insert-or-update counting as showCommonDiagnoses, but on the
        // CMCommonDiagnosis table. LocalCommonDiagnosisPresenter reads these counts back to rank
        // its list.
        if (diagnoses == null) {
            return;
        }
        AbstractDao commonDiagnosisDao = DoctorDaoManager.getInstance(UserSession.getInstance().getUserId())
                .getSession()
                .getCMCommonDiagnosisDao();
        for (CommonDiagnosis diagnosis : diagnoses) {
            CMCommonDiagnosis cmCommonDiagnosis = diagnosis.convertToCMCommonDiagnosis();
            CMCommonDiagnosis query = (CMCommonDiagnosis) commonDiagnosisDao
                    .queryBuilder()
                    .where(CMCommonDiagnosisDao.Properties.IcdName.eq(cmCommonDiagnosis.getIcdName()))
                    .unique();
            if (query == null) {
                cmCommonDiagnosis.setUseCount(1);
                cmCommonDiagnosis.setLastUseTimestamp(System.currentTimeMillis());
                commonDiagnosisDao.insert(cmCommonDiagnosis);
            }
            else {
                query.setLastUseTimestamp(System.currentTimeMillis());
                query.setUseCount(query.getUseCount() + 1);
                commonDiagnosisDao.update(query);
            }
        }
    }

    @Override
    public void showSaveInfo(ChineseMedicineSaveInfo info) {
        // Sends info to savePrescriptionInfo without unwrapping the body; the view is not called
        // on either success or failure.
        subscriptions.add(ApiFactory.getPrescriptionApi().savePrescriptionInfo(info)
                .subscribe(new RequestCallback<BaseResponse<Void>>() {
                    @Override
                    public void onSuccess(BaseResponse<Void> voidBaseResponse) {

                    }
                }));
    }

    @Override
    public void showMessage(String messageId) {
        // Only a successful send reaches the view, through clearPrescription.
        subscriptions.add(ApiFactory.getPrescriptionApi().invalidatePrescription(messageId)
                .compose(RxProgress.bindCancelableDelay())
                .subscribe(new RequestCallback<BaseResponse<Void>>() {
                    @Override
                    public void onSuccess(BaseResponse<Void> voidBaseResponse) {
                        view.clearPrescription();
                    }
                }));
    }

    @Override
    public void onSaveSuccess(ChineseMedicineSaveInfo info) {
        // Saves info through the inquiry API rather than the prescription API and passes the
        // returned prescription to updatePrescription, with RxProgress.bindCancelableDelay applied
        // as in showMessage.
        subscriptions.add(ApiFactory.getInquiryApi().savePrescription(info)
                .map(ResponseMapper::extractData)
                .compose(RxProgress.bindCancelableDelay())
                .subscribe(new RequestCallback<ChineseMedicinePrescription>() {
                    @Override
                    public void onSuccess(ChineseMedicinePrescription chineseMedicinePrescription) {
                        view.updatePrescription(chineseMedicinePrescription);
                    }
                }));
    }
}
