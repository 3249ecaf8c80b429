/*
 * Declares the doctor account endpoints as a Retrofit interface: real-name and face verification,
 * ID card review and OCR, bank cards, balances, withdrawal checks and withdrawals, short links,
 * feedback and account-merge logs. Retrofit builds each call from its annotations, with paths
 * resolved against the client's base URL. @Query values go into the URL and @Body objects or maps
 * are serialized as the request body. @FormUrlEncoded methods send each @Field value under the
 * annotation's name, so exchange sends its isTempTx argument as tempTx. Every method returns an
 * RxJava 1 Observable of BaseResponse around the model type, with Void where no data is expected.
 */
package app.clinic.request.api;

import cn.ralvonia.hospital.model.AgeByIdCardModel;
import cn.ralvonia.hospital.model.AuthResultInfo;
import cn.ralvonia.hospital.model.AuthTokenInfo;
import cn.ralvonia.hospital.model.BankStatusInfo;
import cn.ralvonia.hospital.model.BillingDetails;
import cn.ralvonia.hospital.model.CheckIsSubAssistantInfo;
import cn.ralvonia.hospital.model.CommonOcrIdCardInfo;
import cn.ralvonia.hospital.model.DestroyInfo;
import cn.ralvonia.hospital.model.DoctorIdcardDetail;
import cn.ralvonia.hospital.model.DoctorInfo;
import cn.ralvonia.hospital.model.DoctorStatus;
import cn.ralvonia.hospital.model.DrawBalance;
import cn.ralvonia.hospital.model.DrawBalanceDetail;
import cn.ralvonia.hospital.model.FindRealNameStatusInfo;
import cn.ralvonia.hospital.model.FindWithdrawQualificationInfo;
import cn.ralvonia.hospital.model.FirstWithdrawPrompt;
import cn.ralvonia.hospital.model.IdCardIdentifyResult;
import cn.ralvonia.hospital.model.IdentityCheckNum;
import cn.ralvonia.hospital.model.IdentityDetail;
import cn.ralvonia.hospital.model.ManualReview;
import cn.ralvonia.hospital.model.PatientMergeResult;
import cn.ralvonia.hospital.model.RealNameDetail;
import cn.ralvonia.hospital.model.ShortUrlInfo;
import cn.ralvonia.hospital.model.ShowScanInfo;
import cn.ralvonia.hospital.model.WhetherRealName;

import com.ralvonia.bj.network.impl.responses.BaseResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Methods with a Map body, such as addCard, bank3Check, submitDoctorFeedback and
 * submitDrugFeedback, fix no key names here, so callers must fill the maps with the keys the
 * server expects. Several endpoints, among them realNameAuthentication, ocrIdCard and
 * getFirstWithdrawPrompt, take no arguments at all. Two withdrawal calls coexist: exchange under
 * v4 with a tempTx field, and exchangeV3 with an extra userId field.
 */
public interface DoctorAccountApi {
    //平台退出
    @GET("api/user/logoff")
    Observable<BaseResponse<DestroyInfo>> logoff();

    /*****************************************************实名认证********************************************************/
    //最新实名认证
    @POST("api/hospitalUser/realNameAuthentication")
    Observable<BaseResponse<Void>> realNameAuthentication();

    //获取认证结果信息
    @GET("api/hospitalUser/getRealfaceVerifyResult")
    Observable<BaseResponse<AuthResultInfo>> getRealfaceVerifyResult(@Query("bizId") String bizId);

    //获取认证token
    @GET("api/hospitalUser/getRealfaceVerifyToken")
    Observable<BaseResponse<AuthTokenInfo>> getRealfaceVerifyToken();

    /**
     * This call takes no userId, unlike getBankStatus and showScan below, so the user is not named
     * in its request parameters.
     */
    @GET("api/hospitalUser/findRealNameStatus")
    Observable<BaseResponse<FindRealNameStatusInfo>> findRealNameStatus();

    /*****************************************************国内实名认证************************************************/
    //查看实名认证数据
    @GET("api/hospitalUser/findRealNameDetail")
    Observable<BaseResponse<RealNameDetail>> findRealNameDetail();

    //查询实名认证状态(初次成功后,还可以添加银行卡)
    @GET("api/hospitalUser/addCardIsAuth")
    Observable<BaseResponse<WhetherRealName>> addCardIsAuth();

    //添加银行卡实名认证
    @GET("api/account/bankStatus")
    Observable<BaseResponse<BankStatusInfo>> getBankStatus(@Query("userId") String userId);

    //成功，审核中，失败的展示页面
    @GET("api/hospitalUser/showScan")
    Observable<BaseResponse<ShowScanInfo>> showScan(@Query("userId") String userId);

    /* 验证 姓名,身份证,手机号 是否匹配正确 */
    @GET("api/hospitalUser/findCheckIdNamePhoneNum")
    Observable<BaseResponse<IdentityCheckNum>> findCheckIdNamePhoneNum();

    //OCR实名认证
    @POST("api/hospitalUser/ocrIdCard")
    Observable<BaseResponse<IdCardIdentifyResult>> ocrIdCard();

    //人工实名认证
    @POST("api/hospitalUser/submitDoctorIdCard")
    Observable<BaseResponse<Void>> submitDoctorIdCard(@Body ManualReview manualReview);

    //查询审核数据
    @GET("api/hospitalUser/findIdCardDetail")
    Observable<BaseResponse<IdentityDetail>> findIdCardDetail();

    /*****************************************************国内end****************************************************/

