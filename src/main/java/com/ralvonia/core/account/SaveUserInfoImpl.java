/*
 * Persists the current UserInfo as one object in the "com_jk_kernel" preferences file through
 * SharedPreferencesUtils. It provides the write, remove and read that AccountService calls.
 */
package com.ralvonia.core.account;

import android.content.Context;

import cn.ralvonia.api.utils.SharedPreferencesUtils;

import com.ralvonia.core.account.entity.UserInfo;

public class SaveUserInfoImpl implements ISaveUserInfo {

    public SaveUserInfoImpl(Context context) {
        prefs = new SharedPreferencesUtils(context, "com_jk_kernel");
    }

    /**
     * All three operations share this one key, so each write replaces the previously stored user.
     */
    private final String key = "com.jk.kernel.userinfo";
    private SharedPreferencesUtils prefs;

    @Override
    public void writeToStaticStorage(UserInfo info) {
        prefs.saveObj(key, info);
    }

    @Override
    public void removeFromStaticStorage() {
        prefs.removeKey(key);
    }

    @Override
    public UserInfo readFromStaticStorage() {
        return (UserInfo) prefs.getObj(key);
    }
}
