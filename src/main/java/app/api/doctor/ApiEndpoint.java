/*
 * Maps named keys to URL pieces for a doctor-facing client. Most constants carry a fixed relative
 * path, such as an HTML page name or an API route, which is set at declaration and returned
 * unchanged by getPath. Sixteen host constants are declared with an empty string. During class
 * initialization the static block overwrites each of them with a host read from
 * UrlConfig.getHostEnvironment(3), in most cases extended with a module segment through
 * UrlConfig.joinPath. The static block runs after every constant's constructor, so a host's
 * getPath yields the resolved host only once initialization of the enum has finished. Nothing in
 * this enum joins a relative path to a host; the caller has to put the two together.
 */
package app.api.doctor;

import app.common.network.config.UrlConfig;

/**
 * Paths are not unique across constants. TEMPLATE_LIST_PRESCRIPTION, CN_TEMPLATE_LIST_PRESCRIPTION
 * and GET_PRISCRI_IM_LIST_PRESCRIPTION all hold "api/template/list", and
 * TEMPLATE_INFO_PRESCRIPTION and CN_TEMPLATE_INFO_PRESCRIPTION share
 * "api/templateExtension/newInfo", so a reverse lookup from path to constant cannot tell them
 * apart. The relative paths also differ in form: most start without a slash, ARRIVAL_NOTICE_ORDER
 * starts with "/", and some end in ".html" while others are bare words such as "renewal". The
 * module suffixes in the names (_USER, _ASK, _ENDWITH_BJ) are not checked by anything here.
 * Inserting or reordering constants shifts their ordinal values.
 */
public enum ApiEndpoint {

    /**
     * HOST
     */
    URL_HOST(""),
    /**
     * 用户模块
     */
    URL_USER(""),
    /**
     * 核心模块
     */
    URL_CORE(""),
    /**
     * 支付模块
     */
    URL_PAY(""),
    /**
     * 问诊模块
     */
    URL_ASK(""),
    /**
     * 病历模块
     */
    URL_ARCHIVES(""),
    /**
     * 开具处方相关接口的HOST
     */
    URL_PRESCRIPTION(""),

    /**
     * H5页面的HOST
     */
    URL_H5(""),
    /**
     * 药品查询API HOST地址
     */
    URL_SEARCH_BASE_BJ(""),

    /**
     * 直播模块
     */
    URL_LIVE(""),
    /**
     * Banner
     */
    URL_BANNER(""),

    /**
     * This host entry has no Javadoc. Its empty string is only a placeholder until the static
     * block replaces it with drugDetailHost joined with "/qr/". It is therefore derived from the
     * drug-detail host rather than from apiHost, and its segment is the only one in that block
     * that begins with a slash.
     */
    URL_QR_LOGIN(""),
    /**
     * order
     */
    URL_ORDER(""),
    /**
     * 药品详情
     */
    URL_DRUG_DETAIL_HOST(""),
    /**
     * 保险页面
     */
    URL_H5_INSURANCEPAGE(""),

    /**
     * 直播H5页面HOST
     */
    URL_ALLH5(""),

    //------------------------------APP_H5地址-------------
    /**
     * 医生端注册协议
     */
    REGISTE_TO_BEJKER("RegisteToBeJKer.html"),
    /**
     * MyUser-我的-分享-医生规则
     */
    REGISTER_RULES("detail.html"),
    /**
     * MyUser-我的-分享-奖励规则
     */
    BONUS_RULES("BonusRules.html"),
    /**
     * 开播协议
     */
    LIVERULES("liveRules.html"),
    /**
     * xufang使用教程
     */
    CONTINUE_CPPLY("jkHospital/tutorial_xufang.html"),
    /**
     * xufang二维码小程序说明
     */
    QR_INSTRUCTION("jkHospital/QRcode.html"),
    /**
     * 科室扣费使用教程
     */
    USE_TUTORIAL("jkHospital/tutorial.html"),
    /**
     * 我的页面，该页面中注册、信息完善三个页面中的一个跳转的,实制互联网门诊业务-》查看互联网门诊政策详情
     */
    MEDICAL_TREATMENT("jkHospital/internetDiagnosisPolicy.html"),
    /**
     * 我的页面，该页面中注册、信息完善三个页面中的一个跳转的,实制互联网门诊经营规范-》查看互联网门诊简介
     */
    HOSPITAL_MANAGE("jkHospital/internetHospitalPolicy.html"),
    /**
     * 我的页面，该页面中信息完善
     * 多点执业-》查看多点执业经营规范
     */
    PRACTICE_MANAGE("jkHospital/multi-sitePractices.html"),
    /**
     * 保险页面入口跳转图片url
     */
    INSURANCEPAGE("insurancePage"),
    /**
     * 保险页面续签地址
     */
    INSURANCE_RENEW_PAGE("renewal"),
    /**
     * 自动处方设置规则Url
     */
    AUTO_DRUG_SETTING_HELP("jkHospital/tutorial_autoXufang.html"),
    /**
     * 签署推荐患者返回佣金协议
     */
    SIGN_CONTRACT_AGREEMENT("agreement"),

