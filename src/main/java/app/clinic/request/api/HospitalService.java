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

import common.network.core.api.data.cache.CacheConfig;
import common.network.core.api.data.cache.CacheType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import r.s.a_2;
import r.s.c_2;
import r.s.e_2;
import r.s.f_2;
import r.s.o_2;
import r.s.s_2;
import r.s.t_2;
import r.s.u;
import s.g_2;

public interface HospitalService {

    /**
     * 首页Banner 数据
     *
     * @param cityCode
     * @param positionCode
     * @return
     */
    @f_2("base/banner/list")
    g_2<BaseResponse<List<HomeBannerBean>>> listHomeBanners(@t_2("adcode") String cityCode,
                                                            @t_2("positionCode") String positionCode);

    /**
     * 获取导航列表（先读缓存再请求网络）
     *
     * @return
     */
    @CacheConfig(bindUser = true, type = CacheType.CACHE_NET)
    @f_2("cms/navigation/list")
    g_2<BaseResponse<NavigationList>> listNavigation();

    /**
     * 提交首次回复
     *
     * @param requestParams
     * @return
     */
    @o_2("inquiry/ask/firstAnswer")
    g_2<BaseResponse<String>> submitFirstAnswer(@a_2 Map<String, Object> requestParams);

    /**
     * 更新协议为未签署状态
     *
     * @return
     */
    @o_2("core/api/doctorProtocol/updateProtocolUnsign")
    g_2<BaseResponse<Void>> updateProtocolUnsign();

    /**
     * 获取处方流转列表
     *
     * @param orderType
     * @param page
     * @param limit
     * @return
     */
    @f_2("order/api/clinic/orderList")
    g_2<BaseResponse<List<PrescriptionFlowItem>>> listPrescriptionFlow(@t_2("orderType") int orderType, @t_2("page") int page, @t_2("limit") int limit);

    /**
     * 更新协议状态
     *
     * @return
     */
    @o_2("core/api/doctorProtocol/updateProtocolState")
    g_2<BaseResponse<Void>> updateProtocolState();

    /**
     * 保存回复
     *
     * @param requestParams
     * @return
     */
    @o_2("inquiry/ask/saveReply")
    g_2<BaseResponse<Void>> saveReply(@a_2 Map<String, Object> requestParams);

    /**
     * 编辑关注科室
     *
     * @return
     */
    @o_2("cms/classFocus/edit")
    g_2<BaseResponse<String>> editClassFocus(@a_2 HashMap<String, Object> requestParams);

    /**
     * 邀请评价
     *
     * @param requestParams
     * @return
     */
    @o_2("inquiry/ask/inviteAppraise")
    g_2<BaseResponse<Void>> inviteAppraise(@a_2 Map<String, Object> requestParams);

    /**
     * 直播/观课-直播状态修改
     *
     * @param params
     * @return
     */
    @o_2("live/webinar/changeStatus")
    g_2<BaseResponse<Object>> changeLiveStatus(@a_2 Map<String, Object> params);

    /**
     * 获取分享业务开启的状态
     *
     * @return
     */
    @f_2("activity/business/config/getBusinessConfig?configKey=SHARE_BIZ_STATUS")
    g_2<BaseResponse<ShareBizStatus>> getShareBizStatus();

    /**
     * 批量更新医生开关
     *
     * @param requestParams
     * @return
     */
    @o_2("user/api/hospitalUser/updateBatchDoctorSwitch")
    g_2<BaseResponse<Void>> updateBatchDoctorSwitch(@a_2 Map<String, List<DoctorSwitchForReq>> requestParams);

    /**
     * 获取回复统计
     *
     * @return
     */
    @f_2("inquiry/ask/replyStatistics")
    g_2<BaseResponse<ReplyStatistics>> getReplyStatistics(@t_2("queryMonth") String queryMonth);

    /**
     * 获取回复详情
     *
     * @param inquiryId
     * @return
     */
    @f_2("inquiry/ask/replyDetail")
    g_2<BaseResponse<ReplyDetail>> getReplyDetail(@t_2("inquiryId") String inquiryId);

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
    @f_2("search/article/search")
    g_2<BaseResponse<ArticleSearchResult>> searchArticles(@t_2("keyword") String keyword,
                                                          @t_2("sort") String sort,
                                                          @t_2("page") int page,
                                                          @t_2("limit") int limit,
                                                          @t_2("relationClsId") String relationClsId);

