/*
 * Maps every server endpoint and web page the app calls to a path string, kept as enum constants
 * so each request names its target by constant rather than by literal. Seventeen base entries
 * start empty and receive absolute addresses from Hosts in the static block. All other entries
 * hold relative paths or page names fixed at construction. getUrl is the single read point; the
 * static block runs after all constants are built, so any read after class initialization sees the
 * filled-in bases.
 */
package cn.ralvonia.hospital.network;

import com.ralvonia.bj.network.Hosts;

/**
 * Declaration order defines ordinal() and values() order, so adding or moving a constant shifts
 * both. Each constant is a distinct value even where two share the same path string.
 */
public enum Action {
    /**
     * The empty argument is only a placeholder: the static block overwrites url for this and every
     * other base entry through URL_ALLH5 with an address built from Hosts.
     */
    URL_HOST(""),
    URL_USER(""),
    URL_CORE(""),
    URL_PAY(""),
    URL_ASK(""),
    URL_ARCHIVES(""),
    URL_PRESCRIPTION(""),
    URL_H5(""),
    /**
     * Gets exactly the same value as URL_HOST in the static block, so the two differ only in
     * identity.
     */
    URL_SEARCH_BASE_BJ(""),
    URL_LIVE(""),
    URL_BANNER(""),
    URL_QR_LOGIN(""),
    URL_ORDER(""),
    URL_DRUG_DETAIL_HOST(""),
    URL_ALIYUN(""),
    URL_H5_INSURANCEPAGE(""),
    URL_ALLH5(""),
    //public url h5
    REGISTE_TO_BEJKER("RegisteToBeJKer.html"),
    /**
     * Page names from here down to LIVE_PORTRAITURE_AGREEMENT carry no host. Some sit under the
     * jkHospital/ folder, and some, such as INSURANCEPAGE or SIGN_CONTRACT_AGREEMENT, have no
     * .html extension.
     */
    REGISTER_RULES("detail.html"),
    BONUS_RULES("BonusRules.html"),
    LIVERULES("liveRules.html"),
    CONTINUE_CPPLY("jkHospital/tutorial_xufang.html"),
    QR_INSTRUCTION("jkHospital/QRcode.html"),
    USE_TUTORIAL("jkHospital/tutorial.html"),
    MEDICAL_TREATMENT("jkHospital/internetDiagnosisPolicy.html"),
    HOSPITAL_MANAGE("jkHospital/internetHospitalPolicy.html"),
    PRACTICE_MANAGE("jkHospital/multi-sitePractices.html"),
    INSURANCEPAGE("insurancePage"),
    AUTO_DRUG_SETTING_HELP("jkHospital/tutorial_autoXufang.html"),
    SIGN_CONTRACT_AGREEMENT("agreement"),
    TEACHING_MATERIALS("jkHospital/patientMaterial.html"),
    INTERNET_HOSPITAL("internetHospital"),
    INTEGRAL_RULE("jkHospital/integralRule.html"),
    CONTINUE_SETTING("jkHospital/tutorial_setXufang.html"),

    LIVE_PORTRAITURE_AGREEMENT("jkHospital/broadcastAgreement.html"),

