/*
 * Declares the Retrofit endpoints for the hospital app's network layer. They cover upload tokens,
 * drug lookup and herbal prescriptions, article feeds, collections and search, inquiry replies and
 * statistics, live streaming, banners, bank branch lookup and protocol signing. Retrofit builds
 * the implementation from the annotations. Every method returns an RxJava 1 Observable of
 * BaseResponse, and the HTTP request runs only when that Observable is subscribed. Paths without a
 * leading slash resolve under the base URL's path, while paths starting with a slash start again
 * from the host root. The interface holds no state, so calls can be made in any order.
 */
package cn.ralvonia.hospital.network.extra;

import cn.ralvonia.hospital.model.ArticleColumn;
import cn.ralvonia.hospital.model.ArticleDetail;
import cn.ralvonia.hospital.model.ArticleList;
import cn.ralvonia.hospital.model.ArticleSearchResult;
import cn.ralvonia.hospital.model.BuyDrugListModel;
import cn.ralvonia.hospital.model.CityInfo;
import cn.ralvonia.hospital.model.DefaultUseGuide;
import cn.ralvonia.hospital.model.DiseaseInfo;
import cn.ralvonia.hospital.model.DoctorSwitch;
import cn.ralvonia.hospital.model.DoctorSwitchForReq;
import cn.ralvonia.hospital.model.DrugDetail;
import cn.ralvonia.hospital.model.DrugTreatmentClinicRedPoint;
import cn.ralvonia.hospital.model.FirstDepModel;
import cn.ralvonia.hospital.model.HomeActivity;
import cn.ralvonia.hospital.model.HomeBannerBean;
import cn.ralvonia.hospital.model.MedicalHistoryReq;
import cn.ralvonia.hospital.model.MyContributionInfo;
import cn.ralvonia.hospital.model.NavigationList;
import cn.ralvonia.hospital.model.NewCity;
import cn.ralvonia.hospital.model.OutPatientDetail;
import cn.ralvonia.hospital.model.PhotoToken;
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

import com.ralvonia.bj.network.core.cache.CACHE;
import com.ralvonia.bj.network.core.cache.CacheType;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.live.model.LiveModel;
import com.jk.imlib.net.entity.Article;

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

public interface HospitalApi {

    /**
     * 图片上传token
     */
    @FormUrlEncoded
    @POST("base/api/image/getUptoken")
    Observable<BaseResponse<PhotoToken>> getUploadToken(@Field(value = "modelCode") String modelCode);

    /**
     * The leading slash makes this resolve from the host root, ignoring any path in the base URL.
     * productCode is URL-encoded and replaces {productCode}, and the boolean is sent as the text
     * true or false, e.g. /acgi/product/detail/ABC?filterOnlyMall=false.
     */
    @GET("/acgi/product/detail/{productCode}")
    Observable<BaseResponse<DrugDetail>> getDrugDetail(@Path("productCode") String productCode,
                                                       @Query("filterOnlyMall") boolean filterOnlyMall);

    /**
     * Posts with no parameters to the same path as getLocation further down. The two methods
     * differ only in the model the response data is parsed into: NewCity here and CityInfo there.
     */
    @POST("core/api/city/location")
    Observable<BaseResponse<NewCity>> location();

    /**
     * 搜索中草药药品列表
     */
    @GET("/search/productTCM/search")
    Observable<BaseResponse<SearchCNDrugResult>> searchCNDrug(@Query("keyWord") String keyWord,
                                                              @Query("limit") int limit,
                                                              @Query("page") int page);

    /**
     * 保存中草药处方
     */
    @POST("/prescription/tcmRx/saveDrugs")
    Observable<BaseResponse<Void>> saveCNDrugs(@Body SaveCNDrug saveCNDrug);

    /**
     * 结合模板,保存中草药处方
     */
    @POST("/prescription/tcmRx/addDrugForTemplate")
    Observable<BaseResponse<Void>> saveCNPrescriptionTemplate(@Body SaveCNPrescriptionTemplate saveCNPrescriptionTemplate);

    /**
     * 获取默认配置(是否开启<用药指引>)
     */
    @GET("activity/business/config/getBusinessConfig?configKey=USE_GUIDE_OPEN_KEY")
    Observable<BaseResponse<DefaultUseGuide>> getDosageConfig();

