/*
 * Lists doctor groups, each with a checkbox, for multiple selection, and stores the selected flag
 * on each DoctorGroup itself. A row tap flips that flag and schedules a redraw of that row only.
 * It then calls the GroupClickListener, which must be set with setListener before any tap.
 */
package app.hospital.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DoctorGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

/**
 * Description 分组选择
 */

public class GroupSelectAdapter extends BaseRecyclerAdapter<DoctorGroup> {
    private GroupClickListener listener;

    public interface GroupClickListener {
        void onGroupClick();
    }

    public GroupSelectAdapter(Context context, List<DoctorGroup> datas) {
        super(context, R.layout.recycle_item_setgroup, datas);
    }

    @Override
    public void convert(final RecyclerHolder viewHolder, final DoctorGroup dataBean,
                        final int position) {
        if (dataBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(dataBean.getGroupName())) {
            String groupName = dataBean.getGroupName();
            // Same 10-character truncation as the plain group list: a longer name keeps its first
            // 10 characters plus "...".
            if (groupName.length() > 10) {
                groupName = groupName.substring(0, 10) + "...";
            }
            viewHolder.setText(R.id.groupNameTV, groupName);
        } else {
            viewHolder.setText(R.id.groupNameTV, "--");
        }
        viewHolder.setChecked(R.id.selectedCB, dataBean.getSelectChecked());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener runs at once, before the posted redraw. It sees the updated model
                // flag, while the checkbox may still show the old state.
                applyGroupChecked(dataBean, !dataBean.getSelectChecked(), position);
                listener.onGroupClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    //分组点击
    private void applyGroupChecked(DoctorGroup dataBean, boolean isChecked, final int position) {
        dataBean.setSelectChecked(isChecked);
        postSelectionChanged(position);
    }

    private void postSelectionChanged(final int position) {
        // A Handler created here posts to the current thread's Looper. notifyItemChanged therefore
        // runs after the click handler has returned, not during it. The position it uses is the
        // one captured when the row was bound.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(position);
            }
        });
    }

    /**
     * A null list keeps the existing rows but still redraws.
     */
    public void setGroups(List<DoctorGroup> groups) {
        if (groups != null) {
            datas.clear();
            datas.addAll(groups);
        }
        notifyDataSetChanged();
    }

    public void setListener(GroupClickListener listener) {
        this.listener = listener;
    }
}
