/*
 * Builds the doctor's chat input bar. It inflates its layout, scales the text by a stored font
 * multiplier, and wires a text field, a hold-to-talk JKRecordView and a collapsible panel of extra
 * actions. While text is typed, a send button and a "more" button trade places. Voice events from
 * JKRecordView drive a JKRecordAnimationView overlay, and the finished audio file is handed to
 * JKChatInputViewPresenter. A single onClick routes every tap: some actions go straight to the
 * presenter, others notify the JKDoctorOperationListener first, and media actions are blocked
 * while ABCCallKit is busy. setABCConversation and addAnimationViewToWindow should run before
 * sending or recording, because the presenter's sender and the overlay are set up there.
 */
package com.jk.imlib.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.ToastUtil;
import cn.ralvonia.api.utils.Utils;

import com.norletia.im.R;
import com.norletia.im.call.kit.ABCCallKit;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.mo.ABCUserInfo;
import com.bumptech.glide.Glide;
import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.ui.window.ConfirmDialog;
import com.jk.imlib.bean.Volume;
import com.jk.imlib.listener.ABCChatListener;
import com.jk.imlib.listener.JKDoctorOperationListener;
import com.jk.imlib.listener.JKRecordVoiceListener;
import com.jk.imlib.net.api.ImRemoteConstantsApi;
import com.jk.imlib.ui.contract.ImInputViewContract;
import com.jk.imlib.ui.view.dialog.NoticeDialog;
import com.jk.imlib.ui.view.presenter.JKChatInputViewPresenter;
import com.jk.imlib.utils.IMUtil;
import com.jk.imlib.utils.PreferencesUtil;
import com.jk.imlib.utils.ViewHolderController;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * desc     : 医生聊天窗口输入框
 */
public class JKDoctorChatInputView extends SoftKeyboardSizeWatchLayout implements View.OnClickListener, ImInputViewContract.IView {
    /**
     * Kept for inflation, dialogs and keyboard calls; addAnimationViewToWindow also casts it to
     * Activity.
     */
    private Context context;

    private View rootLayout;
    private ImageView voiceTextSwitchIV;// 键盘和语音切换按钮
    private EditText inputEditText;
    private JKRecordView recordView;
    private View doctorOperationLayout;

    private View educatingMaterialView;//教育患者素材
    private View whiteBoardView;//电子白板

    private View cameraView;// 视频按钮
    private View albumView;// 相册按钮

    private TextView sendTV; // 发送按钮
    private View moreFunctionIV;// 更多功能按钮
    private View moreFunctionDivider; // 更多功能分割线
    private View moreFunctionContainer; // 更多功能容器
    /**
     * True while recordView is shown in place of the text field. The switch button flips it, and
     * the focus handler and the "more" button clear it.
     */
    private boolean voiceMode; // 是否录音状态
    /**
     * Latest text reported by onTextChanged; the send button reads this cached value rather than
     * querying the EditText.
     */
    private CharSequence inputText; // 输入框内的文本

    private View medicalRecordView;//更多功能中的 电子病历
    private View medicalRecordNewView;//电子病历提示-新
    private View chatMsgView;//更多功能中的会话消息
    private ImageView recommendView; // 医生处方单

    private JKChatInputViewPresenter presenter;

    private ABCConversation conversation;
    private ABCUserInfo myUserInfo;
    private ABCUserInfo peerUserInfo;

    /**
     * Multiplier read from preferences in the constructor and applied once to the inflated text
     * sizes; the default 1 leaves sizes unchanged.
     */
    private float fontScale = 1f;

    /**
     * 医生操作按钮的回调
     */
    private JKDoctorOperationListener doctorOperationListener;

    /**
     * 录音的动画
     */
    private JKRecordAnimationView recordAnimationView;

    public JKDoctorChatInputView(Context context) {
        this(context, null);
    }