    /**
     * 问诊详情 “查看用药指南”-教材
     */
    TEACHING_MATERIALS("jkHospital/patientMaterial.html"),
    /**
     * 问诊详情 “查看用药指南”-导诊单示例
     */
    INTERNET_HOSPITAL("internetHospital"),
    /**
     * 积分规则 与等级权益说明
     */
    INTEGRAL_RULE("jkHospital/integralRule.html"),
    /**
     * 科室扣费设置-教程
     */
    CONTINUE_SETTING("jkHospital/tutorial_setXufang.html"),
    /**
     * 开播规则
     */
    LIVE_PORTRAITURE_AGREEMENT("jkHospital/broadcastAgreement.html"),
    /**
     * 其他认证资料
     */
    AUTH_OTHER_DATA("otherCertificate"),
    /**
     * 关于我们
     */
    SETTING_ABOUT_US("jkHospital/aboutUs.html"),
    /**
     * 开通问诊设置
     */
    SETTING_OPEN_ROUND_ASK("openRoundAsk"),

    /**
     * 签署协议
     */
    XINYOU_SIGN_CONTRACT("contractedXinYou"),

    //------------------------------USER模块地址------------------------------USER地址以位置:v3------------------//
    /**
     * 发送验证码
     */
    SEND_USER("api/sms/sendWithSign"),
    /**
     * 手机*发送验证码
     */
    SEND_PHONE_USER("api/sms/v1/sendWithSign"),
    /**
     * 登录
     */
    LOGIN_USER("api/user/v2/login"),
    /**
     * 注册
     */
    REGIST_USER("api/user/regist"),
    /**
     * 退出登录
     */
    EXIT_USER("api/user/logout"),
    /**
     * 修改密码
     */
    MODIFYPWD_USER("api/user/modifyPwd"),
    /*
     * 极速注册-----------------------------------------------
     */
    /**
     * 文件上传通用接口
     */
    UPLOAD_IMAGE_USER("api/image/upload"),
    /**
     * 第一步基本信息上传
     */
    SUBMIT_USER_V0_FULL_INFO_USER("v3/hospitalUser/sumitUserInfo"),
    /**
     * 第二步提交医生信息
     */
    SUBMIT_DOCTOR_INFO_USER("v3/hospitalUser/submitDoctorInfo"),
    /**
     * 第二步提交医生证信息
     */
    SUBMIT_DOCTOR_CERTIFICATE_USER("api/hospitalUser/submitDoctorCertificate"),
    /**
     * 第三步实名认证
     */
    SUBMIT_DOCTOR_REAL_NAME_AUTH_USER("v3/hospitalUser/realNameAuthentication"),
    /**
     * 账户余额
     */
    ACCOUNT_BALANCE_USER("api/account/balance"),
    /*
     * ---------------------极速注册结束------------------------------------------------------
     */
    /**
     * 是否实名认证
     */
    WHETHER_REALNAME_USER("api/hospitalUser/isAuth"),


    /**
     * 获取账户兑换详情
     */
    GET_ACCOUNT_EXCHANGE_USER("api/account/v2/exchange"),

    /**
     * 获取账户明细
     */
    GET_ACCOUNT_HISTORY_USER("api/account/history"),


//----------------------------SUBMIT医生端用户模块------------------------------v3模块------------------------------//

    /**
     * 获取医生基本信息
     */
    DORCTOR_INFO_USER("v3/hospitalUser/getUserInfo"),
    /**
     * 邀请医生（接口)
     */
    GET_INVITE_DOCTOR_RECORD_USER("api/hospitalUser/getInviteDoctorRecord"),