    //用户相关
    SEND_USER("api/sms/sendWithSign"),
    /**
     * Paths in this section and below are relative literals that the static block never rewrites,
     * so getUrl returns them exactly as written. This one differs from SEND_USER only by its v1/
     * segment.
     */
    SEND_PHONE_USER("api/sms/v1/sendWithSign"),//获取验证码 for 更换手机号
    LOGIN_USER("api/user/v2/login"),
    REGIST_USER("api/user/regist"),
    EXIT_USER("api/user/logout"),
    MODIFYPWD_USER("api/user/modifyPwd"),
    UPLOAD_IMAGE_USER("api/image/upload"),
    SUBMIT_USER_BASE_INFO_USER("api/hospitalUser/sumitUserBaseInfo"),
    SUBMIT_USER_IMAGE_INFO_USER("api/hospitalUser/sumitUserImageInfo"),
    SUBMIT_DOCTOR_CERTIFICATE_USER("api/hospitalUser/submitDoctorCertificate"),
    ACCOUNT_BALANCE_USER("api/account/balance"),
    WHETHER_REALNAME_USER("api/hospitalUser/isAuth"),
    GET_ACCOUNT_EXCHANGE_USER("api/account/v2/exchange"),//获取收益的
    GET_ACCOUNT_HISTORY_USER("api/account/history"),
    DORCTOR_INFO_USER("api/hospitalUser/v2/getUserInfo"),
    HOSPITAL_USER_BIND_DOCTOR_PATIENT_USER("api/hospitalUser/bindDoctorPatient"),//绑定问诊人
    GET_INVITE_DOCTOR_RECORD_USER("api/hospitalUser/getInviteDoctorRecord"),//邀请医生的记录
    DOCTOR_STATUS_USER("api/hospitalUser/getDoctorAuditDataStatus"),//医生资料审核状态
    SUBMIT_INTRODUCE_USER("api/hospitalUser/submitDoctorIntroduction"),
    GET_INTRODUCE_USER("api/hospitalUser/getDoctorIntroductionDetail"),
    GETINVITEQRCODE_USER("api/myUser/getInviteQrcode"),//获取邀请患者二维码()
    REFRESHQRCODE_USER("api/myUser/refreshQrCode"),//二维码是否刷新url接口()
    GET_INVEST_PATIENT_QRCODE_USER("api/myUser/v2/getInvestPatientQrcode"),//二维码分享
    GET_BIND_PATIENT_QRCOD_USER("api/myUser/getBindPatientQrcode"),
    UPDATEDRAWALISN_USER("api/account/updateDrawAliSn"),//更新提现支付宝
    NONCOMPLETEINFOS_USER("api/hospitalUser/findDoctorDataStatus"),//获取医生未完善信息的接口
    FIND_ANNOUNCEMENT_USER("api/hospitalUser/findDoctorAnnouncement"),//获取进入医生列表的公告接口
    SENDSMSFOREDITACC_USER("api/sms/sendSmsForEditAcc"),//填写银行信息获取验证码()
    CARD_PHOTO_USER("api/hospitalUser/getDoctorCertificateDetail"),//(身份照、手握身份照、执业的图片信息)
    SAVE_AID_STATUS_USER("api/netDoctor/updateStatus"),//保存医生加入网医接单/网医接诊的套餐状态
    GET_ACCOUNT_CARD_LIST_USER("api/account/card/list"),//(获取账户列表)
    UPDATE_ACCOUNT_CARD_USER("api/account/card/v2/update"),//(编辑账户 )
    ADD_ACCOUNT_CARD_USER("api/account/card/v2/add"),//(添加账户 )
    DEFAULT_ACCOUNT_CARD_USER("api/account/card/v2/default"),//(默认 取消默认 )
    WITHDRAW_ACCOUNT_CONFIG_USER("api/account/withdraw/config"),//(账户提现配置接口)
    SENDSMSFORJKHOSPITAL_USER("api/user/sendSmsForJkHospital"),//重置支付密码发送短信
    CHECKRESETPWDCODE_USER("api/user/checkResetPwdCode"),//核对重置支付密码短信验证码
    CHANGEPHONECODE_USER("api/sms/v1/verify"),//核对更换手机号码短信验证码
    CHANGEPHONE_USER("api/hospitalUser/updatePhone"),//更换手机号码
    JKHOSPITALRESETPWD_USER("api/user/jkHospitalResetPwd"),//重置支付密码
    VOICE_CODE_SEND_USER("api/sms/voice/send"),//发送语音验证码(点击获取语音验证码时)
    VOICE_CODE_PHONE_SEND_USER("api/sms/v1/voice/send"),//发送语音验证码 for 更换手机号(点击获取语音验证码时)
    AUTHCODE_USER("api/sms/authCode"),//语音验证码返回
    GET_SMS_TOKEN_USER("api/sms/getToken"),//获取短信token
    PROMPT_USER("api/hospitalUser/license/prompt"),//上传医师执照返回文字标准
    UPDATE_ANNOUNCEMEN_USER("api/hospitalUser/updateAnnouncement"),//医生查看公告回调
    UPDATE_DOCTOREXTINFO_USER("api/hospitalUser/updateDoctorExtInfo"),//修改医生头像回调接口
    FIND_DOCTOR_SWITCH_USER("api/hospitalUser/findDoctorSwitchList"),//定制: 获取开关
    UPDATE_DOCTOR_SWITCH_USER("api/hospitalUser/updateDoctorSwitch"),//定制: 更新开关
    FIND_USERPHONE_USER("api/hospitalUser/findUserPhone"),//即刻问诊客服电话接口

