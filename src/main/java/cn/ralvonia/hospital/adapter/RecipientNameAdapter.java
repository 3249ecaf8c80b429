/*
 * Shows recipient patient names in a row of items where the first item has no left margin and each
 * later item has 10 dp. Every position is reported as not enabled to the base adapter. An empty
 * name is shown as "--".
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.SendPatientInfo;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class RecipientNameAdapter extends CommonAdapter<SendPatientInfo> {

    public RecipientNameAdapter(Context context, List<SendPatientInfo> datas) {
        super(context, R.layout.recycle_item_group_name, datas);
    }

    @Override
    protected void bindItem(ViewHolder holder, SendPatientInfo data, int position) {
        // Both branches set the margin because holders are reused; otherwise a holder that first
        // showed item 0 would keep its 0 dp margin at a later position.
        if (position == 0) {
            TextView groupNameTV = (TextView) holder.getView(R.id.groupNameTV);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) groupNameTV.getLayoutParams();
            params.leftMargin = DensityUtil.dip2px(context, 0);
            groupNameTV.setLayoutParams(params);
        } else {
            TextView groupNameTV = (TextView) holder.getView(R.id.groupNameTV);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) groupNameTV.getLayoutParams();
            params.leftMargin = DensityUtil.dip2px(context, 10);
            groupNameTV.setLayoutParams(params);
        }
        // For a null entry the text is left untouched, so a reused holder keeps its previous name.
        if (data != null) {
            if (!TextUtils.isEmpty(data.getPatientName())) {
                holder.setText(R.id.groupNameTV, data.getPatientName());
            } else {
                holder.setText(R.id.groupNameTV, "--");
            }
        }
    }

    @Override
    protected boolean isItemEnabled(int position) {
        return false;
    }
}