    /**
     * 获取医生资质填写状态
     */
    DOCTOR_STATUS_USER("v3/hospitalUser/getDoctorAuditDataStatus"),
    /**
     * 提交个人简介
     */
    SUBMIT_INTRODUCE_USER("api/hospitalUser/submitDoctorIntroduction"),
    /**
     * 获取个人简介详情
     */
    GET_INTRODUCE_USER("api/hospitalUser/getDoctorIntroductionDetail"),
    /**
     * 获取邀请二维码
     */
    GETINVITEQRCODE_USER("api/myUser/getInviteQrcode"),
    /**
     * 刷新邀请二维码
     */
    REFRESHQRCODE_USER("api/myUser/refreshQrCode"),
    /**
     * 获取推荐患者二维码
     */
    GET_INVEST_PATIENT_QRCODE_USER("api/myUser/v2/getInvestPatientQrcode"),
    /**
     * 获取推荐患者二维码（新，不刷新二维码接口）
     */
    GET_INVEST_PATIENT_QRCODE_NEW_USER("api/myUser/getInvestPatientQrcodeSuportConfig"),
    /**
     * 获取绑定患者二维码
     */
    GET_BIND_PATIENT_QRCOD_USER("api/myUser/getBindPatientQrcode"),


    /**
     * 代提现更改支付宝账户信息使用，设置/查询医生账户姓名
     */
    UPDATEDRAWALISN_USER("api/account/updateDrawAliSn"),

    /**
     * 获取医生未填写的信息数据状态
     */
    NONCOMPLETEINFOS_USER("api/hospitalUser/findDoctorDataStatus"),
    /**
     * 获取医生添加资质时，需提供资料
     */
    FINDMATERIALRECHECK_USER("v3/hospitalUser/findMaterialRecheck"),


    /**
     * 调用开具处方补充患者信息页面时获取公告信息
     */
    FIND_ANNOUNCEMENT_USER("api/hospitalUser/findDoctorAnnouncement"),

    /**
     * 修改账户信息时发送短信
     */
    SENDSMSFOREDITACC_USER("api/sms/sendSmsForEditAcc"),

    /**
     * 获取名片、医教照片
     */
    CARD_PHOTO_USER("api/hospitalUser/getDoctorCertificateDetail"),

    /**
     * 保存AI门诊医生状态
     */
    SAVE_AID_STATUS_USER("api/netDoctor/updateStatus"),

    /**
     * 提现账户列表
     */
    GET_ACCOUNT_CARD_LIST_USER("api/account/card/list"),

    /**
     * 提现账户更新
     */
    UPDATE_ACCOUNT_CARD_USER("api/account/card/v2/update"),

    /**
     * 提现账户新增
     */
    ADD_ACCOUNT_CARD_USER("api/account/card/v2/add"),

    /**
     * 提现账户设置默认
     */
    DEFAULT_ACCOUNT_CARD_USER("api/account/card/v2/default"),

    /**
     * 提现账户银行信息配置
     */
    WITHDRAW_ACCOUNT_CONFIG_USER("api/account/withdraw/config"),

    /**
     * 删除提现账户
     */
    WITHDRAW_ACCOUNT_DELETE_USER("api/account/deleteWithDraw"),
    /**
     * 发送验证码用于修改手机号（旧手机）
     */
    SENDSMSFORJKHOSPITAL_USER("api/user/sendSmsForJkHospital"),
    /**
     * 验证输入的验证码是否正确
     */
    CHECKRESETPWDCODE_USER("api/user/checkResetPwdCode"),
    /**
     * 修改医生信息时使用验证验证码
     */
    CHANGEPHONECODE_USER("api/sms/v1/verify"),
    /**
     * 修改绑定手机号(通过验证码验证后使用)
     */
    CHANGEPHONE_USER("api/hospitalUser/updatePhone"),
    /**
     * 重设登录密码
     */
    JKHOSPITALRESETPWD_USER("api/user/jkHospitalResetPwd"),


    /**
     * 获取语音验证码
     */
    VOICE_CODE_SEND_USER("api/sms/voice/send"),

    /**
     * 通过号码获取语音验证码
     */
    VOICE_CODE_PHONE_SEND_USER("api/sms/v1/voice/send"),


    /**
     * 验证【我的】修改个人信息时输入验证码时间是否超过有限时间
     */
    AUTHCODE_USER("api/sms/authCode"),

    /**
     * 获取token
     */
    GET_SMS_TOKEN_USER("api/sms/getToken"),


    /*---------------我的----资质列表---------------------------------------------------------------*/

    /**
     * 征集抬头信息
     */
    PROMPT_USER("api/hospitalUser/license/prompt"),

    /**
     * 修改公告信息
     */
    UPDATE_ANNOUNCEMEN_USER("api/hospitalUser/updateAnnouncement"),
    /**
     * 更新医生扩展信息
     */
    UPDATE_DOCTOREXTINFO_USER("api/hospitalUser/updateDoctorExtInfo"),
    /**
     * 获取医生公告开启状态列表
     */
    FIND_DOCTOR_SWITCH_USER("api/hospitalUser/findDoctorSwitchList"),
    /**
     * 修改公告开启状态
     */
    UPDATE_DOCTOR_SWITCH_USER("api/hospitalUser/updateDoctorSwitch"),
    /**
     * 根据用户id查询用户手机号码
     */
    FIND_USERPHONE_USER("api/hospitalUser/findUserPhone"),

//----------------------核心模块-------core--------------------------------------------------

