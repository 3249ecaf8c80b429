/*
 * Turns a tap on a chat message into navigation: routeMessage checks the runtime type of the
 * message content and hands it to a small opener that starts the matching screen, passing ids read
 * from the content plus the patient name, avatar or id supplied by the caller. System messages are
 * split again by sub-type, and two of those paths use the network first: one exchanges a check
 * code for a report PDF link before opening the PDF reader, and one sends a reminder request
 * behind a progress dialog. No state is held; every member is static and the current doctor id is
 * read from UserSession at call time.
 */
package app.hospital.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.ApplyBuyDrugActivity;
import cn.ralvonia.hospital.activity.ArticleDetailWithoutWebViewActivity;
import cn.ralvonia.hospital.activity.AutoContiuePrescriptionActivity;
import cn.ralvonia.hospital.activity.BuyAgainPrescriptionActivity;
import cn.ralvonia.hospital.activity.ChineseMedicineSendActivity;
import cn.ralvonia.hospital.activity.ElectronicMedicalRecordDetailsActivity;
import cn.ralvonia.hospital.activity.InquiryDetailActivity;
import cn.ralvonia.hospital.activity.MedicalInsurancePrescriptionSendActivity;
import cn.ralvonia.hospital.activity.PatientArchiveActivity;
import cn.ralvonia.hospital.activity.PatientDetailWithArchivesActivity;
import cn.ralvonia.hospital.activity.PatientUploadedInformationDetailsActivity;
import cn.ralvonia.hospital.activity.PlusPurchasePrescriptionActivity;
import cn.ralvonia.hospital.activity.PrescriptionSendActivity;
import cn.ralvonia.hospital.model.CheckListPdf;
import cn.ralvonia.hospital.model.InquiryDetail;

import com.ralvonia.imkit.model.JKIMUIMessage;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.model.JKIMUserInfo;
import com.ralvonia.imshell.extmsg.model.JKIMAddPrescriptionMessage;
import com.ralvonia.imshell.extmsg.model.JKIMAudioCallMessage;
import com.ralvonia.imshell.extmsg.model.JKIMCheckListMessage;
import com.ralvonia.imshell.extmsg.model.JKIMElectronicMedicalRecordMessage;
import com.ralvonia.imshell.extmsg.model.JKIMMedicalRecordPatientMessage;
import com.ralvonia.imshell.extmsg.model.JKIMPrescriptionCnMessage;
import com.ralvonia.imshell.extmsg.model.JKIMPrescriptionMessage;
import com.ralvonia.imshell.extmsg.model.JKIMPrescriptionSmiMessage;
import com.ralvonia.imshell.extmsg.model.JKIMReBuyCirculationMessage;
import com.ralvonia.imshell.extmsg.model.JKIMReBuyMessage;
import com.ralvonia.imshell.extmsg.model.JKIMScaleAnswerMessage;
import com.ralvonia.imshell.extmsg.model.JKIMScaleAnswerNewMessage;
import com.ralvonia.imshell.extmsg.model.JKIMScaleMessage;
import com.ralvonia.imshell.extmsg.model.JKIMScaleNewMessage;
import com.ralvonia.imshell.extmsg.model.JKIMScanMessage;
import com.ralvonia.imshell.extmsg.model.JKIMSystemMessage;
import com.ralvonia.imshell.extmsg.model.JKIMTeachingMaterialsMessage;
import com.ralvonia.imshell.extmsg.model.JKIMUserInfoMessage;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.ralvonia.x5.DocReaderActivity;

import app.core.common.util.DensityUtils;
import app.core.common.util.ToastUtils;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.clinic.request.api.ApiFactory;
import app.clinic.UserSession;

import lib.base.core.context.AppContextHolder;
import app.common.x5.DocReaderOptions;
import app.common.x5.DocReaderParams;
import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 聊天消息路由
 */
public class ImMessageRouter {
    /**
     * Private so the class is used only through its static methods.
     */
    private ImMessageRouter() {
    }

