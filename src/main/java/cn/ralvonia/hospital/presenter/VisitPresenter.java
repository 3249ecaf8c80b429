/*
 * Starts or resumes a doctor's follow-up visit with a patient and sends the doctor into the chat.
 * saveAsk and checkPatientMerge first look up whether the patient's account was merged into a new
 * one; if so, they switch to the new id and tidy up the old IM conversation. loadInterrogation
 * then fetches the latest interrogation, and handleLatestInterrogation chooses from its progress:
 * a paid-but-unasked dialog, opening the existing chat, or saving a draft or pay-sign visit. Every
 * save result goes through onSaveResponse, and all requests share one CompositeSubscription that
 * unsubscribe clears.
 */
package cn.ralvonia.hospital.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import app.hospital.common.LoadingText;
import app.contract.AskSaveContract;
import app.api.doctor.ErrorAction;
import app.clinic.request.api.ApiFactory;
import app.clinic.request.api.AskRepository;
import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.activity.DoctorChatActivity;
import cn.ralvonia.hospital.model.PatientMergeResult;
import cn.ralvonia.hospital.model.SaveAskResponse;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import com.ralvonia.imlib.core.message.system.JKIMConversation;
import com.ralvonia.imlib.model.ConversationType;
import com.ralvonia.imshell.bean.JKIMProgress;
import com.ralvonia.imshell.net.entity.JKIMLatestInterrogation;

