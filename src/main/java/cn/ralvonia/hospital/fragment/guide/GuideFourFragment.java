/*
 * A closing guide page with one start button: its click is handed to the hosting GuideActivity,
 * which decides what happens next, and the click is then reported to the analytics tracker.
 */
package cn.ralvonia.hospital.fragment.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.GuideActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.Nullable;

import app.fragment.BaseFragment;

public class GuideFourFragment extends BaseFragment {

    @BindView(R.id.startBT)
    public Button startBT;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide_four;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {

    }

    @OnClick({R.id.startBT})
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.startBT) {
            // The cast assumes the host is a GuideActivity. Any other host throws
            // ClassCastException, and a detached fragment gets null here.
            GuideActivity activity = (GuideActivity) getActivity();
            // The activity receives the bound startBT field, not the raw view argument.
            activity.onClick(startBT);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