    /**
     * 获取问诊列表
     *
     * @param inquiryType 问诊状态
     * @param departmentId（科室ID）
     * @param limit（每页显示的条数）
     * @param page（显示第几页）
     * @return
     */
    @f_2("inquiry/ask/inquiryList")
    g_2<BaseResponse<List<ReplyListBean>>> listInquiries(@t_2("inquiryStatus") int inquiryType,
                                                         @t_2("departmentId") String departmentId,
                                                         @t_2("limit") int limit,
                                                         @t_2("page") int page);

    /**
     * 搜索中药药品
     *
     * @return
     */
    @f_2("/search/productTCM/search")
    g_2<BaseResponse<SearchCNDrugResult>> searchDrugs(@t_2("keyWord") String keyword,
                                                      @t_2("limit") int limit,
                                                      @t_2("page") int page);

    /**
     * 搜索商品
     *
     * @return
     */
    @f_2("/search/jkDoctor/searchProduct")
    g_2<BaseResponse<SearchResult>> searchProducts(@t_2("bizLine") int bizLine,
                                                   @t_2("keyWord") String keyword,
                                                   @t_2("limit") int limit,
                                                   @t_2("page") int page);

    /**
     * 添加药品到处方模板
     */
    @o_2("/prescription/tcmRx/addDrugForTemplate")
    g_2<BaseResponse<Void>> addDrugsForTemplate(@a_2 SaveCNPrescriptionTemplate drugDetail);

    /**
     * 发送优惠券
     *
     * @param askType
     * @param dayLimit
     * @param patientId
     * @return
     */
    @e_2
    @o_2("promotion/doctorAskCoupon/send")
    g_2<BaseResponse<Coupon>> sendAskCoupon(@c_2("askType") int askType,
                                            @c_2("dayLimit") int dayLimit,
                                            @c_2("patientId") String patientId);

    /**
     * 获取病情分类
     *
     * @param searchParams
     * @return
     */
    @f_2("im/api/ask/disease")
    g_2<BaseResponse<List<DiseaseInfo>>> listDiseases(@u Map<String, Object> searchParams);

    /**
     * 查询医生开关列表
     *
     * @return
     */
    @f_2("user/api/hospitalUser/findDoctorSwitchList")
    g_2<BaseResponse<List<DoctorSwitch>>> findDoctorSwitches(@t_2("switchType") String switchType);

    /**
     * 回复问诊
     *
     * @param requestParams
     * @return
     */
    @o_2("inquiry/ask/reply")
    g_2<BaseResponse<Void>> replyAsk(@a_2 Map<String, Object> requestParams);

    /**
     * 支行列表
     *
     * @return
     */
    @f_2("base/bankBranch/list")
    g_2<BaseResponse<List<SubBank>>> listSubBanks(@t_2("branchName") String branchName, @t_2("cityCode") String cityCode,
                                                  @t_2("bankCode") String bankCode, @t_2("page") int page,
                                                  @t_2("limit") int limit);

    /**
     * 查询药品详情
     *
     * @param productId
     * @param filterOnlyMall
     * @return
     */
    @f_2("/acgi/product/detail/{productCode}")
    g_2<BaseResponse<DrugDetail>> getDrugDetail(@s_2("productCode") String productId,
                                                @t_2("filterOnlyMall") boolean filterOnlyMall);

    /**
     * 获取回复列表
     *
     * @return
     */
    @f_2("inquiry/ask/replyList")
    g_2<BaseResponse<List<ReplyListBean>>> listAskReplies(@t_2("queryMonth") String queryMonth,
                                                          @t_2("limit") int limit,
                                                          @t_2("page") int page);

    /**
     * 获取关注科室列表
     *
     * @return
     */
    @f_2("cms/classFocus/list")
    g_2<BaseResponse<SedDepListModel>> listClassFocus();

    /**
     * 获取当前城市定位(新)
     *
     * @return
     */
    @o_2("core/api/city/location")
    g_2<BaseResponse<NewCity>> getNewCityLocation();

    /**
     * 获取提现文案配置
     */
    @f_2("activity/business/config/getBusinessConfig?configKey=WITHDRAWALCOPYWRITER")
    g_2<BaseResponse<WithdrawCopyright>> getWithdrawCopyright();

