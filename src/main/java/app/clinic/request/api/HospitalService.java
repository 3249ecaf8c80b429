/*
 * Declares Retrofit endpoints the doctor-side app calls for home content, inquiry replies,
 * protocol signing, articles, drug search and prescription templates, live sessions, bank branches
 * and consultation settings. Each method returns an rx Observable of BaseResponse wrapping the
 * typed payload; arguments travel as @Query values, @Field form values, @Path segments, @QueryMap
 * entries or an @Body object. Paths starting with a slash, such as /search/productTCM/search,
 * resolve from the host root and drop any path in the base URL, while the others append to it.
 * Three business-config methods share one path and differ only in the fixed configKey written into
 * the path string.
 */
package app.clinic.request.api;

import cn.ralvonia.hospital.model.ArticleColumn;
import cn.ralvonia.hospital.model.ArticleDetail;
import cn.ralvonia.hospital.model.ArticleList;
import cn.ralvonia.hospital.model.ArticleSearchResult;
import cn.ralvonia.hospital.model.AskSettingConfig;
import cn.ralvonia.hospital.model.BuyDrugListModel;
import cn.ralvonia.hospital.model.CityInfo;
import cn.ralvonia.hospital.model.Coupon;
import cn.ralvonia.hospital.model.DefaultUseGuide;
import cn.ralvonia.hospital.model.DiseaseInfo;
import cn.ralvonia.hospital.model.DoctorSwitch;
import cn.ralvonia.hospital.model.DoctorSwitchForReq;
import cn.ralvonia.hospital.model.DrugDetail;
import cn.ralvonia.hospital.model.DrugTreatmentClinicRedPoint;
import cn.ralvonia.hospital.model.FirstDepModel;
import cn.ralvonia.hospital.model.HomeActivity;
import cn.ralvonia.hospital.model.HomeBannerBean;
import cn.ralvonia.hospital.model.HomeCombinationResp;
import cn.ralvonia.hospital.model.MedicalHistoryReq;
import cn.ralvonia.hospital.model.MyContributionInfo;
import cn.ralvonia.hospital.model.NavigationList;
import cn.ralvonia.hospital.model.NewCity;
import cn.ralvonia.hospital.model.OutPatientDetail;
import cn.ralvonia.hospital.model.PrescriptionFlowItem;
import cn.ralvonia.hospital.model.PriceSuggest;
import cn.ralvonia.hospital.model.ProtocolStatusModel;
import cn.ralvonia.hospital.model.ProtocolVersion;
import cn.ralvonia.hospital.model.ReplyCount;
import cn.ralvonia.hospital.model.ReplyDetail;
import cn.ralvonia.hospital.model.ReplyListBean;
import cn.ralvonia.hospital.model.ReplyStatistics;
import cn.ralvonia.hospital.model.SaveCNDrug;
import cn.ralvonia.hospital.model.SaveCNPrescriptionTemplate;
import cn.ralvonia.hospital.model.SearchCNDrugResult;
import cn.ralvonia.hospital.model.SearchResult;
import cn.ralvonia.hospital.model.SedDepListModel;
import cn.ralvonia.hospital.model.ShareBizStatus;
import cn.ralvonia.hospital.model.SimpleAskInfo;
import cn.ralvonia.hospital.model.SubBank;
import cn.ralvonia.hospital.model.WithdrawCopyright;

import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.imshell.net.entity.JKIMArticle;
import com.ralvonia.live.model.LiveModel;

import com.ralvonia.bj.network.core.cache.CACHE;
import com.ralvonia.bj.network.core.cache.CacheType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

public interface HospitalService {

    /**
     * 首页Banner 数据
     *
     * @param cityCode
     * @param positionCode
     * @return
     */
    @GET("base/banner/list")
    Observable<BaseResponse<List<HomeBannerBean>>> listHomeBanners(@Query("adcode") String cityCode,
                                                            @Query("positionCode") String positionCode);

    /**
     * 获取导航列表（先读缓存再请求网络）
     *
     * @return
     */
    @CACHE(bindUser = true, type = CacheType.CACHE_NET)
    @GET("cms/navigation/list")
    Observable<BaseResponse<NavigationList>> listNavigation();