    //core
    GET_ALL_AREA_REGION_CORE("api/baseData/getAllAreaRegion"),
    /**
     * Base-data lookups; GET_DOCTOR_TITLE_CORE on the next line leaves the api/baseData/ pattern
     * and uses api/common/basedata instead.
     */
    GET_DEPARTMENT_CORE("api/baseData/getDepartment"),
    GET_DOCTOR_TITLE_CORE("api/common/basedata"),
    GET_HOSPITAL_CORE("api/baseData/getHospital"),
    EXIST_HOSPITAL_CORE("api/baseData/existHospital"),
    SAVE_HOSPITAL_CORE("api/baseData/saveHospital"),
    LOCATION_CORE("api/city/location"),
    INFO_CORE("api/version/info"),//获取更新接口
    INVITE_SHARE_CORE("api/doctor/inviteCodeShare"),//邀请分享

    //问诊相关
    ASK_MANAGER_INFO_CORE("api/receptionManage/getSimpleInfo"),//获取医生在线问诊信息
    /**
     * These entries end in _CORE while the ones after them end in _ASK, although all sit under the
     * same consultation heading. The suffix is only part of the name and has no effect on the
     * stored path.
     */
    SAVE_ASK_MANAGER_INFO_CORE("api/receptionManage/saveSimpleInfo"),//保存在线问诊信息
    RECEPTION_TIME_CORE("api/receptionManage/getReceptionTime"),//获取接诊时间安排
    GET_APPRAISES_INFO_ASK("api/appraise/getAppraisesInfo"),//获取评价信息
    ASKOP_TURNOUTASK_ASK("api/askOp/turnOutAsk"),//转科执行
    ASKOP_CLOSEASK_ASK("api/askOp/closeAsk"),//医生关闭接诊
    ASKOP_ACCEPT_ASK("api/askOp/acceptAsk"),//医生接诊
    APPRAISE_DETAIL_ASK("api/appraise/detail"),//评价详情
    ASKOP_SAVEASK_ASK("api/ask/saveAsk"),//医生填写预诊保存结果
    ASKOP_DELDRAFTANDFILLASK_ASK("api/askOp/delDraftAndFillAsk"),//问诊完成
    ASKOP_FREEVISIT_ASK("api/ask/askOp/freeVisit"),//服务费免除
    ASK_ARCHIVE_ASK("api/ask/archive"),//归档
    /**
     * Unlike its neighbours, this path has no api/ prefix.
     */
    GET_TOKEN_ASK("imMessage/getUserToken"),//ask接诊获取token
    GET_AID_HISTORY_ASK("api/ask/selectDoctorAskXjHistory"),//接单 新技能 记录
    INVITE_MEDICALHISTORY_ASK("api/doctor/invite/medicalHistory"),//(现病史邀请接口)

    //------处方相关