    /**
     * 获取地区列表接口
     */
    GET_ALL_AREA_REGION_CORE("api/baseData/getAllAreaRegion"),


    /**
     * 获取科室信息
     */
    GET_DEPARTMENT_CORE("api/baseData/getDepartment"),
    /**
     * 获取医生职称
     */
    GET_DOCTOR_TITLE_CORE("api/common/basedata"),


    /**
     * 搜索医院
     */
    EXIST_HOSPITAL_CORE("api/baseData/existHospital"),

    /**
     * 城市定位
     */
    LOCATION_CORE("api/city/location"),

    /**
     * 获取版本信息
     */
    INFO_CORE("api/version/info"),

    /**
     * 邀请医生有奖 分享二维码信息
     */
    INVITE_SHARE_CORE("api/doctor/inviteCodeShare"),

    //---------------------问诊模块------ask-------------------------------------------------
    /**
     * 获取医生问诊管理信息
     */
    ASK_MANAGER_INFO_CORE("api/receptionManage/getSimpleInfo"),

    /**
     * 保存医生问诊管理信息
     */
    SAVE_ASK_MANAGER_INFO_CORE("api/receptionManage/saveSimpleInfo"),

    /**
     * 获取接诊设置
     */
    RECEPTION_TIME_CORE("api/receptionManage/getReceptionTime"),
    /**
     * 获取问诊评价信息
     */
    GET_APPRAISES_INFO_ASK("api/appraise/getAppraisesInfo"),
    /**
     * 转出问诊
     */
    ASKOP_TURNOUTASK_ASK("api/askOp/turnOutAsk"),

    /**
     * 结束问诊
     */
    ASKOP_CLOSEASK_ASK("api/askOp/closeAsk"),

    /**
     * 接诊
     */
    ASKOP_ACCEPT_ASK("api/askOp/acceptAsk"),

    /**
     * 获取问诊评价详细信息
     */
    APPRAISE_DETAIL_ASK("api/appraise/detail"),

    /**
     * 删除草稿并填写问诊
     */
    ASKOP_DELDRAFTANDFILLASK_ASK("api/askOp/delDraftAndFillAsk"),
    /**
     * 免费问诊
     */
    ASKOP_FREEVISIT_ASK("api/ask/askOp/freeVisit"),
    /**
     * 获取首诊病例详情
     */
    ASK_ARCHIVE_ASK("api/ask/archive"),
    /**
     * 获取急救AI版问诊详情历史记录
     */
    GET_AID_HISTORY_ASK("api/ask/selectDoctorAskXjHistory"),

    /**
     * 邀请住院病历
     */
    INVITE_MEDICALHISTORY_ASK("api/doctor/invite/medicalHistory"),
    /**
     * 医生绑定患者
     */
    HOSPITAL_USER_BIND_DOCTOR_PATIENT_USER_ASK("api/patient/bindDoctorPatient"),

    //---------------------处方模块------prescription-------------------------------------------------
    /**
     * 移除患者
     */
    REMOVE_PATIENT_PRESCRIPTION_ASK("api/patient/remove"),
    /**
     * 撰写患者备忘录
     */
    ADDPATIENTNOTE_PRESCRIPTION_ASK("api/patient/addPatientNote"),
    /**
     * 获取首次问诊患者的列表
     */
    GET_NEW_PATIENT_LIST_PRESCRIPTION_ASK("api/patient/listNew"),
    /**
     * 获取初次问诊的患者数
     */
    GET_NEW_PATIENT_PRESCRIPTION_ASK("api/patient/numNew"),
    /**
     * 检查在这次问诊患者有没有在我的患者列表中存在
     */
    MYDOCTOR_CHECKPATIENT_PRESCRIPTION_ASK("api/patient/checkPatient"),
    /**
     * 按医生时间获取患者列表
     */
    GET_PATIENT_GETLISTBYDOCTORTIME_PRESCRIPTION_ASK("api/patient/getListByDoctorTime"),

    /**
     * 处方扩展接口
     */
    DRUG_EXT_PRESCRIPTION("api/prescriptionExtension/drugExtension"),

    /**
     * 模板扩展接口
     */
    DRUG_TEMPLATE_EXT_PRESCRIPTION("api/templateExtension/drugExtension"),

    /**
     * 保存处方扩展接口
     */
    SAVE_EXT_PRESCRIPTION("api/prescriptionExtension/saveExtension"),

