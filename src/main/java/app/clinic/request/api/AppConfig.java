/*
 * Declares the app's typed configuration items as getters, each tagged with the ConfigField key it
 * is read under; the return type sets the shape, from plain strings and lists to maps and model
 * objects. The key string, not the getter name, names the item: getSubmitUserInfoTip is read under
 * sumitUserInfoTip. Boxed returns such as the Integer of getCanAddStrictlyRegulatedRx throw on
 * unboxing if they come back null.
 */
package app.clinic.request.api;

import cn.ralvonia.hospital.model.AuditDataStatus;
import cn.ralvonia.hospital.model.BankCardConfig;
import cn.ralvonia.hospital.model.ConfigurableStrings;
import cn.ralvonia.hospital.model.DoctorAssistantConstantConfig;
import cn.ralvonia.hospital.model.DrugFeedback;
import cn.ralvonia.hospital.model.HomeTabBean;
import cn.ralvonia.hospital.model.ImInitSwitch;
import cn.ralvonia.hospital.model.MedicalInsurance;
import cn.ralvonia.hospital.model.PhoneDirectory;
import cn.ralvonia.hospital.model.SubmitUserInfoTip;

import common.lib.net.core.config.ConfigField;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 用这个类接收配置项
 */
public interface AppConfig {
    @ConfigField("imInitSwitch")
    ImInitSwitch getImInitSwitch();

    /**
     * Doctor ids are kept as strings in a HashSet, so a membership check by id is a hash lookup
     * and a repeated id counts once.
     */
    @ConfigField("jingtaiDoctorIds")
    HashSet<String> getJingtaiDoctorIds();

    /**
     * Doctor ids, as strings, whose patient archives show the VIP mark.
     */
    @ConfigField("vipDoctorIds")
    HashSet<String> getVipDoctorIds();

    /**
     * 电话目录
     */
    @ConfigField("phoneDirectory")
    PhoneDirectory getPhoneDirectory();

    @ConfigField("customerServiceWorkHour")
    String getCustomerServiceWorkHour();

    /**
     * 展示全部医院的tab
     */
    @ConfigField("hospitalTB")
    HashMap<String, HomeTabBean> getHospitalTabs();

    @ConfigField("myAssistant")
    DoctorAssistantConstantConfig getMyAssistant();

    /**
     * A free-form string-to-string map under the common key, read entry by entry.
     */
    @ConfigField("common")
    HashMap<String, String> getCommon();

    /**
     * Read as a list of Integer values, with its length and order left to the config item.
     */
    @ConfigField("askCouponValidDaysRange")
    List<Integer> getAskCouponValidDaysRange();

    // 可配置的基础文案字段
    @ConfigField("configurableStrings")
    ConfigurableStrings getConfigurableStrings();

    // 药品是否相杀
    @ConfigField("chinaDrugCollision")
    HashMap<String, String> getChinaDrugCollision();

    // 能使用扫描功能的的医生
    @ConfigField("scanDoctorIds")
    HashSet<String> getScanDoctorIds();

    // 处方反馈列表
    @ConfigField("drugFeedback")
    List<DrugFeedback> getDrugFeedback();

    //是否可以开具二、三类处方
    @ConfigField("canAddStrictlyRegulatedRx")
    Integer getCanAddStrictlyRegulatedRx();

    //远程提交到本地的数据审核状态
     @ConfigField("auditDataStatus")
     AuditDataStatus getAuditDataStatus();

    //提交用户信息的提示
    @ConfigField("sumitUserInfoTip")
    SubmitUserInfoTip getSubmitUserInfoTip();

    /**
     * 获取医保个性化配置
     */
    @ConfigField("medicalInsuranceInfo")
    HashMap<String, MedicalInsurance> getMedicalInsuranceInfo();

    // 银行卡更细配置
    @ConfigField("bankCardConfig")
    BankCardConfig getBankCardConfig();
}