    /**
     * 提交首次回复
     *
     * @param requestParams
     * @return
     */
    @POST("inquiry/ask/firstAnswer")
    Observable<BaseResponse<String>> submitFirstAnswer(@Body Map<String, Object> requestParams);

    /**
     * 更新协议为未签署状态
     *
     * @return
     */
    @POST("core/api/doctorProtocol/updateProtocolUnsign")
    Observable<BaseResponse<Void>> updateProtocolUnsign();

    /**
     * 获取处方流转列表
     *
     * @param orderType
     * @param page
     * @param limit
     * @return
     */
    @GET("order/api/clinic/orderList")
    Observable<BaseResponse<List<PrescriptionFlowItem>>> listPrescriptionFlow(@Query("orderType") int orderType, @Query("page") int page, @Query("limit") int limit);

    /**
     * 更新协议状态
     *
     * @return
     */
    @POST("core/api/doctorProtocol/updateProtocolState")
    Observable<BaseResponse<Void>> updateProtocolState();

    /**
     * 保存回复
     *
     * @param requestParams
     * @return
     */
    @POST("inquiry/ask/saveReply")
    Observable<BaseResponse<Void>> saveReply(@Body Map<String, Object> requestParams);

    /**
     * 编辑关注科室
     *
     * @return
     */
    @POST("cms/classFocus/edit")
    Observable<BaseResponse<String>> editClassFocus(@Body HashMap<String, Object> requestParams);

    /**
     * 邀请评价
     *
     * @param requestParams
     * @return
     */
    @POST("inquiry/ask/inviteAppraise")
    Observable<BaseResponse<Void>> inviteAppraise(@Body Map<String, Object> requestParams);

    /**
     * 直播/观课-直播状态修改
     *
     * @param params
     * @return
     */
    @POST("live/webinar/changeStatus")
    Observable<BaseResponse<Object>> changeLiveStatus(@Body Map<String, Object> params);

    /**
     * 获取分享业务开启的状态
     *
     * @return
     */
    @GET("activity/business/config/getBusinessConfig?configKey=SHARE_BIZ_STATUS")
    Observable<BaseResponse<ShareBizStatus>> getShareBizStatus();

    /**
     * 批量更新医生开关
     *
     * @param requestParams
     * @return
     */
    @POST("user/api/hospitalUser/updateBatchDoctorSwitch")
    Observable<BaseResponse<Void>> updateBatchDoctorSwitch(@Body Map<String, List<DoctorSwitchForReq>> requestParams);

    /** 同 updateBatchDoctorSwitch，参数为 {"switchList": [DoctorSwitchForReq...]} */
    @POST("user/api/hospitalUser/updateBatchDoctorSwitch")
    Observable<BaseResponse<Void>> updateDoctorSwitch(@Body Map<String, Object> requestParams);

    /**
     * 获取回复统计
     *
     * @return
     */
    @GET("inquiry/ask/replyStatistics")
    Observable<BaseResponse<ReplyStatistics>> getReplyStatistics(@Query("queryMonth") String queryMonth);

    /**
     * 获取回复详情
     *
     * @param inquiryId
     * @return
     */
    @GET("inquiry/ask/replyDetail")
    Observable<BaseResponse<ReplyDetail>> getReplyDetail(@Query("inquiryId") String inquiryId);

    /**
     * 搜索文章
     *
     * @param keyword
     * @param sort
     * @param page
     * @param limit
     * @param relationClsId
     * @return
     */
    @GET("search/article/search")
    Observable<BaseResponse<ArticleSearchResult<JKIMArticle>>> searchArticles(@Query("keyword") String keyword,
                                                          @Query("sort") String sort,
                                                          @Query("page") int page,
                                                          @Query("limit") int limit,
                                                          @Query("relationClsId") String relationClsId);

    /**
     * 获取问诊列表
     *
     * @param inquiryType 问诊状态
     * @param departmentId（科室ID）
     * @param limit（每页显示的条数）
     * @param page（显示第几页）
     * @return
     */
    @GET("inquiry/ask/inquiryList")
    Observable<BaseResponse<List<ReplyListBean>>> listInquiries(@Query("inquiryStatus") int inquiryType,
                                                         @Query("departmentId") String departmentId,
                                                         @Query("limit") int limit,
                                                         @Query("page") int page);