    /**
     * 校验库存并保存处方扩展接口
     */
    CHECK_STOCK_AND_SAVE_EXT_PRESCRIPTION("rx/v2/saveExtension"),

    /**
     * 保险添加处方药品
     */
    MEDICAL_INSURANCE_CHECK_STOCK_AND_SAVE_EXT_PRESCRIPTION("rx/saveExtensionInsurance"),

    /**
     * 添加模板
     */
    SAVE_TEMPLATE_EXT_PRESCRIPTION("api/templateExtension/saveDrugExtension"),

    /**
     * 保存并发送处方
     */
    SEND_PRESCRIPTION("api/prescription/v1/send"),

    /**
     * 保险医生开具处方
     */
    MEDICAL_INSURANCE_SEND_PRESCRIPTION("rx/sendInsurance"),

    /**
     * 获取处方药品数量
     */
    DRUG_AMOUNT_PRESCRIPTION("api/prescription/v1/drugsNum"),
    /**
     * 已开处方（保存并确认）
     */
    PRESCRIPTION_HISTORY_PRESCRIPTION("rx/history"),
    /**
     * 处方分享
     */
    PRESCRIPTION_SHARE_PRESCRIPTION("api/prescription/share/create"),
    /**
     * 获取模板药品信息
     */
    TEMPLATE_INFO_PRESCRIPTION("api/templateExtension/newInfo"),
    /**
     * 获取模板药品信息
     */
    CN_TEMPLATE_INFO_PRESCRIPTION("api/templateExtension/newInfo"),
    /**
     * 获取处方模板列表2
     */
    GET_PRISCRI_IM_LIST_PRESCRIPTION("api/template/list"),
    /**
     * 保存模板
     */
    TEMPLATE_SAVETEMPLATE_PRESCRIPTION("api/template/saveTemplate"),
    /**
     * 中药手工录入保存模板接口
     */
    TEMPLATE_CN_SAVETEMPLATE_PRESCRIPTION("tcmRx/saveTemplateForZY"),
    /**
     * 更新模板
     */
    TEMPLATE_UPDATETEMPLATE_PRESCRIPTION("api/template/updateTemplate"),
    /**
     * 获取模板数量
     */
    TEMPLATE_DRUG_AMOUNT_PRESCRIPTION("api/templateExtension/drugsNum"),
    /**
     * 删除模板
     */
    TEMPLATE_DELTEMPLATE_PRESCRIPTION("api/templateExtension/delTemplate"),
    /**
     * 模板添加药品
     */
    TEMPLATE_ADDDRUG_PRESCRIPTION("api/templateExtension/addDrug"),
    /**
     * 删除模板添加药品根据ID
     */
    TEMPLATE_REMOVEDRUG_PRESCRIPTION("api/templateExtension/removeDrug"),
    /**
     * 删除从处方
     */
    DRUGREMOVE_PRESCRIPTION("api/drug/remove"),
    /**
     * 添加处方
     */
    DRUGADD_PRESCRIPTION("api/drug/add"),

    /**
     * 获取处方清单列表
     */
    DRUGLIST_PRESCRIPTION("doctorDrug/list"),

    /**
     * 获取全部患者列表
     */
    GET_PATIENT_LIST_PRESCRIPTION("api/patient/listAll"),

    /**
     * 获取单个患者详情
     */
    GET_PATIENT_DETAIL_PRESCRIPTION("api/patient/detail"),

    /**
     * 获取问诊单个游客数
     */
    GET_ASK_NUM_PRESCRIPTION("api/my/askNum"),

    /**
     * 获取处方收益和患者数
     */
    PRESCRI_STATIC_SUM_PRESCRIPTION("api/my/askInfo"),

    /**
     * 检查处方分享状态
     */
    CHECK_STATUS_PRESCRIPTION("api/prescription/share/check"),

    /**
     * 获取处方分享的规则
     */
    CONFIG_RATE_PRESCRIPTION("api/prescription/config/rateInfo"),

    /**
     * 获取审核历史信息详情
     */
    APPLYDETAIL_PRESCRIPTION("api/prescription/applyDetail"),

    /**
     * 驳回药品重新确认
     */
    APPLY_REJECTION_PRESCRIPTION("api/prescription/applyRejection"),
    /**
     * 版本信息
     */
    GET_PRESCRIPTION_SNAPSHOT_PRESCRIPTION("api/template/snapshot/detail"),
    /**
     * 版本信息驳回
     */
    SNAPSHOT_REJECT_PRESCRIPTION("api/template/snapshot/refuseApply"),
    /**
     * 版本信息页同意
     */
    SNAPSHOT_AGREE_PRESCRIPTION("api/template/snapshot/agreeApply"),
    /**
     * 删除用药记录
     */
    MEDICATION_RECORD_DELETE_PRESCRIPTION("api/prescription/v1/hidden"),
    /**
     * 取消处方
     */
    CANCEL_PRESCRIPTION("api/prescription/v1/invalidate"),

