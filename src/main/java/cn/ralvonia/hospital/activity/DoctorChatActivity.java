/*
 * Runs the doctor's side of a patient consultation chat on top of the shared IM chat activity. The
 * conversation, its ask info and extras are read in initData; the consultation status then drives
 * onProgressChanged, which sets the top-right buttons and the input state and fetches the latest
 * interrogation, and that result decides whether the accept/turn-out dialog or the coupon guide
 * appears. The bottom input bar reports its clicks to one DoctorOperationListener, which switches
 * among the keyboard, emoji panel, more-function panel and speech-recognition container and opens
 * the tool screens. Items those screens leave in UserSession, and check lists posted on EventBus,
 * come back as chat messages in onResume and onSendCheckList. Accept, turn-out and close requests
 * report to this activity as the RequestListener, and the static launchers find or create the
 * patient conversation before starting the screen.
 */
package cn.ralvonia.hospital.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.database.entity.PatientInfoEntity;
import cn.ralvonia.hospital.model.CheckListProduct;
import cn.ralvonia.hospital.model.ChineseMedicinePrescription;
import cn.ralvonia.hospital.model.ConfigurableStrings;
import cn.ralvonia.hospital.model.Coupon;
import cn.ralvonia.hospital.model.DiseaseScaleLibraryModel;
import cn.ralvonia.hospital.model.DoctorAskConfig;
import cn.ralvonia.hospital.model.MedicalRecordsInfo;
import cn.ralvonia.hospital.model.PatientRelation;
import cn.ralvonia.hospital.model.Prescription;
import cn.ralvonia.hospital.model.event.SendCheckListEvent;
import cn.ralvonia.hospital.presenter.VisitPresenter;
import cn.ralvonia.hospital.utils.MedicalInsuranceDialogUtil;
import cn.ralvonia.hospital.widget.CheckAskCloseDialog;
import cn.ralvonia.hospital.widget.ConfirmWithTitleDialog;
import cn.ralvonia.hospital.widget.GuideDialog;
import cn.ralvonia.hospital.widget.JKDoctorSendAskCouponDialog;
import cn.ralvonia.hospital.widget.JKDoctorTurnOutDialog;
import cn.ralvonia.hospital.widget.SelectPrescriptionTypeDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvonia.audiocall.model.AcState;
import com.ralvonia.audiocall.model.AudioCallInfo;
import cn.ralvonia.hospital.widget.SingleButtonDialog;
import com.ralvonia.imkit.model.JKIMUIMessage;
import com.ralvonia.imlib.core.message.system.JKIMConversation;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.model.ConversationType;
import com.ralvonia.imlib.model.JKIMErrorCode;
import com.ralvonia.imlib.model.JKIMUserInfo;
import com.ralvonia.imshell.bean.JKIMProgress;
import com.ralvonia.imshell.bean.JKIMUIConversation;
import com.ralvonia.imshell.bean.JKIMUserMo;
import com.ralvonia.imshell.extmsg.model.JKIMAskCouponMessage;
import com.ralvonia.imshell.extmsg.model.JKIMUserInfoMessage;
import com.ralvonia.imshell.net.entity.JKIMLatestInterrogation;
import com.ralvonia.imshell.ui.activity.JKIMChatActivityEx;
import com.ralvonia.imshell.ui.activity.JKIMFontSettingActivity;
import com.ralvonia.imshell.ui.keyboard.widget.KeyBoardRelativeLayout;
import com.ralvonia.imshell.utils.JKIMUtil;
import com.ralvonia.rx.RxProgress;
import com.ralvonia.ui.window.ConfirmDialog;
import com.ralvonia.ui.window.JKConfigurableDialog;

import androidx.fragment.app.FragmentTransaction;

import app.core.common.util.AppProcessUtils;
import app.core.common.util.DensityUtils;
import app.core.common.util.PermissionUtils;
import app.core.common.util.ToastUtils;
import app.clinic.UserSession;
import app.contract.AskSaveContract;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.clinic.request.api.ApiFactory;
import app.push.notification.NotificationBuilder;
import app.hospital.common.ConfigHelper;
import app.hospital.common.ConversationCache;
import app.hospital.common.EventTracker;
import app.hospital.common.ImMessageRouter;
import app.hospital.common.ImNotifier;
import app.hospital.common.NoticeManager;
import app.hospital.common.PatientRepository;
import app.hospital.common.PrescriptionNavigator;
import app.hospital.common.ValueUtils;
import app.clinic.config.util.DoctorAskConfigKt;
import app.core.hospital.function.DefaultConfigurableListener;
import app.hospital.function.guide.OverlayOptions;

import sdk.shared.call.manager.AudioCallSession;
import sdk.shared.call.manager.ChannelTokenHolder;
import sdk.shared.call.manager.SystemCallChecker;
import lib.base.core.context.AppContextHolder;
import sdk.shared.guide.GuideOverlay;
import com.app.lib.client.IMUserSession;
import app.im.lib.core.callback.ResultCallback;
import app.imkit.message.callback.SendMessageCallback;
import app.im.sdk.data.ConversationHelper;
import app.im.IMManager;
import sdk.shared.imshell.api.AskApiFactory;
import sdk.shared.imshell.listener.AudioCallCheckListener;
import sdk.shared.imshell.listener.DoctorOperationListener;
import app.im.shell.db.AskInfo;
import sdk.shared.imshell.ui.chat.ChatLayouts;
import sdk.shared.imshell.ui.keyboard.listener.KeyboardStateListener;
import lib.core.im.util.AppState;
import sdk.shared.imshell.util.ChatNotifier;
import app.im.shell.util.IMUserProvider;
import sdk.shared.network.core.EnvironmentConfig;
import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;
import com.lib.permission.PermissionHelper;
import app.speech.state.RecognizerState;
import app.speech.viewmodel.SpeechRegViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passes itself as the RequestListener for accept, turn-out and close, so all three results land
 * in the onSuccess and onError overrides further down, where the ApiEndpoint value tells them
 * apart. It also serves as the AskSaveView, whose progress calls map onto showLoading.
 */
public class DoctorChatActivity extends JKIMChatActivityEx implements RequestListener, AskSaveContract.AskSaveView {
    /**
     * These keys are written by both startChatActivity and launchChatActivity next to the
     * conversation and user-info extras, and are read back in initConversationData with defaults
     * of 0, false and null when missing.
     */
    public static final String EXTRA_REMAIN_ASK_TIME = "remainAskTime";
    public static final String EXTRA_SMI_FLAG = "EXTRA_SMI_FLAG";
    public static final String EXTRA_BIZ_SUBCODE = "EXTRA_BIZ_SUBCODE";

    /**
     * Only a result with this request code and RESULT_OK is handled in onActivityResult, where the
     * returned "REPLY" string replaces the text in the input field.
     */
    public static final int REQUEST_CODE_REPLY = 1100;

    /**
     * srContainer holds the speech-recognition fragment added by showSpeechRegFragment. Its
     * visibility is how the handlers below decide whether speech input is open.
     */
    @BindView(R.id.srContainer)
    public FrameLayout srContainer;
    @BindView(R.id.keyboardLL)
    public KeyBoardRelativeLayout keyboardLL;
    /**
     * Handed to the keyboard driver in setupKeyboardListener. The emoji, more-function and speech
     * views are the panels that togglePanel and showKeyboardFor switch between.
     */
    @BindView(R.id.panelView)
    public View panelView;
    @BindView(R.id.emojiView)
    public View emojiView;
    @BindView(R.id.moreFunctionView)
    public View moreFunctionView;
    @BindView(R.id.sendAskCouponTV)
    public View sendAskCouponTV;

    /**
     * Created in setupViewModel, which initViews calls, so it stays null until the views are set
     * up. hideSpeech checks for null, but the input handlers and onKeyDown use it directly.
     */
    private SpeechRegViewModel chatViewModel;

    /**
     * The current consultation state. onProgressChanged sets it from the conversation status, and
     * loadLatestInterrogation overwrites it when the server returns a conStatus. onSuccess,
     * onGuideConfirm and the else branch of updateTurnOutDialog read this field, not the values
     * captured in listeners.
     */
    private JKIMProgress progress;

    /**
     * Set by refreshTitle from the conversation, then overridden by cached patient info.
     * loadAvatar uses patientAvatar for messages that the signed-in user did not send.
     */
    private String displayName;
    private String patientAvatar;
    private String archiveId;
    /**
     * Refreshed without waiting by checkPatientRelation on every onResume. A null relation or an
     * error sets it to false. setupMenuItems reads it when the popup is built, so a popup opened
     * before the response arrives has the chat-settings entry hidden.
     */
    private boolean relationBuilt = false;
    private String patientName;
    private int remainAskTime;
    private String patientId;
    /**
     * askId, patientId and archiveId are changed together by updateAskInfo, which also writes them
     * to UserSession. onPrescribeClick refills them from askInfo when askId is empty.
     */
    private String askId;
    private SingleButtonDialog singleButtonDialog;

    /**
     * True while the complaint GuideDialog from initViews is on screen. Meanwhile
     * updateTurnOutDialog skips the insurance tips and the coupon guide, and onGuideConfirm shows
     * whichever one matches the current progress.
     */
    private boolean guideShowing;
    /**
     * Guards showMoreFunctionGuide so the coupon guide is scheduled at most once until the overlay
     * is dismissed. The overlay's onDismiss clears it again.
     */
    private boolean autoSendAskShown;

    private JKDoctorTurnOutDialog turnOutDialog;