    /**
     * 打开报告PDF（供外部统一调用）。
     */
    public static void openReportPdf(Activity activity, String pdfUrl, String title) {
        // Public entry for other screens; the fetched-report path below also ends here, so the
        // reader styling is set in one place.
        openPdfReader(activity, pdfUrl, title);
    }

    /**
     * Any exception while reading the sender, such as content with no user info, is logged and
     * turned into null, so the opened screen gets a null avatar instead of the tap failing.
     */
    private static String getSenderAvatarUrl(JKIMMessageContent jKIMMessageContent) {
        String avatarPath;
        try {
            JKIMUserInfo jkimUserInfo = jKIMMessageContent.getUserInfo();
            avatarPath = jkimUserInfo.getAvatarUrl();
        } catch (Exception e) {
            avatarPath = null;
            LogUtils.i("获取发送者url失败");
        }
        return avatarPath;
    }

    /**
     * The progress dialog is shown before the request and dismissed in both callbacks, so it does
     * not stay up after either outcome; failure toasts the exception message, success a fixed
     * confirmation. The request carries the logged-in doctor id and the given patient id.
     */
    private static void sendReminder(Activity activity, String patientId) {
        ShowProgressDialog.show(activity, null, null);
        DoctorApi.inviteMedicalHistory(UserSession.getInstance().getUserId(), patientId, new RequestListener() {
            @Override
            public void onError(ApiException e, Object subCode, ApiEndpoint apiEndpoint) {
                ShowProgressDialog.dismiss();
                ToastUtils.show(activity, e.getMessage());
            }

            @Override
            public void onSuccess(Object response, Object status, ApiEndpoint apiEndpoint) {
                ShowProgressDialog.dismiss();
                ToastUtils.show(activity, "提醒成功");
            }
        });
    }