import app.im.IMManager;
import lib.kit.chat.callback.EmptyIMCallback;
import com.app.lib.client.IMUserSession;
import app.im.sdk.client.listener.IMCallback;
import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class VisitPresenter implements AskSaveContract.AskSavePresenter {
    private CompositeSubscription subscriptions;

    private Activity activity;

    /**
     * Holds the most recently shown confirmation dialog; each new dialog replaces the reference.
     */
    private ConfirmDialog confirmDialog;

    private AskSaveContract.AskSaveView view;

    /**
     * Only DOCTOR_CHAT changes behaviour here: it sends save results to the callback instead of
     * opening the chat, and it asks before switching to a merged account.
     */
    private VisitSource source;

    public VisitPresenter(AskSaveContract.AskSaveView view, VisitSource visitSource) {
        // The view must be an Activity, or this cast throws ClassCastException; the activity is
        // used to show dialogs and to open the chat.
        this.activity = (Activity) view;
        this.view = view;
        this.source = visitSource;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void unsubscribe() {
        this.subscriptions.clear();
    }

    /**
     * Each save gets a fresh ErrorAction whose message handler is showFailure, so a failure hides
     * loading and shows the message.
     */
    private Action1<Throwable> createErrorAction() {
        return new ErrorAction(msg -> showFailure(msg));
    }

    /**
     * Captures the context of one save so the asynchronous result can reach onSaveResponse
     * together with it.
     */
    private Action1<SaveAskResponse> createSaveAction(boolean paidAsked, final String oldAccountId, final String patientName, final String gameId, final JKIMLatestInterrogation latestInterrogation, AskSaveContract.AskSaveCallback callback) {
        return response -> onSaveResponse(latestInterrogation, callback, paidAsked, oldAccountId, patientName, gameId, response);
    }

    private JKIMProgress toProgress(JKIMLatestInterrogation latestInterrogation) {

        // A missing interrogation or a missing status maps to HAS_ENDED, which is neither draft
        // nor active, so handleLatestInterrogation sends it to a non-draft startVisit.
        return latestInterrogation == null||latestInterrogation.getConStatus() == null
                ? JKIMProgress.HAS_ENDED
                : JKIMProgress.setValue(latestInterrogation.getConStatus());
    }

    private boolean isDraftProgress(JKIMProgress progress) {
        // Draft and free interrogations both take the draft save in startVisit.
        return progress == JKIMProgress.DRAFT || progress == JKIMProgress.FREE_INTERROGATION;
    }

    private boolean isActiveProgress(JKIMProgress progress) {
        // These states count as an ongoing interrogation: handleLatestInterrogation opens the
        // existing chat for them, and checkActiveStatus reports true.
        return progress == JKIMProgress.HAVE_ASK_QUESTIONS || progress == JKIMProgress.ALREADY_ACCEPTS || progress == JKIMProgress.HAVE_VISIT;
    }

    private void showFailure(String msg) {
        view.hideLoading();
        view.showNotice(msg);
        LogUtils.i(msg);
    }

    private void onSaveResponse(JKIMLatestInterrogation latestInterrogation, AskSaveContract.AskSaveCallback callback, boolean paidAsked, final String oldAccountId, final String patientName, final String gameId, SaveAskResponse response) {
        view.hideLoading();
        // A null response only hides loading and shows an empty notice.
        if (response != null) {
            // Rebuilds a minimal interrogation from the save result: the new ask id and status,
            // plus the source type of the previous interrogation when there was one.
            JKIMLatestInterrogation reEntryLatestInterrogation = new JKIMLatestInterrogation();
            reEntryLatestInterrogation.setAskId(response.getId());
            reEntryLatestInterrogation.setConStatus(response.getConStatus());
            if (latestInterrogation != null) {
                reEntryLatestInterrogation.setSourceType(latestInterrogation.getSourceType());
            }
            // From DOCTOR_CHAT the result goes only to the callback, and is skipped when the
            // callback is null; every other source opens DoctorChatActivity with it.
            if (source == VisitSource.DOCTOR_CHAT) {
                if (callback != null) {
                    callback.onAskSaved(paidAsked, oldAccountId, reEntryLatestInterrogation, response);
                }
            } else {
                openDoctorChat(activity, reEntryLatestInterrogation, oldAccountId, patientName, gameId);
            }
        } else {
            view.showNotice("");
        }
    }

    private void handleLatestInterrogation(String doctorId, final String diagnosisId, final String oldAccountId, final String patientName, final String gameId, final AskSaveContract.AskSaveCallback callback, String title, final String remark, final String tag, final String diagnosisTemplateId, JKIMLatestInterrogation latestInterrogation) {
        JKIMProgress progress = toProgress(latestInterrogation);
        boolean isActiveInterrogation = isActiveProgress(progress);
        boolean isDraftInterrogation = isDraftProgress(progress);
        // HAVE_PAID can only come from a non-null interrogation, because toProgress maps null to
        // HAS_ENDED, so the dialog callbacks below read its ask id and status without a null
        // check.
        if (progress == JKIMProgress.HAVE_PAID) {

            view.hideLoading();
            confirmDialog = new ConfirmDialog(
                    activity
                    , "患者已付费向您咨询，但未发问，您可以选择是否收下该笔费用？", "是，接诊", "否，免费回访") {
                @Override
                public void onCancel(Dialog dialog) {
                    super.onCancel(dialog);
                    view.showLoading(LoadingText.getLoadingTitle());
                    // This path keeps the existing ask: once getVisitInfo succeeds, its emitted
                    // value is ignored and a SaveAskResponse is built from the current ask id and
                    // status, then handled with paidAsked true.
                    subscriptions.add(AskRepository.getVisitInfo(doctorId, diagnosisId, "1")
                            .flatMap(o -> {
                                SaveAskResponse saveAskResponse = new SaveAskResponse();
                                saveAskResponse.setPatientId(oldAccountId);
                                saveAskResponse.setId(latestInterrogation.getAskId());
                                saveAskResponse.setConStatus(latestInterrogation.getConStatus());
                                saveAskResponse.setPatientName(patientName);
                                return Observable.just(saveAskResponse);
                            })
                            .subscribe(createSaveAction(true, oldAccountId, patientName, gameId, latestInterrogation, callback),
                                    createErrorAction()));
                }

                @Override
                public void onOk(Dialog dialog) {
                    dialog.dismiss();
                    view.showLoading(LoadingText.getLoadingTitle());
                    String visitTitle = TextUtils.isEmpty(remark) ? patientName : title;
                    // Saves a free visit and reports it with paidAsked false; an empty remark
                    // makes the patient's name the title.
                    subscriptions.add(AskRepository.saveFreeVisit(doctorId, oldAccountId, visitTitle, 2,remark, tag, diagnosisTemplateId)
                            .subscribe(createSaveAction(false, oldAccountId, patientName, gameId, latestInterrogation, callback),
                                    createErrorAction()));
                }
            };
            confirmDialog.show();
        } else if (isActiveInterrogation) {
            view.hideLoading();
            // Ongoing interrogation: nothing is saved, and the chat opens directly with the
            // existing interrogation.
            openDoctorChat(activity, latestInterrogation, oldAccountId, patientName, gameId);
        } else {
            startVisit(
                    isDraftInterrogation
                    , false, doctorId, oldAccountId
                    , patientName, gameId, remark
                    , title, tag, diagnosisTemplateId, latestInterrogation
                    , callback);
        }
    }

    private void showMessage(String msg) {
        view.showNotice(msg);
        LogUtils.i(msg);
    }

    public void checkActiveStatus(String doctorAccount, String customerAccount, AskSaveContract.AskVerifyCallback callback) {
        // Errors are only logged, so callback.onVerified is never called when the lookup fails.
        subscriptions.add(AskRepository.getLatestInterrogation(doctorAccount, customerAccount)
                .subscribe(latestInterrogation -> reportActiveStatus(callback, latestInterrogation),
                        new ErrorAction(msg -> LogUtils.i(msg))));
    }

    private void reportActiveStatus(AskSaveContract.AskVerifyCallback callback, JKIMLatestInterrogation latestInterrogation) {
        // A null interrogation reports false, because it maps to HAS_ENDED.
        callback.onVerified(isActiveProgress(toProgress(latestInterrogation)));
    }

    public void openDoctorChat(Context context, JKIMLatestInterrogation jkimLatestInterrogation,
                               String patientId, String patientName, String gameId) {

        DoctorChatActivity.startMessageActivity(context, jkimLatestInterrogation, patientName, gameId, patientId);

    }

    @Override
    public void saveAsk(String doctorId, String patientId, String patientName, String gameId,
                        AskSaveContract.AskSaveCallback callback) {
        // Starts the full flow with an empty tag, remark, template id and card picture.
        checkPatientMerge(doctorId, patientId, patientName, gameId, "", "", "", "", callback);
    }

    public void checkPatientMerge(final String doctorId, final String accountId, final String patientName, final String gameId, final String tag, final String remark, final String diagnosisTemplateId, final String cardPic, final AskSaveContract.AskSaveCallback callback) {
        view.showLoading("正在加载");
        // accountId must be non-null; it is upper-cased for the merge lookup, while the unmerged
        // branches pass the original casing to loadInterrogation, which upper-cases it again.
        String oldAccountId = accountId.toUpperCase();
        Subscription autoDisposable = ApiFactory.getUserApi().queryUserMergeLog(oldAccountId)
                .map(ResponseMapper::extractData)
                .subscribe(new RequestCallback<PatientMergeResult>() {
                    @Override
                    public void onError(Throwable e) {
                        // Keeps RequestCallback's default error handling and also clears the
                        // loading indicator shown at the start.
                        super.onError(e);
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(PatientMergeResult patientMergeResult) {
                        // No merge record, or a record whose old and new ids are equal, continues
                        // with the same account; only differing ids switch to the new account.
                        if (patientMergeResult == null) {
                            loadInterrogation(doctorId, accountId, patientName, gameId, tag, remark, diagnosisTemplateId, cardPic, callback);
                        } else if (!TextUtils.equals(patientMergeResult.getNewAccountId(), patientMergeResult.getOldAccountId())) {
                            // The old account's private conversation is removed before the
                            // DOCTOR_CHAT dialog appears, so it is gone even if the doctor
                            // cancels.
                            JKIMConversation jkimConversation = IMUserSession.getInstance().getConversation(ConversationType.PRIVATE, patientMergeResult.getOldAccountId(), IMManager.AppType.Patient.code, null);
                            IMUserSession.getInstance().removeConversation(jkimConversation, null);
                            if (source == VisitSource.DOCTOR_CHAT) {
                                view.hideLoading();
                                confirmDialog = new ConfirmDialog(activity
                                        , "该患者信息已经更新，即将在新页面开启回访。您与患者历史的沟通记录可在新回访页面右上角点击查询。给您造成不便敬请谅解！"
                                        , "取消", "继续") {
                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        super.onCancel(dialog);
                                    }

                                    @Override
                                    public void onOk(Dialog dialog) {
                                        dialog.dismiss();
                                        view.showLoading("正在加载");
                                        // Marks the old account's conversation as read, with an
                                        // empty callback, then continues with the new account id.
                                        syncPatientConversation(patientMergeResult.getOldAccountId(), new EmptyIMCallback<>());
                                        loadInterrogation(doctorId, patientMergeResult.getNewAccountId(), patientName, gameId, tag, remark, diagnosisTemplateId, cardPic, callback);
                                    }
                                };
                                confirmDialog.show();
                            } else {
                                syncPatientConversation(patientMergeResult.getOldAccountId(), new EmptyIMCallback<>());
                                loadInterrogation(doctorId, patientMergeResult.getNewAccountId(), patientName, gameId, tag, remark, diagnosisTemplateId, cardPic, callback);
                            }

                        } else {
                            loadInterrogation(doctorId, accountId, patientName, gameId, tag, remark, diagnosisTemplateId, cardPic, callback);
                        }
                    }
                });
        subscriptions.add(autoDisposable);
    }

    private void loadInterrogation(String doctorId, String patientId, String patientName, String gameId, String remark, String tag, String diagnosisTemplateId, String cardPic, AskSaveContract.AskSaveCallback callback) {
        String oldAccountId = patientId.toUpperCase();
        // Looks up the latest interrogation with the upper-cased id and passes it, along with the
        // save arguments, to handleLatestInterrogation; lookup errors go to showFailure.
        Subscription subscription = AskRepository.getLatestInterrogation(doctorId, oldAccountId)
                .subscribe(latestInterrogation -> handleLatestInterrogation(doctorId, patientId, oldAccountId, patientName, gameId, callback, tag, remark, diagnosisTemplateId, cardPic, latestInterrogation),
                        new ErrorAction(msg -> showFailure(msg)));
        subscriptions.add(subscription);
    }

    private void syncPatientConversation(String patientId, IMCallback<Boolean> imCallback) {
        // Marks the patient's private conversation as read through IMManager; the outcome is
        // reported to imCallback.
        IMManager.getInstance().clearConversationUnread(ConversationType.PRIVATE, patientId, IMManager.AppType.Patient.code,
                "", imCallback);
    }

    private void startVisit(boolean isDraftInterrogation, final boolean paidAsked, String doctorId, String oldAccountId, String patientName, String gameId, String remark, String title, String tag, String diagnosisTemplateId, final JKIMLatestInterrogation latestInterrogation, final AskSaveContract.AskSaveCallback callback) {
        // With an empty remark the patient's name is the title; with any non-empty remark the
        // passed title is used.
        String visitTitle = TextUtils.isEmpty(remark) ? patientName : title;
        // Draft or free interrogations are saved with saveAskDraft; every other state, including
        // HAS_ENDED when there is no interrogation, uses saveAskWithPaySign.
        if (isDraftInterrogation) {
            subscriptions.add(AskRepository.saveAskDraft(doctorId, oldAccountId, visitTitle, 2, remark, tag, diagnosisTemplateId)
                    .subscribe(createSaveAction(paidAsked, oldAccountId, patientName, gameId, latestInterrogation, callback),
                            createErrorAction()));
        } else {
            subscriptions.add(AskRepository.saveAskWithPaySign(doctorId, oldAccountId, visitTitle, 2, remark, tag, diagnosisTemplateId)
                    .subscribe(createSaveAction(paidAsked, oldAccountId, patientName, gameId, latestInterrogation, callback),
                            createErrorAction()));
        }
    }


    public enum VisitSource {PATIENT_DETAILS, PRESCRIPTION_SEND, DOCTOR_CHAT}
}
