/*
 * Drives the outgoing messages of a chat input: it opens the image picker through ARouter for a
 * result, turns the returned picker data or article into messages, and hands every send to a
 * JKImMsgSendUtils. initImMsgSendUtils must be called before any send method, because each one
 * delegates to that helper. Images go through sendImg, which compresses the picked file with Luban
 * on an IO thread and sends the first compressed file on the main thread. The context must be an
 * Activity, since the picker launches cast it to one, and the host must forward its
 * onActivityResult here.
 */
package com.jk.imlib.ui.view.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.ralvonia.api.utils.FileUtils;
import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.ToastUtil;

import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.mo.ABCUserInfo;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvonia.core.context.ContextManager;
import lib.media.picker.ImagePickerInfo;
import com.jk.imlib.listener.ABCChatListener;
import com.jk.imlib.net.entity.Article;
import com.jk.imlib.utils.JKImMsgSendUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

public class JKChatInputViewPresenter {

    /**
     * Request codes given to the picker navigation and matched in onActivityResult.
     * CODE_SEND_EDUCATING_PATIENT_MATERIAL is only matched here, where it expects an Article
     * extra.
     */
    public static final int CODE_TAKEPHOTO = 100;
    public static final int CODE_SELECTPIC = 105;
    public static final int CODE_SEND_EDUCATING_PATIENT_MATERIAL = 110;
    public static final int CODE_SEND_PHOTO = 115;

    private Context context;
    private JKImMsgSendUtils imMsgSendUtils;

    public JKChatInputViewPresenter(Context context) {
        this.context = context;
    }

    public void initImMsgSendUtils(ABCConversation conversation, ABCUserInfo mySelfUserInfo, ABCUserInfo targetUserInfo,
                                   ABCChatListener chatListener) {
        imMsgSendUtils = new JKImMsgSendUtils(context, conversation, mySelfUserInfo, targetUserInfo, chatListener);
    }