    /**
     * 处方详情处方清单
     */
    RX_LIST_PRESCRIPTION("api/prescription/v1/drug/rxList"),

    /**
     * 选择历史自动处方
     */
    AUTODRUG_ADD_PRESCRIPTION("api/apply/autoDrug/add"),
    /**
     * 处方流转到历史处方流转
     */

    CURRENT_PRESCRIPTION("api/prescription/current"),

    /**
     * 处方详情
     */
    INFO_PRESCRIPTION("api/prescription/v1/infoExtension"),

    /**
     * 处方编辑
     */
    EDIT_PRESCRIPTION("api/prescription/v1/modify"),

    /**
     * 修改并确认信息
     */
    SAVE_PRESCRIPTION("api/prescription/v1/savePatientInfo"),

    /**
     * 处方清单
     */
    PRESCRIPTION__PRESCRIPTION("api/prescription/v1/detailDoctorExtension"),

    /**
     * 添加药品到处方
     */
    CHECK_STOCK_AND_ADD_TO_PRESCRIPTION("rx/v2/add"),

    /**
     * 保险医生开出的处方增加到处方清单
     */
    MEDICAL_INSURANCE_CHECK_STOCK_AND_ADD_TO_PRESCRIPTION("rx/addInsuranceDrug"),

    /**
     * 处方移除药品
     */
    REMOVE_FROM_PRESCRIPTION("api/prescriptionExtension/remove"),

    /**
     * 获取处方模板列表
     */
    TEMPLATE_LIST_PRESCRIPTION("api/template/list"),
    /**
     * 手工录入中药获取模板列表接口
     */
    CN_TEMPLATE_LIST_PRESCRIPTION("api/template/list"),

    /**
     * 分享详情
     */
    GET_PRESCRIPTION_SHARE_RECORD_PRESCRIPTION("api/prescription/share/getPrescriptionShareRecord"),

    /**
     * 对应到账列表
     */
    GET_PRESHARE_PAYRECORD_PRESCRIPTION("api/prescription/share/getPreSharePayRecord"),

    /**
     * 单条收益详情
     */
    SHARE_DETAI_PRESCRIPTION("api/prescription/share/detail"),
    /**
     * 获取我的收益明细
     */
    GET_INCOME_DETAIL_PAGE_PRESCRIPTION("api/my/getIncomeDetailPage"),

    /**
     * 添加药品到科室扣费单
     */
    ADD_DOSAGE_PRESCRIPTION("api/drugConfig/doctorConfig"),

    /**
     * 在科室扣费单移除某个药品
     */
    REMOVE_DOSAGE_PRESCRIPTION("api/drugConfig/delDoctorConfig"),

    /**
     * 查询科室扣费单中的药品
     */
    GET_PRESCRIPTION_DOSAGE_PRESCRIPTION("api/drugConfig/configs"),

    /**
     * 问诊同意处方流转
     */
    AGREE_PRESCRIPTION_FLOW_PRESCRIPTION("api/clinic/apply/agreeApply"),

    /**
     * 查询推荐用法用量
     */
    QUERY_STANDARD_DOSAGE_PRESCRIPTION("rx/standardDosage"),

    /**
     * 查询模板推荐用法用量
     */
    QUERY_TEMPLATE_STANDARD_DOSAGE_PRESCRIPTION("template/standardDosage"),

    /**
     * 查询药品成分
     */
    QUERY_DRUG_COMPOSITION_PRESCRIPTION("rx/drugComposition"),
    //------------------------------搜索商品结构化数据-------------------------------------------//

    /**
     * 根据专科分类获取标品药品列表
     */
    LIST_BY_CATEGORY_ENDWITH_BJ("product/category/productList"),

    /**
     * 搜索页面专科页签
     */
    PRODUCT_LISTCATEGORY_ENDWITH_BJ("product/listCategory"),

    /**
     * 获取患者推荐用药
     */
    RECOMMEND_MEDICINE_LIST_ENDWITH_BJ("product/recommend/productList"),

    /**
     * 查询搜索推荐接口
     */
    SEARCH_SUGGEST_ENDWITH_BJ("search/suggest"),

    /**
     * 医保版药品搜索推荐接口
     */
    MEDICAL_INSURANCE_SEARCH_SUGGEST_ENDWITH_BJ("search/jkDoctor/productSuggest"),

    /**
     * 获取疾病词
     */
    GET_DISEASE_SUGGEST_ENDWITH_BJ("icd/api/query"),