    DRUG_EXT_PRESCRIPTION("api/prescriptionExtension/drugExtension"),//延伸处方信息
    DRUG_TEMPLATE_EXT_PRESCRIPTION("api/templateExtension/drugExtension"),//延伸模板信息
    SAVE_EXT_PRESCRIPTION("api/prescriptionExtension/saveExtension"),
    CHECK_STOCK_AND_SAVE_EXT_PRESCRIPTION("rx/saveExtension"),//(校验库存后保存延伸处方)
    MEDICAL_INSURANCE_CHECK_STOCK_AND_SAVE_EXT_PRESCRIPTION("rx/saveExtensionInsurance"),//修改处方 医保表单
    SAVE_TEMPLATE_EXT_PRESCRIPTION("api/templateExtension/saveDrugExtension"),
    SEND_PRESCRIPTION("api/prescription/v1/send"),//发送处方
    MEDICAL_INSURANCE_SEND_PRESCRIPTION("rx/sendInsurance"),//发送医保处方单
    DRUG_AMOUNT_PRESCRIPTION("api/prescription/v1/drugsNum"),
    PRESCRIPTION_HISTORY_PRESCRIPTION("rx/history"),//处方记录 用处方流转的
    PRESCRIPTION_SHARE_PRESCRIPTION("api/prescription/share/create"),
    TEMPLATE_INFO_PRESCRIPTION("api/templateExtension/newInfo"),
    /**
     * Holds the identical path to TEMPLATE_INFO_PRESCRIPTION. The two constants are still distinct
     * enum values, so a reverse lookup from a path string would not be unique.
     */
    CN_TEMPLATE_INFO_PRESCRIPTION("api/templateExtension/newInfo"),//中医的TEMPLATE_INFO_PRESCRIPTION 是西医的
    GET_PRISCRI_IM_LIST_PRESCRIPTION("api/template/list"),//获取模板列表
    TEMPLATE_SAVETEMPLATE_PRESCRIPTION("api/template/saveTemplate"),//保存模板
    TEMPLATE_CN_SAVETEMPLATE_PRESCRIPTION("tcmRx/saveTemplateForZY"),//保存中医模板
    TEMPLATE_UPDATETEMPLATE_PRESCRIPTION("api/template/updateTemplate"),
    TEMPLATE_DRUG_AMOUNT_PRESCRIPTION("api/templateExtension/drugsNum"),
    TEMPLATE_DELTEMPLATE_PRESCRIPTION("api/templateExtension/delTemplate"),
    TEMPLATE_ADDDRUG_PRESCRIPTION("api/templateExtension/addDrug"),
    TEMPLATE_REMOVEDRUG_PRESCRIPTION("api/templateExtension/removeDrug"),
    DRUGREMOVE_PRESCRIPTION("api/drug/remove"),//删除药品绑定
    DRUGADD_PRESCRIPTION("api/drug/add"),    //新增药品
    /**
     * doctorDrug/list has no api/ prefix, as is also true of the rx/ and tcmRx/ entries in this
     * section.
     */
    DRUGLIST_PRESCRIPTION("doctorDrug/list"),    //搜索药品列表
    REMOVE_PATIENT_PRESCRIPTION("api/patient/remove"),
    GET_PATIENT_LIST_PRESCRIPTION("api/patient/listAll"),    //病人列表接口
    GET_PATIENT_GETLISTBYDOCTORTIME_PRESCRIPTION("api/patient/getListByDoctorTime"),
    GET_NEW_PATIENT_LIST_PRESCRIPTION("api/patient/listNew"),    //为你推荐
    GET_NEW_PATIENT_PRESCRIPTION("api/patient/numNew"),    //为你推荐条目统计
    GET_PATIENT_DETAIL_PRESCRIPTION("api/patient/detail"),
    GET_ASK_NUM_PRESCRIPTION("api/my/askNum"),
    PRESCRI_STATIC_SUM_PRESCRIPTION("api/my/askInfo"),//处方处方统计数据
    MYDOCTOR_CHECKPATIENT_PRESCRIPTION("api/patient/checkPatient"),//获取我的详情 查看现病历
    CHECK_STATUS_PRESCRIPTION("api/prescription/share/check"),//发送处方流转
    CONFIG_RATE_PRESCRIPTION("api/prescription/config/rateInfo"),//获取处方流转手续费比率
    APPLYDETAIL_PRESCRIPTION("api/prescription/applyDetail"),//主从医院查看申请详情
    APPLY_REJECTION_PRESCRIPTION("api/prescription/applyRejection"),//拒绝
    GET_PRESCRIPTION_SNAPSHOT_PRESCRIPTION("api/template/snapshot/detail"),//金牌专家：模板快照详情
    SNAPSHOT_REJECT_PRESCRIPTION("api/template/snapshot/refuseApply"),//拒绝
    SNAPSHOT_AGREE_PRESCRIPTION("api/template/snapshot/agreeApply"),//同意
    MEDICATION_RECORD_DELETE_PRESCRIPTION("api/prescription/v1/hidden"),
    CANCEL_PRESCRIPTION("api/prescription/v1/invalidate"),//作废处方单
    RX_LIST_PRESCRIPTION("api/prescription/v1/drug/rxList"),//加入处方单前置
    AUTODRUG_ADD_PRESCRIPTION("api/apply/autoDrug/add"),//加入常用药
    CURRENT_PRESCRIPTION("api/prescription/current"),//当前数据
    INFO_PRESCRIPTION("api/prescription/v1/infoExtension"),//处方详情
    EDIT_PRESCRIPTION("api/prescription/v1/modify"),//修改处方前置
    SAVE_PRESCRIPTION("api/prescription/v1/savePatientInfo"),//保存处方单
    PRESCRIPTION__PRESCRIPTION("api/prescription/v1/detailDoctorExtension"),//我的处方 的处方详情
    CHECK_STOCK_AND_ADD_TO_PRESCRIPTION("rx/add"),//(校验库存后加入延伸处方)
    MEDICAL_INSURANCE_CHECK_STOCK_AND_ADD_TO_PRESCRIPTION("rx/addInsuranceDrug"),//自动校验库存并加入医保处方单
    REMOVE_FROM_PRESCRIPTION("api/prescriptionExtension/remove"),
    /**
     * This is the third constant holding api/template/list, alongside
     * GET_PRISCRI_IM_LIST_PRESCRIPTION and CN_TEMPLATE_LIST_PRESCRIPTION. Enum equality is
     * identity, so these remain different actions despite equal urls.
     */
    TEMPLATE_LIST_PRESCRIPTION("api/template/list"),
    CN_TEMPLATE_LIST_PRESCRIPTION("api/template/list"),//中医模板列表
    ADDPATIENTNOTE_PRESCRIPTION("api/patient/addPatientNote"),//患者备注
    GET_PRESCRIPTION_SHARE_RECORD_PRESCRIPTION("api/prescription/share/getPrescriptionShareRecord"),//发放处方+流转记录()
    GET_PRESHARE_PAYRECORD_PRESCRIPTION("api/prescription/share/getPreSharePayRecord"), //收益明细主从收益()
    SHARE_DETAI_PRESCRIPTION("api/prescription/share/detail"),//处方流转详情 （来源于收益明细详情 ）
    GET_INCOME_DETAIL_PAGE_PRESCRIPTION("api/my/getIncomeDetailPage"),//账户明细
    ADD_DOSAGE_PRESCRIPTION("api/drugConfig/doctorConfig"),//医生配置药品剂量
    REMOVE_DOSAGE_PRESCRIPTION("api/drugConfig/delDoctorConfig"),//删除医生单独的药品剂量配置
    GET_PRESCRIPTION_DOSAGE_PRESCRIPTION("api/drugConfig/configs"),//获取药品剂量配置
    AGREE_PRESCRIPTION_FLOW_PRESCRIPTION("api/clinic/apply/agreeApply"),//金牌问诊同意流转
    QUERY_STANDARD_DOSAGE_PRESCRIPTION("rx/standardDosage"),//标准剂量（处方单搜药）
    QUERY_TEMPLATE_STANDARD_DOSAGE_PRESCRIPTION("template/standardDosage"),//标准剂量（模板搜药）

