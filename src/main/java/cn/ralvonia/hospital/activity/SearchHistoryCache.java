/*
 * Stores small values for several screens in one private SharedPreferences file, looked up from
 * AppContextHolder's context on each call. String lists and the registration draft are kept as
 * fastjson JSON strings, and the tip flags as booleans. The account getters and setters pass
 * straight through to UserSession and do not touch the file. Writes use apply, so they return
 * before reaching disk.
 */
package cn.ralvonia.hospital.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;

import java.util.List;

import app.clinic.UserSession;
import lib.base.core.context.AppContextHolder;

/**
 * Small on-device cache the screens share: search history (the general one, and one list per
 * medical-insurance code), the registration draft, one-time tip flags, and the account fields
 * written right after registration (kept in UserSession).
 */
public class SearchHistoryCache {

    private static final String PREFS_NAME = "search_history_cache";
    private static final String KEY_SEARCH_HISTORY = "searchHistory";
    /**
     * This is a prefix: the insurance code is appended to give one key per code, e.g. code X is
     * stored under "insuranceSearchHistory.X".
     */
    private static final String KEY_INSURANCE_HISTORY = "insuranceSearchHistory.";
    private static final String KEY_REGISTER_INFO = "registerInfo";
    private static final String KEY_AVATAR_HIDDEN = "avatarHidden";
    private static final String KEY_BUY_APPLY_TIP = "buyApplyTipShown";
    private static final String KEY_SCAN_APPLY_TIP = "scanApplyTipShown";
    private static final String KEY_CONTINUE_APPLY_TIP = "continueApplyTipShown";

    private static SharedPreferences preferences() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static List<String> readList(String key) {
        String json = preferences().getString(key, null);
        // A missing or empty value gives null, not an empty list, so callers must check for null.
        return TextUtils.isEmpty(json) ? null : JSON.parseArray(json, String.class);
    }

    private static void writeList(String key, List<String> list) {
        // A null list writes a null string, which SharedPreferences treats as removing the key, so
        // the next read gives null.
        preferences().edit().putString(key, list == null ? null : JSON.toJSONString(list)).apply();
    }

    // ---------------------------------------------------------------- search history

    public static List<String> getSearchHistory() {
        return readList(KEY_SEARCH_HISTORY);
    }

    public static void setSearchHistory(List<String> list) {
        writeList(KEY_SEARCH_HISTORY, list);
    }

    /** History of the medical-insurance drug search, kept apart for each insurance code. */
    public List<String> loadHistory(String insuranceCode) {
        return readList(KEY_INSURANCE_HISTORY + insuranceCode);
    }

    public void saveHistory(String insuranceCode, List<String> list) {
        writeList(KEY_INSURANCE_HISTORY + insuranceCode, list);
    }

    // ---------------------------------------------------------------- account

    public static String getPhone() {
        return UserSession.getInstance().getPhone();
    }

    /**
     * setPhone and saveUserPhone make the same UserSession call.
     */
    public static void setPhone(String phone) {
        UserSession.getInstance().setUserPhone(phone);
    }

    public static void saveUserId(String userId) {
        UserSession.getInstance().setUserId(userId);
    }

    public static void saveUserPhone(String phone) {
        UserSession.getInstance().setUserPhone(phone);
    }

    public static void saveUserToken(String token) {
        UserSession.getInstance().setUserToken(token);
    }

    // ---------------------------------------------------------------- registration draft

    /**
     * The draft is kept field by field: RegisterInfo sets hospital, department and title in pairs, with no
     * bean setter for each field.
     */
    public static RegisterOuthActivity.RegisterInfo getRegisterInfo() {
        String json = preferences().getString(KEY_REGISTER_INFO, null);
        // The true flag switches fastjson to field-based parsing, so fields are filled directly
        // without setters; an empty value gives null.
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, RegisterOuthActivity.RegisterInfo.class, new ParserConfig(true));
    }

    public static void saveRegisterInfo(RegisterOuthActivity.RegisterInfo info) {
        // Also written field-based, so the JSON holds the fields the parser reads back; a null
        // info removes the draft.
        preferences().edit().putString(KEY_REGISTER_INFO, info == null ? null : JSON.toJSONString(info, new SerializeConfig(true))).apply();
    }

    public static boolean isAvatarHidden() {
        // False until the key has been written; nothing in this class writes it.
        return preferences().getBoolean(KEY_AVATAR_HIDDEN, false);
    }

    // ---------------------------------------------------------------- one-time tips

    public static boolean isShowBuyApplyTip() {
        // Each tip shows until its matching set...Shown method has run once; nothing in this class
        // clears the flags.
        return !preferences().getBoolean(KEY_BUY_APPLY_TIP, false);
    }

    public static void setBuyApplyTipShown() {
        preferences().edit().putBoolean(KEY_BUY_APPLY_TIP, true).apply();
    }

    public static boolean isShowScanApplyTip() {
        return !preferences().getBoolean(KEY_SCAN_APPLY_TIP, false);
    }

    public static void setScanApplyTipShown() {
        preferences().edit().putBoolean(KEY_SCAN_APPLY_TIP, true).apply();
    }

    public static boolean isShowContinueApplyTip() {
        return !preferences().getBoolean(KEY_CONTINUE_APPLY_TIP, false);
    }

    public static void setContinueApplyTipShown() {
        preferences().edit().putBoolean(KEY_CONTINUE_APPLY_TIP, true).apply();
    }
}
