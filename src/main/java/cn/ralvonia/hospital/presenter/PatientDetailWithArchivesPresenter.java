/*
 * Backs a patient detail screen: it checks and binds the doctor–patient relation, fetches record
 * lists, record details and the latest consultation, sends invitations, and reads or writes a
 * local patient note off the main thread. Network work comes in two styles. Callback-based Api
 * calls are not tracked, while Rx streams are collected so onUnSubscribe can cancel them. Outcomes
 * return to the view through paired success and failure methods.
 */
package cn.ralvonia.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.contract.PatientDetailWithArchivesContract;
import cn.ralvonia.hospital.model.PatientRecord;
import cn.ralvonia.hospital.model.PatientRelation;
import cn.ralvonia.hospital.model.RecordDetails;
import cn.ralvonia.hospital.model.SaveAskResponse;
import cn.ralvonia.hospital.network.Action;
import cn.ralvonia.hospital.network.Api;
import cn.ralvonia.hospital.network.ForbiddenAction;
import cn.ralvonia.hospital.network.ResponseException;
import cn.ralvonia.hospital.network.ResponseListener;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;
import cn.ralvonia.hospital.utils.PatientDaoImpl;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.rx.RxProgress;
import com.jk.imlib.net.ApiClient;
import com.jk.imlib.net.entity.LatestInterrogation;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Random;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PatientDetailWithArchivesPresenter implements PatientDetailWithArchivesContract.IPresenter {

    private PatientDetailWithArchivesContract.IView view;
    private CompositeSubscription subscriptions;

    public PatientDetailWithArchivesPresenter(PatientDetailWithArchivesContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onUnSubscribe() {
        // clear cancels current work but leaves the composite usable, so the presenter can start
        // new requests after onUnSubscribe.
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    /**
     * A callback-based call that is not added to the composite, so onUnSubscribe does not cancel
     * it. The response is cast to PatientRelation without a check.
     */
    @Override
    public void checkPatient(String patientAccId, String patientId) {
        Api.checkPatient(patientAccId, patientId, new ResponseListener() {
            @Override
            public void onError(ResponseException e, Object ext, Action action) {
                view.viewCheckPatientFailure(e);
            }

            @Override
            public void onSuccess(Object response, Object ext, Action action) {
                view.viewCheckPatient((PatientRelation) response);
            }
        });
    }

    /**
     * No loading is shown here. On failure, CallBack's own onError runs first, and then the view
     * receives the message.
     */
    @Override
    public void getPatientArchives(String relationId) {
        Subscription subscription = ExtraApiClient
                .getArchivesApi()
                .getMedicalRecordList("1000", "1", relationId)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<PatientRecord>>() {
                    @Override
                    public void onNext(List<PatientRecord> patientRecords) {
                        view.viewPatientRecordListSuccess(patientRecords);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.viewPatientRecordListFailure(e.getMessage());
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * 生成随机字符串
     */
    public static String getRandomStringByLength(int length) {
        // Each character is drawn uniformly from 36 lowercase letters and digits, so a length of 4
        // might yield "k3a9". A length of zero or less skips the loop and returns an empty string.
        Random random = new Random();
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    /**
     * isFriistLoad is passed unchanged to both view callbacks so the view can tell a first load
     * from a refresh. dismissLoading is called even when showLoading was false.
     */
    @Override
    public void getLatestInterrogation(String accountId, String patientRelationId, boolean isFriistLoad, final boolean showLoading) {
        if (showLoading) {
            view.showLoading("正在加载");
        }

        // Loading shown here is dismissed on success and on error; the error callback also tells
        // the view and logs the response text.
        Subscription subscription = ApiClient
                .getImLibApi()
                .getLatestInterrogation(accountId, "0", patientRelationId, "1")
                .map(Pretreat::pretreat)
                .subscribe(
                        latestInterrogation -> PatientDetailWithArchivesPresenter.this.onLatestInterrogationLoaded(isFriistLoad, latestInterrogation),
                        new ForbiddenAction(response -> {
                            view.dismissLoading();
                            view.viewGetLatestInterrogationFailure(response, isFriistLoad);
                            logInfo(response);
                        }));
        subscriptions.add(subscription);
    }

    private void onLatestInterrogationLoaded(boolean isFriistLoad, LatestInterrogation latestInterrogation) {
        view.dismissLoading();
        view.viewGetLatestInterrogationSuccess(latestInterrogation, isFriistLoad);
    }

    private static void logInfo(String info) {
        LogUtils.i(info);
    }

    /**
     * Loading is always shown here and is dismissed in both callbacks before the view is told.
     */
    @Override
    public void bindDoctorPatient(String patientAccId, String patientId,
                                  String patientType, String docAccId) {
        view.showLoading("正在加载");
        Api.bindDoctorPatient(patientAccId, patientId, patientType, docAccId,
                new ResponseListener() {
                    @Override
                    public void onError(ResponseException e, Object ext, Action action) {
                        view.dismissLoading();
                        view.viewbindDoctorPatientFailure(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object response, Object ext, Action action) {
                        view.dismissLoading();
                        view.viewbindDoctorPatientSuccess();
                    }
                });
    }

    /**
     * isFromMessage chooses between two endpoints that take the same arguments and share one
     * listener. Success needs a non-null SaveAskResponse; any other response is reported as a
     * failure with an empty message.
     */
    @Override
    public void saveAsk(boolean isFromMessage, String accId, String patientId,
                        String docAccId) {
        view.showLoading("正在加载");
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onError(ResponseException e, Object ext, Action action) {
                view.dismissLoading();
                view.viewSaveAskFailure(e.getMessage());

            }

            @Override
            public void onSuccess(Object response, Object ext, Action action) {
                view.dismissLoading();
                if (response == null || !(response instanceof SaveAskResponse)) {
                    view.viewSaveAskFailure("");
                    return;
                } else {
                    view.viewSaveAskSuccess((SaveAskResponse) response);
                }
            }
        };
        if (isFromMessage) {
            Api.delDraftAndFillAsk(accId, patientId, docAccId, 2, listener);
        } else {
            Api.saveAsk(accId, patientId, docAccId, 2, listener);
        }
    }

    /**
     * The failure callback carries no message, so the view cannot show the cause.
     */
    @Override
    public void getRecordByAsk(String askId) {
        Subscription subscription = ExtraApiClient
                .getArchivesApi()
                .getRecordDetails(askId)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<RecordDetails>() {
                    @Override
                    public void onNext(RecordDetails records) {
                        view.viewGetRecordByAskSuccess(records);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.viewGetRecordByAskFailure();
                    }
                });
        subscriptions.add(subscription);
    }


    /**
     * RxProgress is composed before pretreat, and errors reach only CallBack's default handling.
     * The success path also calls dismissLoading, although this method never calls showLoading.
     */
    @Override
    public void inviteMedicalHistory(String docAccountId, String reciveAccountId) {
        Subscription subscription = ExtraApiClient
                .getPatientApi()
                .improveHealthInfo(docAccountId, reciveAccountId)
                .compose(RxProgress.bindDisableCancel())
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        view.dismissLoading();
                        view.viewInviteMedicalHistorySuccess();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Same flow as inviteMedicalHistory, except that success does not call dismissLoading.
     */
    @Override
    public void inviteVisitingPerson(String docAccountId, String reciveAccountId) {
        Subscription subscription = ExtraApiClient
                .getPatientApi()
                .inviteVisitingPerson(docAccountId, reciveAccountId)
                .compose(RxProgress.bindDisableCancel())
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        view.viewInviteVisitingPersonSuccess();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * A null or empty id returns without querying. The database read sits inside flatMap, so it
     * runs when the stream is subscribed, on the IO thread set by subscribeOn, rather than on the
     * caller's thread. Errors are swallowed silently.
     */
    @Override
    public void queryPatientNote(String patientId) {
        if (TextUtils.isEmpty(patientId)) {
            return;
        }
        Subscription subscription = Observable.just(patientId)
                .flatMap(PatientDetailWithArchivesPresenter::queryPatientNoteObservable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallBack<String>() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String s) {
                        view.queryPatientNoteSuccess(s);
                    }
                });
        subscriptions.add(subscription);
    }

    private static Observable<String> queryPatientNoteObservable(String patientId) {
        return Observable.just(PatientDaoImpl.queryPatientNote(patientId));
    }

    /**
     * Same deferral pattern as queryPatientNote: the empty string only triggers the flatMap, and
     * the write runs on IO. The Boolean result and any error are both discarded.
     */
    @Override
    public void updatePatientNote(String patientId, String patientNote) {
        if (TextUtils.isEmpty(patientId)) {
            return;
        }
        Subscription subscription = Observable.just("")
                .flatMap(s -> updatePatientNoteObservable(patientId, patientNote, s))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallBack<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean s) {
                    }
                });
        subscriptions.add(subscription);
    }

    private static Observable updatePatientNoteObservable(String patientId, String patientNote, String s) {
        Boolean result = PatientDaoImpl.updatePatientNote(patientId, patientNote);
        return Observable.just(result);
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns upper-case hex, 32
     * characters for MD5. If MD5 is unavailable, it returns the decimal hashCode instead, which
     * may start with a minus sign. A null input throws.
     */
    public String String2MD5Code(String str) {
        String md5Code;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());
            md5Code = bytesToHex(md5.digest());
        } catch (NoSuchAlgorithmException e) {
            md5Code = String.valueOf(str.hashCode());
        }
        return md5Code.toUpperCase();

    }

    /**
     * Masking with 0xFF turns each signed byte into 0–255 before formatting, and single digits are
     * zero-padded. For example, byte -1 becomes 255, which gives "ff", and byte 10 gives "a",
     * which is padded to "0a".
     */
    private String bytesToHex(byte[] bytes) {
        StringBuilder md5StrBuff = new StringBuilder();

        for (int i = 0; i < bytes.length; i++) {
            String temp = Integer.toHexString(0xFF & bytes[i]);
            if (temp.length() == 1) {
                md5StrBuff.append('0');
            }
            md5StrBuff.append(temp);
        }
        return md5StrBuff.toString();
    }
}
