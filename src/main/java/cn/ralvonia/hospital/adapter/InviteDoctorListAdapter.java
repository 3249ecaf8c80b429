/*
 * Abstract CommonAdapter that binds invite records with name, hospital, department and a dotted
 * date. When mode is 1 it also shows a right-hand status area, and a tap on that area goes to the
 * subclass's onItemClick. The layout is supplied by the caller but must contain the ids used in
 * convert.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.view.View;

import cn.ralvonia.api.utils.DateUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.InviteDoctorRecordBean;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * @description: 邀请同事成功，成功结算,邀请人数适配器
 */
public abstract class InviteDoctorListAdapter extends CommonAdapter<InviteDoctorRecordBean> {
    private int mode;

    public InviteDoctorListAdapter(Context pContext, int pLayoutId, List<InviteDoctorRecordBean> pDatas, int mode) {
        super(pContext, pLayoutId, pDatas);
        this.mode = mode;
    }

    @Override
    protected void convert(ViewHolder holder, InviteDoctorRecordBean pData, int pPosition) {
        // Only mode 1 shows the right-hand area; any other value hides it.
        boolean isRight = (mode == 1);
        holder.setText(R.id.tv_name, pData.getUserName());
        holder.setText(R.id.tv_hospital, pData.getUserHospital());
        holder.setText(R.id.tv_department, pData.getDepartmentName());
        // createTime must be a numeric string; Long.parseLong throws NumberFormatException
        // otherwise.
        holder.setText(R.id.tv_time, DateUtils.formatDate(Long.parseLong(pData.getCreateTime()), DateUtils.YYYY_MM_DD_DOT));
        holder.setVisible(R.id.rl_right, isRight);
        holder.setVisible(R.id.v_right_line, isRight);
        // The click listener is set in every mode, though the area is hidden unless mode is 1.
        holder.setOnClickListener(R.id.rl_right, view -> onRightClick(pData, view));
        if (isRight) {
            // Status 2 shows the status icon and status 3 shows the count block. Any other status
            // hides both.
            holder.setVisible(R.id.iv_status, pData.getUserStatus() == 2);
            holder.setVisible(R.id.rl_num, pData.getUserStatus() == 3);
            holder.setText(R.id.tv_num, pData.getCountNum());
        }
    }

    /**
     * Forwards the click to the subclass, then reports the tap to the Sensors Data auto-track
     * helper.
     */
    @SensorsDataInstrumented
    private void onRightClick(InviteDoctorRecordBean pData, View view) {
        onItemClick(pData);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public abstract void onItemClick(InviteDoctorRecordBean pData);
}
