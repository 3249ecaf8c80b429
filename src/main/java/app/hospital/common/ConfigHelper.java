/*
 * Serves remotely configured values through static getters: audit status texts, a shared string
 * dictionary, phone-directory contacts, a work-hour remark and a submit tip. Each getter fetches
 * its value from RemoteConstantFactory's AppConfig proxy on first use and keeps it in a static
 * field. A fetched null is not stored, so the next call asks the remote source again. The
 * audit-derived getters all go through getAuditDataStatus and share its cache, and a fixed table
 * maps numeric channel codes to channel names.
 */
package app.hospital.common;

import android.text.TextUtils;

import app.clinic.request.api.AppConfig;

import cn.ralvonia.hospital.model.AuditDataStatus;
import cn.ralvonia.hospital.model.ConfigurableStrings;
import cn.ralvonia.hospital.model.PhoneDirectory;
import cn.ralvonia.hospital.model.SubmitUserInfoTip;

import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigHelper {

    private static ConfigurableStrings configurableStrings;
    private static String customerAssistantService;
    private static String customerService;
    private static String remark;
    private static AuditDataStatus auditDataStatus;
    private static String customerWeChat;
    private static SubmitUserInfoTip submitUserInfoTip;
    public static final int DEFAULT_TYPE = 0;
    public static final int DEFAULT_LIMIT = 1000;
    private static HashMap<String, String> dictionary;

    // 渠道号对应渠道名称
    private static Map<String, String> channelMap = new HashMap<>();
    static {
        // Keys are strings, so callers must pass the code as text such as "10001"; codes 10013 to
        // 10018 have no entry and resolve to null.
        channelMap.put("10001", "antai");
        channelMap.put("10002", "yingyongbao");
        channelMap.put("10003", "oppo");
        channelMap.put("10004", "vivo");
        channelMap.put("10005", "umeng");
        channelMap.put("10006", "pp");
        channelMap.put("10007", "huawei");
        channelMap.put("10008", "other");
        channelMap.put("10009", "360");
        channelMap.put("10010", "meizu");
        channelMap.put("10011", "xiaomi");
        channelMap.put("10012", "sanxing");
        channelMap.put("10019", "antai_mall");
        channelMap.put("10020", "googlePlay");
        channelMap.put("10021", "antai_ywpc");
        channelMap.put("10022", "antai_yw_m");
        channelMap.put("10023", "antai_jsy");
        channelMap.put("10024", "antai_hd");
        channelMap.put("10025", "antai_hd1");
    }

    public static AuditDataStatus getAuditDataStatus() {
        if (auditDataStatus == null) {
            // This one cached object feeds getAuditMsgByType, getLicenseChangeMsg,
            // getPositionChangeMsg and getUserStatusMsgs.
            auditDataStatus = RemoteConstantFactory.getInstance().create(AppConfig.class).getAuditDataStatus();
        }
        return auditDataStatus;
    }

    public static String getAuditMsgByType(int auditType) {
        AuditDataStatus dataStatus = getAuditDataStatus();
        if (dataStatus != null) {
            List<AuditDataStatus.AuditStatus> statusList = dataStatus.getAuditStatusList();
            if (statusList != null) {
                // A linear scan that returns the first entry with a matching type, so later
                // duplicates are never reached. It returns null when the config, its list or a
                // match is missing.
                for (AuditDataStatus.AuditStatus auditStatus : statusList) {
                    if (auditStatus.getAuditType() == auditType) {
                        return auditStatus.getAuditMsg();
                    }
                }
            }
        }
        return null;
    }

    public static HashMap<String, String> getDictionary() {
        if (dictionary == null) {
            dictionary = RemoteConstantFactory.getInstance().create(AppConfig.class).getCommon();
        }
        return dictionary;
    }

    /**
     * An empty key or a missing dictionary gives "", but a key absent from a loaded dictionary
     * gives null from HashMap.get, so callers can receive either.
     */
    public static String getDictionaryValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        HashMap<String, String> value = getDictionary();
        dictionary = value;
        if (value == null) {
            return "";
        }
        return value.get(key);
    }
    public static ConfigurableStrings getConfigurableStrings() {
        if(configurableStrings==null){
            configurableStrings = RemoteConstantFactory.getInstance().create(AppConfig.class).getConfigurableStrings();
        }
        return configurableStrings;
    }

    public static String getCustomerAssistantService() {
        if (customerAssistantService == null) {
            // Each phone-directory getter fetches PhoneDirectory separately and keeps only its own
            // field, so a null contact value is fetched again on every call.
            PhoneDirectory info = RemoteConstantFactory.getInstance().create(AppConfig.class).getPhoneDirectory();
            if (info != null) {
                customerAssistantService = info.getCustomerAssistantService();
            }
        }

        return customerAssistantService;
    }

    public static String getCustomerService() {
        if (customerService == null) {
            PhoneDirectory info = RemoteConstantFactory.getInstance().create(AppConfig.class).getPhoneDirectory();
            if (info != null) {
                customerService = info.getCustomerService();
            }
        }
        return customerService;
    }

    /**
     * 客服电话（远程配置的 phoneDirectory.customerService）
     */
    public static String getServicePhone() {
        return getCustomerService();
    }

    public static String getBracketedRemark() {
        if (remark == null) {
            remark = RemoteConstantFactory.getInstance().create(AppConfig.class).getCustomerServiceWorkHour();
        }
        if (!TextUtils.isEmpty(remark)) {
            // The wrapped text is written back to remark, so later calls see the leading bracket
            // and do not wrap it twice. For example, "9:00-18:00" becomes "(9:00-18:00)" once.
            // Text that already starts with an ASCII or full-width opening bracket is kept as is.
            if (!remark.startsWith("(") && !remark.startsWith("（")) {
                remark = "(" + remark + ")";
            }
        }else {
            // A null or empty result is cached as "", which is non-null, so the remote value is
            // not fetched again afterward.
            remark = "";
        }
        return remark;
    }

    public static String getLicenseChangeMsg() {
        // Both upload-message getters return "" only when audit data is missing; otherwise they
        // return whatever the config holds.
        AuditDataStatus dataStatus = getAuditDataStatus();
        return dataStatus != null ? dataStatus.getLicenseChangeUploadMsg() : "";
    }

    public static String getPositionChangeMsg() {
        AuditDataStatus dataStatus = getAuditDataStatus();
        return dataStatus != null ? dataStatus.getPositionChangeUploadMsg() : "";
    }

    public static SubmitUserInfoTip getSubmitUserInfoTip() {
        if (submitUserInfoTip == null) {
            submitUserInfoTip = RemoteConstantFactory.getInstance().create(AppConfig.class).getSubmitUserInfoTip();
        }
        return submitUserInfoTip;
    }

    public static String getChannelName(String channelNo) {
        if (TextUtils.isEmpty(channelNo)) {
            return null;
        }

        if (channelMap.containsKey(channelNo)) {
            return channelMap.get(channelNo);
        }
        return null;
    }

    public static List<String> getUserStatusMsgs() {
        AuditDataStatus dataStatus = getAuditDataStatus();
        // Without audit data, a new empty list is returned instead of null.
        if (dataStatus != null) {
            return dataStatus.getUserStatusMsg();
        }
        return new ArrayList<>();
    }

    public static String getCustomerWeChat() {
        if (customerWeChat == null) {
            PhoneDirectory info = RemoteConstantFactory.getInstance().create(AppConfig.class).getPhoneDirectory();
            if (info != null) {
                customerWeChat = info.getCustomerWeChat();
            }
        }
        return customerWeChat;
    }
}