    public JKDoctorChatInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here: fontScale must be read before initViews multiplies the inflated text
     * sizes by it, and initListeners needs the views that initViews looks up.
     */
    public JKDoctorChatInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        PreferencesUtil preferencesUtil = PreferencesUtil.getInstance(context);
        fontScale = preferencesUtil.getFontMultipleSize();

        LayoutInflater.from(context).inflate(R.layout.im_view_doctor_chat_input, JKDoctorChatInputView.this, true);
        initViews();
        initListeners();

    }

    /**
     * The stored conversation and peer are used later by the camera and whiteboard clicks; the
     * presenter receives all four values and does the actual sending.
     */
    @Override
    public void setABCConversation(ABCConversation conversation,
                                   ABCUserInfo myUserInfo,
                                   ABCUserInfo peerUserInfo,
                                   ABCChatListener chatListener) {

        this.conversation = conversation;
        this.myUserInfo = myUserInfo;
        this.peerUserInfo = peerUserInfo;

        presenter.initImMsgSendUtils(conversation, myUserInfo, peerUserInfo, chatListener);
    }

    @Override
    public void addAnimationViewToWindow() {

        // Makes a 125dp square; for example, at density 2, dip2px gives 250 by 250 px, centred in
        // the window.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dip2px(context, 125), dip2px(context, 125));
        params.gravity = Gravity.CENTER;

        recordAnimationView = new JKRecordAnimationView(context);

        ((Activity) context).addContentView(recordAnimationView, params);
    }

    private void initViews() {
        presenter = new JKChatInputViewPresenter(context);
        rootLayout = $(R.id.rootLL);
        voiceTextSwitchIV = $(R.id.swithVoiceAndTextIV);
        moreFunctionIV = $(R.id.moreFunctionIV);
        sendTV = $(R.id.jkSendTV);
        recordView = $(R.id.jkVocieTV);
        inputEditText = $(R.id.jkTextET);
        doctorOperationLayout = $(R.id.doctorOperationLL);
        albumView = $(R.id.chatAlbumIV);
        cameraView = $(R.id.chatCameraIV);
        medicalRecordView = $(R.id.imMedicalRecordRL);
        medicalRecordNewView = $(R.id.imMedicalRecordNewIV);
        chatMsgView = $(R.id.chatMsgIV);
        recommendView = $(R.id.chatRecommendIV);
        moreFunctionDivider = $(R.id.moreFunctionDividerSpace);
        moreFunctionContainer = $(R.id.moreFunctionContainerLL);
        educatingMaterialView = $(R.id.educatingPatientMaterialTV);
        whiteBoardView = $(R.id.whiteBoardTV);
        doctorOperationLayout.setVisibility(VISIBLE);
        // getTextSize already returns pixels, so setting the size in COMPLEX_UNIT_PX avoids a
        // second density scaling; for example, 42px at scale 1.2 becomes 50.4px.
        inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputEditText.getTextSize() * fontScale);
        sendTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, sendTV.getTextSize() * fontScale);

        //处方单
        ImRemoteConstantsApi remoteConstants = RemoteConstantFactory.getInstance().obtain(ImRemoteConstantsApi.class);
        // The remote image is loaded only when the remote constant exists and is non-empty;
        // otherwise the layout's own image stays. While loading, or if loading fails, im_img_rp is
        // shown.
        if (remoteConstants != null && !TextUtils.isEmpty(remoteConstants.queryPrescriptionImg())) {
            Glide.with(JKDoctorChatInputView.this.getContext())
                    .load(remoteConstants.queryPrescriptionImg())
                    .placeholder(R.mipmap.im_img_rp)
                    .error(R.mipmap.im_img_rp)
                    .dontAnimate()
                    .into(recommendView);
        }
    }

    /**
     * The return type is inferred from the assignment target, so a mismatched view type fails with
     * ClassCastException at the caller.
     */
    public final <T extends View> T $(@IdRes int id) {
        return findViewById(id);
    }

    private void initListeners() {
        moreFunctionIV.setOnClickListener(this);
        whiteBoardView.setOnClickListener(this);
        educatingMaterialView.setOnClickListener(this);

        inputEditText.setOnFocusChangeListener((v, hasFocus) -> onInputFocusChange(v, hasFocus));
        inputEditText.setOnClickListener(this);
        inputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit collapses the more-function panel.
                showMoreFunction(false);
                inputText = s;
                // Shows send when the text goes from empty to non-empty: typing "a" into an empty
                // field gives length 1, start 0 and before 0. It returns to the "more" button only
                // when a removal leaves the field empty; other edits keep the current button.
                if (s.length() >= 1 && start == 0 && before == 0) {
                    toggleSendButton(true);
                } else if (s.length() == 0 && before >= 1) {
                    toggleSendButton(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        voiceTextSwitchIV.setOnClickListener(this);
        sendTV.setOnClickListener(this);
        recordView.setRecordVoiceUIListener(new JKRecordView.RecordVoiceUIListener() {
            @Override
            public boolean canRecord() {
                // Recording is refused while a call is busy; checkVideoCall also shows the toast.
                return !checkVideoCall();
            }

            @Override
            public void countDown(int count) {
                recordAnimationView.countDown(count);
            }

            @Override
            public void startRecordUI() {
                /**
                 * 开始录音暂停播放，暂时在这里播放和录音互斥
                 */
                ViewHolderController.getInstance().release();
                // The label changes to "release to send" while holding, and endRecordUI restores
                // "hold to talk".
                recordView.setText("松开发送");
                recordAnimationView.normalTip();
            }

            @Override
            public void endRecordUI() {
                recordView.setText("按住说话");
                recordAnimationView.endTip();
            }

            @Override
            public void cancelRecordUI() {
                recordAnimationView.cancelTip();
            }

            @Override
            public void updateAnimateUI(Volume volume) {
                LogUtils.i("volume:" + volume);
                // The five volume levels map in order to recording icons 0 through 4; any other
                // value leaves the icon unchanged.
                switch (volume) {
                    case VOLUME_1:
                        recordAnimationView.setAnimationIcon(R.mipmap.icon_chat_recording_0);
                        break;
                    case VOLUME_2:
                        recordAnimationView.setAnimationIcon(R.mipmap.icon_chat_recording_1);
                        break;
                    case VOLUME_3:
                        recordAnimationView.setAnimationIcon(R.mipmap.icon_chat_recording_2);
                        break;
                    case VOLUME_4:
                        recordAnimationView.setAnimationIcon(R.mipmap.icon_chat_recording_3);
                        break;
                    case VOLUME_5:
                        recordAnimationView.setAnimationIcon(R.mipmap.icon_chat_recording_4);
                        break;
                }
            }
        });

        recordView.setRecordVoiceListener(new JKRecordVoiceListener() {
            @Override
            public void onStartRecord() {
                /**
                 * 设置音频文件存储路径
                 */
                String path = context.getExternalCacheDir().getAbsolutePath() + "/voice";
                // The name is the current time formatted as yyyy-MM-dd-HHmmss, so it has
                // one-second resolution. It is set on the record presenter at the start of each
                // recording.
                String fileName = DateFormat.format("yyyy-MM-dd-HHmmss", Calendar.getInstance(Locale.CHINA)).toString();
                setVoiceFilePath(path, fileName);
            }

            @Override
            public void onFinishRecord(final File audioFile, final int time) {
                // The recorded file and its duration go to the presenter, which sends them as a
                // voice message.
                presenter.sendVocie(audioFile, time);
            }
        });

        albumView.setOnClickListener(this);
        cameraView.setOnClickListener(this);
        medicalRecordView.setOnClickListener(this);
        chatMsgView.setOnClickListener(this);
        recommendView.setOnClickListener(this);
    }

    /**
     * On gaining focus, the panel is hidden without notifying the listener. If the field already
     * holds text, voice mode is cleared and the send button shown.
     */
    private void onInputFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            hideMoreFunctionViews();
            if ((inputEditText.getText() != null && inputEditText.getText().length() > 0)) {
                voiceMode = false;
                toggleSendButton(true);
            }
        }
    }

    /**
     * 显示电子病历的最新提示
     */
    @Override
    public void showMedicalRecordIV(boolean isShow) {
        if (isShow) {
            medicalRecordNewView.setVisibility(VISIBLE);
        } else {
            medicalRecordNewView.setVisibility(GONE);
        }

    }

    /**
     * 设置语音发送回调
     */
    public void setRecordVoiceListener(JKRecordVoiceListener listener) {
        // Passes through to the record presenter, using the same setter that initListeners uses
        // for the built-in path-naming and sending listener.
        recordView.setRecordVoiceListener(listener);
    }

    /**
     * 更改recordView的音频存储路径
     */
    public void setVoiceFilePath(String path, String fileName) {
        // Writes directly to the public presenter field of recordView.
        recordView.recordViewPresenter.setVoiceFilePath(path, fileName);
    }

    /**
     * 切换 发送按钮 与 更多功能按钮状态
     *
     * @param isSendState 是否为 发送按钮
     */
    private void toggleSendButton(boolean isSendState) {
        // Exactly one of send and "more" is visible after each call.
        if (isSendState) {
            sendTV.setVisibility(View.VISIBLE);
            moreFunctionIV.setVisibility(View.GONE);
        } else {
            sendTV.setVisibility(View.GONE);
            moreFunctionIV.setVisibility(View.VISIBLE);
        }

    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The switch, send and text-field branches return early. The other ids fall through a
        // chain of independent checks that ends in one tracking call. Each early return tracks the
        // click itself, so every path tracks once.
        int id = v.getId();
        if (id == R.id.swithVoiceAndTextIV) {// 点击顶上的 语音/文本切换按钮
            // The flag is flipped first and flipped back if a busy call blocks voice mode, leaving
            // the input unchanged.
            voiceMode = !voiceMode;
            if (voiceMode) {
                if (checkVideoCall()) {
                    voiceMode = false;
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }
            switchInputMode(voiceMode);
            // Entering voice mode shows the "more" button; leaving it shows the send button.
            toggleSendButton(!voiceMode);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        } else if (id == R.id.jkSendTV) {// 点击文本消息 发送button
            // Nothing is sent when the cached text is null or empty. Clearing the field fires
            // onTextChanged, which switches back to the "more" button.
            if (!TextUtils.isEmpty(inputText)) {
                presenter.sendTextMsg(inputText.toString());
                inputEditText.setText("");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        } else if (id == R.id.jkTextET) {
            showMoreFunction(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // 点击一些按钮，需要回调给页面
        if (doctorOperationListener != null) {
            if (id == R.id.chatAlbumIV) { // 点击底部的相册按钮
                if (checkVideoCall()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                doctorOperationListener.onPhotoClick();
                presenter.showDialog();
            } else if (id == R.id.chatCameraIV) { // 点击底部的视频相机按钮
                if (checkVideoCall()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Reads the conversation given to setABCConversation; conversations flagged
                // isFromWeiXin get a notice instead of a video call.
                if (IMUtil.getConversationExt(conversation).isFromWeiXin()) {
                    showVideoCallWeChatNotice();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                doctorOperationListener.onVideoClick();
                presenter.sendVideoCall(conversation, peerUserInfo);
            } else if (id == R.id.imMedicalRecordRL) { // 点击底部的病历按钮
                doctorOperationListener.onChatMedicalRecordClick();
            } else if (id == R.id.chatMsgIV) { // 点击底部的会话消息按钮
                doctorOperationListener.onChatMsgClick();
            } else if (id == R.id.chatRecommendIV) {
                doctorOperationListener.onChatRecommendClick();
            } else if (id == R.id.educatingPatientMaterialTV) {
                doctorOperationListener.onEducatingPatientMaterialClick();
            }
        }

        // Checked outside the listener block, so these ids reach the presenter without a
        // doctorOperationListener.
        if (id == R.id.patientSendPhotoLL) { // 点击选择照片
            if (checkVideoCall()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            presenter.selectPhoto();
        } else if (id == R.id.patientTakePhotoLL) { // 点击拍照
            if (checkVideoCall()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            presenter.takePhoto();
        }

        if (id == R.id.whiteBoardTV) {
            if (checkVideoCall()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (IMUtil.getConversationExt(conversation).isFromWeiXin()) {
                // For flagged conversations, the dialog comes first; its deleteItem override
                // dismisses it and then starts the whiteboard.
                ConfirmDialog confirmDialog = new ConfirmDialog(context, "当前患者使用微信公众号问诊，暂不支持视频录制，只能编辑发送图片。", "取消", "继续编辑") {
                    @Override
                    public void deleteItem(Dialog object) {
                        object.dismiss();
                        presenter.startWhiteBoard();
                    }
                };
                confirmDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            presenter.startWhiteBoard();
        }

        // Always leaves voice mode first. Opening the panel clears focus from the field; closing
        // it sends a synthetic down and up at (0,0) so the field reacts as if the user tapped it.
        if (id == R.id.moreFunctionIV) { // 点击+ 按钮
            voiceMode = false;
            switchInputMode(false);
            if (moreFunctionContainer.getVisibility() == View.GONE) {
                showMoreFunction(true);
                inputEditText.clearFocus();
            } else {
                showMoreFunction(false);
                /**
                 * 向输入框模拟一次按下和抬起
                 */
                inputEditText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis()
                        , SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                inputEditText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis()
                        , MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }

        // Single tracking call for every branch that did not return early.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * 设置医生按钮监听器
     */
    @Override
    public void setDoctorOperationListener(JKDoctorOperationListener listener) {
        this.doctorOperationListener = listener;
    }


    // ------------------------------------ private methods ---------------------------------

    /**
     * 切换语音输入和文本输入状态
     */
    private void switchInputMode(boolean voiceMode) {
        // Voice mode hides the keyboard, shows the keyboard icon, replaces the field with
        // recordView and reports onVoiceClick. Text mode reverses each step and reports
        // onmanualControlClick; the listener is optional in both.
        if (voiceMode) {
            Utils.hideKeyBoard(context, inputEditText);

            voiceTextSwitchIV.setImageResource(R.mipmap.btn_chat_keyboard);

            recordView.setVisibility(View.VISIBLE);
            inputEditText.setVisibility(View.GONE);

            if (doctorOperationListener != null) {
                doctorOperationListener.onVoiceClick();
            }
        } else {
            Utils.showKeyBoard(context, inputEditText);

            voiceTextSwitchIV.setImageResource(R.mipmap.btn_chat_voice);

            recordView.setVisibility(View.GONE);
            inputEditText.setVisibility(View.VISIBLE);

            if (doctorOperationListener != null) {
                doctorOperationListener.onmanualControlClick();
            }
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 125dp at density
        // 2.75 gives 343.75 + 0.5 = 344.25, which becomes 344.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public EditText getInputEditView() {
        return inputEditText;
    }

    @Override
    public void showMoreFunction(boolean isShow) {
        // Does nothing if the panel is already in the requested state, so the listener hears only
        // real changes. Opening also hides the keyboard.
        if (isShow && moreFunctionContainer.getVisibility() == VISIBLE) {
            return;
        }
        if (!isShow && moreFunctionContainer.getVisibility() == GONE) {
            return;
        }
        moreFunctionDivider.setVisibility(isShow ? VISIBLE : GONE);
        moreFunctionContainer.setVisibility(isShow ? VISIBLE : GONE);
        if (isShow) {
            Utils.hideKeyBoard(getContext(), inputEditText);
        }
        this.doctorOperationListener.onMoreFunctionViewChanged(isShow);
    }

    /**
     * 隐藏更多功能
     */
    private void hideMoreFunctionViews() {
        // Hides the panel silently, without the listener callback that showMoreFunction(false)
        // makes.
        moreFunctionDivider.setVisibility(GONE);
        moreFunctionContainer.setVisibility(GONE);
    }

    @Override
    public void startMoreFunctionAnimation(View targetView, boolean isShow) {
        // Slides the view vertically over 100ms. When showing, it starts 135dp below and moves
        // into place; when hiding, it starts 135dp above. fillAfter keeps the final frame, and
        // ZORDER_BOTTOM draws it beneath other content.
        float len = DensityUtil.dip2px(getContext(), 135);

        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, isShow ?
                len : -len, 0);
        translateAnimation.setDuration(100);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        translateAnimation.setZAdjustment(Animation.ZORDER_BOTTOM);
        targetView.setAnimation(translateAnimation);
        translateAnimation.startNow();
    }


    /**
     * 当前更多功能是否显示
     */
    @Override
    public boolean isShowMoreFunction() {
        // Based only on the container's visibility flag, not on any running animation.
        return moreFunctionContainer.getVisibility() == VISIBLE;
    }


    /**
     * 发送模板文本消息
     */
    public void sendTemplateMsg(String msg) {
        // Sends the given text directly, bypassing inputText and leaving the field untouched.
        presenter.sendTextMsg(msg);
    }

    /**
     * 发送开药预览单
     */
    @Override
    public void sendPrescription(String drugName, String medicalId, String patientName, String pharmacyName, String sceneTemplateId) {
        // Pure delegation; the presenter sends into the conversation it received in
        // setABCConversation.
        presenter.sendPrescription(drugName, medicalId, patientName, pharmacyName, sceneTemplateId);
    }

    /**
     * 发送开药预览单
     */
    @Override
    public void sendPrescriptionCn(String drugName, String medicalId, String patientName, String pharmacyName) {
        presenter.sendPrescriptionCn(drugName, medicalId, patientName, pharmacyName);
    }

    /**
     * 发送门诊电子病历
     */
    @Override
    public void sendMedicalRecord(String medicalId, String patientId, String patientName) {
        presenter.sendMedicalRecord(medicalId, patientId, patientName);
    }

    /**
     * 发送患者病历
     */
    @Override
    public void sendPatientMedicalRecord(String templateId, String caseHisId, String patientId, String medicalFrom) {
        presenter.sendPatientMedicalRecord(templateId, caseHisId, patientId, medicalFrom);
    }

    /**
     * 发送图片
     */
    public void sendImage(String path) {
        presenter.sendImg(path);
    }


    /**
     * 界面返回值
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host screen must forward its onActivityResult here for the presenter to receive
        // results.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 判断是否有音视频通话
     *
     * @return 是否
     */
    @Override
    public boolean checkVideoCall() {
        // Checked fresh on each call. The toast is shown here, so callers only need to return when
        // it is true.
        boolean videoCall = ABCCallKit.getInstance().IsBusy();
        if (videoCall) {
            ToastUtil.showShort(ContextManager.getContext(), "视频通话中,暂时无法使用该功能!");
        }
        return videoCall;
    }

    /**
     * 微信公众号患者不支持视频对话的提示
     */
    private void showVideoCallWeChatNotice() {
        NoticeDialog dialog = new NoticeDialog(context, "当前患者使用微信公众号问诊，暂不支持视频对话。") {
            @Override
            public void deleteItem(Dialog object) {
                object.dismiss();
            }
        };
        dialog.show();
        // The cancel button is hidden after show, leaving a single dismiss action.
        dialog.showCancelBtn(false);
    }

    @Override
    public void onDestroy() {
    }
}