    /**
     * Takes no parameters and returns the prefix as a plain String payload, so no model parsing
     * happens for this call.
     */
    @GET("base/init/articleSharePrefixNew")
    Observable<BaseResponse<String>> getArticleSharePrefix();

    /*********************** 头条模块 ************************/

    /**
     * 头条,关注列表
     */
    @GET("cms/classFocus/list")
    Observable<BaseResponse<SedDepListModel>> getFocusListDepartment();

    /**
     * 头条,所有科室的栏目(标签)
     */
    @GET("cms/classFocus/depClassList")
    Observable<BaseResponse<SedDepListModel>> getDepClassList();

    /**
     * 查询隐私协议与服务协议版本
     */
    @GET("customization/api/privacyAgreement/version")
    Observable<BaseResponse<ProtocolVersion>> getprotocolVersion(@Query("privacyVersion") Integer privacyVersion,
                                                                 @Query("serviceVersion") Integer serviceVersion);

    /**
     * Uses the same path as getprotocolVersion, but with POST, no parameters, and a result parsed
     * into the nested VersionsBean. getprotocolVersion takes Integer arguments, so passing null
     * drops that version from its query.
     */
    @POST("customization/api/privacyAgreement/version")
    Observable<BaseResponse<ProtocolVersion.VersionsBean>> commitprotocolVersion();

    //更新科室,标签,等资讯
    @POST("cms/classFocus/edit")
    Observable<BaseResponse<String>> editFocusListDepartment(@Body HashMap<String, Object> params);

    /*********************** 收藏模块 ****************************/

    /**
     * 收藏
     */
    @FormUrlEncoded
    @POST("cms/articleCollect/edit")
    Observable<BaseResponse<Void>> editArticleCollect(
            @Field("articleCode") String articleCode,
            @Field("articleId") String articleId,
            @Field("articleType") String articleType,
            @Field("author") String author,
            @Field("flag") int flag,
            @Field("title") String title,
            @Field("url") String url
    );

    /**
     * 收藏列表
     */
    @GET("cms/articleCollect/list")
    Observable<BaseResponse<ArticleList<Article>>> getCollectionArticleList(@Query("page") int pageIndex, @Query("limit") int limit);

    /********************  资讯搜索模块 ********************/

    /**
     * 资讯搜索
     */
    @GET("search/article/search")
    Observable<BaseResponse<ArticleSearchResult<Article>>> articleSearch(@Query("keyword") String keyword,
                                                                @Query("sort") String sort,
                                                                @Query("page") int page,
                                                                @Query("limit") int limit,
                                                                @Query("relationClsId") String relationClsId);

    /********************  疾病标签模块 ********************/

    /**
     * 疾病标签
     */
    @GET("im/api/ask/disease")
    Observable<BaseResponse<List<DiseaseInfo>>> getDisease(@QueryMap Map<String, Object> params);


    /********************  省市区数据模块 ********************/

    /**
     * 编辑区域,定位
     */
    @POST("core/api/city/location")
    Observable<BaseResponse<CityInfo>> getLocation();


    /*********************** 资讯内容模块 *************************/

    /**
     * 资讯栏目列表
     */
    @GET("cms/api/article/articleCls")
    Observable<BaseResponse<List<ArticleColumn>>> getArticleCls(@Query("channelId") String channelId);

    /**
     * The only method in this interface that carries the CACHE annotation, here with bindUser true
     * and type CACHE_NET. How that caching behaves is decided by the network library's cache
     * layer, not by this declaration.
     */
    @GET("cms/navigation/list")
    @CACHE(bindUser = true,type = CacheType.CACHE_NET)
    Observable<BaseResponse<NavigationList>> getNavigationList();

    /**
     * 资讯列表
     */
    @FormUrlEncoded
    @POST("cms/api/article/articleList")
    Observable<BaseResponse<List<Article>>> getarticleList(
            @Field("channelId") String channelId,
            @Field("clsId") String clsId,
            @Field("page") int page, @Field("limit") int limit);

    /**
     * 资讯详情
     */
    @GET("cms/v2/article/detail")
    Observable<BaseResponse<ArticleDetail>> getArticleDetail(@Query("articleCode") String articleCode);

    /**
     * A GET that takes only articleId and has a Void payload, so nothing beyond the BaseResponse
     * wrapper reaches the caller.
     */
    @GET("cms/api/readNum/counter")
    Observable<BaseResponse<Void>> readNumCounter(@Query("articleId") String articleId);