    /**
     * 搜索中药药品
     *
     * @return
     */
    @GET("/search/productTCM/search")
    Observable<BaseResponse<SearchCNDrugResult>> searchDrugs(@Query("keyWord") String keyword,
                                                      @Query("limit") int limit,
                                                      @Query("page") int page);

    /**
     * 搜索商品
     *
     * @return
     */
    @GET("/search/jkDoctor/searchProduct")
    Observable<BaseResponse<SearchResult>> searchProducts(@Query("bizLine") int bizLine,
                                                   @Query("keyWord") String keyword,
                                                   @Query("limit") int limit,
                                                   @Query("page") int page);

    /**
     * 添加药品到处方模板
     */
    @POST("/prescription/tcmRx/addDrugForTemplate")
    Observable<BaseResponse<Void>> addDrugsForTemplate(@Body SaveCNPrescriptionTemplate drugDetail);

    /**
     * 发送优惠券
     *
     * @param askType
     * @param dayLimit
     * @param patientId
     * @return
     */
    @FormUrlEncoded
    @POST("promotion/doctorAskCoupon/send")
    Observable<BaseResponse<Coupon>> sendAskCoupon(@Field("askType") int askType,
                                            @Field("dayLimit") int dayLimit,
                                            @Field("patientId") String patientId);

    /**
     * 获取病情分类
     *
     * @param searchParams
     * @return
     */
    @GET("im/api/ask/disease")
    Observable<BaseResponse<List<DiseaseInfo>>> listDiseases(@QueryMap Map<String, Object> searchParams);

    /**
     * 查询医生开关列表
     *
     * @return
     */
    @GET("user/api/hospitalUser/findDoctorSwitchList")
    Observable<BaseResponse<List<DoctorSwitch>>> getDoctorSwitches(@Query("switchType") String switchType);

    /**
     * 回复问诊
     *
     * @param requestParams
     * @return
     */
    @POST("inquiry/ask/reply")
    Observable<BaseResponse<Void>> replyAsk(@Body Map<String, Object> requestParams);

    /**
     * 支行列表
     *
     * @return
     */
    @GET("base/bankBranch/list")
    Observable<BaseResponse<List<SubBank>>> listSubBanks(@Query("branchName") String branchName, @Query("cityCode") String cityCode,
                                                  @Query("bankCode") String bankCode, @Query("page") int page,
                                                  @Query("limit") int limit);

    /**
     * 查询药品详情
     *
     * @param productId
     * @param filterOnlyMall
     * @return
     */
    @GET("/acgi/product/detail/{productCode}")
    Observable<BaseResponse<DrugDetail>> getDrugDetail(@Path("productCode") String productId,
                                                @Query("filterOnlyMall") boolean filterOnlyMall);

    /**
     * 获取回复列表
     *
     * @return
     */
    @GET("inquiry/ask/replyList")
    Observable<BaseResponse<List<ReplyListBean>>> listAskReplies(@Query("queryMonth") String queryMonth,
                                                          @Query("limit") int limit,
                                                          @Query("page") int page);

    /**
     * 获取关注科室列表
     *
     * @return
     */
    @GET("cms/classFocus/list")
    Observable<BaseResponse<SedDepListModel>> listClassFocus();

    /**
     * 获取当前城市定位(新)
     *
     * @return
     */
    @POST("core/api/city/location")
    Observable<BaseResponse<NewCity>> getNewCityLocation();

    /**
     * 获取提现文案配置
     */
    @GET("activity/business/config/getBusinessConfig?configKey=WITHDRAWALCOPYWRITER")
    Observable<BaseResponse<WithdrawCopyright>> getWithdrawCopyright();

    /**
     * 获取协议版本
     */
    @POST("customization/api/privacyAgreement/version")
    Observable<BaseResponse<ProtocolVersion.VersionsBean>> getVersions();

    /**
     * 获取问诊数量
     *
     * @param inquiryStatusStr
     * @param departmentId
     */
    @GET("inquiry/ask/askCount")
    Observable<BaseResponse<List<ReplyCount>>> getAskCount(@Query("inquiryStatusStr") String inquiryStatusStr, @Query("departmentId") String departmentId);

    /**
     * 保存中药药品
     *
     * @param sendDrug
     * @return
     */
    @POST("/prescription/tcmRx/saveDrugs")
    Observable<BaseResponse<Void>> saveDrugs(@Body SaveCNDrug sendDrug);

