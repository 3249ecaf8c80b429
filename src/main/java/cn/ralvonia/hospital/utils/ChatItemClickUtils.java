/*
 * Routes a tap on a chat message to the screen for that message. onItemMessageClick unwraps the
 * message content and dispatches by its runtime type through an instanceof chain to a private
 * helper or directly to a target activity's start method. Each helper reads the ids it needs, such
 * as preId, applyCode, askId or articleId, from the message fields. System messages are dispatched
 * again by their subtype string, and one subtype sends a network request instead of opening a
 * screen. The class keeps no state; the caller supplies the patient id, avatar and name that some
 * targets need.
 */
package cn.ralvonia.hospital.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.ShowMessage;
import cn.ralvonia.hospital.Session;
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
import cn.ralvonia.hospital.model.InquiryDetail;
import cn.ralvonia.hospital.network.Action;
import cn.ralvonia.hospital.network.Api;
import cn.ralvonia.hospital.network.ResponseException;
import cn.ralvonia.hospital.network.ResponseListener;

import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.mo.ABCUserInfo;
import com.norletia.imkit.model.FENLELIOMessage;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.jk.imlib.extmsg.model.AddPrescriptionMessage;
import com.jk.imlib.extmsg.model.ElectronicMedicalRecordMessage;
import com.jk.imlib.extmsg.model.IMTeachingMaterialsMessage;
import com.jk.imlib.extmsg.model.MedicalRecordPatientMessage;
import com.jk.imlib.extmsg.model.PrescriptionCnMessage;
import com.jk.imlib.extmsg.model.PrescriptionMessage;
import com.jk.imlib.extmsg.model.PrescriptionSmiMessage;
import com.jk.imlib.extmsg.model.ReBuyCirculationMessage;
import com.jk.imlib.extmsg.model.ReBuyMessage;
import com.jk.imlib.extmsg.model.ScanMessage;
import com.jk.imlib.extmsg.model.SystemMessage;
import com.jk.imlib.extmsg.model.UserInfoMessage;

/**
 * @description: 处理聊天item，点击事件工具类
 */
public class ChatItemClickUtils
{

    /**
     * Only static methods are used, so the class is never instantiated.
     */
    private ChatItemClickUtils()
    {
    }

