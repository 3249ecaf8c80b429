/*
 * Renders patient group names as labels, giving the first label no left margin and every later one
 * a 10 dp margin, and shortening long names. replaceData swaps the backing list and always
 * triggers a refresh.
 */
package app.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.PatientRelation;

import app.core.common.util.DensityUtils;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public class DoctorPatientGroupAdapter extends BaseRecyclerAdapter<PatientRelation.DoctorPatientGroupBean>
{
    public DoctorPatientGroupAdapter(Context context, List<PatientRelation.DoctorPatientGroupBean> beans)
    {
        super(context, R.layout.recycle_item_group_name, beans);
    }

    @Override
    public void convert(final RecyclerHolder holder, final PatientRelation.DoctorPatientGroupBean data, int position)
    {
        // Each branch sets the margin explicitly, so a reused view never keeps the margin from the
        // other branch.
        if (position == 0)
        {
            TextView mTextView = (TextView)holder.getView(R.id.groupNameTV);
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams)mTextView.getLayoutParams();
            mLayoutParams.leftMargin = DensityUtils.dp2px(context, 0);
            mTextView.setLayoutParams(mLayoutParams);
        }
        else
        {
            TextView mTextView = (TextView)holder.getView(R.id.groupNameTV);
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams)mTextView.getLayoutParams();
            mLayoutParams.leftMargin = DensityUtils.dp2px(context, 10);
            mTextView.setLayoutParams(mLayoutParams);
        }

        if (data != null)
        {
            if (!TextUtils.isEmpty(data.getGroupName()))
            {
                String groupName = data.getGroupName();
                // Names longer than 10 characters keep their first 10 and gain "..."; a
                // 12-character name shows 10 characters plus the dots, while exactly 10 is left
                // untouched.
                if (groupName.length() > 10) {
                    groupName = groupName.substring(0, 10) + "...";
                }
                holder.setText(R.id.groupNameTV, groupName);
            }
            else
            {
                // An empty or null name shows a dash placeholder; a null bean skips binding, so
                // the label keeps whatever text it had.
                holder.setText(R.id.groupNameTV, "--");
            }
        }
    }

    public void replaceData(List<PatientRelation.DoctorPatientGroupBean> data)
    {
        // A null list keeps the current items, but the refresh below still runs.
        if (data != null)
        {
            this.data.clear();
            this.data.addAll(data);
        }
        notifyDataChanged();
    }
}