    /**
     * Branches are tested top to bottom and the first instanceof match wins, so if one content
     * class extends another, the earlier check takes it. A message with no inner message returns
     * at once, and null or unknown content matches no branch, so nothing opens. patientId and
     * headUrl reach only the system-message branch; patientName also reaches the purchase-request
     * screens.
     */
    public static void routeMessage(Activity activity, JKIMUIMessage msg, String patientId, String headUrl, String patientName) {
        JKIMMessage jKIMMessage = msg.getMessage();
        if (jKIMMessage == null) {
            return;
        }
        JKIMMessageContent jKIMMessageContent = jKIMMessage.getMessageContent();
        if (jKIMMessageContent instanceof JKIMPrescriptionMessage) {
            openPrescription(activity, (JKIMPrescriptionMessage) jKIMMessageContent);
        } else if (jKIMMessageContent instanceof JKIMPrescriptionSmiMessage) {
            openSmiPrescription(activity, (JKIMPrescriptionSmiMessage) jKIMMessageContent);
        } else if (jKIMMessageContent instanceof JKIMUserInfoMessage) {
            openUserInfo(activity, msg);
        } else if (jKIMMessageContent instanceof JKIMReBuyMessage) {
            openRebuy(activity, (JKIMReBuyMessage) jKIMMessageContent, patientName);
        } else if (jKIMMessageContent instanceof JKIMReBuyCirculationMessage) {
            openRebuyCirculation(activity, (JKIMReBuyCirculationMessage) jKIMMessageContent, patientName);
        } else if (jKIMMessageContent instanceof JKIMScanMessage) {
            openScanBuyDrug(activity, (JKIMScanMessage) jKIMMessageContent, patientName);
        } else if (jKIMMessageContent instanceof JKIMElectronicMedicalRecordMessage) {
            openElectronicRecord(activity, (JKIMElectronicMedicalRecordMessage) jKIMMessageContent);
        } else if (jKIMMessageContent instanceof JKIMMedicalRecordPatientMessage) {
            openMedicalRecord(activity, (JKIMMedicalRecordPatientMessage) jKIMMessageContent);
        } else if (jKIMMessageContent instanceof JKIMSystemMessage) {
            handleSystemMessage(activity, (JKIMSystemMessage) jKIMMessageContent, patientId, headUrl, patientName);
        } else if (jKIMMessageContent instanceof JKIMTeachingMaterialsMessage) {
            openTeachingMaterial(activity, (JKIMTeachingMaterialsMessage) jKIMMessageContent);
        } else if (jKIMMessageContent instanceof JKIMAddPrescriptionMessage) {
            JKIMAddPrescriptionMessage message = (JKIMAddPrescriptionMessage) jKIMMessageContent;
            // Opens the extra-purchase request by its apply code, with the caller's patient name
            // and the sender's avatar.
            PlusPurchasePrescriptionActivity.startWithPatientAndHeader(activity, message.applyCode, patientName, getSenderAvatarUrl(message));
        } else if (jKIMMessageContent instanceof JKIMPrescriptionCnMessage) {
            openChineseMedicine(activity, (JKIMPrescriptionCnMessage) jKIMMessageContent);
        } else if (jKIMMessageContent instanceof JKIMScaleMessage) {
            JKIMScaleMessage message = (JKIMScaleMessage) jKIMMessageContent;
            // Older scale results are keyed by scaleAnswerId alone; unlike the three scale
            // branches below, this one records no tracking event.
            Map<String, String> map = new HashMap<>();
            map.put("scaleAnswerId", message.getScaleAnswerId());
            PrescriptionNavigator.openScaleResult(activity, 4, map);
        } else if (jKIMMessageContent instanceof JKIMScaleNewMessage) {
            JKIMScaleNewMessage scaleNew = (JKIMScaleNewMessage) jKIMMessageContent;
            EventTracker.trackAskDoctorAnswer("查看量表结果", UserSession.getInstance().getUserId(), scaleNew.getScaleAnswerId());
            // Newer scale results need the scale id, the answer id sent as userScaleId and the
            // current doctor id, and go to openNewScaleResult instead.
            Map<String, String> map = new HashMap<>();
            map.put("scaleId", scaleNew.getScaleId());
            map.put("userScaleId", scaleNew.getScaleAnswerId());
            map.put("userId", UserSession.getInstance().getUserId());
            PrescriptionNavigator.openNewScaleResult(activity, 4, map);
        } else if (jKIMMessageContent instanceof JKIMScaleAnswerMessage) {
            JKIMScaleAnswerMessage scaleAnswer = (JKIMScaleAnswerMessage) jKIMMessageContent;
            EventTracker.trackAskDoctorAnswer("查看量表结果", UserSession.getInstance().getUserId(), scaleAnswer.getScaleAnswerId());
            // Same key as the plain scale branch, but with 5 in place of 4 and a tracking event
            // first.
            Map<String, String> map = new HashMap<>();
            map.put("scaleAnswerId", scaleAnswer.getScaleAnswerId());
            PrescriptionNavigator.openScaleResult(activity, 5, map);
        } else if (jKIMMessageContent instanceof JKIMScaleAnswerNewMessage) {
            JKIMScaleAnswerNewMessage scaleAnswer = (JKIMScaleAnswerNewMessage) jKIMMessageContent;
            EventTracker.trackAskDoctorAnswer("查看量表结果", UserSession.getInstance().getUserId(), scaleAnswer.getScaleAnswerId());
            // Mirror of the newer scale branch, again with 5 in place of 4.
            Map<String, String> map = new HashMap<>();
            map.put("userScaleId", scaleAnswer.getScaleAnswerId());
            map.put("scaleId", scaleAnswer.getScaleId());
            map.put("userId", UserSession.getInstance().getUserId());
            PrescriptionNavigator.openNewScaleResult(activity, 5, map);
        } else if (jKIMMessageContent instanceof JKIMCheckListMessage) {
            JKIMCheckListMessage checkListMessage = (JKIMCheckListMessage) jKIMMessageContent;
            PrescriptionNavigator.openCheckList(activity, checkListMessage.getCheckCode());
        } else if (jKIMMessageContent instanceof JKIMAudioCallMessage) {
            // 语音通话消息不做跳转
        }
    }

    private static void openChineseMedicine(Activity activity, JKIMPrescriptionCnMessage message) {
        ChineseMedicineSendActivity.launch(activity, message.preId, true);
    }

