package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.model.event.DeepLinkEvent;

import app.shared.base.util.ActivityStack;

import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

/**
 * Entry for links carrying a "url" query parameter. It decodes the value, posts it as a
 * DeepLinkEvent and always finishes without showing anything.
 */
public class DispatcherActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 是否携带参数
        if (getIntent().getData() == null) {
            finish();
            return;
        }

        // getQueryParameter already decodes once, so this value is decoded a second time below.
        String url = getIntent().getData().getQueryParameter("url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        try {
            url = URLDecoder.decode(url, "utf-8");
        } catch (Exception e) {
            LogUtils.e(e);
            finish();
            return;
        }

        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        // Posted before choosing where to go. Handling the link is left to event subscribers; it
        // stays (sticky) until MainActivity handles it, so a MainActivity the start opens later gets it.
        DeepLinkEvent deepLinkEvent = new DeepLinkEvent(url);
        EventBus.getDefault().postSticky(deepLinkEvent);

        // When MainActivity is already open, nothing more is started. Otherwise the app is
        // launched through SplashActivity.
        if (ActivityStack.getInstance().hasActivity(MainActivity.class)) {
            finish();
        } else {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }
}