    /**
     * 聊天item点击事件跳转
     */
    public static void onItemMessageClick(Activity activity, FENLELIOMessage uIMessage, String patientId, String patientAvatar,
                                          String patientName)
    {
        // With no underlying message, the tap is ignored. Content types not listed below are also
        // ignored.
        ABCMessage message = uIMessage.getMessage();
        if (message == null)
        {
            return;
        }
        // The first instanceof that matches wins. If one listed class extends another, only the
        // earlier branch runs.
        ABCMessageContent content = message.getMessageContent();

        // 点击电子处方，打开处方页
        if (content instanceof PrescriptionMessage)
        {
            PrescriptionMessage prescriptionMessage = (PrescriptionMessage) content;
            openPrescriptionSend(activity, prescriptionMessage);
        }
        else if (content instanceof PrescriptionSmiMessage)
        {
            // 点击医保电子处方，打开处方页
            PrescriptionSmiMessage prescriptionSmiMessage = (PrescriptionSmiMessage) content;
            openMedicalInsurancePrescriptionSend(activity, prescriptionSmiMessage);
        }
        else if (content instanceof UserInfoMessage)
        {
            // 点击个人信息，打开患者档案或问诊详情
            openPatientArchiveOrInquiry(activity, uIMessage);
        }
        else if (content instanceof ReBuyMessage)
        {
            // 点击再次购买，打开再次购买的处方页
            ReBuyMessage reBuyMessage = (ReBuyMessage) content;
            // The patient name comes from the caller, while the avatar is read from the message
            // sender.
            openBuyAgainPrescription(activity, reBuyMessage, patientName);

        }
        else if (content instanceof ReBuyCirculationMessage)
        {
            ReBuyCirculationMessage reCirculationBuyMessage = (ReBuyCirculationMessage) content;
            openBuyAgainCirculationPrescription(activity, reCirculationBuyMessage, patientName);
        }
        else if (content instanceof ScanMessage)
        {
            // 点击扫一扫 ，打开购买处方确认页
            ScanMessage scanMessage = (ScanMessage) content;
            openScanPrescriptionConfirm(activity, scanMessage, patientName);
        }
        else if (content instanceof ElectronicMedicalRecordMessage)
        {
            ElectronicMedicalRecordMessage electronicMedicalRecordMessage = (ElectronicMedicalRecordMessage) content;
            openElectronicMedicalRecordDetails(activity, electronicMedicalRecordMessage);
        }
        else if (content instanceof MedicalRecordPatientMessage)
        {
            // 打开患者上传资料详情页
            MedicalRecordPatientMessage medicalRecordPatientMessage = (MedicalRecordPatientMessage) content;
            openPatientUploadedInformationDetails(activity, medicalRecordPatientMessage);
        }
        else if (content instanceof SystemMessage)
        {
            SystemMessage systemMessage = (SystemMessage) content;
            handleSystemMessage(activity, systemMessage, patientId, patientAvatar, patientName);
        }
        else if (content instanceof IMTeachingMaterialsMessage)
        {
            IMTeachingMaterialsMessage teachingMaterialsMessage = (IMTeachingMaterialsMessage) content;
            openArticleDetail(activity, teachingMaterialsMessage);
        }
        else if (content instanceof AddPrescriptionMessage)
        {
            // 点击加单信息，跳转到加单处方确认页
            AddPrescriptionMessage addPrescriptionMessage = (AddPrescriptionMessage) content;
            // The avatar may be null when the sender has no user info; see getSenderAvatarUrl.
            PlusPurchasePrescriptionActivity.startWithPatientAndHeader(activity, addPrescriptionMessage.applyCode, patientName, getSenderAvatarUrl(addPrescriptionMessage));
        }
        else if (content instanceof PrescriptionCnMessage)
        {
            // 点击中医电子处方，打开处方页
            PrescriptionCnMessage prescriptionCnMessage = (PrescriptionCnMessage) content;
            openChineseMedicineSend(activity, prescriptionCnMessage);
        }
    }

    /**
     * 打开西医电子处方
     */
    private static void openPrescriptionSend(Activity activity, PrescriptionMessage prescriptionMessage)
    {
        // preId is passed on unchecked, so a null id reaches the preview screen as is.
        String preId = prescriptionMessage.preId;
        PrescriptionSendActivity.startPreview(activity, preId);
    }

    /**
     * 打开医保电子处方
     */
    private static void openMedicalInsurancePrescriptionSend(Activity activity, PrescriptionSmiMessage prescriptionSmiMessage)
    {
        String bizSubCode;
        String preId;
        preId = prescriptionSmiMessage.preId;
        bizSubCode = prescriptionSmiMessage.bizSubCode;

        // The medical-insurance preview needs bizSubCode in addition to preId.
        MedicalInsurancePrescriptionSendActivity.launchPreview(activity, preId, bizSubCode);
    }

    /**
     * 打开中医电子处方
     */
    private static void openChineseMedicineSend(Activity activity, PrescriptionCnMessage prescriptionCnMessage)
    {
        String preId;
        preId = prescriptionCnMessage.preId;
        ChineseMedicineSendActivity.launch(activity, preId, true);
    }

