/*
 * Reads a long id from the launching intent under the "uniqueid" key into a field, or shows a
 * short toast and closes the activity when there is no intent.
 */
package com.fenlelio.sdk.wbui.videoplayer;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import org.norletia.common.util.util.AToastUtils;

/**
 *
 * 使用说明 系统 播放器
 *
 */
public class SystemVideoPlayActivity extends Activity {
    public static final String UNIQUE_ID = "uniqueid";
    private long uniqueId;

    @Nullable
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            AToastUtils.showShort("缺少ID参数");
            finish();
            return;
        }
        // A missing extra yields 0, so a stored 0 cannot be told apart from an absent id.
        uniqueId = getIntent().getLongExtra(UNIQUE_ID, 0);
    }
}