    /**
     * 获取协议版本
     */
    @o_2("customization/api/privacyAgreement/version")
    g_2<BaseResponse<ProtocolVersion.VersionsBean>> getProtocolVersions();

    /**
     * 获取问诊数量
     *
     * @param inquiryStatusStr
     * @param departmentId
     */
    @f_2("inquiry/ask/askCount")
    g_2<BaseResponse<List<ReplyCount>>> getAskCount(@t_2("inquiryStatusStr") String inquiryStatusStr, @t_2("departmentId") String departmentId);

    /**
     * 保存中药药品
     *
     * @param sendDrug
     * @return
     */
    @o_2("/prescription/tcmRx/saveDrugs")
    g_2<BaseResponse<Void>> saveDrugs(@a_2 SaveCNDrug sendDrug);

    /**
     * 获取直播token
     *
     * @return
     */
    @f_2("live/token/obtainToken")
    g_2<BaseResponse<String>> getLiveToken();

    /**
     * 获取文章分类
     *
     * @param channelId 频道ID
     * @return
     */
    @f_2("cms/api/article/articleCls")
    g_2<BaseResponse<List<ArticleColumn>>> listArticleColumns(@t_2("channelId") String channelId);

    /**
     * 转出问诊
     */
    @o_2("inquiry/ask/turnOut")
    g_2<BaseResponse<Void>> turnOutAsk(@a_2 Map<String, Object> requestParams);

    /**
     * 查询直播详情
     *
     * @param webinarId
     * @return
     */
    @f_2("live/webinar/detail")
    g_2<BaseResponse<LiveModel>> getLiveDetail(@t_2("webinarId") String webinarId);

    /**
     * 获取商品价格建议
     */
    @f_2("product/price/getSuggest")
    g_2<BaseResponse<PriceSuggest>> getPriceSuggest(@t_2("productCode")String productCode);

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
    @e_2
    @o_2("cms/articleCollect/edit")
    g_2<BaseResponse<Void>> editArticleCollect(@c_2("articleCode") String articleCode,
                                               @c_2("articleId") String objectArticleId,
                                               @c_2("articleType") String articleType,
                                               @c_2("author") String author, @c_2("flag") int flag,
                                               @c_2("title") String articleTitle,
                                               @c_2("url") String articleUrl);

    /**
     * 获取首页组合配置
     *
     * @return
     */
    @f_2("combination/homePage/index")
    g_2<BaseResponse<HomeCombinationResp>> getHomeCombination(@t_2("positionCode") String positionCode);


    /**
     * 获取当前城市定位
     */
    @o_2("core/api/city/location")
    g_2<BaseResponse<CityInfo>> getLocation();

    /**
     * 根据编码查询门诊病历
     *
     * @return
     */
    @o_2("patient/hisMedical/listByCodes")
    g_2<BaseResponse<OutPatientDetail>> listOutPatientDetails(@a_2 MedicalHistoryReq medicalHistoryReq);

    /**
     * 查询诊所订单红点信息
     *
     * @return
     */
    @f_2("order/api/clinic/count")
    g_2<BaseResponse<DrugTreatmentClinicRedPoint>> getDrugTreatmentRedPoint();

    /**
     * 保存意见反馈
     *
     * @return
     */
    @e_2
    @o_2("im/api/feedback/saveFeedback")
    g_2<BaseResponse<Void>> saveFeedback(@c_2("feedbackPic") String imageUrl,
                                         @c_2("phone") String phone,
                                         @c_2("question") String question,
                                         @c_2("userNickname") String userNickname);

    /**
     * 保存接诊简要信息
     *
     * @param requestParams
     * @return
     */
    @o_2("core/api/receptionManage/saveSimpleInfo")
    g_2<BaseResponse<Object>> saveSimpleReceptionInfo(@a_2 Map<String, Object> requestParams);

    /**
     * 直播/观课-获取直播列表
     *
     * @param params
     * @return
     */
    @f_2("live/webinar/myLive")
    g_2<BaseResponse<List<LiveModel>>> listMyLives(@u Map<String, Object> params);

    /**
     * 查询科室信息
     *
     * @return
     */
    @f_2("base/init/listDepartment")
    g_2<BaseResponse<List<FirstDepModel>>> listFirstDepartments();

