/*
 * Shows the real-name verification guide: a title, three HTML-formatted tip texts with agreement
 * links attached, a back control and a start button. The start button opens AuthSelectActivity and
 * closes this screen. The activity also subscribes to the default EventBus between onCreate and
 * onDestroy, so a successful AuthEvent posted elsewhere (AuthResultActivity posts one) closes the
 * guide as well.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.event.AuthEvent;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.Nullable;

import app.hospital.common.PrescriptionNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class AuthGuideActivity extends BaseActivity {

    @BindView(R.id.hospitalManageTV)
    public TextView             hospitalManageTV;
    @BindView(R.id.medicalTreatmentTV)
    public TextView             medicalTreatmentTV;
    @BindView(R.id.practiceManageTV)
    public TextView             practiceManageTV;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView             titleTV;


    /**
     * The caller gets the outcome through onActivityResult with the same requestCode.
     */
    public static void launchForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AuthGuideActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, AuthGuideActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
        // such as an Application or Service, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_auth_guide;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleTV.setText(R.string.real_auth);
        // Html.fromHtml turns the markup in the string resources into styled text.
        // bindAgreementLinks runs after all three texts are set, so it works on the final text.
        medicalTreatmentTV.setText(Html.fromHtml(getResources().getString(R.string.verified_tip1)));
        hospitalManageTV.setText(Html.fromHtml(getResources().getString(R.string.verified_tip2)));
        practiceManageTV.setText(Html.fromHtml(getResources().getString(R.string.verified_tip3)));
        PrescriptionNavigator.bindAgreementLinks(this, medicalTreatmentTV, hospitalManageTV, practiceManageTV);
    }

    /**
     * Tracking runs after the switch, so it records clicks on both ids, including the back click
     * that has already called finish.
     */
    @OnClick({com.ralvonia.live.R.id.backRL, R.id.startAuthBT})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case com.ralvonia.live.R.id.backRL:
                finish();
                break;
            case R.id.startAuthBT:
                // Finishing after the launch leaves AuthSelectActivity in place of the guide, so
                // going back from it skips this screen.
                AuthSelectActivity.Companion.launch(this);
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy. Without it, onAuthFinish would
        // get no events. Without the unregister, the bus would keep delivering to a destroyed
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode makes finish() run on the UI thread whatever thread posted the event. Null
     * events and events with isSuccess false are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthFinish(AuthEvent authEvent) {
        if (authEvent != null && authEvent.isSuccess()) {
            finish();
        }
    }
}
