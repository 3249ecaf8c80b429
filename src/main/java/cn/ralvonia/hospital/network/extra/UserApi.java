/*
 * Declares the Retrofit endpoints for the hospital user's real-name and face verification, ID card
 * OCR, account cancellation, bank cards, exchange and withdrawal features. Each method returns an
 * RxJava Observable of BaseResponse wrapping its payload. Callers get an implementation from
 * ExtraApiClient.getUserApi() and usually map the result through Pretreat::pretreat to reach the
 * payload type. The paths are relative, so they resolve against the base URL of whichever Retrofit
 * instance creates this interface.
 */
package cn.ralvonia.hospital.network.extra;

import cn.ralvonia.hospital.model.AgeByIdCardModel;
import cn.ralvonia.hospital.model.AuthResultInfo;
import cn.ralvonia.hospital.model.AuthTokenInfo;
import cn.ralvonia.hospital.model.BankStatusInfo;
import cn.ralvonia.hospital.model.BillingDetails;
import cn.ralvonia.hospital.model.CheckIsSubAssistantInfo;
import cn.ralvonia.hospital.model.CommonOcrIdCardInfo;
import cn.ralvonia.hospital.model.DestroyInfo;
import cn.ralvonia.hospital.model.DoctorIdcardDetail;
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

public interface UserApi {

    /**
     * 查询实名状态
     */
    @GET("api/hospitalUser/findRealNameStatus")
    Observable<BaseResponse<FindRealNameStatusInfo>> findRealNameStatus();

    /**
     * 提交复审信息
     */
    @POST("api/hospitalUser/submitDoctorIdCard")
    Observable<BaseResponse<Void>> submitManualReview(@Body ManualReview pics);

    /**
     * OCR 自动识别
     */
    @POST("api/hospitalUser/ocrIdCard")
    Observable<BaseResponse<IdCardIdentifyResult>> ocrIdCardIdentify();

    /**
     * 查询注销信息
     */
    @GET("api/user/logoff")
    Observable<BaseResponse<DestroyInfo>> queryDestroyInfo();

    /**
     * 查询合并结果
     */
    @GET("api/patientMerge/queryUserMergeLog")
    Observable<BaseResponse<PatientMergeResult>> queryUserMergeLog(@Query("oldAccountId") String accountId);

    /**
     * 查询是否是子助理
     */
    @POST("api/hospitalUser/checkIsSubAssistant")
    Observable<BaseResponse<CheckIsSubAssistantInfo>> checkIsSubAssistant();

    /**
     * 校验姓名与身份证号
     */
    @GET("api/hospitalUser/checkNameAndIdCard")
    Observable<BaseResponse<AgeByIdCardModel>> getAgeByIdCard(@Query("idCard") String idCard,
                                                              @Query("isSelf") String isSelf,
                                                              @Query("userName") String userName);

    /**
     * 获取真人识别结果
     */
    @GET("api/hospitalUser/getRealfaceVerifyResult")
    Observable<BaseResponse<AuthResultInfo>> getRealfaceVerifyResult(@Query("bizId") String bizId);

    /**
     * 获取短链接
     */
    @POST("api/hospitalUser/shorturl")
    Observable<BaseResponse<List<ShortUrlInfo>>> shorturl(@Body Map<String, Object> params);

    /**
     * 检查银行卡信息是否匹配
     */
    @POST("api/account/checkNameCard")
    Observable<BaseResponse<Object>> checkNameCard(@Body Map<String, Object> checkParams);

    /**
     * 查询是否实名
     */
    @GET("api/hospitalUser/addCardIsAuth")
    Observable<BaseResponse<WhetherRealName>> getWhetherReal();

    /**
     * 查询提现详情
     */
    @POST("api/account/drawBalanceDetail")
    Observable<BaseResponse<DrawBalanceDetail>> drawBalanceDetail(@Body Map<String, Object> profitId);

