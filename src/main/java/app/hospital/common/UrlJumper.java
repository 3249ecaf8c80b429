/*
 * Routes a URL string to one destination: the in-app router, a page class started by reflection
 * with extras decoded from the query, an app-scheme intent, an in-app web view for http(s) links,
 * or a hybrid web view for offline-scheme and protocol-relative links. The public openers go
 * through dispatchUrl, which tries internal targets, then the web view, then the offline page, and
 * stops at the first that reports success. handleInAppLink only claims scheme and tel links and
 * needs a live foreground activity for its dialogs. Every member is static and no mutable state is
 * shared.
 */
package app.hospital.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.activity.PolicemanHybridWebViewActivity;
import cn.ralvonia.hospital.activity.WebviewActivity;
import cn.ralvonia.hospital.push.PushRouter;
import cn.ralvonia.hospital.router.HospitalRouter;
import cn.ralvonia.hospital.utils.ContractServiceDialogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import lib.base.core.context.AppContextHolder;
import app.activity.ActivityTracker;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UrlJumper {
    private static final String OFFLINE_SCHEME_PREFIX = "jiankeoffline";
    /**
     * Compared case-insensitively against the parsed scheme in isPrescriptionDetailUrl and
     * startHospitalActivity, but handleInAppLink uses a case-sensitive startsWith, so a link with
     * an upper-case scheme is not claimed there.
     */
    public static final String SCHEME = "jiankehospital";
    /**
     * Includes "://" and is matched case-sensitively by startsWith in both openAppSchemeUrl and
     * handleInAppLink.
     */
    private static final String APP_SCHEME_PREFIX = "ralvonia://";

    private static final String ARGUMENTS_KEY = "arguments";
    private static final String VERSION_KEY = "version";
    // a link's host names one of the app's pages; a typed argument names a plain type or one of the app's models
    private static final String PAGE_PACKAGE = "cn.ralvonia.hospital.activity.";
    /**
     * A version "2" class name outside PLAIN_TYPES must start with this prefix and be Serializable
     * or Parcelable, or the argument is skipped.
     */
    private static final String MODEL_PACKAGE = "cn.ralvonia.hospital.model.";
    /**
     * Membership is by exact Class equality, so a subclass or a type such as Double is not
     * accepted through this list.
     */
    private static final List<Class<?>> PLAIN_TYPES = Arrays.asList(Integer.class, String.class, BigDecimal.class,
            Long.class, Byte.class, Boolean.class, Short.class);

    /**
     * Returns true only when the scheme matches in any case and the "page" query value equals
     * "mallprescriptiondetail" exactly. The host and path are ignored.
     */
    public static boolean isPrescriptionDetailUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            Uri uri = Uri.parse(url);
            if (!SCHEME.equalsIgnoreCase(uri.getScheme()))
                return false;

            // A repeated key keeps its first value, because getQueryParameter returns the first
            // occurrence. Empty keys are dropped.
            Set<String> keySet = uri.getQueryParameterNames();
            Map<String, String> params = new HashMap<>();
            if (keySet != null) {
                for (String key : keySet) {
                    String value = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(key)) {
                        params.put(key, value);
                    }
                }
            }

            String pageValue = params.get("page");
            if (TextUtils.isEmpty(pageValue)) {
                return false;
            } else {
                if ("mallprescriptiondetail".equals(pageValue)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Order decides ownership. An http link claimed by HospitalRouter never reaches the web view.
     * The offline check runs last because its prefixes never begin with "http". Returns false when
     * no handler accepts the URL, and callers use that to choose a fallback.
     */
    private static boolean dispatchUrl(Context context, String url, String title) {
        if (tryOpenInternal(context, url)) {
            return true;
        }

        if (openWebView(url, title)) {
            return true;
        }

        if (openOfflinePage(url)) {
            return true;
        }

        return false;
    }

    /**
     * Resolves the intent before starting it, so an unmatched link returns false and lets the
     * caller fall back instead of throwing. The start still sits in a try for anything
     * resolveActivity missed.
     */
    private static boolean openAppSchemeUrl(String url) {
        if (!TextUtils.isEmpty(url)
                && url.startsWith(APP_SCHEME_PREFIX)) {
            Intent intent = new Intent();
            // filters match the host case-sensitively: only it is lowercased, path and query keep their case
            Uri uri = Uri.parse(url);
            String authority = uri.getEncodedAuthority();
            intent.setData(authority == null ? uri : uri.buildUpon().encodedAuthority(authority.toLowerCase()).build());
            // Required because the launch uses the application context from AppContextHolder, not
            // an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (AppContextHolder.getContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                try {
                    AppContextHolder.getContext().startActivity(intent);
                    return true;
                } catch (Exception e) {
                    LogUtils.e("activity not found with " + url, e);
                }
            }
        }
        return false;
    }

    // The url host is the activity class name, one of the app's pages; "version" selects the format of "arguments"
    private static boolean startHospitalActivity(Context context, String url) {
        // An empty URL or a foreign scheme returns false at once, so dispatch can move on to the
        // next handler.
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            Uri uri = Uri.parse(url);
            if (!SCHEME.equalsIgnoreCase(uri.getScheme()))
                return false;

            try {
                // Loads without initializing, so no static initializer of the named class runs
                // before the checks below. A host that names no class, or no host at all, throws
                // and ends in the catch with false.
                Class<?> target = Class.forName(uri.getHost(), false, UrlJumper.class.getClassLoader());
                // Both checks are needed. The prefix keeps lookups inside the page package, and
                // the assignability check rejects classes there that are not activities, which
                // startActivity could not launch.
                if (!uri.getHost().startsWith(PAGE_PACKAGE) || !Activity.class.isAssignableFrom(target)) {
                    LogUtils.e("not a page of the app: " + uri.getHost());
                    return false;
                }
                Intent intent = new Intent(context, target);
                // A version other than "1" or "2", or none at all, still starts the page, just
                // without extras.
                String version = uri.getQueryParameter(VERSION_KEY);
                if (TextUtils.equals(version, "1")) {
                    putJsonArguments(uri.getQueryParameter(ARGUMENTS_KEY), intent);
                } else if (TextUtils.equals(version, "2")) {
                    putTypedArguments(uri.getQueryParameter(ARGUMENTS_KEY), intent);
                }
                // The context may be the application context: handleInAppLink passes
                // AppContextHolder.getContext() through tryOpenInternal.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                // Any failure from argument parsing or startActivity lands here, returns false,
                // and lets dispatchUrl try the web view and offline handlers.
                LogUtils.e(e);
                return false;
            }
        }
    }

    /**
     * Returns true whenever it claims the link, even when the internal open failed and the update
     * dialog was shown, or when a tel link carried no number. It returns false only for empty
     * input, no usable foreground activity, or other schemes, so the caller can handle those
     * itself.
     */
    public static boolean handleInAppLink(String url) {
        if (TextUtils.isEmpty(url))
            return false;

        Activity activity = ActivityTracker.getCurrentActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }

        if (url.startsWith(SCHEME) || url.startsWith(APP_SCHEME_PREFIX)) {
            if (!tryOpenInternal(AppContextHolder.getContext(), url))
                PushRouter.showUpdateDialog(activity);
            return true;
        } else if (url.startsWith(TEL_PREFIX)) {
            // The first colon is the one in "tel:", so "tel:123" yields "123". An empty remainder
            // shows no dialog but still counts as handled.
            int index = url.indexOf(":");
            if (index > 0) {
                String phoneNum = url.substring(index + 1);
                if (!TextUtils.isEmpty(phoneNum)) {
                    ContractServiceDialogUtils.showCallDialog(activity, phoneNum);
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Matched case-sensitively; declared after its first use, which is legal for a static
     * constant.
     */
    private static final String TEL_PREFIX = "tel:";

    /**
     * Both accepted forms are rewritten to https and passed through UserUrlUtils.appendUserId
     * before the hybrid web view is started.
     */
    private static boolean openOfflinePage(String url) {
        if (TextUtils.isEmpty(url))
            return false;

        if (url.startsWith(OFFLINE_SCHEME_PREFIX)) {
            url = "https" + url.substring(OFFLINE_SCHEME_PREFIX.length());
            String finalUrl = UserUrlUtils.appendUserId(url);
            PolicemanHybridWebViewActivity.startWithUrl(AppContextHolder.getContext(), finalUrl);
            return true;
        } else if (url.startsWith("//")) {
            String finalUrl = UserUrlUtils.appendUserId("https:" + url);
            PolicemanHybridWebViewActivity.startWithUrl(AppContextHolder.getContext(), finalUrl);
            return true;
        }

        return false;
    }

    /**
     * The dispatch result is ignored, so an unmatched URL does nothing visible. openUrlOrFallback
     * shows the update dialog instead.
     */
    public static void openUrl(Activity activity, String url, String title) {
        dispatchUrl(activity, url, title);
    }

    private static boolean openWebView(String url, String title) {
        if (TextUtils.isEmpty(url))
            return false;

        // Only lowercase http and https prefixes qualify. The last argument passed to the web view
        // is whether the title is empty.
        if (url.startsWith("https://")
                || url.startsWith("http://")) {
            String finalUrl = UserUrlUtils.appendUserId(url);
            WebviewActivity.startWithWebTitle(AppContextHolder.getContext(), finalUrl, title, TextUtils.isEmpty(title));
            return true;
        }

        return false;
    }

    /**
     * Appends msgId and msgType with the right separator: "a?x=1" becomes
     * "a?x=1&msgId=5&msgType=2", and "a" becomes "a?msgId=5&msgType=2". A null URL is passed
     * through, and dispatchUrl then returns false.
     */
    public static boolean openMessageUrl(Context context, String url, long msgId, String title, int msgType) {
        if (url != null) {
            StringBuilder urlBuilder = new StringBuilder(url);
            if (url.contains("?")) {
                urlBuilder.append("&");
            } else {
                urlBuilder.append("?");
            }
            urlBuilder.append("msgId").append("=").append(msgId)
                    .append("&")
                    .append("msgType").append("=").append(msgType);
            url = urlBuilder.toString();
        }

        return dispatchUrl(context, url, title);
    }

    /**
     * HospitalRouter gets the first chance, then the reflective page start, then the app-scheme
     * intent. Changing this order changes which handler owns a link that several could open.
     */
    private static boolean tryOpenInternal(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (HospitalRouter.getInstance().jump(url)) {
            return true;
        }

        if (startHospitalActivity(context, url)) {
            return true;
        }

        if (openAppSchemeUrl(url)) {
            return true;
        }

        return false;
    }

    /**
     * Empty input returns silently without the dialog. A non-empty URL that no handler accepts
     * shows PushRouter.showUpdateDialog.
     */
    public static void openUrlOrFallback(Activity activity, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (!dispatchUrl(activity, url, title)) {
            PushRouter.showUpdateDialog(activity);
        }
    }

    /**
     * Untyped fastjson parsing yields Integer for ints that fit, Long for larger ones and
     * BigDecimal for decimals, so {"id":7,"price":1.5} becomes an int extra 7 and a double extra
     * 1.5. BigDecimal is narrowed to double. Nested objects, arrays and nulls are skipped.
     * Malformed JSON throws into startHospitalActivity's catch, so the page is not started.
     */
    private static void putJsonArguments(String arguments, Intent intent) {
        if (!TextUtils.isEmpty(arguments)) {
            Map<String, Object> parameters = JSON.parseObject(arguments);
            for (Map.Entry<String, Object> entry : parameters.entrySet()) {
                if (entry.getValue() instanceof Integer) {
                    intent.putExtra(entry.getKey(), (Integer) entry.getValue());
                } else if (entry.getValue() instanceof String) {
                    intent.putExtra(entry.getKey(), (String) entry.getValue());
                } else if (entry.getValue() instanceof BigDecimal) {
                    intent.putExtra(entry.getKey(), ((BigDecimal) entry.getValue()).doubleValue());
                } else if (entry.getValue() instanceof Long) {
                    intent.putExtra(entry.getKey(), (Long) entry.getValue());
                } else if (entry.getValue() instanceof Byte) {
                    intent.putExtra(entry.getKey(), (Byte) entry.getValue());
                } else if (entry.getValue() instanceof Boolean) {
                    intent.putExtra(entry.getKey(), (Boolean) entry.getValue());
                } else if (entry.getValue() instanceof Short) {
                    intent.putExtra(entry.getKey(), (Short) entry.getValue());
                }
            }
        }
    }

    // Each argument carries its value and an optional class name used to deserialize it: a plain type or an app model
    private static void putTypedArguments(String arguments, Intent intent) {
        // The outer try means malformed JSON leaves the intent without extras and the page still
        // starts. The inner try per entry logs and skips one bad argument while keeping the
        // others.
        if (!TextUtils.isEmpty(arguments)) {
            try {
                Map<String, UrlJumper.JumpArgument> parameters = JSON.parseObject(arguments, new TypeReference<HashMap<String, UrlJumper.JumpArgument>>() {
                }.getType());
                for (Map.Entry<String, UrlJumper.JumpArgument> entry : parameters.entrySet()) {
                    try {
                    JumpArgument jumpArgument = entry.getValue();
                    if (jumpArgument == null) {
                        continue;
                    }

                    // Without a class name the value is tried as an int, then as "true" or "false"
                    // in any case, and otherwise stored as a String: "42" becomes Integer 42,
                    // "TRUE" becomes Boolean true, and "4.2" stays the String "4.2". A null value
                    // ends up as a null String extra.
                    if (TextUtils.isEmpty(JumpArgument.peekClassName(jumpArgument))) {
                        try {
                            Integer value = Integer.valueOf(JumpArgument.peekValue(jumpArgument));
                            intent.putExtra(entry.getKey(), value);
                        } catch (Exception e1) {
                            if ("true".equalsIgnoreCase(JumpArgument.peekValue(jumpArgument))
                                    || "false".equalsIgnoreCase(JumpArgument.peekValue(jumpArgument))) {
                                Boolean value = Boolean.valueOf(JumpArgument.peekValue(jumpArgument));
                                intent.putExtra(entry.getKey(), value);
                            } else {
                                intent.putExtra(entry.getKey(), JumpArgument.peekValue(jumpArgument));
                            }
                        }
                        continue;
                    }

                    // Loads without initializing. An unknown name throws, and the inner catch
                    // skips this entry.
                    Class<?> argumentClass = Class.forName(JumpArgument.peekClassName(jumpArgument),
                            false, UrlJumper.class.getClassLoader());
                    // Since && binds tighter than ||, an argument passes only if its class is
                    // exactly one of PLAIN_TYPES, or is named under MODEL_PACKAGE and implements
                    // Serializable or Parcelable.
                    if (!PLAIN_TYPES.contains(argumentClass)
                            && (!argumentClass.getName().startsWith(MODEL_PACKAGE)
                            || !Serializable.class.isAssignableFrom(argumentClass)
                            && !Parcelable.class.isAssignableFrom(argumentClass))) {
                        LogUtils.e("no type matched with :" + JumpArgument.peekClassName(jumpArgument));
                        continue;
                    }
                    // The value string is parsed as JSON into the named class. Parcelable is
                    // checked before Serializable, so a model implementing both is stored as
                    // Parcelable. A JSON null reaches the final else and is only logged.
                    Object object = JSON.parseObject(JumpArgument.peekValue(jumpArgument), argumentClass);
                    if (object instanceof Integer) {
                        intent.putExtra(entry.getKey(), (Integer) object);
                    } else if (object instanceof String) {
                        intent.putExtra(entry.getKey(), (String) object);
                    } else if (object instanceof BigDecimal) {
                        intent.putExtra(entry.getKey(), ((BigDecimal) object).doubleValue());
                    } else if (object instanceof Long) {
                        intent.putExtra(entry.getKey(), (Long) object);
                    } else if (object instanceof Byte) {
                        intent.putExtra(entry.getKey(), (Byte) object);
                    } else if (object instanceof Boolean) {
                        intent.putExtra(entry.getKey(), (Boolean) object);
                    } else if (object instanceof Short) {
                        intent.putExtra(entry.getKey(), (Short) object);
                    } else if (object instanceof Parcelable) {
                        intent.putExtra(entry.getKey(), (Parcelable) object);
                    } else if (object instanceof Serializable) {
                        intent.putExtra(entry.getKey(), (Serializable) object);
                    } else {
                        LogUtils.e("no type matched with :" + JSON.toJSONString(object));
                    }
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * Holds one version "2" argument, filled by fastjson from the keys "value" and "className". A
     * missing className sends the value down the guessing path in putTypedArguments.
     */
    public static class JumpArgument {
        private String value;
        private String className;

        private JumpArgument() {
        }

        /**
         * Reads the field directly, with the same result as the getter. Callers check the argument
         * for null first.
         */
        public static String peekClassName(JumpArgument arg) {
            return arg.className;
        }

        public static String peekValue(JumpArgument arg) {
            return arg.value;
        }

        public String getValue() {
            return value;
        }

        public String getClassName() {
            return className;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setClassName(String className) {
            this.className = className;
        }
    }
}
