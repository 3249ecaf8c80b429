/*
 * Shows the app-link test layout when created, then queries the launching intent's action and data
 * URI.
 */
package cn.ralvonia.hospital;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class AppLinkTestActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_link_test);

        Intent intent = getIntent();
        intent.getAction();
        intent.getData();
    }
}
