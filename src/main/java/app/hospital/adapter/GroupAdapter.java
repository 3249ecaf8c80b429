/*
 * Renders doctor groups as rows with a shortened name and a member count, and setGroups replaces
 * their contents.
 */
package app.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DoctorGroup;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

/**
 * Description 分组
 */

public class GroupAdapter extends BaseRecyclerAdapter<DoctorGroup> {

    public GroupAdapter(Context context, List<DoctorGroup> datas) {
        super(context, R.layout.recycle_item_group, datas);
    }

    @Override
    public void convert(final RecyclerHolder viewHolder, final DoctorGroup dataBean,
                        final int position) {
        if (dataBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(dataBean.getGroupName())) {
            String groupName = dataBean.getGroupName();
            // Names longer than 10 characters are cut to their first 10 characters followed by
            // "...". For example, a 12-character name shows 10 characters and the ellipsis.
            if (groupName.length() > 10) {
                groupName = groupName.substring(0, 10) + "...";
            }
            viewHolder.setText(R.id.groupNameTV, groupName);
        } else {
            viewHolder.setText(R.id.groupNameTV, "--");
        }
        // The count is held as a string. When it is null or empty, the row shows a count of 0.
        if (!TextUtils.isEmpty(dataBean.getGroupCount())) {
            viewHolder.setText(R.id.numberMemberTV, "（" + dataBean.getGroupCount() + "）");
        } else {
            viewHolder.setText(R.id.numberMemberTV, "（0）");
        }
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
}
