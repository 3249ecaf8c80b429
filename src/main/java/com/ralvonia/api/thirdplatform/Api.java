package com.ralvonia.api.thirdplatform;

import com.ralvonia.api.thirdplatform.model.ShareImage;
import com.ralvonia.api.thirdplatform.model.ShareText;
import com.ralvonia.api.thirdplatform.model.ShareUrl;

import rx.Observable;

/**
 * A third-party platform: sign-in with the user's profile (login), sign-in for the openid only
 * (auth), and sharing of text, images and web pages.
 */
public interface Api {
    Observable<ThirdUserInfo> login();

    Observable<SsoInfo> auth();

    void share(Platform.SharePlatform platform, ShareText text);

    void share(Platform.SharePlatform platform, ShareImage image);

    void share(Platform.SharePlatform platform, ShareUrl url);
}