    /**
     * 获取问诊简要信息
     *
     * @return
     */
    @f_2("im/api/ask/getSimpleAskInfo")
    g_2<BaseResponse<SimpleAskInfo>> getSimpleAskInfo(@t_2("askId") String askId);

    /**
     * 查询隐私协议和服务协议版本
     *
     * @param privacyVersion
     * @param serviceVersion
     * @return
     */
    @f_2("customization/api/privacyAgreement/version")
    g_2<BaseResponse<ProtocolVersion>> getPrivacyVersion(@t_2("privacyVersion") Integer privacyVersion, @t_2("serviceVersion") Integer serviceVersion);

    /**
     * 添加转载信息
     *
     * @param requestParams
     * @return
     */
    @o_2("cms/reprint/add")
    g_2<BaseResponse<Void>> addReprint(@a_2 HashMap<String, Object> requestParams);

    /**
     * 获取接诊配置接口
     */
    @f_2("user/v3/hospitalUser/acceptAskSettingConfig")
    g_2<BaseResponse<AskSettingConfig>> getAskSettingConfig(@t_2("userId") String userId);

    /**
     * 获取活动页配置
     *
     * @return
     */
    @f_2("activity/business/config/getActivityPage")
    g_2<BaseResponse<HomeActivity>> getActivityPage(@t_2("activityCode") String activityCode);

    /**
     * 统计文章阅读数
     *
     * @param articleId
     * @return
     */
    @f_2("cms/api/readNum/counter")
    g_2<BaseResponse<Void>> countArticleRead(@t_2("articleId") String articleId);

    /**
     * 设置医生接诊开关
     *
     * @return
     */
    @e_2
    @o_2("user/v3/hospitalUser/updateAskConfigStatus")
    g_2<BaseResponse<Boolean>> updateAskConfigStatus(@c_2("askType") int askType, @c_2("status") int status);

    /**
     * 获取使用指南配置
     *
     * @return
     */
    @f_2("activity/business/config/getBusinessConfig?configKey=USE_GUIDE_OPEN_KEY")
    g_2<BaseResponse<DefaultUseGuide>> getUseGuide();

    /**
     * 获取科室
     */
    @f_2("cms/classFocus/depClassList")
    g_2<BaseResponse<SedDepListModel>> listDepClasses();

    /**
     * 查询协议状态
     */
    @f_2("user/api/protocol/getProtocolStatus")
    g_2<BaseResponse<ProtocolStatusModel>> getProtocolStatus(@t_2("type") String type);

    /**
     * 获取我的贡献
     */
    @e_2
    @o_2("user/api/hospitalUser/V2/getMyContribution")
    g_2<BaseResponse<MyContributionInfo>> getMyContribution(@c_2("monthTime") String monthTime);

    /**
     * 获取文章列表
     *
     * @return
     */
    @e_2
    @o_2("cms/api/article/articleList")
    g_2<BaseResponse<List<JKIMArticle>>> listArticles(@c_2("channelId") String channelId, @c_2("clsId") String columnId,
                                                      @c_2("page") int page, @c_2("limit") int limit);

    /**
     * 签订协议
     */
    @f_2("user/api/protocol/signProtocol")
    g_2<BaseResponse<Boolean>> signProtocol(@t_2("type") String type);

    /**
     * 文章详情
     *
     * @return
     */
    @f_2("cms/v2/article/detail")
    g_2<BaseResponse<ArticleDetail>> getArticleDetail(@t_2("articleCode") String articleCode);

    /**
     * 查询文章分享前缀url地址
     *
     * @return
     */
    @f_2("base/init/articleSharePrefixNew")
    g_2<BaseResponse<String>> getArticleSharePrefix();

    /**
     * 获取文章的收藏列表
     *
     * @param page
     * @param limit
     * @return
     */
    @f_2("cms/articleCollect/list")
    g_2<BaseResponse<ArticleList>> listArticleCollects(@t_2("page") int page, @t_2("limit") int limit);

    /**
     * 获取购药统计列表
     *
     * @param doctorId
     * @param queryDate
     * @return
     */
    @f_2("crm/statistics/buyDrugList")
    g_2<BaseResponse<BuyDrugListModel>> getBuyDrugList(@t_2("doctorId") String doctorId, @t_2("queryDate") String queryDate);
}
