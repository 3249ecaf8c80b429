package com.ralvonia.live.utils;

import cn.ralvonia.api.utils.LogUtils;

import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.live.svc.ApiClient;
import com.vhall.business.VhallSDK;

import java.util.HashMap;
import java.util.Map;

import rx.schedulers.Schedulers;

/**
 * Requests of the live module that run in the background and whose answer nobody waits for.
 */
public class LiveObservableUtils {

    private LiveObservableUtils() {
    }

    /**
     * Registers the watcher with the live service: the logged-in user, or else the id the live SDK
     * watches under.
     */
    public static void registerUser() {
        Map<String, Object> body = new HashMap<>();
        UserInfo user = AccountService.getInstance().isLogin() ? AccountService.getInstance().getUserInfo() : null;
        if (user != null) {
            body.put("userId", user.getUserid());
            body.put("nickName", user.getNickname());
        } else {
            body.put("userId", VhallSDK.getUserId());
        }
        ApiClient.getLiveApi()
                .liveUserRegister(body)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> LogUtils.d("live user registered"), e -> LogUtils.e(e));
    }
}