    /**
     * 设置默认账户卡
     */
    @POST("api/account/card/v2/default")
    @FormUrlEncoded
    Observable<BaseResponse<String>> setDefaultAccountCard(@Field("cardId") String cardId);

    /**
     * OCR识别
     */
    @GET("api/hospitalUser/commonOcrIdCard")
    Observable<BaseResponse<CommonOcrIdCardInfo>> commonOcrIdCard(@Query("picType") String picType,
                                                                  @Query("userId") String userId);

    /**
     * 获取医生审核信息状态
     */
    @GET("api/hospitalUser/getDoctorAuditDataStatus")
    Observable<BaseResponse<DoctorStatus>> getDoctorAuditDataStatus();

    /**
     * 获取提示信息
     */
    @GET("api/hospitalUser/license/prompt")
    Observable<BaseResponse<FirstWithdrawPrompt>> getPrompt();


    /**
     * 查询银行卡绑定状态
     */
    @GET("api/account/bankStatus")
    Observable<BaseResponse<BankStatusInfo>> getBankStatusInfo(@Query("userId") String userId);

    /**
     * 获取真人识别token
     */
    @GET("api/hospitalUser/getRealfaceVerifyToken")
    Observable<BaseResponse<AuthTokenInfo>> getRealfaceVerifyToken();


    /**
     * 查询是否显示扫码
     */
    @GET("api/hospitalUser/showScan")
    Observable<BaseResponse<ShowScanInfo>> showScan(@Query("userId") String userId);


    /**
     * 获取医生身份证详情
     */
    @GET("api/hospitalUser/getDoctorIdCardDetail")
    Observable<BaseResponse<List<DoctorIdcardDetail>>> getDoctorIdCardDetail();


    /**
     * 查询身份证信息
     */
    @GET("api/hospitalUser/findIdCardDetail")
    Observable<BaseResponse<IdentityDetail>> getIdentityDetail();


    /**
     * 校验银行卡信息
     */
    @POST("api/account/bank3Check")
    Observable<BaseResponse<Object>> checkBankCard(@Body Map<String, Object> checkBankCardParams);


    /**
     * 根据工单id查询提现记录
     */
    @GET("api/account/withDrawdetail")
    Observable<BaseResponse<BillingDetails>> getBillingDetails(@Query("drawSn") String mOrderId);


    /**
     * 查询校验次数
     */
    @GET("api/hospitalUser/findCheckIdNamePhoneNum")
    Observable<BaseResponse<IdentityCheckNum>> getUsedNum();


    /**
     * 查询是否能提现
     */
    @GET("api/hospitalUser/findWithdrawQualification")
    Observable<BaseResponse<FindWithdrawQualificationInfo>> findWithdrawQualification(@Query("userId") String userId);


    /**
     * 兑换
     */
    @FormUrlEncoded
    @POST("api/account/v3/exchange")
    Observable<BaseResponse<Object>> sunmitExchange(@Field(value = "userId") String userId
                                                    , @Field(value = "userName") String userName
                                                    , @Field(value = "money") String money
                                                    , @Field(value = "cardId") String cardId);


    /**
     * 删除账户卡
     */
    @GET("api/account/card/deleteCard")
    Observable<BaseResponse<Object>> deleteCard(@Query("cardId") String cardId);


    /**
     * 查询实名详情
     */
    @GET("api/hospitalUser/findRealNameDetail")
    Observable<BaseResponse<RealNameDetail>> findRealNameDetail();

    /**
     * 获取提现列表数据
     */
    @POST("api/account/drawBalanceList")
    Observable<BaseResponse<List<DrawBalance>>> drawBalanceList();

    /**
     * 添加账户卡V2
     */
    @POST("api/account/card/v2/add")
    Observable<BaseResponse<String>> addAccount(@Body Map<String, Object> params);

    /**
     * 实名认证
     */
    @POST("api/hospitalUser/realNameAuthentication")
    Observable<BaseResponse<Void>> realNameAuthentication();

}