    /**
     * 商品搜索
     */
    SEARCH_ENDWITH_BJ("search/v1/product/search"),

    /*******   药品详情页请求接口统一请求字符串 ************/
    /**
     * 获取药品说明书PDF地址
     */
    DRUG_DETAIL_PDF_ENDWITH_BJ("product/guide/pdf/getPdfUrl"),

    /**
     * 商品详情页获取适用人数/价格信息
     */
    PRICE_GETSUGGEST_ENDWITH_BJ("product/price/getSuggest"),
    /**
     * 商品详情页获取药品是否缺货状态
     */
    STOCK_STATE_ENDWITH_BJ("product/stock/isShow"),
    /**
     * 获取销售的医院列表
     */
    SEARCH_HOSPITAL_LIST_ENDWITH_BJ("search/hospital/list"),

//-------------------------------直播模块------LIVE-------------------------------------------

    /**
     * 直播间列表
     */
    LIVE_DOCTORLIST_LIVE("doctor/list"),

    /**
     * 直播分享列表
     */
    LIST_SHARE_LIVE("doctor/listShare"),

    /**
     * 直播分享详情
     */
    DETAIL_SHARE_LIVE("doctor/detailShare"),

    /**
     * 更新直播状态
     */
    UPDATE_STATUS_LIVE("doctor/updateStatus"),

    /**
     * 直播数量
     */
    NUM_LIVE("doctor/num"),

    /**
     * 直播间详情
     */
    DOCTER_DETAIL_LIVE("doctor/detail"),

    /**
     * 直播间商品
     */
    LIVEEXT_PRODUCTS_LIVE("liveExt/products"),


//-------------------------------快捷回复------ASK-------------------------------------------

    /**
     * 快捷回复修改接口
     */
    UPDATE_ASK("api/quickReply/update"),

    /**
     * 快捷回复添加接口
     */
    ADD_ASK("api/quickReply/save"),

    /**
     * 快捷回复删除接口
     */
    DELETE_ASK("api/quickReply/v1/del"),

    /**
     * 快捷回复批量删除接口
     */
    DELETE_BATCH_ASK("api/quickReply/v1/batchDel"),

    /**
     * 快捷回复列表接口
     */
    LIST_ASK("api/quickReply/v1/list"),

    /**
     * 获取模拟报告接口的数据
     */
    XJ_DIAGNOSIS_INFO_ENDWITH_BJ("insurance/xj/getDiagnosisInfo"),

    /**
     * 首页banner
     */
    LIST_BANNER("banner/list"),

    /**
     * 成品组合首页打开接口 - 已废弃
     */
    @Deprecated
    HOMEPAGE_COMBINATION("combination/homePage/index"),

//-------------------------------订单模块------ORDER-------------------------------------------
    /**
     * 获取银行列表
     */
    GET_BANK_LIST_BANNER("api/bank/list"),

    /**
     * 查询药品限购数量
     */
    LIMIT_INFO_ORDER("api/order/limitedProductNum"),

    /**
     * 药品缺货提醒
     */
    ARRIVAL_NOTICE_ORDER("/api/stockoutRecord/insertStockoutRecord"),

    /**
     * 问诊转处方接单流转转处方
     */
    TRANS_OUT_PRESCRIPTION_FLOW_ORDER("api/clinic/transOut"),
    /**
     * 问诊流转确认处方详情
     */
    COMPLETE_PRESCRIPTION_FLOW_DETAIL_ORDER("api/clinic/confirmedOrderDetail"),
    /**
     * 问诊流转未确认处方详情
     */
    PRESCRIPTION_FLOW_DETAIL_ORDER("api/clinic/orderDetail");



    /**
     * The field cannot be final, because the static block reassigns it for the sixteen host
     * constants after they are constructed. It is private and is written only by the constructor
     * and by that block, so after class initialization each value stays fixed. The stored value is
     * an immutable String, so later changes to the fields UrlConfig exposes do not reach a
     * constant that has already been resolved.
     */
    private String path;

