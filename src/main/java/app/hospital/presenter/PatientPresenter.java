/*
 * Backs a patient detail screen. It archives patients, lists and loads medical records, reads and
 * updates a patient note through PatientRepository, and binds a doctor to a patient through
 * DoctorApi callbacks. The Rx requests are held in a CompositeSubscription that onDestroy clears;
 * the DoctorApi calls report through RequestListener and are not held there. A successful bind
 * re-checks the relation, updates the cached patient info and re-fetches the patient list two
 * seconds later. MD5 and random-string helpers sit alongside.
 */
package app.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.database.entity.PatientInfoEntity;
import cn.ralvonia.hospital.model.PatientRecord;
import cn.ralvonia.hospital.model.PatientRelation;
import cn.ralvonia.hospital.model.RecordDetails;

import com.ralvonia.rx.RxProgress;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.clinic.request.api.ApiFactory;
import app.hospital.common.ConversationCache;
import app.hospital.common.PatientRepository;
import app.contract.PatientDetailContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import rx.functions.Actions;

public class PatientPresenter implements PatientDetailContract.Presenter {
    private PatientDetailContract.View view;
    private CompositeSubscription subscriptions;

    public PatientPresenter(PatientDetailContract.View view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    @Override
    public void filterRecords(String key, String value) {
        // Calls archivePatient with the key and value; on success the view's loading is hidden.
        Subscription autoDisposable = ApiFactory.getAskApi()
                .archivePatient(key, value)
                .compose(RxProgress
                        .bindNonCancelable())
                .map(ResponseMapper::unwrap)
                .subscribe(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        view.hideLoading();
                    }
                });
        subscriptions.add(autoDisposable);
    }

    @Override
    public void removeRecord(String recordNo) {
        // Lists the records for recordNo, passing the fixed strings "1000" and "1" as given.
        // Errors show the exception message as a toast.
        Subscription autoDisposable = ApiFactory
                .getMedicalRecordApi()
                .listPatientRecords("1000", "1", recordNo)
                .map(ResponseMapper::unwrap)
                .subscribe(new RequestCallback<List<PatientRecord>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast(e.getMessage());

                    }

                    @Override
                    public void onSuccess(List<PatientRecord> data) {
                        view.showRecords(data);
                    }
                });
        subscriptions.add(autoDisposable);
    }

    @Override
    public void deleteRecord(String recordNo, String name) {
        // Sends improveHealthInfo with both values. On success the view hides loading and starts a
        // refresh.
        Subscription autoDisposable = ApiFactory.getAskApi()
                .improveHealthInfo(recordNo, name)
                .compose(RxProgress
                        .bindNonCancelable())
                .map(ResponseMapper::unwrap)
                .subscribe(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        view.hideLoading();
                        view.startRefresh();
                    }
                });
        subscriptions.add(autoDisposable);
    }

    @Override
    public void updateRecord(String doctorId, String patientId) {
        // An empty doctor id skips the update entirely. The result and any error of the local
        // write are both ignored.
        if (TextUtils.isEmpty(doctorId)) {
            return ;
        }
        // just("") only starts the chain, so the repository write runs on io through subscribeOn.
        Subscription autoDisposable =  Observable
                .just("")
                .flatMap(o ->  Observable.just(PatientRepository.updatePatientNote(doctorId,patientId)))
                .subscribeOn(rx.schedulers.Schedulers
                        .io())
                .observeOn(rx.android.schedulers.AndroidSchedulers
                        .mainThread())
                .subscribe(new RequestCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean o) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

        subscriptions.add(autoDisposable);
    }

    /**
     * Turns each signed byte into two lowercase hex digits. Adding 256 maps negative bytes into
     * 0..255, and a leading zero pads values under 16. Example: byte -1 becomes 255, giving "ff",
     * and byte 10 gives "0a".
     */
    private String bytesToHex(byte[] bytes) {
        StringBuilder md5str = new StringBuilder();
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }

    /**
     * Hashes the default-charset bytes of plainText and returns 32 upper-case hex characters. If
     * MD5 is unavailable it returns String.hashCode in decimal instead, which may start with '-'.
     * A null plainText throws.
     */
    public String md5(String plainText) {
        String reVal;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes());
            reVal = bytesToHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            reVal = String.valueOf(plainText.hashCode());
        }
        return reVal.toUpperCase();
    }

    @Override
    public void loadRecordDetail(String recordNo) {
        // On error the view only stops its refresh; on success it shows the details.
        Subscription autoDisposable = ApiFactory.getMedicalRecordApi().getRecordByAsk(recordNo)
                .map(ResponseMapper::unwrap)
                .subscribe(new RequestCallback<RecordDetails>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.stopRefresh();
                    }

                    @Override
                    public void onSuccess(RecordDetails details) {
                        view.showRecordDetail(details);
                    }
                });

        subscriptions.add(autoDisposable);
    }

    @Override
    public void loadRelations(String recordNo) {
        // An empty record number returns before any work. The note is read on io and passed to
        // showDeleteResult; errors are dropped.
        if (TextUtils.isEmpty(recordNo)) {
            return;
        }
        Subscription autoDisposable = Observable
                .just(recordNo)
                .flatMap(str -> Observable.just(PatientRepository.getPatientNote(str)))
                .subscribeOn(rx.schedulers.Schedulers
                        .io())
                .observeOn(rx.android.schedulers.AndroidSchedulers
                        .mainThread())
                .subscribe(new RequestCallback<String>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSuccess(String alias) {
                        view.showDeleteResult(alias);
                    }
                });

        subscriptions.add(autoDisposable);
    }

    @Override
    public void saveRecord(String recoredNo, String recordNa, String alias, String nameUrl) {
        // The loading shown here is hidden in both DoctorApi callbacks.
        view.showLoading();
        DoctorApi.bindDoctorPatient(recoredNo, recordNa, alias, nameUrl, new RequestListener() {
            @Override
            public void onSuccess(Object sender, Object result, ApiEndpoint info) {
                view.hideLoading();
                view.showNoRecords();
                // After binding, queryRecords re-checks the relation with the same two ids.
                queryRecords(recoredNo, recordNa);
                // keep the cached patient info in step with the new binding
                if (ConversationCache.patientInfoCache != null) {
                    // The cache is only written when it already exists. A new entity keyed by
                    // recordNa replaces any earlier entry for that id.
                    PatientInfoEntity infoEntity = new PatientInfoEntity();
                    infoEntity.setPatientId(recordNa);
                    infoEntity.setPatientName(alias);
                    infoEntity.setHeadUrl(nameUrl);
                    ConversationCache.patientInfoCache.put(recordNa, infoEntity);
                }
                // Waits two seconds on delay's default computation scheduler, then calls
                // PatientListPresenter.fetchPatientList. The result is discarded and a failure is
                // only logged. The subscription is tracked so onDestroy can cancel a refresh that
                // has not yet run.
                Subscription autoDisposable = Observable.just(1)
                        .delay(2L, TimeUnit.SECONDS)
                        .flatMap(integer -> PatientListPresenter.fetchPatientList())
                        .subscribe(Actions
                                .empty(), throwable -> LogUtils
                                .e("PatientDaoPresenter", "getPatientListByLastTime after bindDoctorPatient failed. " + throwable));
                subscriptions.add(autoDisposable);
            }

            @Override
            public void onError(ApiException e, Object sender, ApiEndpoint info) {
                view.hideLoading();
                view.showRecordError(e.getMessage());
            }
        });
    }

    @Override
    public void queryRecords(String doctorId, String patientId) {
        DoctorApi.checkMyDoctorPatient(doctorId, patientId, new RequestListener() {
            @Override
            public void onSuccess(Object sender, Object result, ApiEndpoint info) {
                // The relation is read from the sender argument and cast to PatientRelation, not
                // taken from result.
                view.showRelation((PatientRelation) sender);

            }

            @Override
            public void onError(ApiException e, Object sender, ApiEndpoint info) {
                // The ApiException itself, not its message, is handed to the view.
                view.showRecordItem(e);
            }
        });
    }

    /**
     * Picks each character uniformly from the 36 lowercase letters and digits with
     * java.util.Random. A length of zero or less gives an empty string because the loop does not
     * run.
     */
    public static String randomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(36);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }
}
