/*
 * Builds the chat screen's bottom input bar and routes its actions to JKChatInputViewPresenter,
 * which does the actual sending. A text watcher swaps the send button in for the voice/text toggle
 * as text appears. The toggle switches between the text field and a hold-to-talk JKRecordView once
 * RECORD_AUDIO is granted, and the record view's callbacks drive a centred JKRecordAnimationView
 * and hand finished recordings to the presenter. Doctor and patient action items first check that
 * no video call is running. setABCConversation supplies the conversation and participants used by
 * the camera item and the presenter. addAnimationViewToWindow creates the overlay that the
 * recording callbacks draw on.
 */
package com.jk.imlib.ui.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.utils.PermissionHelper;
import cn.ralvonia.api.utils.ToastUtil;
import cn.ralvonia.api.utils.Utils;

import com.norletia.im.R;
import com.norletia.im.call.kit.ABCCallKit;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.mo.ABCUserInfo;
import com.ralvonia.core.context.ContextManager;
import com.jk.imlib.bean.Volume;
import com.jk.imlib.listener.ABCChatListener;
import com.jk.imlib.listener.JKDoctorOperationListener;
import com.jk.imlib.listener.JKRecordVoiceListener;
import com.jk.imlib.ui.contract.ImInputViewContract;
import com.jk.imlib.ui.view.dialog.NoticeDialog;
import com.jk.imlib.ui.view.presenter.JKChatInputViewPresenter;
import com.jk.imlib.utils.IMUtil;
import com.jk.imlib.utils.ViewHolderController;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 聊天页面底部输入框view
 */