    /**
     * Returns the whole FirstDepModel list in one response. There are no page or limit parameters
     * to split it.
     */
    @GET("base/init/listDepartment")
    Observable<BaseResponse<List<FirstDepModel>>> getListDepartment();


    /********************  问诊拒绝记录模块 ********************/

    //末端的问诊
    @POST("inquiry/ask/turnOut")
    Observable<BaseResponse<Void>> askTurnOut(@Body Map<String, Object> params);

    //问诊回复
    @POST("inquiry/ask/reply")
    Observable<BaseResponse<Void>> askReply(@Body Map<String, Object> params);

    //保存问诊
    @POST("inquiry/ask/saveReply")
    Observable<BaseResponse<Void>> askSaveReply(@Body Map<String, Object> params);

    //首次问答
    @POST("inquiry/ask/firstAnswer")
    Observable<BaseResponse<String>> askFirstAnswer(@Body Map<String, Object> params);

    //反馈
    @FormUrlEncoded
    @POST("im/api/feedback/saveFeedback")
    Observable<BaseResponse<Void>> saveFeedback(@Field("feedbackPic") String feedbackPic,
                                                @Field("phone") String phone,
                                                @Field("question") String question,
                                                @Field("userNickname") String userNickname);

    //获取问诊数据
    @GET("im/api/ask/getSimpleAskInfo")
    Observable<BaseResponse<SimpleAskInfo>> getSimpleAskInfo(@Query("askId") String askId);

    //BBS根据状态统计问诊数量
    @GET("inquiry/ask/askCount")
    Observable<BaseResponse<List<ReplyCount>>> getBbsAskCount(
            @Query("inquiryStatusStr") String inquiryStatusStr, @Query("departmentId") String departmentId);

    // BBS问诊列表
    @GET("inquiry/ask/inquiryList")
    Observable<BaseResponse<List<ReplyListBean>>> getBbsList(
            @Query("inquiryStatus") int type, @Query("departmentId") String departmentId, @Query("limit") int pageSize, @Query("page") int page);

    /********************  变价模块 ********************/
    @GET("product/price/getSuggest")
    Observable<BaseResponse<PriceSuggest>> getSuggest(@Query("productCode") String productCode);


    // 回复和7天后回复我的问题详情
    @GET("inquiry/ask/replyDetail")
    Observable<BaseResponse<ReplyDetail>> replyDetail(@Query("inquiryId") String inquiryId);

    //回复汇总统计
    @GET("inquiry/ask/replyStatistics")
    Observable<BaseResponse<ReplyStatistics>> replyStatistics(@Query("queryMonth") String queryMonth);

    //推广与收益汇总
    @FormUrlEncoded
    @POST("user/api/hospitalUser/V2/getMyContribution")
    Observable<BaseResponse<MyContributionInfo>> getMyContribution(@Field("monthTime") String monthTime);

    @GET("base/banner/list")
    Observable<BaseResponse<List<HomeBannerBean>>> getHomeBanners(@Query("adcode") String adcode, @Query("positionCode") String positionCode);

    //邀请评价
    @POST("inquiry/ask/inviteAppraise")
    Observable<BaseResponse<Void>> inviteAppraise(@Body Map<String, Object> params);

    /**************** 批量处理医生白名单 **************/

    //渠道查询白名单检查接口
    @GET("user/api/hospitalUser/findDoctorSwitchList")
    Observable<BaseResponse<List<DoctorSwitch>>> queryDoctorPrescriptionFlowPermission(@Query("switchType") String switchType);

    /**
     * 获取医保药品列表
     */
    @GET("/search/jkDoctor/searchProduct")
    Observable<BaseResponse<SearchResult>> searchMedicalInsuranceDrug(@Query("bizLine") int bizLine,
                                                                      @Query("keyWord") String keyWord,
                                                                      @Query("limit") int limit,
                                                                      @Query("page") int page);

    /*****************  直播 接口  ***********************/

    /**
     * 修改直播状态 启动（开始推流）和结束推流
     */
    @POST("live/webinar/changeStatus")
    Observable<BaseResponse<Object>> changeStatus(@Body Map<String, Object> params);

    /**
     * 进入直播间
     */
    @GET("live/webinar/detail")
    Observable<BaseResponse<LiveModel>> liveDetail(@Query("webinarId") String webinarId);

    /**
     * 上传直播图片获取token
     */
    @GET("live/token/obtainToken")
    Observable<BaseResponse<String>> obtainToken();

