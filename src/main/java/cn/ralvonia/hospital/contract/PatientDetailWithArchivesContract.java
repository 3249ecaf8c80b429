/*
 * Declares the patient-detail screen's requests and the view callbacks for their outcomes. Seven
 * of the ten requests have a success and failure pair named after them. Note queries report
 * success only, and note updates and archive fetches have no callback named for them. The view
 * also receives a patient record list pair.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.PatientRecord;
import cn.ralvonia.hospital.model.PatientRelation;
import cn.ralvonia.hospital.model.RecordDetails;
import cn.ralvonia.hospital.model.SaveAskResponse;
import cn.ralvonia.hospital.network.ResponseException;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;
import com.jk.imlib.net.entity.LatestInterrogation;

import java.util.List;

/**
 * describe:患者详情的p v层
 */
public interface PatientDetailWithArchivesContract {

    //P层接口
    interface IPresenter extends BasePresenter {

        void getPatientArchives(String userId);//获取健档

        /**
         * Its failure arrives as a ResponseException, while the other failure callbacks here take
         * a message string or nothing.
         */
        void checkPatient(String askId, String  type);//探诊

        /**
         * Success carries RecordDetails, but the failure callback takes no arguments, so no error
         * text reaches the view.
         */
        void getRecordByAsk(String askId);//获取之前的首页信息

        void bindDoctorPatient(String userId, String ykId, String sign, String qaTime);//新入住患者

        /**
         * Both interrogation callbacks also take isViewFlag, while isViewFeedBack appears in no
         * callback. Final on these parameters binds no implementer.
         */
        void getLatestInterrogation(final String consultationId, final String userId, final boolean isViewFlag, final boolean isViewFeedBack);//获取最近就诊人 该类中进行处理

        /**
         * Success delivers a SaveAskResponse, and isGoPreOrNext appears in no callback.
         */
        void saveAsk(boolean isGoPreOrNext, String askId, String date, String type);//保存试问信息

        void queryPatientNote(String userId);//获取患者备注

        void updatePatientNote(String userId, String note);//修改就诊人备注

        /**
         * Its failure callback takes no message, unlike the failure for the medical-history
         * invitation.
         */
        void inviteVisitingPerson(String userId, String phone);//邀他就诊

        void inviteMedicalHistory(String userId, String phone);//邀他补病史

    }

    //V层
    interface IView extends IBaseView {
        //获取到患者最新问诊消息

        void viewGetLatestInterrogationSuccess(LatestInterrogation lastInterrogation, boolean isViewFlag);

        //获取到患者最新问诊消息失败返回消息
        void viewGetLatestInterrogationFailure(String errorMsg, boolean isViewFlag);

        //医生入住回调
        void viewbindDoctorPatientSuccess();

        //医生接收患者失败信息
        void viewbindDoctorPatientFailure(String errorMsg);

        //保存试问信息返回
        void viewSaveAskSuccess(SaveAskResponse resultInfo);

        //保存试问信息返回错误信息
        void viewSaveAskFailure(String errorMsg);

        //首次验证失败返回
        void viewCheckPatientFailure(ResponseException e);

        //首次验证成功返回
        void viewCheckPatient(PatientRelation patientRelation);

        //获取患者就诊记录
        void viewPatientRecordListSuccess(List<PatientRecord> result);

        //获取患者就诊记录失败信息
        void viewPatientRecordListFailure(String msg);

        //获取首页信息
        void viewGetRecordByAskSuccess(RecordDetails detials);

        //获取首页失败信息
        void viewGetRecordByAskFailure();

        //查询用户备注
        void queryPatientNoteSuccess(String note);

        //邀他就诊成功
        void viewInviteVisitingPersonSuccess();

        //邀他补病史成功
        void viewInviteMedicalHistorySuccess();

        //邀他补病史失败信息
        void viewInviteMedicalHistoryFailure(String errorMsg);

        //邀他就诊失败信息
        void viewInviteVisitingPersonFailure();
    }
}
