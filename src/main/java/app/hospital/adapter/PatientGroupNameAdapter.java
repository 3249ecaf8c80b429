/*
 * Binds patient names into group-name rows, with "--" shown for an empty name. The first row has
 * no left margin and every other row has 10dp. isItemEnabled reports false for every position.
 */
package app.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.SendPatientInfo;

import app.core.common.util.DensityUtils;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public class PatientGroupNameAdapter extends BaseRecyclerAdapter<SendPatientInfo> {

    public PatientGroupNameAdapter(Context context, List<SendPatientInfo> list) {
        super(context, R.layout.recycle_item_group_name, list);
    }


    @Override
    public void convert(RecyclerHolder receptionRoomHolder, SendPatientInfo entity, int position) {
        // The margin is set in both branches because rows are recycled. A view first bound at
        // position 3 would otherwise keep its 10dp when reused at position 0.
        if(position == 0){
            TextView textView = (TextView) receptionRoomHolder.getView(R.id.groupNameTV);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.leftMargin = DensityUtils.dpToPx(context, 0);
            textView.setLayoutParams(layoutParams);
        }else {
            TextView textView = (TextView) receptionRoomHolder.getView(R.id.groupNameTV);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.leftMargin = DensityUtils.dpToPx(context, 10);
            textView.setLayoutParams(layoutParams);
        }

        // A null entity leaves the recycled row's old text in place, while an empty name shows
        // "--".
        if (entity != null) {
            if (!TextUtils.isEmpty(entity.getPatientName())) {
                receptionRoomHolder.setText(R.id.groupNameTV, entity.getPatientName());
            } else {
                receptionRoomHolder.setText(R.id.groupNameTV, "--");
            }
        }
    }

    @Override
    public boolean isItemEnabled(int position) {
        return false;
    }
}
