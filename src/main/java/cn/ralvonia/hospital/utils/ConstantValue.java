/*
 * Supplies customer-service contact details and work hours, and maps numeric channel id strings to
 * channel names. Each contact getter fetches its value from the remote constant source on the
 * first call and caches it in a static field. A null result leaves the field null, so the next
 * call fetches again. The work-hour getter also rewrites its cached value in place, so later calls
 * return the normalized text.
 */
package cn.ralvonia.hospital.utils;

import android.text.TextUtils;

import cn.ralvonia.hospital.network.extra.ConstantApi;

import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory;

import java.util.HashMap;
import java.util.Map;

public class ConstantValue {
    private static String customerPhone;
    private static String customerAssistantPhone;
    private static String weChatNumber;
    /**
     * Filled once by the static block below and never changed afterwards; any id without an entry
     * has no channel name.
     */
    private static Map<String, String> umengChannelMap = new HashMap<>();
    /**
     * Null means not fetched yet; after the first getCustomerServiceWorkHour call it is never null
     * again, because a null or empty result is stored as "".
     */
    private static String customerWorkHour = null;

    static {
        umengChannelMap.put("10001", "ralvonia");
        umengChannelMap.put("10002", "yingyongbao");
        umengChannelMap.put("10003", "oppo");
        umengChannelMap.put("10004", "vivo");
        umengChannelMap.put("10005", "umeng");
        umengChannelMap.put("10006", "pp");
        umengChannelMap.put("10007", "huawei");
        umengChannelMap.put("10008", "other");
        umengChannelMap.put("10009", "360");
        umengChannelMap.put("10010", "meizu");
        umengChannelMap.put("10011", "xiaomi");
        umengChannelMap.put("10012", "sanxing");
        umengChannelMap.put("10019", "ralvonia_mall");
        umengChannelMap.put("10020", "googlePlay");
        umengChannelMap.put("10021", "ralvonia_ywpc");
        umengChannelMap.put("10022", "ralvonia_yw_m");
        umengChannelMap.put("10023", "ralvonia_jsy");
        umengChannelMap.put("10024", "ralvonia_hd");
        umengChannelMap.put("10025", "ralvonia_hd1");
    }

    public static String getCustomerPhone() {
        // The null check is the only "loaded" marker, so a remote value of null is fetched again
        // on every call.
        if (customerPhone == null) {
            customerPhone = RemoteConstantFactory.getInstance().
                    obtain(ConstantApi.class).getCustomerServiceConfig().getCustomerService();
        }
        return customerPhone;
    }

    public static String getCustomerAssistantServicePhone() {
        if (customerAssistantPhone == null) {
            customerAssistantPhone = RemoteConstantFactory.getInstance().
                    obtain(ConstantApi.class).getCustomerServiceConfig().getCustomerAssistantService();
        }
        return customerAssistantPhone;
    }

    public static String getWeChatNumber() {
        if (weChatNumber == null) {
            weChatNumber = RemoteConstantFactory.getInstance().
                    obtain(ConstantApi.class).getCustomerServiceConfig().getCustomerWeChat();
        }
        return weChatNumber;
    }

    public static String getUmengChannel(String channelId) {
        // A null or empty id returns null before any map lookup.
        if (TextUtils.isEmpty(channelId)) {
            return null;
        }
        if (umengChannelMap.containsKey(channelId)) {
            return umengChannelMap.get(channelId);
        }
        // Ids with no entry also give null, for example "10013", which the static block never
        // adds.
        return null;
    }

    public static String getCustomerServiceWorkHour(){
        if (customerWorkHour == null){
            customerWorkHour = RemoteConstantFactory.getInstance().obtain(ConstantApi.class).getCustomerServiceWorkHour();
        }

        // Example: a remote "9:00-18:00" is stored as "(9:00-18:00)"; on later calls it already
        // starts with "(", so it is not wrapped twice. A full-width opening parenthesis also
        // counts as already wrapped.
        if (!TextUtils.isEmpty(customerWorkHour)){
            if (!customerWorkHour.startsWith("(") && !customerWorkHour.startsWith("（")){
                customerWorkHour = "("+customerWorkHour+")";
            }
        }else {
            // Storing "" rather than null makes later calls skip the remote fetch.
            customerWorkHour = "";
        }

        return customerWorkHour;
    }
}