    private ConfirmDialog confirmDialog;
    private JKIMLatestInterrogation interrogation;
    private VisitPresenter visitPresenter;
    private ChatLayouts.DoctorChatLayout chatLayout;
    private boolean smiFlag;
    private String bizSubCode;
    /**
     * Stays true by default. Handlers that cancel listening for another reason set it to false
     * first, so the CANCEL state that follows does not pop the soft keyboard. onChatStateChanged
     * sets it back to true after handling every state.
     */
    private boolean showKeyboardAfterSpeech = true;
    /**
     * Only the coupon guide runnable is posted here. onDestroy clears every pending callback so
     * the overlay cannot be shown after the screen is gone.
     */
    private Handler handler = new Handler();
    /**
     * Builds and shows an overlay pointing at sendAskCouponTV. showMoreFunctionGuide posts it with
     * a 300 ms delay, and it does nothing once activity is null.
     */
    private Runnable askCouponGuideRunnable = new Runnable() {
        @Override
        public void run() {
            if (activity != null) {
                new GuideOverlay().setTargetView(sendAskCouponTV) //需要指引的view
                        .setAlpha(0x99)
                        .setMaskColor(R.color.white) //指引界面背景颜色
                        .addComponent(new OverlayOptions(R.mipmap.img_ask_coupon_guide) {
                            @Override
                            public int getAnchor() {
                                return 2;
                            }

                            @Override
                            public int getYOffset() {
                                return 26;
                            }
                        })
                        .setGuideListener(new GuideOverlay.GuideListener() {
                            @Override
                            public void onShown() {

                            }

                            // Dismissing the overlay turns the guide off in UserSession, so it
                            // isn't offered again, and resets the local guard.
                            @Override
                            public void onDismiss() {
                                UserSession.getInstance().setShowAskCouponGuide(false);
                                autoSendAskShown = false;
                            }
                        }).build()
                        .show(activity);
            }
        }
    };
    /**
     * Used by onSpeechInputClick when RECORD_AUDIO has not been granted. A later grant starts
     * listening. A denial, including a permanent one, does nothing.
     */
    private PermissionUtils.PermissionCallback permissionCallback = new PermissionUtils.PermissionCallback() {
        @Override
        public void onSuccess() {
            chatViewModel.startListening();
        }

        @Override
        public void onDenied(boolean isAlwaysDenied) {

        }
    };

    /**
     * 设置右上角更多按钮和结束问诊按钮
     *
     * @param progress 问诊状态
     */
    private void setupNextButton(JKIMProgress progress) {
        // Called on every progress change. The finish handler captures the progress passed in, so
        // each call replaces the lambda with one for the new state. setFinishButton gets true only
        // for ALREADY_ACCEPTS and HAVE_VISIT.
        nextIV.setImageResource(R.mipmap.im_icon_more);
        nextIV.setVisibility(View.VISIBLE);
        nextRL.setOnClickListener(this::onNextButtonClick);
        setFinishButton(isAcceptedOrVisit(progress), view -> onFinishButtonClick(progress, view));
    }