    // Host entries are resolved once all constants exist
    static {
        // Java runs the enum constant constructors first, in declaration order, and runs this
        // block afterwards; by this point every host constant already exists, holds "", and can be
        // assigned. URL_HOST takes apiHost exactly as returned. Each line calls
        // getHostEnvironment(3) again rather than reusing one result. If any call in this block
        // throws, class initialization fails with ExceptionInInitializerError. Later uses of
        // ApiEndpoint then fail with NoClassDefFoundError, which makes even the fixed relative
        // paths unreachable.
        URL_HOST.path = UrlConfig.getHostEnvironment(3).apiHost;
        // The user host is apiHost passed to joinPath with the segment "user/". How the two are
        // combined, including any slash handling, is decided by joinPath, not here. Core, pay,
        // ask, prescription, live, banner and order follow the same pattern with their own
        // segments.
        URL_USER.path = UrlConfig.joinPath(UrlConfig.getHostEnvironment(3).apiHost, "user/");
        // The core host comes from apiHost and the segment "core/".
        URL_CORE.path = UrlConfig.joinPath(UrlConfig.getHostEnvironment(3).apiHost, "core/");
        // The pay host comes from apiHost and the segment "pay/".
        URL_PAY.path = UrlConfig.joinPath(UrlConfig.getHostEnvironment(3).apiHost, "pay/");
        // URL_ASK is built with the segment "im/", not "ask/". The constant name and the segment
        // differ, so search for "im/" when tracing which base these ask requests use.
        URL_ASK.path = UrlConfig.joinPath(UrlConfig.getHostEnvironment(3).apiHost, "im/");
        // The archives entry takes its own environment field, archivesHost, unchanged: no joinPath
        // call and no segment. Unlike the module entries above, it therefore does not depend on
        // apiHost at all.
        URL_ARCHIVES.path = UrlConfig.getHostEnvironment(3).archivesHost;
        // The prescription host comes from apiHost and the segment "prescription/".
        URL_PRESCRIPTION.path = UrlConfig.joinPath(UrlConfig.getHostEnvironment(3).apiHost, "prescription/");
        // The H5 entry takes h5Host unchanged. Page constants such as "RegisteToBeJKer.html" or
        // "jkHospital/aboutUs.html" are relative names, so they form a page address only once a
        // host is put in front of them.
        URL_H5.path = UrlConfig.getHostEnvironment(3).h5Host;
        // The live host comes from apiHost and the segment "live/". It is separate from URL_ALLH5,
        // which is built from allH5Host, although both end in "live/".
        URL_LIVE.path = UrlConfig.joinPath(UrlConfig.getHostEnvironment(3).apiHost, "live/");
        // URL_BANNER uses the segment "base/", not "banner/". LIST_BANNER ("banner/list") is a
        // relative route whose own first part names the banner.
        URL_BANNER.path = UrlConfig.joinPath(UrlConfig.getHostEnvironment(3).apiHost, "base/");
        // The order host comes from apiHost and the segment "order/".
        URL_ORDER.path = UrlConfig.joinPath(UrlConfig.getHostEnvironment(3).apiHost, "order/");
        // URL_SEARCH_BASE_BJ is given apiHost unchanged, the same string as URL_HOST. They remain
        // separate assignments, so changing one of these lines does not move the other.
        URL_SEARCH_BASE_BJ.path = UrlConfig.getHostEnvironment(3).apiHost;
        // The drug-detail entry takes drugDetailHost unchanged. The same field is also the base
        // that URL_QR_LOGIN extends on the next line, so both depend on it.
        URL_DRUG_DETAIL_HOST.path = UrlConfig.getHostEnvironment(3).drugDetailHost;
        // Here the segment "/qr/" starts with a slash, unlike the other segments in this block.
        // Whether the result contains one slash or two at the join point depends on how joinPath
        // treats a leading slash.
        URL_QR_LOGIN.path = UrlConfig.joinPath(UrlConfig.getHostEnvironment(3).drugDetailHost, "/qr/");
        // The insurance page entry takes insurancePageHost unchanged. INSURANCEPAGE
        // ("insurancePage") and INSURANCE_RENEW_PAGE ("renewal") are relative names without a file
        // extension.
        URL_H5_INSURANCEPAGE.path = UrlConfig.getHostEnvironment(3).insurancePageHost;
        // This line uses plain string concatenation instead of joinPath, so no separator is
        // inserted. If allH5Host is X/, the result is X/live/; if it is X, the result is Xlive/.
        // allH5Host therefore has to end in a slash for live/ to become a path segment under that
        // host.
        URL_ALLH5.path = UrlConfig.getHostEnvironment(3).allH5Host + "live/";
    }

    /**
     * The enum constructor is implicitly private. It runs once per constant during class
     * initialization, before the static block, and stores the declared string. For the sixteen
     * host constants that string is "", which the static block overwrites afterwards.
     */
    ApiEndpoint(String path) {
        this.path = path;
    }

    /**
     * Returns the stored string as is, without joining or copying. LOGIN_USER gives
     * "api/user/v2/login", REGISTE_TO_BEJKER gives "RegisteToBeJKer.html", and URL_USER gives
     * whatever joinPath returned during initialization. A host constant reports the value
     * UrlConfig supplied at that moment.
     */
    public String getPath() {
        return path;
    }
}