    private static void openPrescription(Activity activity, JKIMPrescriptionMessage message) {
        PrescriptionSendActivity.startPreview(activity, message.preId);
    }

    private static void openSmiPrescription(Activity activity, JKIMPrescriptionSmiMessage message) {
        MedicalInsurancePrescriptionSendActivity.launchPreview(activity, message.preId, message.bizSubCode);
    }

    private static void openRebuyCirculation(Activity activity, JKIMReBuyCirculationMessage message, String patientName) {
        // Same screen as openRebuy; only the second argument differs, "1" here and "0" there.
        BuyAgainPrescriptionActivity.startWithPatient(activity, message.applyCode, "1", patientName, getSenderAvatarUrl(message));
    }

    private static void openRebuy(Activity activity, JKIMReBuyMessage message, String patientName) {
        BuyAgainPrescriptionActivity.startWithPatient(activity, message.applyCode, "0", patientName, getSenderAvatarUrl(message));
    }

    private static void openScanBuyDrug(Activity activity, JKIMScanMessage message, String patientName) {
        ApplyBuyDrugActivity.launchWithPatient(activity, message.applyCode, patientName, getSenderAvatarUrl(message));
    }

    private static void openPdfReader(Activity activity, String url, String title) {
        // The title bar is hidden when no title is given, and the 19dp text size is converted with
        // the application context rather than the activity.
        DocReaderOptions options = new DocReaderOptions.Builder()
                .setBackgroundColor(activity.getResources().getColor(R.color.color_59))
                .setTextColor(-1)
                .setTitleHidden(TextUtils.isEmpty(title) ? true :false)
                .setTextSize(DensityUtils.dp2px(AppContextHolder.getContext(), 19.0F))
                .build();
        // The document type is always passed as "pdf", whatever the link points to.
        DocReaderParams params = new DocReaderParams(url, "pdf", title);
        DocReaderActivity.launch(options, params);
    }

    private static void openElectronicRecord(Activity activity, JKIMElectronicMedicalRecordMessage message) {
        // 按 askId 打开电子病历详情
        ElectronicMedicalRecordDetailsActivity.start(activity, "", message.askId, 1);
    }

    private static void openUserInfo(Activity activity, JKIMUIMessage message) {
        // Requires a sender: its uid becomes the patient id here, not the patientId that
        // routeMessage receives.
        JKIMUserInfo fromUser = message.getFromUser();
        if (null == fromUser) {
            return;
        }
        JKIMMessageContent jKIMMessageContent = message.getMessage().getMessageContent();
        // The type is checked again because this method reads the content itself instead of taking
        // it as a parameter.
        if (!(jKIMMessageContent instanceof JKIMUserInfoMessage)) {
            return;
        }
        JKIMUserInfoMessage userInfoMessage = (JKIMUserInfoMessage) jKIMMessageContent;
        ArrayList<String> historyList = userInfoMessage.medicalHistoryList;
        // A non-empty history list opens the inquiry detail built from the message fields; a null
        // or empty list opens the patient archive by sender uid and archive id instead.
        if (null != historyList && historyList.size() > 0) {
            InquiryDetail inquiryDetail = new InquiryDetail();
            inquiryDetail.setPatientId(fromUser.getUid());
            inquiryDetail.setArchiveId(userInfoMessage.archiveId);
            inquiryDetail.setName(userInfoMessage.patientName);
            inquiryDetail.setSex(userInfoMessage.sex);
            inquiryDetail.setAge(userInfoMessage.age);
            inquiryDetail.setConditionDes(userInfoMessage.content);
            inquiryDetail.setMedicalHistoryCodes(userInfoMessage.medicalHistoryList);
            InquiryDetailActivity.start(activity, inquiryDetail);
        } else {
            String archiveId = userInfoMessage.archiveId;
            PatientArchiveActivity.start(activity, fromUser.getUid(), archiveId);
        }
    }