    /**
     * 获取直播token
     *
     * @return
     */
    @GET("live/token/obtainToken")
    Observable<BaseResponse<String>> getLiveToken();

    /**
     * 文章分享链接的前缀
     */
    @GET("base/init/articleSharePrefixNew")
    Observable<BaseResponse<String>> getArticleBaseUrl();

    /**
     * 获取文章分类
     *
     * @param channelId 频道ID
     * @return
     */
    @GET("cms/api/article/articleCls")
    Observable<BaseResponse<List<ArticleColumn>>> listArticleColumns(@Query("channelId") String channelId);

    /**
     * 转出问诊
     */
    @POST("inquiry/ask/turnOut")
    Observable<BaseResponse<Void>> turnOutAsk(@Body Map<String, Object> requestParams);

    /**
     * 查询直播详情
     *
     * @param webinarId
     * @return
     */
    @GET("live/webinar/detail")
    Observable<BaseResponse<LiveModel>> getLiveDetail(@Query("webinarId") String webinarId);

    /**
     * 获取商品价格建议
     */
    @GET("product/price/getSuggest")
    Observable<BaseResponse<PriceSuggest>> getPriceSuggest(@Query("productCode")String productCode);

    /**
     * 设置文章收藏的状态
     *
     * @param articleCode
     * @param objectArticleId
     * @param articleType
     * @param author
     * @param flag
     * @param articleTitle
     * @param articleUrl
     * @return
     */
    @FormUrlEncoded
    @POST("cms/articleCollect/edit")
    Observable<BaseResponse<Void>> editArticleCollect(@Field("articleCode") String articleCode,
                                               @Field("articleId") String objectArticleId,
                                               @Field("articleType") String articleType,
                                               @Field("author") String author, @Field("flag") int flag,
                                               @Field("title") String articleTitle,
                                               @Field("url") String articleUrl);

    /**
     * 获取首页组合配置
     *
     * @return
     */
    @GET("combination/homePage/index")
    Observable<BaseResponse<HomeCombinationResp>> getHomeCombination(@Query("positionCode") String positionCode);


    /**
     * 获取当前城市定位
     */
    @POST("core/api/city/location")
    Observable<BaseResponse<CityInfo>> getLocation();

    /**
     * 根据编码查询门诊病历
     *
     * @return
     */
    @POST("patient/hisMedical/listByCodes")
    Observable<BaseResponse<OutPatientDetail>> listOutPatientDetails(@Body MedicalHistoryReq medicalHistoryReq);

    /**
     * 查询诊所订单红点信息
     *
     * @return
     */
    @GET("order/api/clinic/count")
    Observable<BaseResponse<DrugTreatmentClinicRedPoint>> getDrugTreatmentClinicRedPoint();

    /**
     * 保存意见反馈
     *
     * @return
     */
    @FormUrlEncoded
    @POST("im/api/feedback/saveFeedback")
    Observable<BaseResponse<Void>> saveFeedback(@Field("feedbackPic") String imageUrl,
                                         @Field("phone") String phone,
                                         @Field("question") String question,
                                         @Field("userNickname") String userNickname);

    /**
     * 保存接诊简要信息
     *
     * @param requestParams
     * @return
     */
    @POST("core/api/receptionManage/saveSimpleInfo")
    Observable<BaseResponse<Object>> saveSimpleReceptionInfo(@Body Map<String, Object> requestParams);

    /**
     * 直播/观课-获取直播列表
     *
     * @param params
     * @return
     */
    @GET("live/webinar/myLive")
    Observable<BaseResponse<List<LiveModel>>> listMyLives(@QueryMap Map<String, Object> params);

    /**
     * 查询科室信息
     *
     * @return
     */
    @GET("base/init/listDepartment")
    Observable<BaseResponse<List<FirstDepModel>>> listFirstDepartments();

    /**
     * 获取问诊简要信息
     *
     * @return
     */
    @GET("im/api/ask/getSimpleAskInfo")
    Observable<BaseResponse<SimpleAskInfo>> getSimpleAskInfo(@Query("askId") String askId);

    /**
     * 查询隐私协议和服务协议版本
     *
     * @param privacyVersion
     * @param serviceVersion
     * @return
     */
    @GET("customization/api/privacyAgreement/version")
    Observable<BaseResponse<ProtocolVersion>> queryProtocolVersion(@Query("privacyVersion") Integer privacyVersion, @Query("serviceVersion") Integer serviceVersion);

