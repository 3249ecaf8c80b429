/*
 * Keeps the signed-in doctor's session and many app settings in one private SharedPreferences
 * file, reached through a lazily created single instance. Keys tied to the logged-in user are
 * built by userKey with a common prefix, so clear() can drop them all on logout. Device id,
 * consent, last account, login type, splash, host and location values use plain keys and survive
 * logout. The typed helpers write with apply(). Objects are stored as fastjson text and read back
 * as null when absent or unparsable. Objects handed between screens are kept only in an in-memory
 * map, never on disk.
 */
package app.clinic;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import cn.ralvonia.hospital.model.AccountMoney;
import cn.ralvonia.hospital.model.AdvertInfo;
import cn.ralvonia.hospital.model.ChineseMedicinePrescription;
import cn.ralvonia.hospital.model.ConfigRateInfo;
import cn.ralvonia.hospital.model.DiseaseScaleLibraryModel;
import cn.ralvonia.hospital.model.DoctorInfo;
import cn.ralvonia.hospital.model.HomeTabBean;
import cn.ralvonia.hospital.model.MedicalRecordsInfo;
import cn.ralvonia.hospital.model.Prescription;
import lib.base.core.context.AppContextHolder;

/**
 * 当前医生的会话：登录状态、令牌、医生信息、各页面的缓存标记，保存在 SharedPreferences 中。
 * 登录用户相关的值以 {@link #USER_PREFIX} 为前缀保存，退出登录（{@link #clear()}）时一并清除；
 * 设备、隐私协议、上次登录账号等与用户无关的值在退出后保留。
 */
public class UserSession {

    private static final String PREFS_NAME = "user_session";
    /**
     * Every user-scoped key starts with this text; clear() leaves any key written without it in
     * place.
     */
    private static final String USER_PREFIX = "user.";

    /** 认证状态（即 userBusinessStatus）：未认证 */
    public static final int AUTH_NONE = 1;
    /** 认证状态：审核中 */
    public static final int AUTH_REVIEWING = 2;
    /** 认证状态：认证通过，3 至 6 为认证等级 */
    public static final int AUTH_PASSED = 3;
    public static final int AUTH_PASSED_HIGHEST = 6;
    /** 认证状态：认证过期，需重新认证 */
    public static final int AUTH_EXPIRED = 7;
    /** 认证状态：认证被拒 */
    public static final int AUTH_REJECTED = 8;

    /**
     * Volatile so the double-checked locking in getInstance gives other threads a fully built
     * instance.
     */
    private static volatile UserSession instance;

    private final SharedPreferences preferences;

    /** 只在内存中传递的对象（页面间暂存，不落盘） */
    private final Map<String, Object> memory = new HashMap<>();

    private UserSession(Context context) {
        // MODE_PRIVATE keeps the file to this app.
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The share flag is read from storage once, here, into the public isShareEnabled field.
        // After that, setShareOpen and clear() keep the field and the stored value in step.
        isShareEnabled = preferences.getBoolean(userKey("shareOpen"), false);
    }

    /** 同 getInstance */
    public static UserSession getSession() {
        return getInstance();
    }

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    // Built from the application context held by AppContextHolder, so that holder
                    // must have a context before the first call.
                    instance = new UserSession(AppContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    // ---------------------------------------------------------------- storage helpers

    private String userKey(String name) {
        // For example "token" becomes "user.token", which clear() removes on logout.
        return USER_PREFIX + name;
    }

    private String getString(String key) {
        // An absent key reads as empty text rather than null, so callers test with
        // TextUtils.isEmpty.
        return preferences.getString(key, "");
    }

    private void putString(String key, String value) {
        // A null value is stored as empty text, which reads back the same as an absent key.
        preferences.edit().putString(key, value == null ? "" : value).apply();
    }

    private int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    private void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    private long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    private void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    private <T> T getObject(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        // An absent key, empty text, or text fastjson cannot parse into the given type all give
        // null. A corrupt entry therefore reads as missing instead of throwing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    private void putObject(String key, Object value) {
        if (value == null) {
            // A null object removes the key, so the matching getter returns null afterwards.
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, JSON.toJSONString(value)).apply();
        }
    }

    /**
     * 写入磁盘（值在每次设置时已经提交，这里同步落盘）
     */
    public void persist() {
        // commit() writes synchronously and blocks until the file is written, unlike the apply()
        // calls in the helpers above.
        preferences.edit().commit();
    }