public class JKChatInputView extends SoftKeyboardSizeWatchLayout
        implements View.OnClickListener, ImInputViewContract.IView {
    //输入相关
    private ImageView      swithVoiceAndTextIV;
    /**
     * Shares its slot with swithVoiceAndTextIV; updateSendButton keeps exactly one of the two
     * visible.
     */
    private TextView       jkSendTV;
    //语音相关
    private JKRecordView          jkVocieTV;
    /**
     * Hidden in voice mode and shown in text mode by switchVoiceMode.
     */
    private EditText              jkTextET;
    //更多item
    private JKRecordAnimationView recordAnimationView;
    /**
     * Container for the doctor action items; its visibility is set in initViews.
     */
    private View                  doctorOperationView;
    private View                  patientOperationView;
    private View                  chatAlbumIV;
    private View                  chatCameraIV;
    private View                  imMedicalRecordRL;
    private View                  chatMsgIV;
    private View                  chatRecommendIV;
    private View                  patientSendPhotoLL;
    private View                  patientTakePhotoLL;
    /**
     * Badge on the medical record item, shown or hidden through showMedicalRecordIV.
     */
    private View                  imMedicalRecordNewIV;
    /**
     * Cast to Activity when adding the overlay and when asking for permission, so this view must
     * be inflated with an Activity context.
     */
    private Context  mContext;


    /**
     * True while the hold-to-talk button replaces the text field; flipped only after the audio
     * permission is granted.
     */
    private boolean isVoiceMode;

    //doctor私有成员变量
    private JKDoctorOperationListener         doctorOperationListener;
    /**
     * Read by the camera click for the WeChat check and passed to the presenter for the video
     * call.
     */
    private ABCConversation conversation;
    private ABCUserInfo             selfInfo;
    private ABCUserInfo             peerInfo;
    /**
     * Created in initViews before initListeners, whose callbacks call into it.
     */
    private JKChatInputViewPresenter presenter;
    /**
     * Latest text from the watcher; the send click reads this instead of querying the EditText.
     */
    private CharSequence inputText;
    private JKRecordView.RecordVoiceUIListener recordVoiceUIListener;

    public JKChatInputView(Context context) {
        this(context, null);
    }

    public JKChatInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JKChatInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Attaching to this view is what lets the later findViewById lookups in initViews find the
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_chat_input, this, true);
        initViews();
        initListeners();
    }

    @Override
    public void setABCConversation(ABCConversation conversation, ABCUserInfo selfInfo, ABCUserInfo peerInfo,
                                 ABCChatListener abcChatListener) {
        this.conversation = conversation;
        this.selfInfo = selfInfo;
        this.peerInfo = peerInfo;

        // The same conversation and user info are handed to the presenter, whose send calls use
        // them.
        presenter.initImMsgSendUtils(conversation, selfInfo, peerInfo, abcChatListener);
    }

    @Override
    public void addAnimationViewToWindow() {
        // A 125 dp square, centred and added over the activity content; recordAnimationView is
        // created only here, and the recording UI callbacks call it without a null check.
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(dip2px(mContext, 125f), dip2px(mContext, 125f));
        layoutParams.gravity = Gravity.CENTER;
        recordAnimationView = new JKRecordAnimationView(mContext);

        ((Activity) mContext).addContentView(recordAnimationView, layoutParams);
    }

    private void initViews() {
        // The presenter comes first because the record listeners and click handlers set up next
        // call into it.
        presenter = new JKChatInputViewPresenter(mContext);

        //输入相关
        swithVoiceAndTextIV = $(R.id.swithVoiceAndTextIV);
        jkSendTV = $(R.id.jkSendTV);
        jkVocieTV = $(R.id.jkVocieTV);
        jkTextET = $(R.id.jkTextET);
        jkTextET.setHint(mContext.getString(R.string.im_doctor_input_hint));

        //更多item
        doctorOperationView = $(R.id.doctorOperationLL);
        patientOperationView = $(R.id.patientOperationLL);
        chatAlbumIV = $(R.id.chatAlbumIV);
        chatCameraIV = $(R.id.chatCameraIV);
        imMedicalRecordRL = $(R.id.imMedicalRecordRL);
        imMedicalRecordNewIV = $(R.id.imMedicalRecordNewIV);
        chatMsgIV = $(R.id.chatMsgIV);
        chatRecommendIV = $(R.id.chatRecommendIV);

        doctorOperationView.setVisibility(VISIBLE);
        patientOperationView.setVisibility(GONE);

        //患者角色
        patientSendPhotoLL = $(R.id.patientSendPhotoLL);
        patientTakePhotoLL = $(R.id.patientTakePhotoLL);
        // These calls override the two above, so the bar starts with the patient actions shown and
        // the doctor actions hidden.
        doctorOperationView.setVisibility(GONE);
        patientOperationView.setVisibility(VISIBLE);

    }

    /**
     * Unchecked generic cast: a view of the wrong type fails with ClassCastException at the
     * caller's assignment.
     */
    public final <T extends View> T $(@IdRes int resId) {
        //noinspection unchecked
        return ((T) findViewById(resId));
    }

    private void initListeners() {
        jkTextET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputText = s;
                // Example: typing "a" into an empty field gives start 0, before 0, length 1, so
                // the send button shows; clearing "ab" gives length 0, before 2, so the toggle
                // returns. Other edits leave the buttons as they are.
                if (s.length() >= 1 && start == 0 && before == 0) {
                    updateSendButton(true);
                } else if (s.length() == 0 && before >= 1) {
                    updateSendButton(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        swithVoiceAndTextIV.setOnClickListener(this);
        jkSendTV.setOnClickListener(this);
        jkVocieTV.setRecordVoiceUIListener(new JKRecordView.RecordVoiceUIListener() {
            @Override
            public boolean canRecord() {
                // A video call in progress blocks recording; checkVideoCall also shows the toast.
                return !checkVideoCall();
            }

            @Override
            public void countDown(int countDown) {
                recordAnimationView.countDown(countDown);
            }

            @Override
            public void startRecordUI() {
                //播放时按说话要停止播放
                ViewHolderController.getInstance().release();
                // The label tells the user to release to send while the button is held.
                jkVocieTV.setText("松开发送");
                recordAnimationView.normalTip();
            }

            @Override
            public void endRecordUI() {
                // Restores the idle label once recording ends.
                jkVocieTV.setText("按住说话");
                recordAnimationView.endTip();
            }

            @Override
            public void cancelRecordUI() {
                recordAnimationView.cancelTip();
            }

            @Override
            public void updateAnimateUI(Volume volume) {
                LogUtils.i("volume:" + volume);

                //按音量等级切换录音动画图标
                switch (volume) {
                    // Volume levels 1 to 5 map in order to recording icons 0 to 4; other values
                    // leave the icon unchanged.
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

        //录音回调
        jkVocieTV.setRecordVoiceListener(new JKRecordVoiceListener() {
            @Override
            public void onStartRecord() {
                // Recordings go to a "voice" folder in the app's external cache directory.
                String voiceUrl =
                        mContext.getExternalCacheDir().getAbsolutePath() +
                                "/voice";
                // The file name is a timestamp down to the second, so two recordings started in
                // the same second would get the same name.
                CharSequence formate =
                        DateFormat.format("yyyy-MM-dd-HHmmss",
                                Calendar.getInstance(Locale.CHINA));
                setVoiceFilePath(voiceUrl, formate.toString());
            }

            @Override
            public void onFinishRecord(File file, int duration) {
                //录音回调了，发送声音
                presenter.sendVocie(file, duration);
            }
        });
        // Album and camera share the click handler with every other item; onClick tells them apart
        // by view id.
        chatAlbumIV.setOnClickListener(this);
        chatCameraIV.setOnClickListener(this);

        //医生操作栏的点击事件
        imMedicalRecordRL.setOnClickListener(this);
        chatMsgIV.setOnClickListener(this);
        chatRecommendIV.setOnClickListener(this);

        //患者操作栏的点击事件
        patientSendPhotoLL.setOnClickListener(this);
        patientTakePhotoLL.setOnClickListener(this);
    }

    @Override
    public void showMedicalRecordIV(boolean isShow) {
        // Only toggles the badge; the medical record item itself stays clickable either way.
        if (isShow) {
            imMedicalRecordNewIV.setVisibility(View.VISIBLE);
        } else {
            imMedicalRecordNewIV.setVisibility(View.GONE);
        }
    }

    public void setRecordVoiceListener(JKRecordVoiceListener listener) {
        // Goes to the same setter that initListeners used for the listener that sends voice
        // through the presenter.
        jkVocieTV.setRecordVoiceListener(listener);
    }

    public void setVoiceFilePath(String path, String fileName) {
        // Reaches the record view's presenter field directly to set the directory and name for the
        // next recording.
        jkVocieTV.recordViewPresenter.setVoiceFilePath(path, fileName);
    }

    private void updateSendButton(boolean isShow) {
        // true shows send and hides the voice/text toggle; false does the reverse.
        if (isShow) {
            jkSendTV.setVisibility(VISIBLE);
            swithVoiceAndTextIV.setVisibility(GONE);
        } else {
            jkSendTV.setVisibility(GONE);
            swithVoiceAndTextIV.setVisibility(VISIBLE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Voice mode is toggled inside the permission callback, so nothing changes until
        // RECORD_AUDIO is granted.
        if (v.getId() == R.id.swithVoiceAndTextIV) {
            //切换语音和文字输入，需要录音权限
            PermissionHelper.checkPermission(((Activity) mContext),
                    new PermissionHelper.CheckPermissionListener() {
                        @Override
                        public void onSuccess(List<String> grantedPermission) {
                            // Only entering voice mode is blocked by a video call; going back to
                            // text is always allowed.
                            if (!isVoiceMode) {
                                if (checkVideoCall()) {

                                    return;
                                }
                            }
                            isVoiceMode = !isVoiceMode;
                            switchVoiceMode(isVoiceMode);
                        }

                        @Override
                        public void onError(boolean haveNotAskAgain, List<String> deniedPermission) {
                            // On denial the mode stays as it was and only a toast is shown.
                            ToastUtil.showShort(mContext, "请打开录音权限");
                        }
                    }, Manifest.permission.RECORD_AUDIO);
        } else if (v.getId() == R.id.jkSendTV) {
            //发送文本消息
            if (TextUtils.isEmpty(inputText)) {
                // Every early return records the click with the analytics helper first, so each
                // exit from onClick is tracked once.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            //发送文本消息
            presenter.sendTextMsg(inputText.toString());
            //清空
            jkTextET.setText("");
        } else {
            //处理条目信息
            if (doctorOperationListener != null) {
                // Doctor items are ignored until setDoctorOperationListener has supplied a
                // listener.
                if (v.getId() == R.id.chatAlbumIV) {
                    //检测视频
                    if (checkVideoCall()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    //图片
                    doctorOperationListener.onPhotoClick();
                    //医生图片选择后，弹框，等待返回
                    presenter.showDialog();

                } else if (v.getId() == R.id.chatCameraIV) {
                    if (checkVideoCall()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    //视频 ,需要先判断是否微信用户
                    if (IMUtil.getConversationExt(conversation).isFromWeiXin()) {
                        //弹框显示不支持
                        showWeChatNotice();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // The listener is notified before the presenter starts the call to the peer.
                    doctorOperationListener.onVideoClick();
                    presenter.sendVideoCall(conversation, peerInfo);
                } else if (v.getId() == R.id.imMedicalRecordRL) {
                    //病历
                    doctorOperationListener.onChatMedicalRecordClick();
                } else if (v.getId() == R.id.chatMsgIV) {
                    //消息
                    doctorOperationListener.onChatMsgClick();
                } else if (v.getId() == R.id.chatRecommendIV) {
                    //推荐语
                    doctorOperationListener.onChatRecommendClick();
                }
            }

            // Patient items run through the presenter and do not need doctorOperationListener.
            if (v.getId() == R.id.patientSendPhotoLL) {
                if (checkVideoCall()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                presenter.selectPhoto();
            } else if (v.getId() == R.id.patientTakePhotoLL) {
                if (checkVideoCall()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                presenter.takePhoto();
            }
        }
        // Shared exit for every path that did not return early.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setDoctorOperationListener(JKDoctorOperationListener listener) {
        doctorOperationListener = listener;
    }

    private void switchVoiceMode(boolean isVoiceMode) {
        if (isVoiceMode) {
            //说话模式，隐藏软键盘和输入框，替换为语音按钮
            Utils.hideKeyBoard(mContext, jkTextET);
            // The icon switches to a keyboard, i.e. a tap returns to text input.
            swithVoiceAndTextIV.setImageResource(R.mipmap.btn_chat_keyboard);
            jkVocieTV.setVisibility(VISIBLE);
            jkTextET.setVisibility(GONE);
            if (doctorOperationListener != null) {
                // Listener callbacks report the mode change whenever a listener is set.
                doctorOperationListener.onVoiceClick();
            }
        } else {
            //输入模式，展示软键盘和输入框，隐藏语音按钮
            Utils.showKeyBoard(mContext, jkTextET);
            // The icon switches back to the voice symbol for the next toggle.
            swithVoiceAndTextIV.setImageResource(R.mipmap.btn_chat_voice);
            jkVocieTV.setVisibility(GONE);
            jkTextET.setVisibility(VISIBLE);
            if (doctorOperationListener != null) {
                doctorOperationListener.onmanualControlClick();
            }
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel, e.g. 125 dp at density 2.75 is
     * 343.75 + 0.5 = 344.25, giving 344.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

    @Override
    public EditText getInputEditView() {
        return jkTextET;
    }

    public void sendTemplateMsg(String msg) {
        // Sends through the same presenter path as typed text but leaves the input field
        // untouched.
        presenter.sendTextMsg(msg);
    }


    @Override
    public void sendPrescription(String firstDiagStr, String firstDiagIcd, String referRemark,
                                 String voiceUrl, String voiceLength) {
        // Forwarded unchanged to the presenter.
        presenter.sendPrescription(firstDiagStr, firstDiagIcd, referRemark, voiceUrl, voiceLength);
    }

    @Override
    public void sendPrescriptionCn(String firstDiagStr, String firstDiagIcd,
                                   String referRemark, String data) {
    }

    @Override
    public void sendMedicalRecord(String title, String summary, String content) {
        // Forwarded unchanged to the presenter.
        presenter.sendMedicalRecord(title, summary, content);
    }

    @Override
    public void sendPatientMedicalRecord(String title, String summary, String className,
                                         String content) {
        presenter.sendPatientMedicalRecord(title, summary, className, content);
    }

    public void sendImage(String imagePath) {
        presenter.sendImg(imagePath);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are forwarded unchanged so the presenter can handle results of what it
        // started.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isShowMoreFunction() {
        // Always reports the extra function panel as closed.
        return false;
    }


    @Override
    public boolean checkVideoCall() {
        // Returns true while a call is busy and shows a toast as a side effect, so callers only
        // need to return.
        boolean busy = ABCCallKit.getInstance().IsBusy();
        if (busy) {
            ToastUtil.showShort(ContextManager.getContext(), "视频通话中,暂时无法使用该功能!");
        }
        return busy;
    }

    @Override
    public void showMoreFunction(boolean isOpe) {

    }

    @Override
    public void startMoreFunctionAnimation(View view, boolean isOpe) {
    }

    private void showWeChatNotice() {
        // Modal notice used when the peer consults through a WeChat official account, where video
        // is not offered.
        NoticeDialog dialog =
                new NoticeDialog(mContext, "当前患者使用微信公众号问诊，暂不支持视频对话。") {
                    @Override
                    public void deleteItem(Dialog dialog) {
                        // Closes the dialog when its confirm action fires.
                        dialog.dismiss();
                    }
                };
        dialog.show();
        // The cancel button is hidden after show(), leaving a single button to close the notice.
        dialog.showCancelBtn(false);

    }
}