    /**
     * 显示拍照/图片选择 Dialog
     */
    public void showDialog() {
        // Builds an ImagePickerInfo with the SHOW_WINDOW channel, and the picked result comes back
        // under CODE_SEND_PHOTO.
        ARouter.getInstance().build("/ImagePicker/Picker")
                .withParcelable("IMAGE_PICKER_INFO", new ImagePickerInfo(1, null, ImagePickerInfo.Channel.SHOW_WINDOW))
                .navigation((Activity) context, CODE_SEND_PHOTO);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored. After RESULT_OK, data and the picker extra are
        // used without null checks.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            // All three picker codes share one path. Only the first entry of getImagePaths is
            // sent, and a null or empty list sends nothing.
            case CODE_SELECTPIC:
            case CODE_TAKEPHOTO:
            case CODE_SEND_PHOTO:
                ImagePickerInfo pickerInfo = data.getParcelableExtra("IMAGE_PICKER_INFO");
                if (pickerInfo.getImagePaths() == null || pickerInfo.getImagePaths().isEmpty()) return;
                sendImg(pickerInfo.getImagePaths().get(0));
                break;

            case CODE_SEND_EDUCATING_PATIENT_MATERIAL:
                // Sends a patient education card built from the Article extra, and skips the send
                // when the extra is missing.
                Article article = (Article) data.getSerializableExtra("EXTRA_ARTICLE");
                if (article == null) return;
                sendEducatingPatientMaterial(article.getTitle(), article.getId(),
                        article.getUrl(), article.getArticleCode());
                break;
        }
    }

    public void startWhiteBoard() {
        imMsgSendUtils.startWhiteBoard();
    }

    /**
     * 发送文本消息
     */
    public void sendTextMsg(String content) {
        imMsgSendUtils.sendTextMsg(content);
    }

    /**
     * 发送语音
     */
    public void sendVocie(File voiceFile, int duration) {
        imMsgSendUtils.sendVocie(voiceFile, duration);
    }

    /**
     * 发送普通图片
     */
    public void sendImg(String imgPath) {
        // just emits imgPath. observeOn(io) moves the blocking compression off the main thread,
        // and observeOn(mainThread) delivers the file list for sending. Any compression failure
        // goes to onCompressError instead of the success consumer.
        Observable
                .just(imgPath)
                .observeOn(Schedulers.io())
                .map(path -> JKChatInputViewPresenter.compressImage(imgPath, path))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fileList -> sendCompressedImage(fileList), e -> onCompressError(e));
    }

    private static List<File> compressImage(String imgPath, String path) {
        try {
            FileUtils.createSDDir("");
            // get() compresses synchronously into FileUtils.imageDir, which is why this runs on
            // the IO scheduler.
            return Luban.with(ContextManager.getContext())
                    .load(new File(imgPath))
                    .ignoreBy(300) // 小于该数值（比如300kb）则不需要压缩
                    .setTargetDir(
                            FileUtils.imageDir)
                    .get();
        } catch (IOException e) {
            // The checked IOException is wrapped in an unchecked one so it can leave the map
            // lambda and reach the subscriber's error consumer.
            throw new IllegalStateException("Compress image with Luban fail!", e);
        }
    }

    private void sendCompressedImage(List<File> fileList) {
        // Only the first file is sent, matching the single input file that sendImg loads.
        imMsgSendUtils.sendImage(fileList.get(0).getPath());
    }

    /**
     * Logs under the network log type and shows the toast through the application context from
     * ContextManager rather than the Activity.
     */
    private static void onCompressError(Throwable e) {
        LogUtils.e(LogUtils.Type.NETWORK_LOG, e);
        ToastUtil.showShort(ContextManager.getContext(), "压缩图片失败");
    }

    /**
     * 发送处方
     */
    public void sendPrescription(String text, String title,
                                 String prescribe_id, String timeText,
                                 String patientNames) {
        imMsgSendUtils.sendPrescription(text, title, prescribe_id, timeText, patientNames);
    }

    /**
     * 发送处方笺
     */
    public void sendPrescriptionCn(String id,
                                   String prescribeCode,
                                   String timeText,
                                   String patientNames) {
        imMsgSendUtils.sendPrescriptionCn(id, prescribeCode, timeText, patientNames);
    }

    /**
     * 发送病历单
     */
    public void sendMedicalRecord(String patientPid, String patientName, String imgUrl) {
        imMsgSendUtils.sendMedicalRecord(patientPid, patientName, imgUrl);
    }

    /**
     * 发送病历单，服药禁忌通知
     */
    public void sendPatientMedicalRecord(String patientPid, String appResidentId, String patientName, String imgUrl) {
        imMsgSendUtils.sendPatientMedicalRecord(patientPid, appResidentId, patientName, imgUrl);
    }

    /**
     * 拍照、选照片
     */
    public void takePhoto() {
        // takePhoto and selectPhoto open the same picker route with the TAKE_PHOTO or
        // CHOOSE_FROM_GALLERY channel, each under its own request code. Both results end up in
        // sendImg.
        ARouter.getInstance().build("/ImagePicker/Picker")
                .withParcelable("IMAGE_PICKER_INFO", new ImagePickerInfo(1, null, ImagePickerInfo.Channel.TAKE_PHOTO))
                .navigation((Activity) context, CODE_TAKEPHOTO);
    }

    public void selectPhoto() {
        ARouter.getInstance().build("/ImagePicker/Picker")
                .withParcelable("IMAGE_PICKER_INFO", new ImagePickerInfo(1, null, ImagePickerInfo.Channel.CHOOSE_FROM_GALLERY))
                .navigation((Activity) context, CODE_SELECTPIC);
    }

    /**
     * 发送视频通话消息
     */
    public void sendVideoCall(ABCConversation conv, ABCUserInfo bean) {
        imMsgSendUtils.sendVideoCall(conv, bean);
    }

    /**
     * 发送科普患者消息卡片。
     */
    void sendEducatingPatientMaterial(String title, String id, String url, String articleCode) {
        imMsgSendUtils.sendEducatingPatientMaterial(title, id, url, articleCode);
    }
}
