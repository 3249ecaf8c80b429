/*
 * Menu screen that routes to statistics pages. onClick switches on the clicked view's id. For the
 * inquiry and prescription entries it logs a tracking event and then starts their activities, and
 * back closes the screen.
 */
package cn.ralvonia.hospital.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.x5.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.common.EventTracker;

/**
 * 数据统计
 */
public class DataStaticsActivity extends BaseActivity
{
	@BindView(R.id.titleTV)
	public TextView titleTV;

	@Override
	public int getLayoutResId()
	{
		return cn.ralvonia.hospital.R.layout.activity_data_statics;
	}

	@Override
	public void initData(Bundle savedInstanceState)
	{
		titleTV.setText("数据统计");
	}

	@OnClick({com.ralvonia.live.R.id.backRL, cn.ralvonia.hospital.R.id.interrogationStaticsTV, cn.ralvonia.hospital.R.id.prescriptionNoteTV, cn.ralvonia.hospital.R.id.medicinalStatisticsTV})
	@SensorsDataInstrumented
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case com.ralvonia.live.R.id.backRL:
				finish();
				break;
			case cn.ralvonia.hospital.R.id.interrogationStaticsTV:
				// Each event is logged before its activity starts, with an event key and a display
				// label.
				EventTracker.trackDataStatisticsClick("InquiryStatistics_a", "问诊统计");
				startActivity(new Intent(activity, MyPhysicianActivity.class));
				break;
			case cn.ralvonia.hospital.R.id.prescriptionNoteTV:
				EventTracker.trackDataStatisticsClick("PrescriptionStatistics_a", "处方笺统计");
				startActivity(new Intent(activity, PrescriptionStaticActivity.class));
				break;
			case cn.ralvonia.hospital.R.id.medicinalStatisticsTV:
				// This entry opens through the target's own start helper, with no EventTracker
				// call.
				MedicinalStatisticsActivity.start(this);
				break;
			default:
				break;
		}
		// This runs after every branch, back included, so each click is reported to Sensors Data
		// auto-tracking.
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}
}
