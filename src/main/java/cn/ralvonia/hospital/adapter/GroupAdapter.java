/*
 * Binds DoctorGroup items into recycle_item_group rows through CommonAdapter's convert. Names are
 * shortened and the member count is wrapped in full-width parentheses.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DoctorGroup;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class GroupAdapter extends CommonAdapter<DoctorGroup> {

    public GroupAdapter(Context pContext, List<DoctorGroup> pDoctorGroupList) {
        super(pContext, R.layout.recycle_item_group, pDoctorGroupList);
    }

    @Override
    protected void convert(ViewHolder holder, DoctorGroup pData, int pPosition) {
        if (pData != null) {
            if (!TextUtils.isEmpty(pData.getGroupName())) {
                String groupNameStr = pData.getGroupName();
                // Names longer than 10 characters are cut to their first 10 and end with "...". A
                // 12-character name shows 10 characters plus "...". An empty name shows "--".
                if (groupNameStr.length() > 10) {
                    groupNameStr = groupNameStr.substring(0, 10) + "...";
                }
                holder.setText(R.id.nameTV, groupNameStr);
            } else {
                holder.setText(R.id.nameTV, "--");
            }

            // The count is a string. An empty or null count shows "（0）".
            if (!TextUtils.isEmpty(pData.getGroupCount())) {
                holder.setText(R.id.numberMemberTV, "（" + pData.getGroupCount() + "）");
            } else {
                holder.setText(R.id.numberMemberTV, "（0）");
            }
        }
    }

    public void setDoctorGroupDatas(List<DoctorGroup> pGroupList) {
        // A null list keeps the current rows, but the view is still notified. A non-null list
        // replaces the contents of mDatas in place.
        if (pGroupList != null) {
            mDatas.clear();
            mDatas.addAll(pGroupList);
        }
        notifyDataSetChanged();
    }
}
