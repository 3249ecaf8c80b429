/*
 * Binds patient group names into recycle_item_group_name rows through CommonAdapter. The first row
 * gets no left margin and every later row gets 10dp, so a horizontal run of names has gaps only
 * between entries. Long names are shortened the same way as in the group list.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.PatientRelation;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class GroupNameAdapter extends CommonAdapter<PatientRelation.DoctorPatientGroupBean> {

    public GroupNameAdapter(Context pContext, List<PatientRelation.DoctorPatientGroupBean> pDoctorGroupList) {
        super(pContext, R.layout.recycle_item_group_name, pDoctorGroupList);
    }


    @Override
    protected void convert(ViewHolder holder, PatientRelation.DoctorPatientGroupBean pData, int pPosition) {
        // Both branches write the margin because holders are recycled. A holder moved from
        // position 0 to a later position must regain its 10dp. The cast requires the TextView's
        // parent to be a RelativeLayout.
        if (pPosition == 0){
            TextView view = holder.getView(R.id.groupNameTV);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // DensityUtil.dip2px converts dp to pixels for the current screen density.
            layoutParams.leftMargin = DensityUtil.dip2px(mContext, 0.0F);
            view.setLayoutParams(layoutParams);
        }else {
            TextView view = holder.getView(R.id.groupNameTV);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = DensityUtil.dip2px(mContext, 10.0F);
            view.setLayoutParams(layoutParams);
        }
        // A null item leaves the name from a recycled holder in place, though the margin is still
        // updated above.
        if (pData != null) {
            if (!TextUtils.isEmpty(pData.getGroupName())) {
                String groupNameStr = pData.getGroupName();
                // Example: a 14-character name becomes its first 10 characters followed by "...".
                if (groupNameStr.length() > 10) {
                    groupNameStr = groupNameStr.substring(0, 10) + "...";
                }
                holder.setText(R.id.groupNameTV, groupNameStr);
            } else {
                holder.setText(R.id.groupNameTV, "--");
            }


        }
    }

    public void setGroupDatas(List<PatientRelation.DoctorPatientGroupBean> pGroupList) {
        // A null list keeps the current rows but still notifies the view.
        if (pGroupList != null) {
            mDatas.clear();
            mDatas.addAll(pGroupList);
        }
        notifyDataSetChanged();
    }
}