    //商品类接口
    LIST_BY_CATEGORY_ENDWITH_BJ("product/category/productList"),
    /**
     * The _ENDWITH_BJ product and search paths have no api/ prefix. URL_SEARCH_BASE_BJ holds the
     * same address as URL_HOST.
     */
    PRODUCT_LISTCATEGORY_ENDWITH_BJ("product/listCategory"),
    RECOMMEND_MEDICINE_LIST_ENDWITH_BJ("product/recommend/productList"),
    SEARCH_SUGGEST_ENDWITH_BJ("search/suggest"),//中西药搜索 suggest
    MEDICAL_INSURANCE_SEARCH_SUGGEST_ENDWITH_BJ("search/jkDoctor/productSuggest"), //医保处方在线问诊 搜索接口
    /**
     * icd/api/query puts api/ after its first segment, unlike the api/-first paths elsewhere.
     */
    GET_DISEASE_SUGGEST_ENDWITH_BJ("icd/api/query"),    //搜索疾病搜索
    SEARCH_ENDWITH_BJ("search/v1/product/search"),
    DRUG_DETAIL_PDF_ENDWITH_BJ("product/guide/pdf/getPdfUrl"),
    PRICE_GETSUGGEST_ENDWITH_BJ("product/price/getSuggest"),
    STOCK_STATE_ENDWITH_BJ("product/stock/isShow"),//药品列表排序停售
    /*----------------------------------新直播--------------------------------*/
    LIVE_DOCTORLIST_LIVE("doctor/list"),    // 直播医生主页信息
    /**
     * Live entries use doctor/ and liveExt/ paths without api/. Their names end in _LIVE, like
     * URL_LIVE, whose value is built with a live/ suffix.
     */
    LIST_SHARE_LIVE("doctor/listShare"),    //直播已分享列表(带签名)
    DETAIL_SHARE_LIVE("doctor/detailShare"),// 直播详情带签名
    UPDATE_STATUS_LIVE("doctor/updateStatus"), //修改主播状态
    NUM_LIVE("doctor/num"),    // 统计直播内容
    DOCTER_DETAIL_LIVE("doctor/detail"),    // 直播医生关键信息(姓名和头像)
    LIVEEXT_PRODUCTS_LIVE("liveExt/products"),

