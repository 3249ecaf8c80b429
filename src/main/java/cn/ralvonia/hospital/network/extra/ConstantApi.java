/*
 * Typed getters over remote configuration: each method names a key through @ConfigKey and declares
 * the type that key's value is read as. Sets, maps, lists and single objects are all supported by
 * the declarations, and the implementation comes from the config library that reads this
 * interface.
 */
package cn.ralvonia.hospital.network.extra;

import cn.ralvonia.hospital.model.BankCardConfig;
import cn.ralvonia.hospital.model.DrugFeedback;
import cn.ralvonia.hospital.model.HomeTabBean;
import cn.ralvonia.hospital.model.ImInitSwitch;
import cn.ralvonia.hospital.model.MedicalInsurance;
import cn.ralvonia.hospital.model.PhoneDirectory;

import com.ralvonia.bj.network.remoteconstant.ConfigKey;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public interface ConstantApi {

    /**
     * Read as a set of doctor id strings, so membership tests are constant time.
     */
    @ConfigKey("jingtaiDoctorIds")
    HashSet<String> getJingTaiDoctorIds();

    @ConfigKey("scanDoctorIds")
    HashSet<String> getScanDoctorIds();

    /**
     * Keyed map of home-tab settings, each value parsed as HomeTabBean.
     */
    @ConfigKey("hospitalTB")
    HashMap<String, HomeTabBean> getHomeTab();

    /**
     * Plain string-to-string map read under the chinaDrugCollision key.
     */
    @ConfigKey("chinaDrugCollision")
    HashMap<String, String> getCnDrugConflictList();

    /**
     * Map from string key to MedicalInsurance details.
     */
    @ConfigKey("medicalInsuranceInfo")
    HashMap<String, MedicalInsurance> getMedicalInsurance();

    /**
     * 获取联系客服配置
     */
    @ConfigKey("phoneDirectory")
    PhoneDirectory getCustomerServiceConfig();

    /** 同 getCustomerServiceConfig：客服电话簿 */
    @ConfigKey("phoneDirectory")
    PhoneDirectory getPhoneDirectory();

    /**
     * 获取联系客服工作时间
     */
    @ConfigKey("customerServiceWorkHour")
    String getCustomerServiceWorkHour();

    /**
     * 获取 IM 初始化开关
     */
    @ConfigKey("imInitSwitch")
    ImInitSwitch getImInitSwitch();

    /**
     * 获取银行卡配置
     */
    @ConfigKey("bankCardConfig")
    BankCardConfig getCardConfig();

    /**
     * 药品反馈的可选项
     */
    @ConfigKey("drugFeedback")
    List<DrugFeedback> getDrugFeedback();
}
