/*
 * Shows chat settings for one patient. The static starter puts the patient id into the launching
 * intent, and initData reads it back and sets the title. The click handler then either closes the
 * screen or opens fee settings for that patient. View fields and click wiring come from the
 * generated binding class, which forwards clicks to onClick.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.x5.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChatSettingsActivity extends BaseActivity {

    /**
     * Extra key shared by the starter and initData, so both must use the same string.
     */
    private static final String PATIENT_ID_EXTRA = "patientId";

    private String patientId;

    @BindView(R.id.titleTV)
    TextView titleTV;

    public static void startChatSettingsActivity(Activity activity, String patientId) {
        Intent intent = new Intent(activity, ChatSettingsActivity.class);
        intent.putExtra(PATIENT_ID_EXTRA, patientId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return cn.ralvonia.hospital.R.layout.activity_chat_settings;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleTV.setText("聊天设置");

        Intent intent = getIntent();
        // Null if the activity was launched without this extra, and that null then goes to the fee
        // settings starter.
        patientId = intent.getStringExtra(PATIENT_ID_EXTRA);
    }

    /**
     * Ids come from two R classes: backView from com.ralvonia.x5.R, feeSettingRL from the app's own
     * R.
     */
    @OnClick({R.id.backView, cn.ralvonia.hospital.R.id.feeSettingRL})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backView:
                finish();
                break;

            case cn.ralvonia.hospital.R.id.feeSettingRL:
                FeeSettingActivity.startFeeSettingActivity(this, patientId);
                break;

            default:
                break;
        }
        // Reports every click to the analytics SDK after the switch, including ids that match no
        // case.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