    /**
     * Public and separate from routeMessage, for taps on the sender; does nothing when the message
     * has no sender.
     */
    public static void openPatientDetail(Activity activity, JKIMUIMessage message) {
        JKIMUserInfo fromUser = message.getFromUser();
        if (null != fromUser){
            PatientDetailWithArchivesActivity.start(activity, fromUser.getUid(), fromUser.getAvatarUrl(),fromUser.getDisplayName());
        }
    }
    private static void handleSystemMessage(Activity activity, JKIMSystemMessage systemMessage, String patientId, String headUrl, String patientName) {
        String subTopic = systemMessage.getSubType();
        // A null or empty sub-type opens nothing, and so does any sub-type not listed below.
        if (TextUtils.isEmpty(subTopic)){
            return;
        }
        switch (subTopic){
            // 查看检查单报告
            case "JK:DOCTORVIEWCHECKLIST":
                // Only when both the check code and the origin report link are present is the
                // server asked for a link, with the expiry from the message; otherwise the report
                // link carried by the message is opened directly.
                if (!TextUtils.isEmpty(systemMessage.getCheckCode()) && !TextUtils.isEmpty(systemMessage.getOriginReportPdfUrl())) {
                    ApiFactory.getReportApi()
                            .getReportUrl(systemMessage.getCheckCode(), systemMessage.getOriginReportPdfUrl(), systemMessage.getExpires())
                            .map(ResponseMapper::unwrap)
                            .subscribe(new RequestCallback<CheckListPdf>() {
                                @Override
                                public void onSuccess(CheckListPdf pdf) {
                                    String pdfUrl;
                                    // An empty link from the server falls back to the report link
                                    // carried by the message; the chosen link is used for both
                                    // tracking and the reader.
                                    if (TextUtils.isEmpty(pdf.getPdfUrl())) {
                                        pdfUrl = systemMessage.getReportPdfUrl();
                                    } else {
                                        pdfUrl = pdf.getPdfUrl();
                                    }
                                    EventTracker.trackAskDoctorTestReport(pdfUrl, UserSession.getInstance().getUserId());
                                    openReportPdf(activity, pdfUrl, "检查报告");
                                }
                            });
                } else {
                    // 直接打开报告PDF
                    if (!TextUtils.isEmpty(systemMessage.getReportPdfUrl())
                            && systemMessage.getReportPdfUrl().startsWith("http")) {
                        // Reached only when the carried link is non-empty and starts with "http";
                        // otherwise the tap does nothing.
                        openPdfReader(activity, systemMessage.getReportPdfUrl(), "检查报告");
                        EventTracker.trackAskDoctorTestReport(systemMessage.getReportPdfUrl(), UserSession.getInstance().getUserId());
                    }
                }
                break;
            case "JK:AUTOAPPLYMEDICINE":// 跳转自动续方单页
            case "JK:AUTOAPPLYNOTICE":
                // Both sub-types fall through to the same screen, started with a plain Intent and
                // no extras.
                activity.startActivity(new Intent(activity, AutoContiuePrescriptionActivity.class));
                break;
            case "JK:PERFECTMEDICALHISTORY":
                //提醒完善病历
                sendReminder(activity, patientId);
                break;
            case "JK:VIEWMEDICALHISTORY":
                //查看病历
                if (systemMessage.getClickType() == 1000) {
                    PatientDetailWithArchivesActivity.startWithOptions(activity, patientId, headUrl, patientName, systemMessage.getAskId(), true, true);
                } else if (systemMessage.getClickType() == 1005) {
                    PatientDetailWithArchivesActivity.startWithOptions(activity, patientId, headUrl, patientName, systemMessage.getAskId(), true, false);
                }
                break;
            default:
                break;
        }
    }

    private static void openMedicalRecord(Activity activity, JKIMMedicalRecordPatientMessage message) {
        // Opens the patient's uploaded material by the ask id carried in the message.
        PatientUploadedInformationDetailsActivity.start(activity, message.askId);
    }

    private static void openTeachingMaterial(Activity activity, JKIMTeachingMaterialsMessage message) {
        ArticleDetailWithoutWebViewActivity.start(activity, message.articleId, message.articleCode, false);
    }
}