    /*快捷回复*/
    UPDATE_ASK("api/quickReply/update"),    //更新回复
    /**
     * Quick-reply entries end in _ASK yet use api/quickReply/ paths, not the api/ask/ paths from
     * the consultation section.
     */
    ADD_ASK("api/quickReply/save"), //新增回复
    DELETE_ASK("api/quickReply/del"),   //删除回复
    DELETE_BATCH_ASK("api/quickReply/batchDel"),    //批量删除
    LIST_ASK("api/quickReply/list"),    //获取列表

    /*Banner*/
    LIST_BANNER("banner/list"),

    /**
     * Carries no section suffix in its name, unlike most entries.
     */
    HOMEPAGE_COMBINATION("combination/homePage/index"),//获取首页组合接口


    /*订单信息*/
    GET_BANK_LIST_BANNER("api/bank/list"),//获取银行list
    /**
     * ARRIVAL_NOTICE_ORDER below is the only literal among the constants that starts with a slash.
     */
    LIMIT_INFO_ORDER("api/order/limitedProductNum"),//限量商品信息
    ARRIVAL_NOTICE_ORDER("/api/stockoutRecord/insertStockoutRecord"),    //到货提醒
    /*创建处方*/
    TRANS_OUT_PRESCRIPTION_FLOW_ORDER("api/clinic/transOut"),//开处方单
    /**
     * Shares the api/clinic/ prefix with AGREE_PRESCRIPTION_FLOW_PRESCRIPTION and
     * TRANS_OUT_PRESCRIPTION_FLOW_ORDER.
     */
    COMPLETE_PRESCRIPTION_FLOW_DETAIL_ORDER("api/clinic/confirmedOrderDetail"),//处方单明细（已完成）
    PRESCRIPTION_FLOW_DETAIL_ORDER("api/clinic/orderDetail"),//处方单明细
    /**
     * The semicolon stands alone and the last constant already ends with a comma, so new constants
     * can be added without editing that line.
     */
    ;