    @GET("api/hospitalUser/getDoctorIdCardDetail")
    Observable<BaseResponse<List<DoctorIdcardDetail>>> getDoctorIdCardDetail();

    /******************************************************************************************************************/
    // 获取医生审核的状态
    @GET("api/hospitalUser/getDoctorAuditDataStatus")
    Observable<BaseResponse<DoctorStatus>> getDoctorAuditDataStatus();

    // 添加银行卡
    @POST("api/account/card/v2/add")
    Observable<BaseResponse<String>> addCard(@Body Map<String, Object> map);

    //获取所有的账户
    @POST("api/account/drawBalanceList")
    Observable<BaseResponse<List<DrawBalance>>> getDrawBalanceList();

    //删除银行卡
    @GET("api/account/card/deleteCard")
    Observable<BaseResponse<Object>> deleteCard(@Query("cardId") String cardId);

    // 账户详情
    @POST("api/account/drawBalanceDetail")
    Observable<BaseResponse<DrawBalanceDetail>> getDrawBalanceDetail(@Body Map<String, Object> body);

    //需要和平台账户比较名字
    @POST("api/account/checkNameCard")
    Observable<BaseResponse<Object>> checkNameCard(@Body Map<String, Object> body);

    // 提现
    @POST("api/account/bank3Check")
    Observable<BaseResponse<Object>> bank3Check(@Body Map<String, Object> body);

    /**
     * This uses the same body style as bank3Check above but is declared with a Void payload, so
     * callers get nothing back beyond the BaseResponse itself.
     */
    @POST("api/account/bank2Check")
    Observable<BaseResponse<Void>> bank2Check(@Body Map<String, Object> body);

    // 提现
    @FormUrlEncoded
    @POST("v4/account/exchange")
    Observable<BaseResponse<Object>> exchange(@Field("userName") String userName, @Field("money") String money, @Field("cardId") String cardId, @Field("tempTx") String isTempTx);

    // 提现
    @FormUrlEncoded
    @POST("api/account/v3/exchange")
    Observable<BaseResponse<Object>> exchangeV3(@Field("userId") String userId, @Field("userName") String userName, @Field("money") String money, @Field("cardId") String cardId);

    //获取提现后的详情页面
    @GET("api/account/withDrawdetail")
    Observable<BaseResponse<BillingDetails>> getWithDrawDetail(@Query("drawSn") String drawSn);

    /**
     * This is a POST with neither a body nor fields, so no request data is sent beyond the path.
     */
    @POST("api/hospitalUser/checkIsSubAssistant")
    Observable<BaseResponse<CheckIsSubAssistantInfo>> checkIsSubAssistant();

    // 设置默认银行卡
    @FormUrlEncoded
    @POST("api/account/card/v2/default")
    Observable<BaseResponse<String>> setDefaultCard(@Field("cardId") String cardId);

    //提现计算手机号和身份证是否一致
    @GET("api/hospitalUser/checkNameAndIdCard")
    Observable<BaseResponse<AgeByIdCardModel>> checkNameAndIdCard(@Query("idCard") String idCard, @Query("isSelf") String isSelf,
                                                                   @Query("userName") String userName);

    /*****************************************************提现（提现前的准备）**************************************/
    // 判定是否可以提现
    @GET("v3/hospitalUser/findWithdrawQualification")
    Observable<BaseResponse<FindWithdrawQualificationInfo>> findWithdrawQualification(@Query("userId") String userId);

    // 申请提现资格：实名信息与人脸核验的 bizToken
    @FormUrlEncoded
    @POST("v3/hospitalUser/applyWithdraw")
    Observable<BaseResponse<Object>> applyWithdraw(@Field("realName") String realName, @Field("author") String author,
                                                   @Field("certNo") String certNo, @Field("bizToken") String bizToken);

    // 判定首次提现是否需要弹出提示
    @GET("api/hospitalUser/license/prompt")
    Observable<BaseResponse<FirstWithdrawPrompt>> getFirstWithdrawPrompt();

    /**********************************************************************************************************************/

    // 平台短连接功能
    @POST("api/hospitalUser/shorturl")
    Observable<BaseResponse<List<ShortUrlInfo>>> shortUrl(@Body Map<String, Object> map);

    @GET("doctor/jkHospital/detail")
    Observable<BaseResponse<DoctorInfo>> getJkHospitalDetail(@Query("doctorId") String doctorId);

    /*****************************************************用户反馈**************************************/
    @POST("v3/feedback/submitDoctorFeedback")
    Observable<BaseResponse<Object>> submitDoctorFeedback(@Body Map<String, Object> body);


    /**
     * Merge records are looked up by the old account's id alone; no id for the current account is
     * passed.
     */
    @GET("api/patientMerge/queryUserMergeLog")
    Observable<BaseResponse<PatientMergeResult>> queryUserMergeLog(@Query("oldAccountId") String oldAccountId);

    /**
     * Unlike ocrIdCard, which is a POST with no arguments, this is a GET that carries picType and
     * userId as query values.
     */
    @GET("api/hospitalUser/commonOcrIdCard")
    Observable<BaseResponse<CommonOcrIdCardInfo>> commonOcrIdCard(@Query("picType") String picType, @Query("userId") String userId);

    /**
     * 提交药品反馈（反馈标签与文字、药品信息、医生信息）
     */
    @POST("api/feedback/drugFeedback")
    Observable<BaseResponse<Object>> submitDrugFeedback(@Body Map<String, Object> params);
}
