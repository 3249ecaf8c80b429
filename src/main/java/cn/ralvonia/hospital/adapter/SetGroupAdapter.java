/*
 * Shows doctor groups as checkable rows whose checked state is stored on each DoctorGroup through
 * getSelectChecked and setSelectChecked, not in the adapter. A tap flips that flag, schedules a
 * refresh of only that row, and calls stateChangeListener.onCheckedChange so the host can react to
 * the new state. setGroupDatas replaces the list in place.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DoctorGroup;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SetGroupAdapter extends CommonAdapter<DoctorGroup> {
    /**
     * onClick calls this without a check, so it has to be set through
     * setOnSetGroupStateChangeListener before rows can be tapped.
     */
    private OnSetGroupStateChangeListener stateChangeListener; //回调监听接口


    public SetGroupAdapter(Context context, List<DoctorGroup> datas) {
        super(context, R.layout.recycle_item_setgroup, datas);

    }

    /**
     * 设置选中状态变化的回调监听
     * @param onSetGroupStateChangeListener
     */
    public void setOnSetGroupStateChangeListener(OnSetGroupStateChangeListener onSetGroupStateChangeListener) {
        this.stateChangeListener = onSetGroupStateChangeListener;
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, final DoctorGroup doctorGroup, final int position) {
        // A null entry returns early and leaves the recycled row's old content in place.
        if (doctorGroup == null) {
            return;
        }
        if (!TextUtils.isEmpty(doctorGroup.getGroupName())) {
            String groupName = doctorGroup.getGroupName();
            // Names longer than 10 characters are cut to the first 10 plus "...", so a
            // 12-character name shows 10 characters and "..."; an empty or null name shows "--".
            if (groupName.length() > 10) {
                viewHolder.setText(R.id.groupNameTV, groupName.substring(0, 10) + "..." );
            } else {
                viewHolder.setText(R.id.groupNameTV, groupName );
            }
        } else {
            viewHolder.setText(R.id.groupNameTV, "--");
        }
        //处理CheckBox选中与未选中的恢复效果
        viewHolder.setChecked(R.id.selectedCB, doctorGroup.getSelectChecked());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The flag is changed before the listener runs, so onCheckedChange already sees
                // the new state.
                updateGroupChecked(doctorGroup, !doctorGroup.getSelectChecked(), position);
                //通知选中状态变化
                stateChangeListener.onCheckedChange();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * 点击CheckBox，改变其状态并进行相应的数据更新
     * @param group    所改变的group对象
     * @param isChecked   选中状态改变为
     * @param position      所要更新的位置
     */
    private void updateGroupChecked(DoctorGroup group, boolean isChecked, int position) {
        //1.根据选中状态，更新group
        group.setSelectChecked(isChecked);
        //2. 更新指定position列表项，实现部分刷新
        refreshItem(position);
    }

    /**
     * 刷新部分view
     * @param position     刷新view的位置
     */
    private void refreshItem(final int position) {
        // new Handler() uses the looper of the calling thread, and posting to it delays
        // notifyItemChanged until the current click handling has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(position);
            }
        });
    }

    public void setGroupDatas(List<DoctorGroup> datas){
        // A null list keeps the current items but still redraws; an empty list clears them.
        if(datas != null){
            mDatas.clear();
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }


    /**
     * Called after each tap, once the tapped group's flag has changed.
     */
    public interface OnSetGroupStateChangeListener{
        void onCheckedChange();
    }


}