    /**
     * Not final because the static block reassigns it for the base entries after construction;
     * making it final would stop that code compiling. Enum instances are single per class loader,
     * so this field acts as shared mutable state.
     */
    private String url;

    /**
     * Stores the argument as given; for the seventeen base entries this value is replaced during
     * class initialization.
     */
    Action(String url) {
        this.url = url;
    }

    /**
     * Returns the current value. For a base entry that is the Hosts-derived address; for every
     * other entry it is the literal from the constant's declaration.
     */
    public String getUrl() {
        return url;
    }

    static {
        // Runs once during class initialization, after every constant has been constructed. Every
        // line passes the same argument 3 to Hosts.get and reads one of BJ_MAIN, BJ_ARCHIVES,
        // BJ_H5, BJ_ACGI, ALIYUN, BJ_ACTIVITY_H5 or ALL_H5 from the result.
        URL_HOST.url = Hosts.get(3).BJ_MAIN;
        // Service bases join BJ_MAIN with a folder through Hosts.appendPath: user/, core/, pay/,
        // prescription/, live/ and order/. Less obviously, URL_ASK uses im/ and URL_BANNER uses
        // base/.
        URL_USER.url = Hosts.appendPath(Hosts.get(3).BJ_MAIN, "user/");
        URL_CORE.url = Hosts.appendPath(Hosts.get(3).BJ_MAIN, "core/");
        URL_PAY.url = Hosts.appendPath(Hosts.get(3).BJ_MAIN, "pay/");
        URL_ASK.url = Hosts.appendPath(Hosts.get(3).BJ_MAIN, "im/");
        // The archive, H5, drug-detail, search, ALIYUN and insurance-page bases take a Hosts field
        // directly, with no folder appended.
        URL_ARCHIVES.url = Hosts.get(3).BJ_ARCHIVES;
        URL_PRESCRIPTION.url = Hosts.appendPath(Hosts.get(3).BJ_MAIN, "prescription/");
        URL_H5.url = Hosts.get(3).BJ_H5;
        URL_LIVE.url = Hosts.appendPath(Hosts.get(3).BJ_MAIN, "live/");
        URL_BANNER.url = Hosts.appendPath(Hosts.get(3).BJ_MAIN, "base/");
        URL_ORDER.url = Hosts.appendPath(Hosts.get(3).BJ_MAIN, "order/");
        URL_SEARCH_BASE_BJ.url = Hosts.get(3).BJ_MAIN;
        URL_DRUG_DETAIL_HOST.url = Hosts.get(3).BJ_ACGI;
        // Builds on BJ_ACGI, the same field URL_DRUG_DETAIL_HOST uses unchanged. Here the folder
        // argument is passed as /qr/, with its own leading slash.
        URL_QR_LOGIN.url = Hosts.appendPath(Hosts.get(3).BJ_ACGI, "/qr/");
        URL_ALIYUN.url = Hosts.get(3).ALIYUN;
        URL_H5_INSURANCEPAGE.url = Hosts.get(3).BJ_ACTIVITY_H5;
        // Uses plain string concatenation instead of Hosts.appendPath, so the result is ALL_H5
        // followed directly by live/, with no separator added or removed.
        URL_ALLH5.url = Hosts.get(3).ALL_H5 + "live/";
    }

}