    /**
     * 打开患者档案或者问诊详情
     */
    private static void openPatientArchiveOrInquiry(Activity activity, FENLELIOMessage uIMessage)
    {
        InquiryDetail inquiryDetail;
        ABCMessageContent messageContent;
        String archiveId;
        // Both destinations need the sender's uid, so a message with no sender does nothing.
        if (uIMessage.getFromUser() == null)
        {
            return;
        }
        // The type is checked again because this helper receives the whole UI message rather than
        // the cast content.
        messageContent = uIMessage.getMessage().getMessageContent();
        if (!(messageContent instanceof UserInfoMessage))
        {
            return;
        }

        UserInfoMessage userInfoMessage = (UserInfoMessage) messageContent;
        // 有病史时打开问诊详情页
        if (userInfoMessage.medicalHistoryList != null && userInfoMessage.medicalHistoryList.size() > 0)
        {
            // A history list with at least one entry leads here; a null or empty list goes to the
            // archive branch. The patient id comes from the sender's uid, and the other fields are
            // copied from the message body.
            inquiryDetail = new InquiryDetail();
            inquiryDetail.setPatientId(uIMessage.getFromUser().getUid());
            inquiryDetail.setArchiveId(userInfoMessage.archiveId);
            inquiryDetail.setName(userInfoMessage.patientName);
            inquiryDetail.setSex(userInfoMessage.sex);
            inquiryDetail.setAge(userInfoMessage.age);
            inquiryDetail.setConditionDes(userInfoMessage.content);
            inquiryDetail.setMedicalHistoryCodes(userInfoMessage.medicalHistoryList);
            InquiryDetailActivity.start(activity, inquiryDetail);
        }
        else
        {
            // 打开患者档案页
            archiveId = userInfoMessage.archiveId;
            // archiveId is forwarded even when it is null.
            PatientArchiveActivity.start(activity, uIMessage.getFromUser().getUid(), archiveId);
        }
    }

    /**
     * 打开再次购买的处方页
     */
    private static void openBuyAgainPrescription(Activity activity, ReBuyMessage reBuyMessage, String patientName)
    {
        // Passes "0", while the circulation variant passes "1"; both open the same activity with
        // the same other arguments.
        BuyAgainPrescriptionActivity.startWithPatient(activity, reBuyMessage.applyCode, "0", patientName, getSenderAvatarUrl(reBuyMessage));
    }

    /**
     * 长处方再次购买的处方页
     */
    private static void openBuyAgainCirculationPrescription(Activity activity, ReBuyCirculationMessage reBuyCirculationMessage, String patientName)
    {
        BuyAgainPrescriptionActivity.startWithPatient(activity, reBuyCirculationMessage.applyCode, "1", patientName, getSenderAvatarUrl(reBuyCirculationMessage));
    }

    /**
     * 点击扫一扫 ，打开购买处方确认页
     */
    private static void openScanPrescriptionConfirm(Activity activity, ScanMessage scanMessage, String patientName)
    {
        // The argument shape matches the re-buy case but opens the drug purchase screen.
        ApplyBuyDrugActivity.launchWithPatient(activity, scanMessage.applyCode, patientName, getSenderAvatarUrl(scanMessage));
    }

    /**
     * 点击电子病历，打开电子病历详情页
     */
    private static void openElectronicMedicalRecordDetails(Activity activity, ElectronicMedicalRecordMessage electronicMedicalRecordMessage)
    {
        // Only askId comes from the message; the empty string and 1 are fixed values.
        ElectronicMedicalRecordDetailsActivity.start(activity, "", electronicMedicalRecordMessage.askId, 1);
    }

    /**
     * 点击患者上传，打开上传资料详情页
     */
    private static void openPatientUploadedInformationDetails(Activity activity, MedicalRecordPatientMessage medicalRecordPatientMessage)
    {
        // The details screen is keyed only by the message's askId.
        PatientUploadedInformationDetailsActivity.start(
                activity, medicalRecordPatientMessage.askId
        );
    }

    /**
     * 点击文章素材，打开素材详情页
     */
    private static void openArticleDetail(Activity activity, IMTeachingMaterialsMessage teachingMaterialsMessage)
    {
        // The article is identified by both articleId and articleCode; the last argument is fixed
        // at false.
        ArticleDetailWithoutWebViewActivity.start(activity, teachingMaterialsMessage.articleId, teachingMaterialsMessage.articleCode,
                false);
    }