    /**
     * 退出登录：清除当前用户的全部数据，保留设备与协议相关的值
     */
    public void clear() {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : new ArrayList<>(preferences.getAll().keySet())) {
            // Only prefixed keys are removed: "user.token" goes, while "deviceUuid",
            // "loginAccount" and "loginKicked" stay.
            if (key.startsWith(USER_PREFIX)) {
                editor.remove(key);
            }
        }
        // Uses commit() so the logout is on disk before returning. The memory map and the cached
        // share flag are then reset to match the emptied storage.
        editor.commit();
        memory.clear();
        isShareEnabled = false;
    }

    // ---------------------------------------------------------------- login state

    public boolean isLoggedIn() {
        // Needs both the stored flag and a non-empty token, so a flag left true with an emptied
        // token still reads as logged out.
        return getBoolean(userKey("loggedIn"), false) && !TextUtils.isEmpty(getUserToken());
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public void setLoggedIn(boolean loggedIn) {
        putBoolean(userKey("loggedIn"), loggedIn);
    }

    /**
     * 登录成功后保存令牌，同时置为已登录
     */
    public void setUserToken(String token) {
        putString(userKey("token"), token);
        // A null or empty token sets the flag to false. The kicked mark is cleared on every call,
        // whatever the token.
        setLoggedIn(!TextUtils.isEmpty(token));
        setLoginKicked(false);
    }

    public String getUserToken() {
        return getString(userKey("token"));
    }

    public String getToken() {
        return getUserToken();
    }

    public String getAccessToken() {
        return getUserToken();
    }

    public void setUserId(String userId) {
        putString(userKey("userId"), userId);
        if (!TextUtils.isEmpty(userId)) {
            // The id is also copied to an unprefixed key that survives logout; an empty id leaves
            // the previous copy in place.
            putString("lastUserId", userId);
        }
    }

    public String getUserId() {
        return getString(userKey("userId"));
    }

    public String userId() {
        return getUserId();
    }

    /** 医生 id 即登录用户 id */
    public String getDoctorId() {
        return getUserId();
    }

    /**
     * This and the following id getters all return the one stored user id, so setUserId changes
     * every one of them.
     */
    public String getAccountId() {
        return getUserId();
    }

    public String getUserGuid() {
        return getUserId();
    }

    public String getHospitalUid() {
        return getUserId();
    }

    /** 本地数据库按医生区分，库名即医生 id */
    public String getDaoManagerKey() {
        return getUserId();
    }

    public String getDatabaseName() {
        return getUserId();
    }

    public String getClinicId() {
        return getUserId();
    }

    public String getCurrentUserId() {
        return getUserId();
    }

    public String getImUserId() {
        return getUserId();
    }

    public void setUserPhone(String phone) {
        putString(userKey("phone"), phone);
        if (!TextUtils.isEmpty(phone)) {
            // Also copied to the unprefixed login account key; an empty phone leaves the older
            // account there.
            putString("loginAccount", phone);
        }
    }

    public String getPhone() {
        return getString(userKey("phone"));
    }

    public String getMobile() {
        return getPhone();
    }

    /** 上次登录的账号，退出登录后仍保留，用于登录页回填 */
    public String getLoginAccount() {
        return getString("loginAccount");
    }

    public String getLastUsername() {
        return getLoginAccount();
    }

    public void setLoginType(int loginType) {
        // Stored without the user prefix, so the last login type outlives clear(); it reads as 0
        // when unset.
        putInt("loginType", loginType);
    }

    public int getLastLoginType() {
        return getInt("loginType", 0);
    }

    public void setLoginKicked(boolean kicked) {
        // Unprefixed, so the kicked mark outlives clear(); setUserToken resets it to false on each
        // token save.
        putBoolean("loginKicked", kicked);
    }

    public boolean isLoginKicked() {
        return getBoolean("loginKicked", false);
    }

    public void setGuideRequired(boolean required) {
        // Unprefixed and defaulting to true, so once set to false it stays false across logouts.
        putBoolean("guideRequired", required);
    }

    /** 首次启动时为 true（启动页据此先进引导页） */
    public boolean isGuideRequired() {
        return getBoolean("guideRequired", true);
    }

    public Map<String, String> getHeaders() {
        return buildHeaders(getUserToken());
    }

    /**
     * 接口公共请求头：用户、令牌、设备与版本
     */
    public Map<String, String> buildHeaders(String token) {
        // Pairs the stored user id with the given token, so a token not yet saved can be sent.
        return headersWith(getUserId(), token);
    }

    public Map<String, String> headersWith(String userId, String token) {
        // Builds a new map on each call; a null id or token becomes an empty string.
        Map<String, String> headers = new HashMap<>();
        headers.put("userId", userId == null ? "" : userId);
        headers.put("token", token == null ? "" : token);
        // May create and store the device id the first time headers are built.
        headers.put("deviceId", getDeviceUuid());
        headers.put("deviceType", getDeviceType());
        // Empty when the package info cannot be read.
        headers.put("version", getVersionName());
        return headers;
    }

    // ---------------------------------------------------------------- doctor info & certification

    /** Keeps the doctor's information; the switches it carries set the feature flags (a switch it leaves out is off). */
    public void setDoctorInfo(DoctorInfo doctorInfo) {
        // Stored first. A null info removes the stored object but leaves every flag as it was.
        putObject(userKey("doctorInfo"), doctorInfo);
        if (doctorInfo != null && doctorInfo.getSwitches() != null) {
            for (String name : FLAGS) {
                // Every name in FLAGS is rewritten, and only Boolean.TRUE turns a flag on. For
                // example, switches {live: true, bbs: false} turn live on and turn bbs and the
                // other ten flags off.
                setFlag(name, Boolean.TRUE.equals(doctorInfo.getSwitches().get(name)));
            }
        }
    }

    /**
     * Same as setDoctorInfo, including the flag updates.
     */
    public void saveDoctorInfo(DoctorInfo doctorInfo) {
        setDoctorInfo(doctorInfo);
    }

    public DoctorInfo getDoctorInfo() {
        // Parsed from JSON on each call, so each caller gets its own copy. Changes to that copy
        // are kept only if passed back through setDoctorInfo.
        return getObject(userKey("doctorInfo"), DoctorInfo.class);
    }

    public DoctorInfo getUserInfo() {
        return getDoctorInfo();
    }

    public DoctorInfo getUser() {
        return getDoctorInfo();
    }

    public String getUserName() {
        DoctorInfo doctorInfo = getDoctorInfo();
        // With no stored info, this and the similar getters below return empty text instead of
        // failing.
        return doctorInfo == null ? "" : doctorInfo.getRealName();
    }

    public String getDoctorName() {
        return getUserName();
    }

    public String getHospitalName() {
        DoctorInfo doctorInfo = getDoctorInfo();
        return doctorInfo == null ? "" : doctorInfo.getHospitalName();
    }

    public String getDepartmentName() {
        DoctorInfo doctorInfo = getDoctorInfo();
        return doctorInfo == null ? "" : doctorInfo.getDepartmentName();
    }

    public String getTitleName() {
        DoctorInfo doctorInfo = getDoctorInfo();
        return doctorInfo == null ? "" : doctorInfo.getDoctorTitle();
    }

    public String getOperatorName() {
        return getUserName();
    }

    public String getHospitalId() {
        DoctorInfo doctorInfo = getDoctorInfo();
        return doctorInfo == null ? "" : doctorInfo.getHospitalId();
    }

    public String getDeptId() {
        DoctorInfo doctorInfo = getDoctorInfo();
        return doctorInfo == null ? "" : doctorInfo.getDepartmentId();
    }

    public String getRejectReason() {
        DoctorInfo doctorInfo = getDoctorInfo();
        // Empty when no info is stored, whatever the certification status.
        return doctorInfo == null ? "" : doctorInfo.getRejectReason();
    }

    public void setDoctorInfoChanged(boolean changed) {
        putBoolean(userKey("doctorInfoChanged"), changed);
    }

    public void setAuthStatus(int status) {
        // Certification status is the same stored value as the business status, so every status
        // setter and getter here reads or writes one key.
        setUserBusinessStatus(status);
    }

    public int getAuthStatus() {
        return getUserBusinessStatus();
    }

    public int getCertifyStatus() {
        return getAuthStatus();
    }

    public int getVerifyStatus() {
        return getAuthStatus();
    }

    public boolean isCertified() {
        // Inclusive range 3 to 6: a status of 5 counts as certified, while 7 (expired) and 2
        // (reviewing) do not.
        return getAuthStatus() >= AUTH_PASSED && getAuthStatus() <= AUTH_PASSED_HIGHEST;
    }

    public boolean isAuthPassed() {
        return isCertified();
    }

    public boolean isCertifying() {
        return getAuthStatus() == AUTH_REVIEWING;
    }

    public boolean isUnderReview() {
        return isCertifying();
    }

    public boolean isCertificationPending() {
        return isCertifying();
    }

    public boolean isRejected() {
        return getAuthStatus() == AUTH_REJECTED;
    }

    public boolean isAuthRejected() {
        return isRejected();
    }

    public boolean isCertificationFailed() {
        return isRejected();
    }

    public boolean isCertificationRejected() {
        return isRejected();
    }

    public boolean isNotCertified() {
        // An unset status reads as 0, which matches none of the constants, so it is not counted as
        // not certified.
        return getAuthStatus() == AUTH_NONE || getAuthStatus() == AUTH_EXPIRED;
    }

    public boolean isUncertificated() {
        return isNotCertified();
    }

    public boolean isUnauthenticated() {
        return isNotCertified();
    }

    /** 已提交过注册资料（审核中、通过或被拒） */
    public boolean isRegistered() {
        // Any stored status other than 1 and 7 counts as registered, including the unset 0.
        return !isNotCertified();
    }

    public boolean needRegisterAuth() {
        return isNotCertified();
    }

    /** 资料修改后需重新审核：已认证或被拒的医生 */
    public boolean isAuditRequired() {
        // Statuses 3 to 6 and 8 qualify; 2 (reviewing) and the not-certified states do not.
        return isCertified() || isRejected();
    }

    public void setDoctorVerified(boolean verified) {
        putBoolean(userKey("doctorVerified"), verified);
    }

    public void setUserType(int userType) {
        putInt(userKey("userType"), userType);
    }

    public int getUserType() {
        // User type, business status and VIP level all read as 0 when unset.
        return getInt(userKey("userType"), 0);
    }

    public int userType() {
        return getUserType();
    }

    public void setBusinessStatus(int status) {
        setUserBusinessStatus(status);
    }

    public void setUserBusinessStatus(int status) {
        putInt(userKey("businessStatus"), status);
    }

    public int getUserBusinessStatus() {
        return getInt(userKey("businessStatus"), 0);
    }

    public void setVipLevel(int vipLevel) {
        putInt(userKey("vipLevel"), vipLevel);
    }

    public int getVipLevel() {
        return getInt(userKey("vipLevel"), 0);
    }

    /** Message-centre push switch last known for this user: 1 on, anything else off. */
    public void setPushSwitchStatus(int status) {
        putInt(userKey("pushSwitchStatus"), status);
    }

    public int getPushSwitchStatus() {
        return getInt(userKey("pushSwitchStatus"), 0);
    }

    public String getInsuranceStatus() {
        return getString(userKey("insuranceStatus"));
    }

    public void setInsuranceStatus(String status) {
        putString(userKey("insuranceStatus"), status);
    }

    public void setAccountMoney(AccountMoney accountMoney) {
        // Stored as JSON; a null value removes it.
        putObject(userKey("accountMoney"), accountMoney);
    }

    public AccountMoney getAccountMoney() {
        return getObject(userKey("accountMoney"), AccountMoney.class);
    }

    public void setAmountHidden(boolean hidden) {
        putBoolean(userKey("amountHidden"), hidden);
    }

    public boolean isAmountHidden() {
        // Reads false, showing amounts, for a new user and after logout.
        return getBoolean(userKey("amountHidden"), false);
    }

    // ---------------------------------------------------------------- doctor switches (feature flags)

    /**
     * 医生功能开关，服务端下发的 JSON 原样保存
     */
    public void setDoctorSwitches(String switchesJson) {
        // Kept as raw text. The boolean flags are set from DoctorInfo's switches in setDoctorInfo,
        // not from this text.
        putString(userKey("doctorSwitches"), switchesJson);
    }

    public String getDoctorSwitches() {
        return getString(userKey("doctorSwitches"));
    }

    /**
     * 服务端下发的功能开关（按开关类型保存）
     */
    private void setSwitch(int switchType, boolean open) {
        // Keys are built from the number; for example, type 13 is stored as "user.switch.13". A
        // type never set reads as off.
        putBoolean(userKey("switch." + switchType), open);
    }

    private boolean isSwitchOpen(int switchType) {
        return getBoolean(userKey("switch." + switchType), false);
    }

    public void setSwitch13Open(boolean open) {
        setSwitch(13, open);
    }

    public void setSwitch15Open(boolean open) {
        setSwitch(15, open);
    }

    public void setSwitch16Open(boolean open) {
        setSwitch(16, open);
    }

    public void setSwitch19Open(boolean open) {
        setSwitch(19, open);
    }

    public void setSwitch22Open(boolean open) {
        setSwitch(22, open);
    }

    public void setSwitch23Open(boolean open) {
        setSwitch(23, open);
    }

    public void setSwitch27Open(boolean open) {
        setSwitch(27, open);
    }

    /** 服务页状态：开关 13 */
    public boolean getServiceState() {
        return isSwitchOpen(13);
    }

    /** 服务页附加状态：开关 23 */
    public boolean getServiceExtraState() {
        return isSwitchOpen(23);
    }

    /** 分享业务是否开放 */
    public boolean isShareEnabled;

    public void setShareOpen(boolean open) {
        // Updates the field and the stored value together; writing the public field directly
        // changes only this process's view.
        isShareEnabled = open;
        putBoolean(userKey("shareOpen"), open);
    }

    /** The flags the doctor's information sets (its switches' names). */
    private static final String[] FLAGS = {"demoMode", "bbs", "assistant", "consultation", "chineseMedicine",
            "cnPrescription", "medicalInsurance", "live", "hideUseNum", "audioVoice", "checkList", "hospitalUser"};

    /**
     * 其余功能开关（账号类型、演示模式等），未下发时为关闭
     */
    private boolean isSwitchOn(String name) {
        // Named flags live under "user.flag." plus the name, for example "user.flag.live", apart
        // from the numbered switches. They read as off until set.
        return getBoolean(userKey("flag." + name), false);
    }

    void setFlag(String name, boolean on) {
        // Package-private; in this class it is called only from setDoctorInfo.
        putBoolean(userKey("flag." + name), on);
    }

    public boolean isDemoMode() {
        return isSwitchOn("demoMode");
    }

    public boolean isBbsEnabled() {
        return isSwitchOn("bbs");
    }

    public boolean isAssistantEnabled() {
        return isSwitchOn("assistant");
    }

    public boolean isConsultationEnabled() {
        return isSwitchOn("consultation");
    }

    public boolean isChineseMedicineEnabled() {
        return isSwitchOn("chineseMedicine");
    }

    public boolean hasCnPrescriptionPermission() {
        return isSwitchOn("cnPrescription");
    }

    public boolean isMedicalInsuranceEnabled() {
        return isSwitchOn("medicalInsurance");
    }

    public boolean isLiveEnabled() {
        return isSwitchOn("live");
    }

    public boolean isHideUseNum() {
        return isSwitchOn("hideUseNum");
    }

    public boolean isShowAudioVoice() {
        return isSwitchOn("audioVoice");
    }

    public boolean isShowCheckList() {
        return isSwitchOn("checkList");
    }

    public boolean isHospitalUser() {
        return isSwitchOn("hospitalUser");
    }

    public void setOutPatientOpen(boolean open) {
        putBoolean(userKey("outPatientOpen"), open);
    }

    public boolean isOutPatientOpen() {
        // Off by default and after logout.
        return getBoolean(userKey("outPatientOpen"), false);
    }

    public void setConfigRateInfo(ConfigRateInfo info) {
        putObject(userKey("configRateInfo"), info);
    }

    public ConfigRateInfo getConfigRateInfo() {
        // Null when never stored, removed or unparsable.
        return getObject(userKey("configRateInfo"), ConfigRateInfo.class);
    }

    // ---------------------------------------------------------------- device & app

    public String getDeviceUuid() {
        String uuid = getString("deviceUuid");
        // Created once as a random UUID and stored unprefixed, so the same id is sent after logout
        // and re-login.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            putString("deviceUuid", uuid);
        }
        return uuid;
    }

    public void setDeviceType(String deviceType) {
        putString("deviceType", deviceType);
    }

    public String getDeviceType() {
        // Empty until setDeviceType is called; the headers carry it as is.
        return getString("deviceType");
    }

    public void setClientId(String clientId) {
        putString("clientId", clientId);
    }

    /**
     * Writes the same key as setClientId.
     */
    public void setPushClientId(String clientId) {
        setClientId(clientId);
    }

    public String getDeviceToken() {
        // Returns the push client id saved by setClientId or setPushClientId, or empty text if
        // none was saved.
        return getString("clientId");
    }

    private PackageInfo packageInfo() {
        try {
            Context context = AppContextHolder.getContext();
            // Any failure here gives null, which getVersionName turns into empty text and
            // getVersionCode into 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    // ---------------------------------------------------------------- privacy, guide & splash

    public void setPrivacyAgreed(boolean agreed) {
        putBoolean("privacyAgreed", agreed);
    }

    public boolean isPrivacyAgreed() {
        // Consent values are unprefixed and outlive logout; each reads false or 0 until set.
        return getBoolean("privacyAgreed", false);
    }

    public void setSecretAccepted(boolean accepted) {
        putBoolean("secretAccepted", accepted);
    }

    public boolean isSecretAccepted() {
        // Kept apart from privacy consent; both are unprefixed.
        return getBoolean("secretAccepted", false);
    }

    public void setPrivacyVersion(int version) {
        putInt("privacyVersion", version);
    }

    public int getPrivacyVersion() {
        return getInt("privacyVersion", 0);
    }

    public void setServiceVersion(int version) {
        putInt("serviceVersion", version);
    }

    public int getServiceVersion() {
        return getInt("serviceVersion", 0);
    }

    public void setPrivacyPopupVisible(boolean visible) {
        putBoolean("privacyPopupVisible", visible);
    }

    public void setShowServiceProtocol(boolean show) {
        putBoolean("showServiceProtocol", show);
    }

    public void setSplashShown(boolean shown) {
        putBoolean("splashShown", shown);
        // The start time is stamped only when shown is true; passing false keeps the earlier
        // stamp.
        if (shown) {
            putLong("splashStartTime", System.currentTimeMillis());
        }
    }

    /**
     * 启动页已显示的时长（毫秒），自 setSplashShown(true) 起算；启动页据此补足停留时间
     */
    public long getSplashStartTime() {
        long start = getLong("splashStartTime");
        // Returns elapsed time, not the stamp. For example, stamped at 1,000,000 and read at
        // 1,002,500 gives 2,500. No stamp gives 0, and a clock moved back before the stamp also
        // gives 0 rather than a negative.
        return start <= 0 ? 0 : Math.max(0, System.currentTimeMillis() - start);
    }

    public void setSplashActive(boolean active) {
        putBoolean("splashActive", active);
    }

    public String getStartImageUrl() {
        // The splash image and jump link are unprefixed and outlive logout.
        return getString("startImageUrl");
    }

    public void setStartImageUrl(String url) {
        putString("startImageUrl", url);
    }

    public String getSplashJumpUrl() {
        return getString("splashJumpUrl");
    }

    public void setSplashJumpUrl(String url) {
        putString("splashJumpUrl", url);
    }

    public void setFirstTipShown(boolean shown) {
        // Tip, guide and setting marks from here on are user-scoped, so clear() resets them to
        // their defaults.
        putBoolean(userKey("firstTipShown"), shown);
    }

    public boolean isFirstTipShown() {
        return getBoolean(userKey("firstTipShown"), false);
    }

    public void setSecondTipShown(boolean shown) {
        putBoolean(userKey("secondTipShown"), shown);
    }

    public boolean isSecondTipShown() {
        return getBoolean(userKey("secondTipShown"), false);
    }

    public void setFirstShowAccountShown() {
        // Writes false; the getter defaults to true, so it reads true until this is called and
        // again after clear().
        putBoolean(userKey("firstShowAccount"), false);
    }

    public boolean isFirstShowAccount() {
        return getBoolean(userKey("firstShowAccount"), true);
    }

    public void setShowSettingGuide(boolean show) {
        putBoolean(userKey("showSettingGuide"), show);
    }

    public boolean isShowSettingGuide() {
        // Guide, coupon and scale marks read true until set to false, and read true again after
        // clear().
        return getBoolean(userKey("showSettingGuide"), true);
    }

    public void setShowAskCouponGuide(boolean show) {
        putBoolean(userKey("showAskCouponGuide"), show);
    }

    public boolean isShowAskCouponGuide() {
        return getBoolean(userKey("showAskCouponGuide"), true);
    }

    public void setShowChatScale(boolean show) {
        putBoolean(userKey("showChatScale"), show);
    }

    public boolean isShowChatScale() {
        return getBoolean(userKey("showChatScale"), true);
    }

    public void setContinueSettingViewed(boolean viewed) {
        putBoolean(userKey("continueSettingViewed"), viewed);
    }

    public boolean isContinueSettingViewed() {
        return getBoolean(userKey("continueSettingViewed"), false);
    }

    /** 通知弹窗一天最多一次 */
    public void setNoticeShownTime(long time) {
        // Stores only a millisecond timestamp; isNoticeDue compares it with the clock.
        putLong(userKey("noticeShownTime"), time);
    }

    public boolean isNoticeDue() {
        // Unset reads as 0, so the notice is due at once. Shown at time T, it is due again from T
        // + 86,400,000 ms, exactly 24 hours.
        return System.currentTimeMillis() - getLong(userKey("noticeShownTime")) >= 24L * 60 * 60 * 1000;
    }

    // ---------------------------------------------------------------- banner

    public void setBannerId(String bannerId) {
        // Banner values are stored as the given text, with no parsing, and are cleared on logout.
        putString(userKey("bannerId"), bannerId);
    }

    public String getBannerId() {
        return getString(userKey("bannerId"));
    }

    public void setBannerImageUrl(String url) {
        putString(userKey("bannerImageUrl"), url);
    }

    public String getBannerImageUrl() {
        return getString(userKey("bannerImageUrl"));
    }

    public void setBannerUrl(String url) {
        putString(userKey("bannerUrl"), url);
    }

    public String getBannerUrl() {
        return getString(userKey("bannerUrl"));
    }

    public void setBannerAlertFrequency(String frequency) {
        putString(userKey("bannerAlertFrequency"), frequency);
    }

    /**
     * Returned as stored text, empty when unset; no frequency or interval rule is applied here.
     */
    public String getBannerAlertFrequency() {
        return getString(userKey("bannerAlertFrequency"));
    }

    public void setBannerAlertInterval(String interval) {
        putString(userKey("bannerAlertInterval"), interval);
    }

    public String getBannerAlertInterval() {
        return getString(userKey("bannerAlertInterval"));
    }

    public void setBannerAlertTime(String time) {
        putString(userKey("bannerAlertTime"), time);
    }

    public String getBannerAlertTime() {
        return getString(userKey("bannerAlertTime"));
    }

    /** 启动页广告（与用户无关，退出登录后保留） */
    public void setStartAdvert(AdvertInfo advertInfo) {
        putObject("startAdvert", advertInfo);
    }

    public AdvertInfo getStartAdvert() {
        // Null when absent or unparsable.
        return getObject("startAdvert", AdvertInfo.class);
    }

    // ---------------------------------------------------------------- hosts

    public void setShareHost(String host) {
        // Host values are unprefixed and outlive logout.
        putString("shareHost", host);
    }

    public String getShareHost() {
        return getString("shareHost");
    }

    public void setArticleBaseUrl(String url) {
        putString("articleBaseUrl", url);
    }

    public String getArticleBaseUrl() {
        return getString("articleBaseUrl");
    }

    // ---------------------------------------------------------------- home tabs

    public void setHomeTabs(HashMap<String, HomeTabBean> tabs) {
        // A null map removes the key, which is how clearHomeTabs works.
        putObject(userKey("homeTabs"), tabs);
    }

    public HashMap<String, HomeTabBean> getHomeTabs() {
        String json = preferences.getString(userKey("homeTabs"), null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // The TypeReference keeps the value type, so map values parse as HomeTabBean rather
            // than generic JSON objects. Bad text gives null.
            return JSON.parseObject(json, new TypeReference<HashMap<String, HomeTabBean>>() {
            });
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same result as getHomeTabs: null when nothing is stored.
     */
    public HashMap<String, HomeTabBean> getHomeTabCache() {
        return getHomeTabs();
    }

    public void clearHomeTabs() {
        setHomeTabs(null);
    }

    public void setCurrentTabVersion(String version) {
        // Unprefixed, unlike the saved tab version, so after logout the saved version reads empty
        // while this one remains.
        putString("currentTabVersion", version);
    }

    public String getCurrentTabVersion() {
        return getString("currentTabVersion");
    }

    public void setSavedTabVersion(String version) {
        putString(userKey("savedTabVersion"), version);
    }

    public String getSavedTabVersion() {
        return getString(userKey("savedTabVersion"));
    }

    // ---------------------------------------------------------------- sync marks

    public void setSyncMark(String mark) {
        // Sync marks and pull times are plain text to this class and are cleared on logout.
        putString(userKey("syncMark"), mark);
    }

    public String getSyncMark() {
        return getString(userKey("syncMark"));
    }

    /** 分组列表上次拉取时间 */
    public void setLastPullTime(String time) {
        putString(userKey("groupLastPullTime"), time);
    }

    public String getLastPullTime() {
        return getString(userKey("groupLastPullTime"));
    }

    /** 患者列表上次拉取时间 */
    public void setPatientLastPullTime(String time) {
        putString(userKey("patientLastPullTime"), time);
    }

    public String getPatientLastPullTime() {
        return getString(userKey("patientLastPullTime"));
    }

    public void setPatientListExpired(boolean expired) {
        putBoolean(userKey("patientListExpired"), expired);
    }

    public boolean isPatientListExpired() {
        // The expiry and update-database marks both read false until set.
        return getBoolean(userKey("patientListExpired"), false);
    }

    public void setUpdateDB(boolean update) {
        putBoolean(userKey("updateDB"), update);
    }

    public boolean isUpdateDB() {
        return getBoolean(userKey("updateDB"), false);
    }

    // ---------------------------------------------------------------- location

    public void setLatitude(String latitude) {
        // Location values are unprefixed and outlive logout.
        putString("latitude", latitude);
    }

    public String getLatitude() {
        return getString("latitude");
    }

    public void setLongitude(String longitude) {
        putString("longitude", longitude);
    }

    public String getLongitude() {
        return getString("longitude");
    }

    public void setAddress(String address) {
        putString("address", address);
    }

    public void setLocationAddress(String address) {
        // Writes the same key as setAddress.
        setAddress(address);
    }

    public String getLocation() {
        // Reads the value written by setAddress or setLocationAddress.
        return getString("address");
    }

    public void setCityCode(String cityCode) {
        putString("cityCode", cityCode);
    }

    public String getCachedCityCode() {
        // Cached city and parent codes are empty until set and are kept after logout.
        return getString("cityCode");
    }

    public void setParentCode(String parentCode) {
        putString("parentCode", parentCode);
    }

    public String getCachedParentCode() {
        return getString("parentCode");
    }

    // ---------------------------------------------------------------- current consultation & prescription

    /**
     * 保存当前问诊（问诊 id、患者 id、档案 id），开处方、病历时读取
     */
    public void saveAskInfo(String askId, String patientId, String archiveId) {
        // Three separate writes, each applied on its own; a null id is stored as empty text.
        putString(userKey("askId"), askId);
        putString(userKey("customerId"), patientId);
        putString(userKey("archiveId"), archiveId);
    }

    public String getAskId() {
        return getString(userKey("askId"));
    }

    public String getCustomerId() {
        return getString(userKey("customerId"));
    }

    public String getArchiveId() {
        return getString(userKey("archiveId"));
    }

    public void saveAskType(int type) {
        putInt(userKey("askType"), type);
    }

    public int getSavedAskType() {
        return getInt(userKey("askType"), 0);
    }

    public void saveValidDays(int days) {
        putInt(userKey("validDays"), days);
    }

    public int getSavedValidDays() {
        // Defaults to -1 so an unset value can be told apart from a stored 0 days.
        return getInt(userKey("validDays"), -1);
    }

    public void setAgreeCount(int count) {
        putInt(userKey("agreeCount"), count);
    }

    public int getAgreeCount() {
        // Reads 0 when unset and after logout.
        return getInt(userKey("agreeCount"), 0);
    }

    public void savePrescriptionId(String prescriptionId) {
        // setEditingPrescriptionId writes the same key.
        putString(userKey("prescriptionId"), prescriptionId);
    }

    public void setEditingPrescriptionId(String prescriptionId) {
        savePrescriptionId(prescriptionId);
    }

    public String getCurrentPrescriptionId() {
        return getString(userKey("prescriptionId"));
    }

    /** 待发送的西药处方（在开方页与聊天页之间传递） */
    public void setPendingPrescription(Prescription prescription) {
        // Held only in memory: it is not written to disk, is gone when the process ends, and is
        // dropped by clear().
        memory.put("pendingPrescription", prescription);
    }

    /** 中药处方编辑完成后交回聊天页发送 */
    public void setPrescription(ChineseMedicinePrescription prescription) {
        // Writes the same slot as setPendingChinesePrescription.
        setPendingChinesePrescription(prescription);
    }

    public Prescription getPendingPrescription() {
        // Null when nothing was set; the cast holds because only setPendingPrescription writes
        // this key.
        return (Prescription) memory.get("pendingPrescription");
    }

    public void setPendingChinesePrescription(ChineseMedicinePrescription prescription) {
        // Replaces any earlier Chinese prescription; a null argument empties the slot, so the
        // getter returns null.
        memory.put("pendingChinesePrescription", prescription);
    }

    public ChineseMedicinePrescription getPendingChinesePrescription() {
        return (ChineseMedicinePrescription) memory.get("pendingChinesePrescription");
    }

    public void saveMedicalRecords(MedicalRecordsInfo info) {
        // Same slot as setPendingMedicalRecord.
        setPendingMedicalRecord(info);
    }

    public void setPendingMedicalRecord(MedicalRecordsInfo info) {
        memory.put("pendingMedicalRecord", info);
    }

    public MedicalRecordsInfo getPendingMedicalRecord() {
        return (MedicalRecordsInfo) memory.get("pendingMedicalRecord");
    }

    public void setPendingScaleModel(DiseaseScaleLibraryModel model) {
        memory.put("pendingScaleModel", model);
    }

    public DiseaseScaleLibraryModel getPendingScaleModel() {
        // Null when nothing was set or after clear().
        return (DiseaseScaleLibraryModel) memory.get("pendingScaleModel");
    }

    public void setSelectedTemplate(Object template) {
        // Any object may be stored; callers cast what getSelectedTemplate returns.
        memory.put("selectedTemplate", template);
    }

    public Object getSelectedTemplate() {
        return memory.get("selectedTemplate");
    }

    // ---------------------------------------------------------------- search history

    public void setArticleSearchHistory(List<String> history) {
        // Stored as a JSON array; a null list removes the key.
        putObject(userKey("articleSearchHistory"), history);
    }

    public List<String> getArticleSearchHistory() {
        // Never returns null. Absent, empty or unparsable history gives a new empty list, and
        // parsed entries are copied into a fresh ArrayList the caller may change.
        String json = preferences.getString(userKey("articleSearchHistory"), null);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            return new ArrayList<>(JSON.parseArray(json, String.class));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
