package cn.ralvonia.hospital.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.activity.PolicemanHybridWebViewActivity;
import cn.ralvonia.hospital.activity.WebviewActivity;
import cn.ralvonia.hospital.router.HospitalRouter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ralvonia.core.context.ContextManager;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UrlMapUtil {
    /**
     * Matched with a case-sensitive startsWith, unlike SCHEME_APP_NAME, which is compared ignoring
     * case.
     */
    private static final String APP_SCHEME_PREFIX = "ralvonia://";
    public static final String SCHEME_APP_NAME = "jiankehospital";
    /**
     * Replaced by "https" when the offline page is opened.
     */
    private static final String OFFLINE_SCHEME = "jiankeoffline";
    // a link's host names one of the app's pages; a typed argument names a plain type or one of the app's models
    private static final String PAGE_PACKAGE = "cn.ralvonia.hospital.activity.";
    private static final String MODEL_PACKAGE = "cn.ralvonia.hospital.model.";

    /**
     * titleTest is used only by the web page step; the method returns false when no step accepts
     * the link, including for a null or empty url.
     */
    public static boolean jump(Context context, String url, String titleTest) {
        boolean isJumpWithOutWebView = jumpWithOutWebView(context, url);
        if (isJumpWithOutWebView) {
            return true;
        }

        if (openWebPage(url, titleTest)) {
            return true;
        }

        if (openOfflinePage(url)) {
            return true;
        }

        return false;
    }

    public static boolean jumpWithOutWebView(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // The router gets the first chance at every non-empty link.
        if (HospitalRouter.getInstance().jump(url)) {
            return true;
        }

        // This step claims every jiankehospital link even when starting the activity fails, so
        // startNativeScheme never receives such links.
        if (startInternalScheme(context, url)) {
            return true;
        }

        if (startNativeScheme(url)) {
            return true;
        }

        return false;
    }

    public static boolean jumpWithMsgId(Context context, String url, long msgId, String titleTest) {
        // Adds msgId as a query parameter: "a?x=1" with msgId 5 becomes "a?x=1&msgId=5", and "a"
        // becomes "a?msgId=5". A null url is passed on unchanged, and jump then returns false.
        if (url != null) {
            if (url.contains("?")) {
                url += "&msgId=" + msgId;
            } else {
                url += "?msgId=" + msgId;
            }
        }

        return jump(context, url, titleTest);
    }

    private static boolean startNativeScheme(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith(APP_SCHEME_PREFIX)) {
            Intent intent = new Intent();
            // filters match the host case-sensitively: only it is lowercased, path and query keep their case
            Uri uri = Uri.parse(url);
            // A link without an authority is used unchanged.
            String authority = uri.getEncodedAuthority();
            intent.setData(authority == null ? uri : uri.buildUpon().encodedAuthority(authority.toLowerCase()).build());
            // The application context from ContextManager is not an activity, and Android requires
            // NEW_TASK to start an activity from such a context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Checking resolution first lets an unmatched link return false and fall through to
            // the web steps instead of failing.
            ResolveInfo info = ContextManager.getContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info != null) {
                try {
                    ContextManager.getContext().startActivity(intent);
                    return true;
                } catch (Exception e) {
                    // A failed start is only logged, and false lets the following steps try the
                    // link.
                    LogUtils.e("activity not found with " + url, e);
                }
            }
        }

        return false;
    }

    private static boolean startInternalScheme(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        if (SCHEME_APP_NAME.equalsIgnoreCase(uri.getScheme())) {
            try {
                // The host is taken as the fully qualified name of the activity class to open.
                String className = uri.getHost();
                // initialize=false loads the class without running its static initializers before
                // the checks below; an unknown name throws, is logged by the catch, and the link
                // still counts as handled.
                Class<?> activityClass = Class.forName(className, false, context.getClassLoader());
                // Both the package prefix and an Activity subtype are required; a rejected link
                // still returns true, so no other handler opens it.
                if (!className.startsWith(PAGE_PACKAGE) || !Activity.class.isAssignableFrom(activityClass)) {
                    LogUtils.e("not a page of the app: " + className);
                    return true;
                }
                Intent intent = new Intent(context, activityClass);
                String version = uri.getQueryParameter(VERSION_PARAM);
                // Any other or missing version starts the activity with no extras.
                if (TextUtils.equals(version, "1")) {
                    String arguments = uri.getQueryParameter(ARGUMENTS_PARAM);
                    putJsonArguments(arguments, intent);
                } else if (TextUtils.equals(version, "2")) {
                    String arguments = uri.getQueryParameter(ARGUMENTS_PARAM);
                    putTypedArguments(arguments, intent);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                LogUtils.e(e);
            }

            // Returns true whether or not the activity started, because the scheme alone marks the
            // link as this method's.
            return true;
        }
        return false;
    }

    /**
     * Names of the query parameters that carry the extras and select how they are parsed.
     */
    private static final String ARGUMENTS_PARAM = "arguments";
    private static final String VERSION_PARAM = "version";

    // the plain types themselves; Parcelable and Serializable also for the app's models (MODEL_PACKAGE)
    private static final Class<?>[] ARGUMENT_TYPES = {
            Integer.class, String.class, BigDecimal.class, Long.class, Byte.class,
            Boolean.class, Short.class, Parcelable.class, Serializable.class
    };

    /**
     * Returns the class only if it is exactly one of ARGUMENT_TYPES, or lies under MODEL_PACKAGE
     * and extends or implements one of them; otherwise it returns null. For example
     * java.lang.String matches exactly, while java.util.ArrayList fails even though it is
     * Serializable, because it lies outside MODEL_PACKAGE. An unknown name throws
     * ClassNotFoundException.
     */
    private static Class<?> loadArgumentClass(String className) throws ClassNotFoundException {
        Class<?> clazz = Class.forName(className, false, UrlMapUtil.class.getClassLoader());
        for (Class<?> supported : ARGUMENT_TYPES) {
            if (supported.isAssignableFrom(clazz) && (supported == clazz || className.startsWith(MODEL_PACKAGE))) {
                return clazz;
            }
        }
        return null;
    }

    /**
     * Each value's runtime type from fastjson decides its extra type; for example
     * {"id":5,"price":1.5,"name":"a"} gives an int id, a double price and a String name. Objects,
     * arrays and nulls match no branch and are dropped. Malformed JSON throws out to
     * startInternalScheme's catch, so the activity is then not started.
     */
    private static void putJsonArguments(String arguments, Intent intent) {
        if (!TextUtils.isEmpty(arguments)) {
            JSONObject argumentsObject = JSON.parseObject(arguments);
            Set<Map.Entry<String, Object>> entries = argumentsObject.entrySet();
            for (Map.Entry<String, Object> stringObjectEntry : entries) {
                if (stringObjectEntry.getValue() instanceof Integer) {
                    intent.putExtra(stringObjectEntry.getKey(), (Integer) stringObjectEntry.getValue());
                } else if (stringObjectEntry.getValue() instanceof String) {
                    intent.putExtra(stringObjectEntry.getKey(), (String) stringObjectEntry.getValue());
                } else if (stringObjectEntry.getValue() instanceof BigDecimal) {
                    // Intent has no BigDecimal extra here, so the value is stored as a double, and
                    // digits beyond double precision are lost.
                    intent.putExtra(stringObjectEntry.getKey(), ((BigDecimal) stringObjectEntry.getValue()).doubleValue());
                } else if (stringObjectEntry.getValue() instanceof Long) {
                    intent.putExtra(stringObjectEntry.getKey(), (Long) stringObjectEntry.getValue());
                } else if (stringObjectEntry.getValue() instanceof Byte) {
                    intent.putExtra(stringObjectEntry.getKey(), (Byte) stringObjectEntry.getValue());
                } else if (stringObjectEntry.getValue() instanceof Boolean) {
                    intent.putExtra(stringObjectEntry.getKey(), (Boolean) stringObjectEntry.getValue());
                } else if (stringObjectEntry.getValue() instanceof Short) {
                    intent.putExtra(stringObjectEntry.getKey(), (Short) stringObjectEntry.getValue());
                }
            }
        }
    }

    /**
     * Each value is an object with modelClass and data, and data is text. With modelClass set,
     * data is parsed into that class; without it, data becomes an int if it parses as one, else a
     * boolean for "true" or "false" in any case, else a String. Any exception stops the remaining
     * entries, but extras already put stay, and the activity is still started.
     */
    private static void putTypedArguments(String arguments, Intent intent) {
        if (!TextUtils.isEmpty(arguments)) {
            try {
                // The anonymous TypeReference subclass keeps the generic map type, so fastjson
                // builds Argument objects for the values.
                Type type = new TypeReference<HashMap<String, Argument>>() {
                }.getType();
                HashMap<String, Argument> argumentsObject = JSON.parseObject(arguments, type);
                Set<Map.Entry<String, Argument>> entries = argumentsObject.entrySet();
                for (Map.Entry<String, Argument> stringArgumentEntry : entries) {
                    Argument argument = stringArgumentEntry.getValue();
                    // A JSON null value is skipped.
                    if (argument == null) {
                        continue;
                    }

                    if (!TextUtils.isEmpty(argument.getModelClass())) {
                        // A name that fails to load throws, which ends the loop through the outer
                        // catch.
                        Class<?> clazz = loadArgumentClass(argument.getModelClass());
                        if (clazz == null) {
                            LogUtils.e("no type matched with :" + argument.getModelClass());
                            continue;
                        }
                        Object value = JSON.parseObject(argument.getData(), clazz);
                        if (value instanceof Integer) {
                            intent.putExtra(stringArgumentEntry.getKey(), (Integer) value);
                        } else if (value instanceof String) {
                            intent.putExtra(stringArgumentEntry.getKey(), (String) value);
                        } else if (value instanceof BigDecimal) {
                            intent.putExtra(stringArgumentEntry.getKey(), ((BigDecimal) value).doubleValue());
                        } else if (value instanceof Long) {
                            intent.putExtra(stringArgumentEntry.getKey(), (Long) value);
                        } else if (value instanceof Byte) {
                            intent.putExtra(stringArgumentEntry.getKey(), (Byte) value);
                        } else if (value instanceof Boolean) {
                            intent.putExtra(stringArgumentEntry.getKey(), (Boolean) value);
                        } else if (value instanceof Short) {
                            intent.putExtra(stringArgumentEntry.getKey(), (Short) value);
                        } else if (value instanceof Parcelable) {
                            intent.putExtra(stringArgumentEntry.getKey(), (Parcelable) value);
                        } else if (value instanceof Serializable) {
                            intent.putExtra(stringArgumentEntry.getKey(), (Serializable) value);
                        } else {
                            // 所有类型无法匹配，仅记录日志
                            LogUtils.e("no type matched with :" + JSON.toJSONString(value));
                        }
                    } else {
                        // maybe is primitive type
                        try {
                            // Integer.valueOf throws for decimals, values outside the int range,
                            // other text and null, which leads to the fallback below.
                            Integer value = Integer.valueOf(argument.getData());
                            intent.putExtra(stringArgumentEntry.getKey(), value);
                        } catch (Exception e) {
                            // Matches "true" or "false" in any case, and Boolean.valueOf ignores
                            // case too, so "TRUE" gives true.
                            if ("true".equalsIgnoreCase(argument.getData())
                                    || "false".equalsIgnoreCase(argument.getData())) {
                                Boolean value = Boolean.valueOf(argument.getData());
                                intent.putExtra(stringArgumentEntry.getKey(), value);
                            } else {
                                // Anything else, such as "4.5" or a long number, is kept as a
                                // String extra.
                                intent.putExtra(stringArgumentEntry.getKey(), argument.getData());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * Shape of one typed argument as fastjson fills it through the setters: modelClass names the
     * type to build, and data holds the value as text.
     */
    private static class Argument {
        private String modelClass;
        private String data;

        public String getModelClass() {
            return modelClass;
        }

        public void setModelClass(String modelClass) {
            this.modelClass = modelClass;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

    /**
     * 判断是否是药品处方审核结果的推送消息push
     *
     * @param ralvoniaUrl
     * @return
     */
    public static boolean isMallPrescriptionDetailNotify(String ralvoniaUrl) {
        if (TextUtils.isEmpty(ralvoniaUrl)) {
            return false;
        }
        Uri uri = Uri.parse(ralvoniaUrl);
        if (!SCHEME_APP_NAME.equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        Set<String> eduActModuleParamName = uri.getQueryParameterNames();

        Map<String, String> params = new HashMap<>();
        if (eduActModuleParamName != null) {
            for (String paramName : eduActModuleParamName) {
                String paramValue = uri.getQueryParameter(paramName);

                if (!TextUtils.isEmpty(paramName)) {
                    params.put(paramName, paramValue);
                }
            }
        }

        String page = params.get("page");
        if (TextUtils.isEmpty(page)) {
            return false;
        }
        if ("mallprescriptiondetail".equals(page)) {//药品的处方审核结果通知
            return true;
        }
        return false;
    }

    private static boolean openWebPage(String originUrl, String title) {
        //是否是http或https界面
        if (TextUtils.isEmpty(originUrl)) {
            return false;
        }

        if ((!originUrl.startsWith("https://") && !originUrl.startsWith("http://"))) {
            return false;
        }
        String url = AccountUserInfoUtils.appendUserId(originUrl);
        // showTitle is true exactly when no title was passed in.
        boolean showTitle = TextUtils.isEmpty(title);
        WebviewActivity.startWithWebTitle(ContextManager.getContext(), url, title, showTitle);
        return true;
    }

    /**
     * 打开离线web页面
     *
     * @param url
     * @return
     */
    private static boolean openOfflinePage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        //是否是jiankeoffline
        if (url.startsWith(OFFLINE_SCHEME)) {
            url = "https" + url.substring(OFFLINE_SCHEME.length());
            String offlineUrl = AccountUserInfoUtils.appendUserId(url);
            PolicemanHybridWebViewActivity.startWithUrl(ContextManager.getContext(), offlineUrl);
            return true;
        }

        //是否是 "//"
        if (url.startsWith("//")) {
            String offlineUrl = AccountUserInfoUtils.appendUserId("https:" + url);
            PolicemanHybridWebViewActivity.startWithUrl(ContextManager.getContext(), offlineUrl);
            return true;
        }

        return false;
    }
}