    /**
     * 获取直播权限状态
     */
    @GET("user/api/protocol/getProtocolStatus")
    Observable<BaseResponse<ProtocolStatusModel>> getLiveProtocolStatus(@Query("type") String type);

    /**
     * 签署直播权限
     */
    @GET("user/api/protocol/signProtocol")
    Observable<BaseResponse<Boolean>> signLiveProtocolStatus(@Query("type") String type);

    /**
     *  医生直播列表
     */
    @GET("live/webinar/myLive")
    Observable<BaseResponse<List<LiveModel>>> getLiveList(@QueryMap Map<String, Object> map);

    /**
     * 发起转载
     */
    @POST("cms/reprint/add")
    Observable<BaseResponse<Void>> submitReprint(@Body HashMap<String, Object> params);

    /**
     * Paged by limit then page. The order differs across this interface: getCollectionArticleList
     * takes page then limit, and getBbsList ends with pageSize then page. Both values are ints, so
     * swapped arguments still compile: (month, 1, 20) asks for 1 item on page 20.
     */
    @GET("inquiry/ask/replyList")
    Observable<BaseResponse<List<ReplyListBean>>> getAskReplyList(@Query("queryMonth") String queryMonth, @Query("limit") int limit, @Query("page") int page);

    /**
     * doctorId and queryDate are sent as query strings exactly as given, so their format is set by
     * the caller.
     */
    @GET("crm/statistics/buyDrugList")
    Observable<BaseResponse<BuyDrugListModel>> getBuyDrugList(@Query("doctorId") String doctorId, @Query("queryDate") String queryDate);

    /**
     * This method, the next one and getDosageConfig all call the getBusinessConfig endpoint with a
     * fixed configKey written into the path annotation. Each key gets its own response model,
     * ShareBizStatus here.
     */
    @GET("activity/business/config/getBusinessConfig?configKey=SHARE_BIZ_STATUS")
    Observable<BaseResponse<ShareBizStatus>> getPrescriptionShareConfig();

    /**
     * Same endpoint with the WITHDRAWALCOPYWRITER key, parsed into WithdrawCopyright. configKey is
     * not a parameter, so reading another key needs another method with its own literal query.
     */
    @GET("activity/business/config/getBusinessConfig?configKey=WITHDRAWALCOPYWRITER")
    Observable<BaseResponse<WithdrawCopyright>> getBusinessConfig();

    /**
     * The whole map is serialized as the request body by the Retrofit converter, so its keys and
     * value shapes are set entirely by the caller. The response carries a Void payload.
     */
    @POST("user/api/hospitalUser/updateBatchDoctorSwitch")
    Observable<BaseResponse<Void>> updateDoctorSwitch(@Body Map<String, Object> doctorSwitches);

    /**
     * 获取视频直播活动
     */
    @GET("activity/business/config/getActivityPage")
    Observable<BaseResponse<HomeActivity>> getActivity(@Query("activityCode") String activityCode);

    /**
     * 获取医生转方流程列表
     */
    @GET("order/api/clinic/orderList")
    Observable<BaseResponse<List<PrescriptionFlowItem>>> queryPrescriptionFlowList(@Query("orderType") int type, @Query("page") int page, @Query("limit") int limit);

    /**
     * 获取转方流程小红点数量
     */
    @GET("order/api/clinic/count")
    Observable<BaseResponse<DrugTreatmentClinicRedPoint>> queryDoctorPrescriptionFlowRedPointAmount();

    /**
     * 查询支行
     */
    @GET("base/bankBranch/list")
    Observable<BaseResponse<List<SubBank>>> querySubBank(@Query("branchName") String branchName, @Query("cityCode") String cityCode, @Query("bankCode") String bankCode, @Query("page") int page, @Query("limit") int limit);

    /**
     * 根据病历编码查询门诊病历
     */
    @POST("patient/hisMedical/listByCodes")
    Observable<BaseResponse<OutPatientDetail>> getOutPatientList(@Body MedicalHistoryReq medicalHistoryReq);

    /**
     * 更新协议签署状态
     */
    @POST("core/api/doctorProtocol/updateProtocolState")
    Observable<BaseResponse<Void>> updateProtocolState();

    /**
     * 协议变更后你选择暂时不签署
     */
    @POST("core/api/doctorProtocol/updateProtocolUnsign")
    Observable<BaseResponse<Void>> updateProtocolUnsign();

}