    /**
     * 添加转载信息
     *
     * @param requestParams
     * @return
     */
    @POST("cms/reprint/add")
    Observable<BaseResponse<Void>> addReprint(@Body HashMap<String, Object> requestParams);

    /**
     * 获取接诊配置接口
     */
    @GET("user/v3/hospitalUser/acceptAskSettingConfig")
    Observable<BaseResponse<AskSettingConfig>> getAskSettingConfig(@Query("userId") String userId);

    /**
     * 获取活动页配置
     *
     * @return
     */
    @GET("activity/business/config/getActivityPage")
    Observable<BaseResponse<HomeActivity>> getActivityPage(@Query("activityCode") String activityCode);

    /**
     * 统计文章阅读数
     *
     * @param articleId
     * @return
     */
    @GET("cms/api/readNum/counter")
    Observable<BaseResponse<Void>> countArticleRead(@Query("articleId") String articleId);

    /**
     * 设置医生接诊开关
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/v3/hospitalUser/updateAskConfigStatus")
    Observable<BaseResponse<Boolean>> updateAskConfigStatus(@Field("askType") int askType, @Field("status") int status);

    /**
     * 保存接诊费用设置：askFee、reAskFee（分）、askRound、askRoundFee 中给出的项
     */
    @POST("user/v3/hospitalUser/updateAskSetting")
    Observable<BaseResponse<Object>> updateAskSettings(@Body HashMap<String, Object> requestParams);

    /**
     * 获取使用指南配置
     *
     * @return
     */
    @GET("activity/business/config/getBusinessConfig?configKey=USE_GUIDE_OPEN_KEY")
    Observable<BaseResponse<DefaultUseGuide>> getUseGuide();

    /**
     * 获取科室
     */
    @GET("cms/classFocus/depClassList")
    Observable<BaseResponse<SedDepListModel>> listDepClasses();

    /**
     * 查询协议状态
     */
    @GET("user/api/protocol/getProtocolStatus")
    Observable<BaseResponse<ProtocolStatusModel>> getProtocolStatus(@Query("type") String type);

    /**
     * 获取我的贡献
     */
    @FormUrlEncoded
    @POST("user/api/hospitalUser/V2/getMyContribution")
    Observable<BaseResponse<MyContributionInfo>> getMyContribution(@Field("monthTime") String monthTime);

    /**
     * 获取文章列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("cms/api/article/articleList")
    Observable<BaseResponse<List<JKIMArticle>>> listArticles(@Field("channelId") String channelId, @Field("clsId") String columnId,
                                                      @Field("page") int page, @Field("limit") int limit);

    /**
     * 签订协议
     */
    @GET("user/api/protocol/signProtocol")
    Observable<BaseResponse<Boolean>> signProtocol(@Query("type") String type);

    /**
     * 签约：同意签约协议
     */
    @GET("user/api/protocol/signProtocol")
    Observable<BaseResponse<Void>> signProtocol();

    /**
     * 签约：拒绝签约协议
     */
    @GET("user/api/protocol/refuseProtocol")
    Observable<BaseResponse<Void>> refuseProtocol();

    /**
     * 文章详情
     *
     * @return
     */
    @GET("cms/v2/article/detail")
    Observable<BaseResponse<ArticleDetail>> getArticleDetail(@Query("articleCode") String articleCode);

    /**
     * 查询文章分享前缀url地址
     *
     * @return
     */
    @GET("base/init/articleSharePrefixNew")
    Observable<BaseResponse<String>> getArticleSharePrefix();

    /**
     * 获取文章的收藏列表
     *
     * @param page
     * @param limit
     * @return
     */
    @GET("cms/articleCollect/list")
    Observable<BaseResponse<ArticleList<JKIMArticle>>> listArticleCollects(@Query("page") int page, @Query("limit") int limit);

    /**
     * 获取购药统计列表
     *
     * @param doctorId
     * @param queryDate
     * @return
     */
    @GET("crm/statistics/buyDrugList")
    Observable<BaseResponse<BuyDrugListModel>> getBuyDrugList(@Query("doctorId") String doctorId, @Query("queryDate") String queryDate);
}
