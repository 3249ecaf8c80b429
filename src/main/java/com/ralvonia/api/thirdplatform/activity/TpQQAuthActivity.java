/*
 * Starts the QQ SDK login from outside any screen and reports its outcome back. start() launches
 * this activity with the request kind, and onCreate keeps that choice in isAuth for the SDK
 * listener. The listener sends exactly one of complete, error or cancel to TencentApi and then
 * finishes the activity.
 */
package com.ralvonia.api.thirdplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralvonia.api.thirdplatform.impl.TencentApi;
import com.ralvonia.api.thirdplatform.net.model.QQToken;
import com.ralvonia.core.context.ContextManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Runs the QQ sign-in and hands its result to TencentApi: the token to authSuccess (login) or
 * authComplete (auth), or the error or cancel; then closes.
 */
public class TpQQAuthActivity extends Activity {
    private static final String EXTRA_IS_AUTH = "extra_is_auth";

    private boolean isAuth;

    /**
     * isAuth: the caller wants the openid only (auth), not the profile (login).
     */
    public static void start(boolean isAuth) {
        Intent intent = new Intent(ContextManager.getContext(), TpQQAuthActivity.class);
        intent.putExtra(EXTRA_IS_AUTH, isAuth);
        // Needed because the activity is started from ContextManager's context, which need not be
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextManager.getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false, so an intent without the extra takes the login path.
        isAuth = getIntent().getBooleanExtra(EXTRA_IS_AUTH, false);
        TencentApi.getInstance().getTencent().login(this, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                QQToken token = new QQToken();
                // A response that is not a JSONObject still yields a token, with both fields null.
                // A missing key gives an empty string through optString.
                if (response instanceof JSONObject) {
                    token.setAccess_token(((JSONObject) response).optString("access_token"));
                    token.setOpenid(((JSONObject) response).optString("openid"));
                }
                if (isAuth) {
                    TencentApi.getInstance().authComplete(token);
                } else {
                    TencentApi.getInstance().authSuccess(token);
                }
                finish();
            }

            @Override
            public void onError(UiError error) {
                TencentApi.getInstance().authError(error);
                finish();
            }

            @Override
            public void onCancel() {
                TencentApi.getInstance().authCancel();
                finish();
            }
        });
    }
}