    /**
     * Asks for external-storage read and write once, from onCreate. Neither callback does
     * anything, so the screen carries on whatever the user chooses.
     */
    private void requestStoragePermissions() {
        String[] permissions =
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionUtils.request(
                this,
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onDenied(boolean isAlwaysDenied) {
                    }

                    @Override
                    public void onSuccess() {
                    }
                },
                permissions
        );
    }

    /**
     * Jumps to adapter position 0 with no offset. The keyboard listener calls it on every layout
     * change, so the list repositions whenever the keyboard or a panel changes its height.
     */
    private void scrollChatToTop() {
        if (this.mChatView == null) {
            return;
        }
        ((LinearLayoutManager) this.mChatView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
    }

    /**
     * Runs from onPause. A null Editable counts as an empty draft. Comparing with the stored draft
     * first skips the write when nothing changed, for example when leaving the screen right after
     * restoreDraft. Otherwise both the in-memory conversation and the IM store are updated.
     */
    private void saveDraft() {
        Editable editText = getChatInputLayout().getInputEditView().getText();
        String draft = editText != null ? editText.toString() : "";
        if (TextUtils.equals(draft, conversation.getDraft())) {
            return;
        }
        conversation.getConversation().setDraft(draft);
        IMManager.getInstance().saveDraft(conversation.getConversation(), draft);
    }

    /**
     * Needs a patientId and logs an error without one. The patient's ask configuration decides the
     * outcome: with no enabled ask type, a toast; with any paid ask type, the coupon dialog;
     * otherwise the free-consultation alert, shown only when the remote strings define it. A
     * request failure shows the exception message as a toast.
     */
    private void showAskCouponDialog() {
        if (TextUtils.isEmpty(patientId)) {
            LogUtils.e("聊天页patientId为空");
            return;
        }
        ApiFactory
                .getPrescriptionApi()
                .getDoctorAskConfig(patientId)
                .map(ResponseMapper::unwrap)
                .compose(RxProgress.bindCancelable())
                .subscribe(new RequestCallback<List<DoctorAskConfig>>() {
                    @Override
                    public void onNext(List<DoctorAskConfig> askList) {
                        if (!DoctorAskConfigKt.hasEnabledAsk(askList)) {
                            ToastUtils.showRes(AppContextHolder.get(), R.string.auto_send_ask_click_toast);
                            return;
                        }

                        if (DoctorAskConfigKt.hasPaidAsk(askList)) {
                            new JKDoctorSendAskCouponDialog(activity, askList, patientId) {
                                @Override
                                public void onCouponSent(Coupon doctorAskCoupon) {
                                    // A null coupon from the dialog sends nothing. Otherwise the
                                    // coupon's serial, value, name and validity window become the
                                    // message content.
                                    if (doctorAskCoupon == null) {
                                        return;
                                    }
                                    JKIMAskCouponMessage askCouponMessage =
                                            JKIMAskCouponMessage.obtain(
                                                    doctorAskCoupon.getCouponSn(),
                                                    doctorAskCoupon.getCouponValue(),
                                                    doctorAskCoupon.getCouponName(),
                                                    doctorAskCoupon.getCouponStartTime(),
                                                    doctorAskCoupon.getCouponEndTime()
                                            );
                                    // Sends to the open conversation's target id, system, target
                                    // and type, so the coupon always goes to the patient of this
                                    // chat.
                                    JKIMMessage jkimMessage = JKIMMessage.obtain(
                                            conversation.getTargetId(),
                                            conversation.getTargetSystem(),
                                            conversation.getTarget(),
                                            conversation.getConversationType(),
                                            askCouponMessage
                                    );
                                    sendMessage(jkimMessage);
                                }
                            }.show();

                        } else {
                            ConfigurableStrings configurableStrings = ConfigHelper.getConfigurableStrings();
                            if (configurableStrings != null && configurableStrings.getImSendAskCouponFreeAlert() != null) {
                                new JKConfigurableDialog(
                                        activity,
                                        configurableStrings.getImSendAskCouponFreeAlert(),
                                        new DefaultConfigurableListener()
                                ).show();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showText(AppContextHolder.get(), e.getMessage());
                    }
                });
    }

    /**
     * Does the same as scrollChatToTop but also returns early when no layout manager is attached.
     * Only onScrollChat uses this version.
     */
    private void scrollChatToTopIfReady() {
        if (this.mChatView == null) {
            return;
        }
        LinearLayoutManager llm = (LinearLayoutManager) this.mChatView.getLayoutManager();
        if (llm == null) {
            return;
        }
        llm.scrollToPositionWithOffset(0, 0);
    }

    /**
     * Does nothing if the guide is already pending or the session says it was already shown.
     * Otherwise it sets the guard, hands focus to the keyboard driver, and removes any queued
     * guide before posting a new one 300 ms later, so only one run is ever pending.
     */
    private void showMoreFunctionGuide() {
        if (!autoSendAskShown && UserSession.getInstance().isShowAskCouponGuide()) {
            autoSendAskShown = true;
            showKeyboardFor(getChatInputLayout().getInputEditView(), moreFunctionView);
            handler.removeCallbacks(askCouponGuideRunnable);
            handler.postDelayed(askCouponGuideRunnable, 300);
        }

    }

    /**
     * Without focus the text goes at the end, and a negative selection start counts as 0. Example:
     * with "abc" and the cursor at 1 while focused, inserting "XY" gives "aXYbc" with the cursor
     * at 3. Without focus it gives "abcXY" with the cursor at 5.
     */
    private void insertTextAtCursor(String insertStr) {
        EditText editText = getChatInputLayout().getInputEditView();
        String s = editText.getText() == null ? "" : editText.getText().toString();
        int cursor = editText.getSelectionStart() >= 0 ? editText.getSelectionStart() : 0;
        // 输入框未获得焦点时插入到末尾
        if (!editText.isFocused()) {
            cursor = s.length();
        }
        s = s.substring(0, cursor) + insertStr + s.substring(cursor);

        editText.setText(s);
        editText.setSelection(cursor + insertStr.length());
    }

    /**
     * HAVE_VISIT goes to the visit-specific dialog. For other states, updateCloseButtons receives
     * true only when the state is ALREADY_ACCEPTS, an interrogation has been loaded, and its
     * patientPayType is 1. Closing sends the close request, the dialog's cancel action sends a
     * turn-out request, and back simply dismisses.
     */
    private void showCloseAskDialog(JKIMProgress progress) {
        if (progress == JKIMProgress.HAVE_VISIT) {
            showCloseAskDialogWithVisit();
        } else {
            boolean hasLastestInterrogation = progress == JKIMProgress.ALREADY_ACCEPTS && interrogation != null;
            boolean canceAtProgress = hasLastestInterrogation && interrogation.getPatientPayType() == 1;
            CheckAskCloseDialog closeDialog = new CheckAskCloseDialog(activity,
                    new CheckAskCloseDialog.CloseListener() {
                        @Override
                        public void onClose() {
                            // 结束问诊
                            requestCloseAsk();
                        }

                        @Override
                        public void onCancel() {
                            requestTurnOutAsk();
                        }
                    });
            closeDialog.show();
            closeDialog.updateCloseButtons(canceAtProgress);
            closeDialog.setBackListener(closeDialog::dismiss);

        }
    }

    /**
     * The single place where the three ask fields change, other than the refill in
     * onPrescribeClick. The session copy is written here as well, so the session and the fields
     * always agree after a call.
     */
    private void updateAskInfo(String askId, String patientId, String archiveId) {
        this.askId = askId;
        this.patientId = patientId;
        this.archiveId = archiveId;
        UserSession.getInstance().saveAskInfo(askId, patientId, archiveId);
    }

    /**
     * Fired on each resume with the signed-in user and the current patientId. Only the relation
     * flag is updated. No loading indicator or toast is shown either way.
     */
    private void checkPatientRelation(String doctorId, String patientId) {
        DoctorApi.checkMyDoctorPatient(doctorId, patientId, new RequestListener() {
            @Override
            public void onSuccess(Object t1, Object t2, ApiEndpoint endpoint) {
                PatientRelation pr = (PatientRelation) t1;
                if (pr != null) {
                    relationBuilt = pr.isRelationBuild();
                } else {
                    relationBuilt = false;
                }
            }

            @Override
            public void onError(ApiException e, Object t2, ApiEndpoint endpoint) {
                relationBuilt = false;
            }
        });
    }

    /**
     * The input bar asks this listener before it starts an audio call. Only an idle call session
     * with no system call lets the call go ahead. Otherwise the busy dialog appears and true
     * blocks the call.
     */
    private void setupAudioCallListener() {
        getChatInputLayout().setOnCheckAudioCallListener(
                new AudioCallCheckListener() {
                    @Override
                    public boolean isCallBusy() {
                        if (AudioCallSession.Companion.getInstance().getState() == AcState.IDLE
                                && !SystemCallChecker.INSTANCE.isInCall(activity)) {
                            return false;
                        }
                        showCallingDialog();
                        return true;
                    }
                }
        );
    }

    /**
     * Shows the loading indicator. The outcome comes back to this activity's onSuccess as
     * ASKOP_CLOSEASK_ASK, or to onError, and both hide the indicator.
     */
    private void requestCloseAsk() {
        showLoading(true);
        DoctorApi.closeAskOp(
                doctor.getUid(), patientId, patientName, this
        );
    }

    /**
     * Returns while the previous dialog is still showing, so repeated busy checks never stack
     * dialogs. onDestroy and a successful ask operation dismiss the stored instance.
     */
    private void showCallingDialog() {
        if (null != singleButtonDialog && singleButtonDialog.isShowing()) {
            return;
        }
        singleButtonDialog = new SingleButtonDialog(
                activity,
                getString(R.string.chat_dialog_title),
                getString(R.string.chat_dialog_content_audio_calling),
                getString(R.string.chat_dialog_confirm)
        );
        singleButtonDialog.show();
    }

    @Override
    public void showNotice(String msg) {
        ToastUtils.show(activity, msg);
    }

    private void dismissDialog(Dialog dialog) {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The receiver is always reset to the conversation target before sending. Failures show a
     * toast only when the error code carries a user-visible message, posted through runOnUiThread.
     * The prepared and success callbacks do nothing.
     */
    private void sendMessage(JKIMMessage message) {
        message.setReceiver(conversation.getTargetId());
        IMManager.getInstance().sendMessage(message, message.getReceiver(), message.getReceiverSystem(),
                new SendMessageCallback() {
                    @Override
                    public void onPrepared(JKIMMessage sendingMessage) {
                    }

                    @Override
                    public void onError(JKIMMessage message, JKIMErrorCode errCode) {
                        if (!TextUtils.isEmpty(errCode.getUserVisibleMsg())) {
                            runOnUiThread(() -> showError(errCode));
                        }
                    }

                    @Override
                    public void onSuccess(JKIMMessage sentMessage) {
                    }

                    private void showError(JKIMErrorCode errCode) {
                        ToastUtils.show(activity, errCode.getUserVisibleMsg());
                    }
                });
    }

    /**
     * Runs from onStart. The stored draft is copied into the input only when the input is empty,
     * so text that is already there is never overwritten.
     */
    private void restoreDraft() {
        String draft = conversation.getDraft();
        if (TextUtils.isEmpty(draft)) {
            return;
        }
        if (TextUtils.isEmpty(getChatInputLayout().getInputEditView().getText().toString())) {
            getChatInputLayout().getInputEditView().setText(draft);
        }
    }

    /**
     * Carries doctor and patient identity to the call screen. The patient name comes from the
     * on-screen title when one is set, the avatar from the conversation, the channel name from the
     * ask id, and the token from ChannelTokenHolder at call time.
     */
    private HashMap<String, String> buildCallExtras() {
        HashMap<String, String> extras = new HashMap<>();

        // 医生相关信息
        extras.put("doctorName", doctor.getDisplayName());
        extras.put("doctorID", doctor.getUid());
        extras.put("doctorAvatar", doctor.getAvatarUrl());

        // 病患相关信息
        extras.put("patientName", getPatientDisplayName());
        extras.put("patientID", patientId);
        extras.put("patientAvatar", this.conversation.getAvatar());

        extras.put("channelName", this.askInfo.getAskId());
        extras.put("channelToken", ChannelTokenHolder.INSTANCE.getToken());

        return extras;
    }

    /**
     * For HAVE_ASK_QUESTIONS any old dialog is dismissed and a new one is built with the given
     * askType, which is the interrogation's patientPayType or 2 when none was loaded. For any
     * other state the dialog is dismissed, and the coupon guide may show, judged from the progress
     * field that the server result may just have changed.
     */
    private void updateTurnOutDialog(JKIMProgress progress, int askType) {
        if (activity == null) {
            return;
        }
        if (progress == JKIMProgress.HAVE_ASK_QUESTIONS) {
            dismissDialog(turnOutDialog);
            turnOutDialog = new JKDoctorTurnOutDialog(this, askType, smiFlag) {

                // The dialog reports its content height so the chat list's bottom margin keeps the
                // messages clear of it.
                @Override
                public void onContentHeightChanged(int height) {
                    DoctorChatActivity.this.setChatBottomMargin(height);
                }

                @Override
                public void onTreatmentClick() {
                    EventTracker.trackAskDoctor("Receive0rnot_a", "确认接诊");
                    requestAcceptAsk();
                }

                @Override
                public void onTurnOutClick() {
                    EventTracker.trackAskDoctor("Receive0rnot_a", "转出");
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                    // Any earlier confirm dialog is dismissed before the new one is stored, so
                    // only one is tracked for onDestroy. Confirming sends the turn-out request.
                    confirmDialog = new ConfirmDialog(activity, "确定转出该问题？") {
                        @Override
                        public void deleteItem(Dialog dialog) {
                            requestTurnOutAsk();
                        }
                    };
                    confirmDialog.show();
                }
            };
            turnOutDialog.show();
            // The dialog's own listener closes it and finishes the activity.
            turnOutDialog.setListener(this::closeAndFinish);

            if (!guideShowing) {
                MedicalInsuranceDialogUtil.getInstance().checkAndShowTips(this, 101);
            }
        } else {
            dismissDialog(turnOutDialog);
            if (!guideShowing && (this.progress == JKIMProgress.ALREADY_ACCEPTS
                    || this.progress == JKIMProgress.HAVE_VISIT)) {
                showMoreFunctionGuide();
            }
        }
    }

    /**
     * Trimmed title text wins. An empty title falls back to patientName, which may itself be null.
     */
    private String getPatientDisplayName() {
        String name = this.titleTV.getText().toString().trim();
        return !TextUtils.isEmpty(name) ? name : patientName;
    }

    /**
     * Tapping the notification opens MainActivity in this app's package. The pending intent uses
     * request code 0 with FLAG_UPDATE_CURRENT, and the notification is posted with the fixed id
     * 10000.
     */
    private void showUnsentNotification(Context context) {
        Intent target = new Intent(context, MainActivity.class);
        target.setPackage(getPackageName());
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 0, target, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationBuilder notification = new NotificationBuilder(context);
        notification.setContentIntent(pendingIntent);
        notification.setDefaults(2);
        notification.setPriority(-1);
        notification.notify(10000,
                getString(R.string.app_name),
                context.getString(R.string.im_unsend_immsg_fail),
                R.mipmap.logo_jkhospital
        );
    }

    /**
     * Always adds FLAG_ACTIVITY_NEW_TASK, so any Context, including a non-Activity one, can start
     * the chat.
     */
    public static void startChatActivity(
            Context context,
            JKIMUIConversation jkimuiConversation,
            JKIMUserInfo jkimMedUserInfo,
            int remainAskTime,
            boolean smiFlag,
            String bizSubCode
    ) {
        Intent intent = new Intent(context, DoctorChatActivity.class);
        intent.putExtra("EXTRA_Conversation", jkimuiConversation);
        intent.putExtra("EXTRA_UserInfo", jkimMedUserInfo);

        intent.putExtra(EXTRA_REMAIN_ASK_TIME, remainAskTime);
        intent.putExtra(EXTRA_SMI_FLAG, smiFlag);
        intent.putExtra(EXTRA_BIZ_SUBCODE, bizSubCode);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns the current grant state. When the permission is missing, the request is started with
     * the callback, which does any work after a grant, and false tells the caller not to start
     * now.
     */
    private boolean checkRecordAudioPermission(PermissionUtils.PermissionCallback callback) {
        boolean has = PermissionHelper.hasPermission(
                AppContextHolder.get(),
                Manifest.permission.RECORD_AUDIO
        );
        if (!has) {
            PermissionUtils.request(this, callback, Manifest.permission.RECORD_AUDIO);
        }
        return has;
    }

    /**
     * An empty patientId is logged and nothing opens. The visitor is built from the signed-in IM
     * user. Once the conversation exists, the interrogation's ask id, status and source type are
     * written into its AskInfo and saved before launching, so initConversationData reads fresh
     * values.
     */
    public static void startMessageActivity(
            final Context context,
            JKIMLatestInterrogation interrogation,
            String patientName,
            String headUrl,
            String patientId
    ) {
        if (TextUtils.isEmpty(patientId)) {
            LogUtils.e("startMessageActivity with empty toId.");
            return;
        }

        final JKIMUserMo mVisitorInfo = IMUserProvider.getInstance(context).getUser();
        final JKIMUserInfo visitor =
                new JKIMUserInfo(mVisitorInfo.getUid(), mVisitorInfo.getName(), mVisitorInfo.getPortraitUri(),
                        mVisitorInfo.getSystem()
                );

        findOrCreateConversation(patientId, patientName, headUrl, new ConversationCallback() {
            @Override
            public void onConversationReady(JKIMUIConversation conversation) {
                AskInfo conversationAskInfo = conversation.getConversationOuterExt();
                // A conversation without ask info gets a new AskInfo tied to its id, so the writes
                // below always have a target.
                if (conversationAskInfo == null) {
                    conversationAskInfo = new AskInfo();
                    conversationAskInfo.setConversationId(conversation.getConversation().getId());
                    conversation.setConversationOuterExt(conversationAskInfo);
                }
                conversationAskInfo.setAskId(String.valueOf(interrogation.getAskId()));
                // A null status from the server is stored as HAS_ENDED. The launched screen then
                // opens in the ended state.
                conversationAskInfo.setConStatus(
                        interrogation.getConStatus() == null ? JKIMProgress.HAS_ENDED.getValue()
                                : interrogation.getConStatus().intValue()
                );
                conversationAskInfo.setSourceType(interrogation.getSourceType());
                IMManager.getInstance().saveConversationExt(conversationAskInfo, true);
                launchChatActivity(context, conversation, visitor, interrogation.getRemainAskTime(),
                        interrogation.isSmiFlag(), interrogation.getBizSubCode());
            }

            // findOrCreateConversation passes an empty message on failure, so in that case only
            // the log line is written and no toast is shown.
            @Override
            public void onError(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showString(JKApplication.getInstance(), msg);
                }
                LogUtils.e(LogUtils.LogTag.IM_MESSAGE, msg);
            }
        });
    }

    /**
     * Bails out with a toast when the patient id is empty, or when neither an existing
     * conversation nor a local patient record exists. The latest interrogation decides what opens.
     * A null result opens nothing. With no local record, the existing conversation opens directly
     * and its AskInfo is not updated. With a record, startMessageActivity runs and refreshes the
     * ask data first.
     */
    public static void startChat(String patientId) {
        if (TextUtils.isEmpty(patientId)) {
            ToastUtils.showText(AppContextHolder.get(), "患者不存在");
            return;
        }
        final JKIMUserMo userMo = IMUserProvider.getInstance(AppContextHolder.get()).getUser();
        final JKIMUserInfo visitor =
                new JKIMUserInfo(userMo.getUid(), userMo.getName(), userMo.getPortraitUri(), userMo.getSystem());
        final JKIMUIConversation uiConversation = IMManager.getInstance()
                .findConversation(ConversationType.PRIVATE, patientId, IMManager.AppType.Patient.code, "");
        final PatientInfoEntity patientInfo = PatientRepository.getPatientById(patientId);
        if (uiConversation == null && patientInfo == null) {
            ToastUtils.showText(AppContextHolder.get(), "患者不存在");
            return;
        }
        AskApiFactory
                .getAskApi()
                .getLatestInterrogation(userMo.getUid(), "0", patientId, "1")
                .map(ResponseMapper::unwrap)
                .compose(RxProgress.bindCancelable())
                .subscribe(new RequestCallback<JKIMLatestInterrogation>() {
                    @Override
                    public void onNext(JKIMLatestInterrogation latest) {
                        if (latest == null) {
                            return;
                        }
                        if (patientInfo == null) {
                            launchChatActivity(AppContextHolder.get(), uiConversation, visitor,
                                    latest.getRemainAskTime(), latest.isSmiFlag(), latest.getBizSubCode());
                        } else {
                            startMessageActivity(AppContextHolder.get(), latest, patientInfo.getPatientName(),
                                    patientInfo.getHeadUrl(), patientId);
                        }
                    }
                });
    }

    /**
     * An existing private conversation with the patient app gets an empty title or avatar filled
     * in and is passed on straight away. Otherwise a new one is built with an empty target and an
     * id from ConversationHelper, paired with an AskInfo on that id, and stored. The callback runs
     * only after the store reports back, and a failure reports an empty message.
     */
    private static void findOrCreateConversation(
            String patientId,
            String patientName,
            String patientAvatar,
            ConversationCallback callback
    ) {
        JKIMUIConversation uiConversation = IMManager.getInstance()
                .findConversation(
                        ConversationType.PRIVATE,
                        patientId,
                        IMManager.AppType.Patient.code,
                        ""
                );
        if (uiConversation != null && callback != null) {
            if (TextUtils.isEmpty(uiConversation.getTitle())) {
                uiConversation.getConversation().setTitle(patientName);
            }
            if (TextUtils.isEmpty(uiConversation.getAvatar())) {
                uiConversation.getConversation().setAvatar(patientAvatar);
            }
            callback.onConversationReady(uiConversation);
            return;
        }
        JKIMConversation conversation = new JKIMConversation();
        conversation.setConversationType(ConversationType.PRIVATE);
        conversation.setTargetId(patientId);
        conversation.setTargetSystem(IMManager.AppType.Patient.code);
        conversation.setTarget("");
        conversation.setId(ConversationHelper.buildConversationId(conversation));
        conversation.setTitle(patientName);
        conversation.setAvatar(patientAvatar);
        conversation.setUpdateTime(System.currentTimeMillis());
        AskInfo askInfo = new AskInfo();
        askInfo.setConversationId(conversation.getId());
        uiConversation = new JKIMUIConversation(conversation, askInfo);
        IMManager.getInstance().createConversation(uiConversation, new ResultCallback<JKIMUIConversation>() {
            @Override
            public void onSuccess(JKIMUIConversation jkimuiConversation) {
                if (callback != null) {
                    callback.onConversationReady(jkimuiConversation);
                }
            }

            @Override
            public void onError(JKIMErrorCode errCode) {
                if (null != callback) {
                    callback.onError("");
                }
            }
        });
    }

    /**
     * Receives the result of findOrCreateConversation. An existing conversation is delivered
     * synchronously. A new one is delivered from the store's callback.
     */
    public interface ConversationCallback {
        /**
         * 会话建立完成
         *
         * @param conversation 会话
         */
        void onConversationReady(JKIMUIConversation conversation);

        /**
         * 会话建立失败
         *
         * @param errMsg 错误信息
         */
        void onError(String errMsg);
    }

    /**
     * Opens the speech container, replacing the more-function panel if that one is visible.
     * onChatStateChanged calls it when recognition reports START.
     */
    private void showSpeechPanel() {
        togglePanel(srContainer, moreFunctionView);
    }

    /**
     * Starts from the conversation's title and avatar. If the patient cache has this target, a
     * non-empty note beats the name for the title, and a non-empty head URL replaces the avatar.
     * For example, a note "Zhang-chronic" over name "Zhang" shows the note. patientName and
     * patientId are filled only when still empty.
     */
    private void refreshTitle() {
        if (null != this.conversation) {
            this.displayName = this.conversation.getTitle();
            this.patientAvatar = this.conversation.getAvatar();
            if (ConversationCache.patientInfoCache != null) {
                PatientInfoEntity patientInfo = ConversationCache.patientInfoCache.get(conversation.getTargetId());
                if (null != patientInfo) {
                    if (TextUtils.isEmpty(this.patientName)) {
                        this.patientName = patientInfo.getPatientName();
                    }
                    if (TextUtils.isEmpty(this.patientId)) {
                        this.patientId = patientInfo.getPatientId();
                    }
                    if (!TextUtils.isEmpty(patientInfo.getPatientNote())) {
                        this.displayName = patientInfo.getPatientNote();
                    } else if (!TextUtils.isEmpty(patientInfo.getPatientName())) {
                        this.displayName = patientInfo.getPatientName();
                    }
                    if (!TextUtils.isEmpty(patientInfo.getHeadUrl())) {
                        this.patientAvatar = patientInfo.getHeadUrl();
                    }
                }
            }
            if (null != titleTV) {
                this.titleTV.setText(this.displayName);
            }

        }
    }

    /**
     * Adds FLAG_ACTIVITY_CLEAR_TOP for an Activity context. setFlags replaces rather than adds, so
     * a non-Activity context sends only FLAG_ACTIVITY_NEW_TASK.
     */
    public static void launchChatActivity(
            Context context,
            JKIMUIConversation conversation,
            JKIMUserInfo visitor,
            int remainAskTime,
            boolean smiFlag,
            String bizSubCode) {
        Intent intent = new Intent(context, DoctorChatActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("EXTRA_Conversation", conversation);
        intent.putExtra("EXTRA_UserInfo", visitor);
        intent.putExtra(EXTRA_REMAIN_ASK_TIME, remainAskTime);
        intent.putExtra(EXTRA_SMI_FLAG, smiFlag);
        intent.putExtra(EXTRA_BIZ_SUBCODE, bizSubCode);
        context.startActivity(intent);
    }

    /**
     * Without both a conversation and ask info the screen finishes. patientName starts as the
     * conversation title. The ask fields come from the ask info and the conversation target, and
     * go through updateAskInfo so the session matches.
     */
    private void initConversationData() {
        if (this.conversation == null || this.askInfo == null) {
            finish();
            return;
        }
        this.patientName = this.conversation.getTitle();
        remainAskTime = getIntent().getIntExtra(EXTRA_REMAIN_ASK_TIME, 0);
        smiFlag = getIntent().getBooleanExtra(EXTRA_SMI_FLAG, false);
        bizSubCode = getIntent().getStringExtra(EXTRA_BIZ_SUBCODE);
        updateAskInfo(
                this.askInfo.getAskId(), this.conversation.getTargetId(),
                askInfo.getArchiveId()
        );
    }

    /**
     * 收起其他面板，弹出键盘
     */
    private void showKeyboardFor(EditText inputEditText, View panel) {
        // panel may be null, as in onKeyboardClick, when only the keyboard is wanted.
        keyboardLL.getKeyBoardDriver().switchToKeyboard(inputEditText, panel);
    }

    /**
     * When the soft keyboard appears, the three input panels are hidden so they never share the
     * space with it. Each layout change jumps the list to position 0.
     */
    private void setupKeyboardListener() {
        keyboardLL.getKeyBoardDriver().setPanelView(panelView);
        keyboardLL.getKeyBoardDriver().setKeyboardStateListener(new KeyboardStateListener() {
            @Override
            public void onKeyboardShow() {
                emojiView.setVisibility(View.GONE);
                moreFunctionView.setVisibility(View.GONE);
                srContainer.setVisibility(View.GONE);
            }

            @Override
            public void onLayoutChanged() {
                scrollChatToTop();
            }
        });
    }

    /**
     * As used here, the first view is the panel to open, or null to open none, and the second is
     * replaced only if it is currently visible. togglePanel(null, emojiView) therefore just closes
     * the emoji panel.
     */
    private void togglePanel(View srView, View panelView) {
        keyboardLL.getKeyBoardDriver().switchPanel(srView, panelView.getVisibility() == View.VISIBLE ? panelView : null);
    }

    /**
     * Returns early on a second call. onNewIntent re-runs initViews, and observing the same
     * LiveData again would deliver each recognised text and state change twice.
     */
    private void setupViewModel() {
        if (chatViewModel != null) {
            return;
        }
        chatViewModel = ViewModelProviders.of(this).get(SpeechRegViewModel.class);
        chatViewModel.init(this);
        // Recognised text is inserted at the cursor, and recognizer states drive the speech panel
        // through onChatStateChanged.
        chatViewModel.getResultText().observe(this, this::onViewModelText);
        chatViewModel.getRecogniserState().observe(this, this::onChatStateChanged);
    }

    /**
     * Stops when checkCallInProgress has shown a busy dialog. The conversation is cached first,
     * then the call screen is opened by route with call info keyed by the ask id, plus the
     * conversation's target and type.
     */
    private void startAudioCall() {
        if (checkCallInProgress()) {
            return;
        }
        ConversationCache.getInstance().save(
                AppContextHolder.get(),
                conversation.getConversation()
        );
        AudioCallInfo audioCallInfo = new AudioCallInfo(1, askInfo.getAskId(), buildCallExtras());
        ARouter.getInstance().build("/audiocall/DoctorAudioCallActivity")
                .withParcelable("EXTRA_AUDIO_CALL_INFO", audioCallInfo)
                .withString("EXTRA_CONVERSATION_TARGET", conversation.getTarget())
                .withInt(
                        "EXTRA_CONVERSATION_TYPE", conversation.getConversationType().value
                )
                .navigation();
    }

    /**
     * The two states in which the consultation is live for the doctor. Only they enable the finish
     * button.
     */
    private boolean isAcceptedOrVisit(JKIMProgress progress) {
        switch (progress) {
            case ALREADY_ACCEPTS:
            case HAVE_VISIT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Messages without sender info open nothing. Otherwise the sender's id, avatar and name go to
     * the patient detail screen.
     */
    private void openPatientDetail(JKIMUIMessage entity) {
        JKIMUserInfo user = entity.getFromUser();
        if (user == null) {
            return;
        }
        PatientDetailWithArchivesActivity.start(
                activity,
                user.getUid(),
                user.getAvatarUrl(),
                user.getDisplayName()
        );
    }

    /**
     * Runs each time the popup is built. The font-size and scale-record rows are always shown. The
     * chat-settings row and its divider are shown and wired only when relationBuilt was true at
     * that moment. Each handler dismisses the popup itself.
     */
    private void setupMenuItems(View v, com.zyyoona7.popup.EasyPopup popup) {
        View.OnClickListener listener = view -> onChatRecordClick(popup, view);
        v.findViewById(R.id.tvChatRecord).setOnClickListener(listener);
        v.findViewById(R.id.tvPrescriptionRecord).setOnClickListener(view -> onPrescriptionRecordClick(popup, view));
        v.findViewById(R.id.scaleRecordTV).setOnClickListener(view -> onScaleRecordClick(popup, view));
        v.findViewById(R.id.tvDeleteConversation).setOnClickListener(view -> onDeleteConversationClick(popup, view));
        // 字号设置
        v.findViewById(R.id.fontSizeView).setVisibility(View.VISIBLE);
        v.findViewById(R.id.fontSizeTV).setVisibility(View.VISIBLE);
        v.findViewById(R.id.fontSizeTV).setOnClickListener(view -> onFontSizeClick(popup, view));

        // 我要投诉
        v.findViewById(R.id.complaintTV).setOnClickListener(view -> onComplaintClick(popup, view));
        v.findViewById(R.id.scaleRecordTV).setVisibility(View.VISIBLE);
        v.findViewById(R.id.lineScaleRecord).setVisibility(View.VISIBLE);
        // 对话设置：是否展示
        if (relationBuilt) {
            v.findViewById(R.id.chatSettings).setVisibility(View.VISIBLE);
            v.findViewById(R.id.lineThreeView).setVisibility(View.VISIBLE);
            v.findViewById(R.id.chatSettings).setOnClickListener(
                    view -> onChatSettingsClick(popup, view)
            );
        } else {
            v.findViewById(R.id.lineThreeView).setVisibility(View.GONE);
            v.findViewById(R.id.chatSettings).setVisibility(View.GONE);
        }
    }

    /**
     * Shows loading. A successful turn-out ends in onSuccess, which finishes the screen.
     */
    private void requestTurnOutAsk() {
        showLoading(true);
        DoctorApi.turnOutAsk(doctor.getUid(), patientId, patientName, this);
    }

    /**
     * Fetches the latest interrogation for this doctor and patient. The result replaces
     * interrogation and, when it has a status, the progress field. Remaining time and the turn-out
     * dialog are then updated with the progress value passed in. A null result or an error falls
     * back to askType 2 for the dialog.
     */
    private void loadLatestInterrogation(JKIMProgress progress) {
        AskApiFactory
                .getAskApi()
                .getLatestInterrogation(doctor.getUid(), "0", conversation.getTargetId(), "1")
                .map(ResponseMapper::unwrap)
                .subscribe(new rx.Observer<JKIMLatestInterrogation>() {
                    @Override
                    public void onNext(JKIMLatestInterrogation latest) {
                        interrogation = latest;
                        if (latest != null && latest.getConStatus() != null) {
                            DoctorChatActivity.this.progress = JKIMProgress.setValue(latest.getConStatus().intValue());
                        }
                        // With no interrogation, the remaining time shown is 0. The state sent
                        // along is -1 when the passed progress is null.
                        int remainTime = latest == null ? 0 : latest.getRemainAskTime();
                        showRemainAskTime(true, remainTime, null != progress ? progress.getValue() : -1);
                        if (latest != null) {
                            if (DoctorChatActivity.this.askInfo != null) {
                                DoctorChatActivity.this.askInfo.setSourceType(latest.getSourceType());
                            }
                            updateTurnOutDialog(progress, latest.getPatientPayType());
                        } else {
                            updateTurnOutDialog(progress, 2);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        updateTurnOutDialog(progress, 2);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    private void onNextButtonClick(View ignoredView) {
        showChatOptionPopup();
    }

    /**
     * Checks the state again at click time. An ongoing video call, reported by checkVideoCall,
     * stops the close dialog from opening.
     */
    private void onFinishButtonClick(JKIMProgress progress, View ignoredView) {
        if (progress == JKIMProgress.ALREADY_ACCEPTS || progress == JKIMProgress.HAVE_VISIT) {
            EventTracker.trackAskDoctor("Finishbutton_a", "结束按钮");
            if (getChatInputLayout().checkVideoCall()) {
                return;
            }
            showCloseAskDialog(progress);
        }
    }

    private void onViewModelText(String text) {
        insertTextAtCursor(text);
    }

    /**
     * The switch falls through on purpose. ERROR shows the error text and then acts like STOP and
     * CANCEL, which reopen the keyboard when the flag allows. All three then reach NONE and close
     * the speech panel. START opens the panel. Example: onKeyboardClick clears the flag and
     * cancels, so the CANCEL that follows closes the panel without this method forcing the
     * keyboard.
     */
    private void onChatStateChanged(RecognizerState state) {
        switch (state) {
            case ERROR:
                ToastUtils.showText(this, chatViewModel.getErrorText().getValue());
            case STOP:
            case CANCEL:
                if (showKeyboardAfterSpeech) {
                    getChatInputLayout().showSoftKeyBoard(true);
                }
            case NONE:
                hideSpeechPanel();
                break;
            case START:
                showSpeechPanel();
                break;
            default:
                break;
        }
        showKeyboardAfterSpeech = true;
    }

    // 关闭引导页
    private void onGuideConfirm(GuideDialog guideDialog, View view) {
        guideShowing = false;
        guideDialog.dismiss();
        if (progress == JKIMProgress.HAVE_ASK_QUESTIONS) {
            MedicalInsuranceDialogUtil.getInstance().checkAndShowTips(this, 101);
        } else if (progress == JKIMProgress.ALREADY_ACCEPTS || progress == JKIMProgress.HAVE_VISIT) {
            showMoreFunctionGuide();
        }
    }

    private void onChatRecordClick(com.zyyoona7.popup.EasyPopup popup, View view) {
        EventTracker.trackAskDoctor("Toprightbutton_a", "聊天记录");
        ChatRecordActivity.start(this, patientId);
        popup.dismiss();
    }

    private void onPrescriptionRecordClick(com.zyyoona7.popup.EasyPopup popup, View view) {
        EventTracker.trackAskDoctor("Toprightbutton_a", "处方记录");
        PrescriptionRecordActivity.launch(this, patientId);
        popup.dismiss();
    }

    /**
     * Opens the scale record web page on the environment base URL, passing the patient id as
     * customerId.
     */
    private void onScaleRecordClick(com.zyyoona7.popup.EasyPopup popup, View view) {
        EventTracker.trackAskDoctor("Toprightbutton_a", "量表记录");
        Map<String, String> param = new HashMap<>();
        param.put("customerId", patientId);
        NoticeManager.getInstance().openWebPage(
                this,
                EnvironmentConfig.get(3).baseUrl + "scaleBlankNew?type=2",
                param,
                getString(R.string.page_title_scale_record));
        popup.dismiss();
    }

    /**
     * Shows loading. Success in onSuccess switches the view to the accepted state without
     * reloading the interrogation.
     */
    private void requestAcceptAsk() {
        showLoading(true);
        DoctorApi.acceptAskOp(doctor.getUid(), patientId, "0", this);
    }

    /**
     * The conversation is deleted through JKIMUtil. The screen finishes only when that succeeds,
     * and a failure shows the error's message through runOnUiThread. The popup closes at once
     * either way.
     */
    private void onDeleteConversationClick(com.zyyoona7.popup.EasyPopup popup, View view) {
        EventTracker.trackAskDoctor("Toprightbutton_a", "删除对话");
        JKIMUtil.deleteConversation(activity, conversation, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                DoctorChatActivity.this.finish();
            }

            @Override
            public void onError(JKIMErrorCode errCode) {
                runOnUiThread(() -> ToastUtils.show(activity, errCode.getUserVisibleMsg()));
            }
        });
        popup.dismiss();
    }

    private void onFontSizeClick(com.zyyoona7.popup.EasyPopup popup, View view) {
        EventTracker.trackAskDoctor("Toprightbutton_a", "字体大小");
        JKIMFontSettingActivity.start(activity, doctor.getAvatarUrl());
        popup.dismiss();
    }

    /**
     * The complaint page URL carries the ask id and the conversation target as query parameters.
     */
    private void onComplaintClick(com.zyyoona7.popup.EasyPopup popup, View view) {
        EventTracker.trackAskDoctor("Toprightbutton_a", "投诉");
        WebviewActivity.start(
                this,
                ApiEndpoint.URL_H5_INSURANCEPAGE.getPath() +
                        "complaintList?askId=" + this.askInfo.getAskId() + "&customerId=" +
                        this.conversation.getTargetId(),
                "投诉"
        );
        popup.dismiss();
    }

    private void onChatSettingsClick(com.zyyoona7.popup.EasyPopup popup, View view) {
        EventTracker
                .trackAskDoctor("Toprightbutton_a", getString(R.string.chat_setting_change_price));
        PrescriptionNavigator.startChatSettings(this, patientId, patientName);
        popup.dismiss();
    }

    /**
     * The visit-state close dialog hides the end-visit option. As in the other close dialog, close
     * sends a close request and the dialog's cancel action sends a turn-out request.
     */
    public void showCloseAskDialogWithVisit() {
        CheckAskCloseDialog closeDialog = new CheckAskCloseDialog(activity,
                new CheckAskCloseDialog.CloseListener() {
                    @Override
                    public void onClose() {
                        // 结束问诊
                        requestCloseAsk();
                    }

                    @Override
                    public void onCancel() {
                        requestTurnOutAsk();
                    }
                });
        closeDialog.show();
        closeDialog.showEndVisit(false);
        // Back both dismisses the dialog and sends the close request, so leaving it this way
        // ends the consultation.
        closeDialog.setBackListener(() -> onCloseAskConfirmed(closeDialog));
    }

    private void onCloseAskConfirmed(CheckAskCloseDialog closeDialog) {
        closeDialog.dismiss();
        requestCloseAsk();
    }

    /**
     * Returns when a fragment already sits in srContainer, for example when onNewIntent re-runs
     * initViews, so the speech fragment is never added twice. commitAllowingStateLoss lets the add
     * go through even after the activity state has been saved.
     */
    private void showSpeechRegFragment() {
        if (getSupportFragmentManager().findFragmentById(R.id.srContainer) != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.srContainer,
                (Fragment) ARouter.getInstance().build("/speechreg/SpeechRegFragment").navigation());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Used only as the turn-out dialog's listener, which is set right after that dialog is
     * created, so turnOutDialog is assigned when this runs.
     */
    private void closeAndFinish() {
        turnOutDialog.dismiss();
        finish();
    }

    /**
     * The popup is inflated from the chat-option layout, and setupMenuItems wires its rows. It is
     * anchored to nextTV with offsets of 10 dp and 5 dp converted to pixels for the device.
     */
    private void showChatOptionPopup() {
        com.zyyoona7.popup.EasyPopup.create()
                .setContentView(R.layout.im_pop_chat_option)
                .setContext(this)
                .setAnimationStyle(R.style.TopPopAnim)
                .setOnViewListener(this::setupMenuItems)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(false)
                .apply()
                .showAtAnchorView(
                        nextTV,
                        2,
                        4,
                        DensityUtils.dp2px(this, 10),
                        DensityUtils.dp2px(this, 5)
                );

    }

    /**
     * ALREADY_ACCEPTS, HAVE_VISIT and FREE_INTERROGATION allow typing and remove the bottom
     * margin. Every other state closes the panels, disables input, shows the visit button and
     * keeps 80 dp at the bottom of the chat.
     */
    private void updateViewsForProgress(JKIMProgress progress) {
        switch (progress) {
            case ALREADY_ACCEPTS:
            case HAVE_VISIT:
            case FREE_INTERROGATION:
                setInputEnabled(true);
                visitTV.setVisibility(View.GONE);
                setChatBottomMargin(0);
                break;
            default:
                hideAllPanels();
                setInputEnabled(false);
                visitTV.setVisibility(View.VISIBLE);
                setChatBottomMargin(DensityUtils.dp2px(activity, 80));
                break;
        }
    }

    /**
     * Returns true when it shows a blocking dialog. A system call always blocks. An idle call
     * session, or one already with this patient, lets the call go ahead. Example: a call in
     * progress with another patient shows the second message and returns true, while one with this
     * patient returns false, so the call screen opens again.
     */
    private boolean checkCallInProgress() {
        boolean isSamePatient = patientId != null
                && patientId.equals(AudioCallSession.Companion.getInstance().getPeerId());
        String message;
        boolean shouldShow = false;
        if (SystemCallChecker.INSTANCE.isInCall(this)) {
            shouldShow = true;
            message = "当前正在系统通话中";
        } else if (AudioCallSession.Companion.getInstance().getState() == AcState.IDLE || isSamePatient) {
            message = "";
        } else {
            shouldShow = true;
            message = "当前正在通话中";
        }
        if (shouldShow) {
            new SingleButtonDialog(
                    activity,
                    "提示",
                    message,
                    "确定"
            ).show();
        }
        return shouldShow;
    }

    /**
     * After the base class has set up the shared chat data, this reads the doctor-side extras and
     * ask fields and creates a VisitPresenter for the doctor-chat source. onDestroy detaches the
     * last presenter created here.
     */
    @Override
    public void initData() {
        super.initData();
        initConversationData();
        visitPresenter = new VisitPresenter(this, VisitPresenter.VisitSource.DOCTOR_CHAT);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The cast runs before the null check, so the input layout must be the doctor variant even
        // when the screen is about to finish.
        chatLayout = (ChatLayouts.DoctorChatLayout) getChatInputLayout();
        if (this.conversation == null || this.askInfo == null) {
            finish();
            return;
        }
        // The complaint guide, anchored on the top-right button, appears only if it hasn't been
        // shown before. guideShowing holds the other prompts back until onGuideConfirm.
        GuideDialog guideDialog = new GuideDialog(activity, "complaint", nextRL);
        if (!guideDialog.hasShown()) {
            guideShowing = true;
            guideDialog.show();
            guideDialog.setImage(R.drawable.combined_shape, view -> onGuideConfirm(guideDialog, view));
        }
        // The stored status starts the progress chain. onProgressChanged sets the buttons and
        // views and requests the latest interrogation, and the remaining time is shown at once
        // from the intent value.
        int progress = askInfo.getConStatus();
        onProgressChanged(progress);
        showRemainAskTime(true, remainAskTime, progress);
        chatLayout.setDoctorOperationListener(new DoctorOperationListener() {
            @Override
            public void onMoreFunctionClick(boolean fold) {
                if (srContainer.getVisibility() == View.VISIBLE) {
                    showKeyboardAfterSpeech = false;
                    chatViewModel.cancelListening();
                    togglePanel(moreFunctionView, srContainer);
                } else if (emojiView.getVisibility() == View.VISIBLE) {
                    togglePanel(moreFunctionView, emojiView);
                } else if (fold) {
                    // the input view has opened its panel in place of the keyboard; folding it goes back to typing
                    showKeyboardFor(getChatInputLayout().getInputEditView(), moreFunctionView);
                }
            }

            @Override
            public void onKeyboardClick() {
                EventTracker.trackAskDoctor("Bottombutton_a", "手动输入");
                showKeyboardAfterSpeech = false;
                chatViewModel.cancelListening();
                showKeyboardFor(getChatInputLayout().getInputEditView(), null);
            }

            // Starts listening only when the microphone permission is already held. If not, the
            // request goes out and permissionCallback starts listening after a grant.
            @Override
            public void onSpeechInputClick() {
                EventTracker.trackAskDoctor("Bottombutton_a", "语音输入");
                if (checkRecordAudioPermission(permissionCallback)) {
                    chatViewModel.startListening();
                }
            }

            @Override
            public void onEmojiClick() {
                // Mirrors onMoreFunctionClick. With speech or the more panel open, the emoji panel
                // replaces it, and otherwise the keyboard is opened with the emoji panel passed
                // in.
                if (srContainer.getVisibility() == View.VISIBLE) {
                    showKeyboardAfterSpeech = false;
                    chatViewModel.cancelListening();
                    togglePanel(emojiView, srContainer);
                } else if (moreFunctionView.getVisibility() == View.VISIBLE) {
                    togglePanel(emojiView, moreFunctionView);
                } else {
                    showKeyboardFor(getChatInputLayout().getInputEditView(), emojiView);
                }
            }

            @Override
            public void onVoiceClick() {
                EventTracker.trackAskDoctor("Bottombutton_a", "语音");
                hideAllPanels();
            }

            // Uses stopListening rather than cancel and leaves the flag alone, so the STOP state
            // may reopen the keyboard. An open more or emoji panel is swapped for the keyboard.
            @Override
            public void onInputClick() {
                // 点击输入框时关闭语音转文字
                chatViewModel.stopListening();

                if (moreFunctionView.getVisibility() == View.VISIBLE) {
                    showKeyboardFor(getChatInputLayout().getInputEditView(), moreFunctionView);
                } else if (emojiView.getVisibility() == View.VISIBLE) {
                    showKeyboardFor(getChatInputLayout().getInputEditView(), emojiView);
                }
            }

            @Override
            public void onMedicalRecordClick() {
                EventTracker.trackAskDoctor("Bottombutton_a", "病历");
                hideAllPanels();
                AddMedicalRecordsActivity.start(DoctorChatActivity.this, askId);
            }


            @Override
            public void onScrollChat() {
                scrollChatToTopIfReady();
            }

            // Without the microphone permission, a dialog explains the problem and its confirm
            // button requests the permission. The call starts only after a grant. With the
            // permission already held, the call starts at once. Either way, startAudioCall still
            // checks for a call in progress.
            @Override
            public void onAudioCallClick() {
                EventTracker.trackAskDoctor("Bottombutton_a", "语音通话");
                hideAllPanels();

                boolean hasPermission = PermissionHelper.hasPermission(activity, Manifest.permission.RECORD_AUDIO);
                if (!hasPermission) {
                    new ConfirmWithTitleDialog(
                            activity,
                            "无法通话",
                            "请在手机设置中，允许示例诊所访问手机麦克风",
                            "取消",
                            "去设置"
                    ) {
                        @Override
                        public void initViews(Bundle savedInstanceState) {
                            super.initViews(savedInstanceState);
                            setContentGravity(Gravity.CENTER_VERTICAL);
                        }

                        @Override
                        public void onOk(Dialog dialog) {
                            dismiss();
                            PermissionUtils.request(
                                    DoctorChatActivity.this.activity,
                                    new PermissionUtils.PermissionCallback() {
                                        @Override
                                        public void onSuccess() {
                                            startAudioCall();
                                        }

                                        @Override
                                        public void onDenied(boolean isAlwaysDenied) {
                                        }
                                    },
                                    Manifest.permission.RECORD_AUDIO);
                        }
                    }.show();
                } else {
                    startAudioCall();
                }
            }

            @Override
            public void onVideoClick() {
                EventTracker.trackAskDoctor("Bottombutton_a", "视频");
                hideAllPanels();
            }

            @Override
            public void onSendAskCouponClick() {
                EventTracker.trackAskDoctor("Bottombutton_a", "赠送问诊");
                showAskCouponDialog();
            }

            @Override
            public void onQuickReplyClick() {
                EventTracker.trackAskDoctor("Bottombutton_a", "快捷回复");
                hideAllPanels();
                ReplyTemplateActivity.start(DoctorChatActivity.this, REQUEST_CODE_REPLY);
            }

            @Override
            public void onTeachingMaterialClick() {
                EventTracker.trackAskDoctor("Bottombutton_a", "患教资料");
                hideAllPanels();
                TeachingMaterialsActivity.startForIm(DoctorChatActivity.this, true, REQUEST_TEACHING_MATERIAL);
            }

            // When askId is still empty, the ask fields are refilled from askInfo and the
            // conversation before being saved to the session, which the logged values reflect. A
            // set smiFlag chooses the SMI prescription flow with bizSubCode. Otherwise, with
            // Chinese medicine enabled, the doctor picks Chinese or Western, and without it the
            // Western flow opens directly.
            @Override
            public void onPrescribeClick() {
                EventTracker.trackAskDoctor("Bottombutton_a", "推荐用药");
                hideAllPanels();
                if (TextUtils.isEmpty(askId) && null != askInfo) {
                    askId = askInfo.getAskId();
                    patientId = conversation.getTargetId();
                    archiveId = askInfo.getArchiveId();
                }
                updateAskInfo(askId, patientId, archiveId);
                LogUtils.i("开处方：" + "askId:" + askId + " patientId:" + patientId + " archivedId:" + archiveId);
                if (smiFlag) {
                    PrescriptionNavigator.startSmiPrescription(DoctorChatActivity.this, 0, bizSubCode);
                } else if (UserSession.getInstance().isChineseMedicineEnabled()) {//显示中药 西药 选择
                    new SelectPrescriptionTypeDialog(activity) {
                        @Override
                        public void onCnSelected(Dialog dialog) {
                            dialog.dismiss();
                            ChineseMedicineSendActivity.launch(context, null, false);
                            EventTracker.trackAskDoctor("Prescribe_a", "中药处方");
                        }

                        @Override
                        public void onEnSelected(Dialog dialog) {
                            dialog.dismiss();
                            sendWesternPrescription();
                        }
                    }.show();
                } else {
                    sendWesternPrescription();
                }
            }

            // Opening scales clears the session flag and hides the scale hint icon, so it stays
            // hidden on later visits, then opens the scale screen for this ask.
            @Override
            public void onScaleClick() {
                EventTracker.trackAskDoctor("Bottombutton_a", "量表按钮");
                hideAllPanels();
                UserSession.getInstance().setShowChatScale(false);
                chatLayout.showChatScaleIV(false);
                MyDiseaseAssessScaleActivity.launch(DoctorChatActivity.this, askId);
            }

            // Unlike the other tool buttons, this one leaves the panels as they are. It passes the
            // ask id straight from askInfo.
            @Override
            public void onCheckListClick() {
                EventTracker.trackAskDoctor("Bottombutton_a", "检查单");
                PrescriptionNavigator
                        .startCheckList(
                                DoctorChatActivity.this.activity,
                                DoctorChatActivity.this.patientId,
                                DoctorChatActivity.this.patientName,
                                DoctorChatActivity.this.askInfo.getAskId()
                        );
            }

            @Override
            public void onTakePhotoClick() {
                EventTracker.trackAskDoctor("Bottombutton_a", "拍照");
                hideAllPanels();
            }

            private void sendWesternPrescription() {
                hideAllPanels();
                PrescriptionNavigator.startWesternPrescription(DoctorChatActivity.this, true);
                EventTracker.trackAskDoctor("Prescribe_a", "西药处方");
            }
        });
        // The visit button, shown only in non-live states by updateViewsForProgress, opens the
        // patient detail with this conversation's identity and the archive from askInfo.
        visitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackAskDoctor("Callback_a", "回访");
                String targetId = conversation.getTargetId();
                String title = conversation.getTitle();
                String avatar = conversation.getAvatar();
                PatientDetailWithArchivesActivity.startWithArchive(DoctorChatActivity.this, targetId, avatar, title,
                        askInfo.getArchiveId());
            }
        });
        // The scale icon, audio voice and check-list entries are shown or hidden from flags stored
        // in UserSession.
        ChatLayouts.DoctorChatLayout imChatFunctionLayout = (ChatLayouts.DoctorChatLayout) this.getChatInputLayout();
        //量表入口的显示判断
        boolean showScale = UserSession.getInstance().isShowChatScale();
        imChatFunctionLayout.showChatScaleIV(showScale);

        boolean showVoice = UserSession.getInstance().isShowAudioVoice();
        chatLayout.setAudioVoiceShowState(showVoice);

        boolean showCheckList = UserSession.getInstance().isShowCheckList();
        chatLayout.setCheckListShowState(showCheckList);

        setupAudioCallListener();
        setupKeyboardListener();

        // Both calls guard against running twice, because onNewIntent repeats the whole of
        // initViews.
        setupViewModel();
        showSpeechRegFragment();

    }

    /**
     * Delegates to the base activity's status update. onSuccess calls it with the state that
     * follows a successful ask operation.
     */
    private void updateViewsFor(int conStatus) {
        updateConsultStatus(conStatus);
    }


    /**
     * Closes the keyboard and panels when a touch begins. Returning false lets the touch carry on
     * to the view's normal handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideAllPanels();
        }
        return false;
    }

    /**
     * The keyboard, emoji panel, more panel and speech input are all closed. hideSpeech clears the
     * keyboard flag before cancelling, so the CANCEL state does not reopen the keyboard this
     * method just hid.
     */
    private void hideAllPanels() {
        hideSoftKeyboard();
        if (View.VISIBLE == emojiView.getVisibility()) {
            togglePanel(null, emojiView);
        }
        if (View.VISIBLE == moreFunctionView.getVisibility()) {
            togglePanel(null, moreFunctionView);
        }
        hideSpeech();
    }

    private void hideSoftKeyboard() {
        AppProcessUtils.hideSoftInput(this, getChatInputLayout().getInputEditView());
    }

    /**
     * The null check covers calls that happen before setupViewModel has run.
     */
    private void hideSpeech() {
        showKeyboardAfterSpeech = false;
        if (null != chatViewModel) {
            this.chatViewModel.cancelListening();
        }
    }

    private void hideSpeechPanel() {
        if (srContainer.getVisibility() == View.VISIBLE) {
            togglePanel(null, srContainer);
        }
    }

    /**
     * The notification and alert appear only while the app is in the background. In the foreground
     * nothing extra happens here.
     */
    @Override
    public void onMessageSendFailed() {
        if (!AppState.isForeground()) {
            if (activity != null) {
                showUnsentNotification(activity);
                ChatNotifier.alert();
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        restoreDraft();
    }

    /**
     * On each resume the title and relation flag are refreshed, then any prescription, medical
     * record, Chinese prescription or scale left in UserSession by another screen is sent into
     * this chat. Each slot is cleared right after sending, so an item goes out once.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshTitle();
        checkPatientRelation(UserSession.getInstance().getUserId(), patientId);
        //发送处方
        Prescription prescription = UserSession.getInstance().getPendingPrescription();
        if (prescription != null) {
            String bizSubCodeStr = prescription.getBizSubCode();
            // The sub-code is sent only for SMI prescriptions. For the rest null is passed.
            bizSubCodeStr = prescription.isSmiFlag() ? bizSubCodeStr : null;
            this.chatLayout.sendPrescription(
                    prescription.getDiagnosis(),
                    prescription.getCustomerName(),
                    prescription.getId(),
                    bizSubCodeStr,
                    prescription.getRxStatus()
            );

            UserSession.getInstance().setPendingPrescription(null);
        }

        //发送病历
        MedicalRecordsInfo medicalRecordsInfo = UserSession.getInstance().getPendingMedicalRecord();
        if (medicalRecordsInfo != null) {
            this.chatLayout.sendMedicalRecord(
                    medicalRecordsInfo.getAskId(),
                    medicalRecordsInfo.getName(),
                    medicalRecordsInfo.getDiagnosis()
            );
            UserSession.getInstance().setPendingMedicalRecord(null);
        }

        //发送中医处方
        ChineseMedicinePrescription chineseMedicinePrescription =
                UserSession.getInstance().getPendingChinesePrescription();
        if (chineseMedicinePrescription != null) {
            this.chatLayout.sendPrescriptionCn(
                    chineseMedicinePrescription.getDiagnosis(),
                    chineseMedicinePrescription.getCustomerName(),
                    chineseMedicinePrescription.getId(),
                    chineseMedicinePrescription.getRxStatus()
            );
            UserSession.getInstance().setPendingChinesePrescription(null);
        }

        //发送量表
        DiseaseScaleLibraryModel sm = UserSession.getInstance().getPendingScaleModel();
        if (null != sm) {
            // The scale is sent with an empty string as its last argument.
            this.chatLayout.sendScaleModel(
                    sm.getScaleName(), sm.getScaleCode(), sm.getRemark(), sm.getScaleAnswerId(), ""
            );
            UserSession.getInstance().setPendingScaleModel(null);
        }

    }

    /**
     * The draft is saved each time the screen leaves the foreground, and onStart restores it.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveDraft();
    }

    /**
     * Dialogs are dismissed before the window goes away, pending guide runnables are dropped, and
     * the message and EventBus listeners added in onCreate are removed, before the base class
     * tears down.
     */
    @Override
    public void onDestroy() {
        dismissDialog(turnOutDialog);
        dismissDialog(confirmDialog);
        dismissDialog(singleButtonDialog);

        handler.removeCallbacksAndMessages(null);

        IMManager.getInstance().removeMessageListener(this);
        EventBus.getDefault().unregister(this);
        if (visitPresenter != null) {
            visitPresenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * 加载消息头像
     *
     * @param view      头像控件
     * @param avatarUrl 头像地址
     * @param position  消息位置
     * @param userId    发送者标识
     */
    @Override
    public void loadAvatar(ImageView view, String avatarUrl, int position, String userId) {
        // 非当前用户发出的消息优先显示患者头像
        if (userId != null && !TextUtils.equals(IMUserSession.getInstance().getUserId(), userId)
                && !TextUtils.isEmpty(patientAvatar)) {
            // Example: a message from the patient shows the cached patientAvatar even if the
            // message carries another URL. The doctor's own messages, or any message when
            // patientAvatar is empty, keep avatarUrl.
            super.loadAvatar(view, patientAvatar, position, userId);
        } else {
            super.loadAvatar(view, avatarUrl, position, userId);
        }
    }

    /**
     * The AskSaveView progress calls map onto the activity's loading indicator, and the message
     * text is ignored.
     */
    @Override
    public void dismissProgress() {
        showLoading(false);
    }

    @Override
    public void showProgress(String msg) {
        showLoading(true);
    }

    /**
     * Used by all three ask operations. The error hides loading and shows the exception message.
     */
    @Override
    public void onError(ApiException e, Object t2, ApiEndpoint endpoint) {
        showLoading(false);
        ToastUtils.showText(this, e.getMessage());
    }

    /**
     * Any success hides loading and closes the turn-out and busy dialogs. A turn-out marks the
     * chat as turned out and finishes. An accept moves to the accepted state. A close moves to
     * HAS_ENDED only when progress was accepted, visit or already ended, and otherwise leaves the
     * view unchanged.
     */
    @Override
    public void onSuccess(Object t1, Object t2, ApiEndpoint endpoint) {
        showLoading(false);
        dismissDialog(turnOutDialog);
        dismissDialog(singleButtonDialog);
        switch (endpoint) {
            case ASKOP_TURNOUTASK_ASK: {
                EventTracker.trackAskDoctor("Transferout_a", "转出成功");
                updateViewsFor(JKIMProgress.HAVE_TURNED_OUT.getValue());
                finish();
            }
            break;
            case ASKOP_ACCEPT_ASK: {
                updateViewsFor(JKIMProgress.ALREADY_ACCEPTS.getValue());
                break;
            }
            case ASKOP_CLOSEASK_ASK: {
                if (progress == JKIMProgress.ALREADY_ACCEPTS) {
                    updateViewsFor(JKIMProgress.HAS_ENDED.getValue());
                } else if (progress == JKIMProgress.HAVE_VISIT) {
                    updateViewsFor(JKIMProgress.HAS_ENDED.getValue());
                } else if (progress == JKIMProgress.HAS_ENDED) {
                    updateViewsFor(JKIMProgress.HAS_ENDED.getValue());
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * The message and EventBus listeners registered here are removed in onDestroy. The storage
     * permission request runs once per creation.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IMManager.getInstance().addMessageListener(this);
        EventBus.getDefault().register(this);

        requestStoragePermissions();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before initData, because initConversationData reads the remain-time,
        // SMI flag and sub-code extras from getIntent(). Otherwise the relaunch keeps the old
        // values. The conversation and its ask info are parsed from the new intent first.
        setIntent(intent);
        parseIntentExtras();
        initData();
        // initViews runs again here. The guards in setupViewModel and showSpeechRegFragment keep
        // the re-run from adding observers or a second fragment.
        initViews();
    }

    @Override
    public void recallMessage(JKIMMessage jkimMessage) {
        // Success is only logged. Failure is logged with its code and shown as a toast.
        IMUserSession.getInstance().recallMessage(jkimMessage, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                LogUtils.d("JKIM::Recall:onSuccess");
            }

            @Override
            public void onError(JKIMErrorCode errCode) {
                LogUtils.d("JKIM::Recall:onError " + errCode);
                ToastUtils.showText(AppContextHolder.get(), "消息撤回失败");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reply text replaces the whole input rather than being inserted at the cursor, and
        // then the input bar is asked to update its edit mode.
        if (requestCode == REQUEST_CODE_REPLY && resultCode == RESULT_OK && getChatInputLayout() != null) {
            if (getChatInputLayout().getInputEditView() != null) {
                getChatInputLayout().getInputEditView().setText(data.getStringExtra("REPLY"));
            }
            getChatInputLayout().checkToSwitchEditText();
        }
    }

    /**
     * Resends go through the same path as new messages, so the receiver is reset to the
     * conversation target.
     */
    @Override
    public void onMessageResend(JKIMMessage jkimMessage) {
        sendMessage(jkimMessage);
    }

    @Override
    public void onAvatarClick(JKIMUIMessage message) {
        super.onAvatarClick(message);
        // Only avatars of other senders open the patient detail. The doctor's own avatar only gets
        // the base class behaviour.
        if (!IMUserSession.getInstance().isSelf(message.message.getFromMid())) {
            EventTracker.trackAskDoctor("Avatar_a", "用户头像");
            openPatientDetail(message);
        }
    }

    @Override
    public void onMessageClick(JKIMUIMessage message) {
        super.onMessageClick(message);
        if (message.getMessage() != null) {
            // Messages without content are left to the base class. Others are routed with this
            // chat's patient id, avatar and name.
            ImMessageRouter.routeMessage(activity, message, patientId, conversation.getAvatar(), patientName);
        }
    }

    @Override
    public void onMessageLongClick(JKIMUIMessage message) {
        super.onMessageLongClick(message);
    }

    /**
     * Once the base class has handled the change, the numeric status becomes a JKIMProgress that
     * is stored, and the buttons, view state and interrogation request are updated in that order.
     * Nothing happens after the activity reference is gone.
     */
    @Override
    public void onProgressChanged(int progress) {
        super.onProgressChanged(progress);
        if (activity == null) {
            return;
        }
        final JKIMProgress imProgress = JKIMProgress.setValue(progress);
        this.progress = imProgress;
        setupNextButton(imProgress);
        updateViewsForProgress(imProgress);
        loadLatestInterrogation(imProgress);
    }

    @Override
    public void onMessageSend(JKIMMessage jkimMessage) {
        super.onMessageSend(jkimMessage);
        sendMessage(jkimMessage);
    }

    @Override
    public void onMessageReceived(JKIMMessage jkimMessage, boolean isLatestMsg) {
        super.onMessageReceived(jkimMessage, isLatestMsg);
        // Only a user-info message sent by this conversation's patient updates the ask data. Its
        // ask id and archive id replace the current ones, and patientId stays the same.
        if (jkimMessage != null && jkimMessage.getMessageContent() instanceof JKIMUserInfoMessage
                && conversation != null && !TextUtils.isEmpty(conversation.getTargetId())
                && TextUtils.equals(conversation.getTargetId(), jkimMessage.getSender())) {
            JKIMUserInfoMessage userInfoMessage = (JKIMUserInfoMessage) jkimMessage.getMessageContent();

            updateAskInfo(
                    JKIMUtil.parseAskInfo(jkimMessage).getAskId(),
                    patientId,
                    userInfoMessage.archiveId
            );
        }
    }

    /**
     * Back closes an open emoji or more panel, or cancels listening when speech is open, without
     * reopening the keyboard, and consumes the key. With nothing open, or on key-up, the base
     * activity handles back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (KeyEvent.ACTION_DOWN == event.getAction()) {
                if (emojiView.getVisibility() == View.VISIBLE) {
                    getChatInputLayout().showEmojiView(false);
                    togglePanel(null, emojiView);
                    return true;
                } else if (moreFunctionView.getVisibility() == View.VISIBLE) {
                    getChatInputLayout().showEmojiView(false);
                    togglePanel(null, moreFunctionView);
                    return true;
                } else {
                    if (srContainer.getVisibility() == View.VISIBLE) {
                        showKeyboardAfterSpeech = false;
                        chatViewModel.cancelListening();
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Delivered on the main thread by EventBus, and a null event is ignored. The event's check
     * code and patient name are sent unchanged, together with the joined product names.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendCheckList(SendCheckListEvent event) {
        if (null == event) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        List<CheckListProduct> skuList = event.getProductList();
        // Product names are joined with ";": names A, B and C give "A;B;C". A null or empty list
        // sends an empty string. Null names pass through ValueUtils.nullToEmpty.
        if (skuList != null && !skuList.isEmpty()) {
            sb.append(ValueUtils.nullToEmpty(skuList.get(0).getProductName()));
            for (int i = 1; i < skuList.size(); i++) {
                sb.append(";");
                sb.append(ValueUtils.nullToEmpty(skuList.get(i).getProductName()));
            }
        }

        this.chatLayout.sendCheckList(event.getCheckCode(), event.getPatientName(), sb.toString());

    }


}