    /**
     * 处理提醒类消息
     */
    private static void handleSystemMessage(Activity activity, SystemMessage systemMessage, String patientId, String patientAvatar,
                                            String patientName)
    {
        String subType;
        subType = systemMessage.getSubType();
        // This guard keeps a null subtype out of the String switch, where it would throw. Subtypes
        // that match no case fall through with no action.
        if (!TextUtils.isEmpty(subType))
        {
            switch (subType)
            {
                case "JK:PERFECTMEDICALHISTORY":
                    // This is the only subtype that sends a request; the caller's patientId is the
                    // person being invited.
                    inviteMedicalHistory(activity, patientId);
                    break;
                // This subtype matches but takes no action.
                case "JK:INVITEMEDICALHISTORY":
                    break;
                case "JK:VIEWMEDICALHISTORY":
                    // Click types 1000 and 1005 both open patient details for the message's askId
                    // and differ only in the last boolean. Any other click type does nothing.
                    if (systemMessage.getClickType() == 1000)
                    {
                        PatientDetailWithArchivesActivity.startWithOptions(activity, patientId, patientAvatar, patientName, systemMessage.getAskId(), true, true);
                    }
                    else if (systemMessage.getClickType() == 1005)
                    {
                        PatientDetailWithArchivesActivity.startWithOptions(activity, patientId, patientAvatar, patientName, systemMessage.getAskId(), true, false);
                    }
                    break;
                // Both auto-apply subtypes open the same screen with a plain intent that carries
                // no extras.
                case "JK:AUTOAPPLYNOTICE":
                    Intent autoAddNoticeIntent= new Intent(activity, AutoContiuePrescriptionActivity.class);
                    activity.startActivity(autoAddNoticeIntent);
                    break;
                case "JK:AUTOAPPLYMEDICINE":
                    Intent autoAddDrugIntent = new Intent(activity, AutoContiuePrescriptionActivity.class);
                    activity.startActivity(autoAddDrugIntent);
                    break;
            }
        }

    }

    /**
     * 邀请就诊人填写病历档案
     */
    private static void inviteMedicalHistory(Activity activity, String userId)
    {
        // The progress dialog is shown before the request, and both callbacks close it before
        // showing a toast, so it is dismissed whichever way the request ends. The inviter is the
        // logged-in session user.
        ShowProgressDialog.showProgressOn(activity, null, null);
        Api.inviteMedicalHistory(Session.getSession().getUserId(), userId,
                new ResponseListener()
                {
                    @Override
                    public void onError(ResponseException error, Object cancelTag, Action action)
                    {
                        ShowProgressDialog.showProgressOff();
                        // The toast shows the message carried by the ResponseException.
                        ShowMessage.showToast(activity,error.getMessage());
                    }

                    @Override
                    public void onSuccess(Object parsedData, Object rawData, Action action)
                    {
                        ShowProgressDialog.showProgressOff();
                        ShowMessage.showToast(activity,"提醒成功");
                    }
                });
    }

    /**
     * 获取消息发送者头像url
     */
    private static String getSenderAvatarUrl(ABCMessageContent content)
    {
        // Any exception in the chain, such as a missing user info object, is logged at info level
        // and null is returned, so callers may receive a null avatar.
        String url = null;
        try
        {
            url = content.getUserInfo().getAvatarUrl();
        }
        catch (Exception e)
        {
            LogUtils.i("获取发送者url失败");
        }
        return url;
    }

    /**
     * Opens patient details from the sender's uid, avatar and display name. Nothing happens when
     * the message has no sender.
     */
    public static void toPatientDetailPage(Activity activity, FENLELIOMessage uiMessage)
    {
        ABCUserInfo fromUser = uiMessage.getFromUser();
        if (fromUser != null)
        {
            PatientDetailWithArchivesActivity.start(
                    activity, fromUser.getUid(), fromUser.getAvatarUrl(), fromUser.getDisplayName());
        }
    }
}
