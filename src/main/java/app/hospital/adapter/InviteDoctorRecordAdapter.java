/*
 * Binds invited-doctor records: name, hospital, department and creation time. In mode 1 it also
 * shows a right-hand area whose icons depend on the user status. Subclasses supply onInviteClick,
 * which receives the record when that area is clicked, after which the click is tracked.
 */
package app.hospital.adapter;

import android.content.Context;
import android.view.View;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.InviteDoctorRecordBean;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import cn.ralvonia.api.utils.DateUtils;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public abstract class InviteDoctorRecordAdapter extends BaseRecyclerAdapter<InviteDoctorRecordBean> {

    // mode 1 shows the right-hand invite status area
    private int mode = 0;

    public InviteDoctorRecordAdapter(Context context, int layoutResId, List<InviteDoctorRecordBean> datas, int mode) {
        super(context, layoutResId, datas);
        this.mode = mode;
    }

    @Override
    public void convert(RecyclerHolder holder, InviteDoctorRecordBean data, int position) {
        boolean isSecondMode = mode == 1;
        holder.setText(R.id.tv_name, data.getUserName());
        holder.setText(R.id.tv_hospital, data.getUserHospital());
        holder.setText(R.id.tv_department, data.getDepartmentName());
        // createTime must be a decimal long string; otherwise Long.parseLong throws during
        // binding.
        holder.setText(R.id.tv_time, DateUtils.formatTimestamp(Long.parseLong(data.getCreateTime()), DateUtils.FORMAT_TIMESTAMP));
        holder.setVisible(R.id.rl_right, isSecondMode);
        holder.setVisible(R.id.v_right_line, isSecondMode);
        // The listener is attached in every mode, even though the area is visible only in mode 1.
        holder.setOnClickListener(R.id.rl_right, v -> onRightClick(data,v));
        if (isSecondMode) {
            // Status 2 shows only the icon and status 3 only the count area; any other value hides
            // both.
            holder.setVisible(R.id.iv_status, data.getUserStatus() == 2);
            holder.setVisible(R.id.rl_num, data.getUserStatus() == 3);
            holder.setText(R.id.tv_num, data.getCountNum());
        }
    }

    @SensorsDataInstrumented
    private void onRightClick(InviteDoctorRecordBean data,View v) {
        onInviteClick(data);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Called with the bound record before the click is tracked.
     */
    public abstract void onInviteClick(InviteDoctorRecordBean data);
}
