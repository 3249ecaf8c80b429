/*
 * Lists patient records with name, sex and age, and highlights the one record at checkedPosition.
 * A measurement-data link shows on records with vip code "2", but only when the session user is in
 * a remotely configured set of doctor ids. Tapping the link passes the record to
 * JsBridgeComponentImpl and opens a hybrid web page at a URL taken from remote police constants.
 * setCheckPositon moves the highlight and redraws the list.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.activity.PolicemanHybridWebViewActivity;
import cn.ralvonia.hospital.jsbridge.JsBridgeComponentImpl;
import cn.ralvonia.hospital.model.PatientRecord;
import cn.ralvonia.hospital.model.PoliceConstant;
import cn.ralvonia.hospital.network.extra.ConstantApi;
import cn.ralvonia.hospital.network.extra.PoliceConstantApi;

import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashSet;
import java.util.List;

public class PatientArchiveAdapter extends CommonAdapter<PatientRecord> {
    /**
     * Position of the highlighted row; the first row is highlighted until setCheckPositon is
     * called.
     */
    private int checkedPosition = 0;
    private boolean isJingTaiDoctor;

    public PatientArchiveAdapter(Context context, List<PatientRecord> datas) {
        super(context, R.layout.item_archive, datas);
        // The doctor check runs once, at construction. If the id set is null, the flag stays false
        // and no link is ever shown.
        HashSet<String> doctorIds = RemoteConstantFactory.getInstance().obtain(ConstantApi.class).getJingTaiDoctorIds();
        if (doctorIds != null) {
            isJingTaiDoctor = doctorIds.contains(Session.getSession().getUserId());
        }
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, PatientRecord data, int position) {
        viewHolder.setText(R.id.archiveNameTV, data.getName());

        // Sex code "1" shows 男 and "2" shows 女; any other value, including null, leaves the field
        // blank.
        if ("1".equals(data.getSex())) {
            viewHolder.setText(R.id.sexArchiveTV, "男");
        } else if ("2".equals(data.getSex())) {
            viewHolder.setText(R.id.sexArchiveTV, "女");
        } else {
            viewHolder.setText(R.id.sexArchiveTV, "");
        }
        viewHolder.setText(R.id.ageArchiveTV, data.getAgeView());

        if (this.checkedPosition == position) {
            viewHolder.setVisible(R.id.checkBackTV, true);
        } else {
            viewHolder.setVisible(R.id.checkBackTV, false);
        }

        // The link needs both conditions: an eligible doctor, and a record whose vip code equals
        // "2".
        viewHolder.setVisible(R.id.measurementDataTV, isJingTaiDoctor && TextUtils.equals(data.getVipCode(), "2"));

        viewHolder.setOnClickListener(R.id.measurementDataTV, v -> onMeasurementDataClick(data, v));
    }

    @SensorsDataInstrumented
    private static void onMeasurementDataClick(PatientRecord data, View v) {
        // Police constants are read at tap time. If they are missing or the URL is empty, nothing
        // opens, but the tap is still tracked.
        PoliceConstant policeData = RemoteConstantFactory.getInstance().obtain(PoliceConstantApi.class).getPoliceData();
        if (policeData != null && !TextUtils.isEmpty(policeData.getMeasureDataList())) {
            JsBridgeComponentImpl.setVipPatientRecord(data);
            // The URL is "https:" followed by the configured value, and the page starts from the
            // application context, not the clicked view.
            PolicemanHybridWebViewActivity.startWithUrl(ContextManager.getContext(), "https:" + policeData.getMeasureDataList());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Redraws the whole list so the previously highlighted row loses its highlight.
     */
    public void setCheckPositon(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        notifyDataSetChanged();
    }

}
