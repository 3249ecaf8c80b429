/*
 * Renders one group's second-level departments as selectable chips whose selection lives in a map
 * owned by the context through SelectDepartmentContract.IAdapterListener and keyed by getClsId.
 * Each bind reads that map to style the chip, and each tap adds or removes the department, redraws
 * this grid and calls notifyNext so the host can react. The map is shared by every grid, so the
 * limit of 10 selected departments applies across all groups.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.ralvonia.api.utils.ToastUtil;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.contract.SelectDepartmentContract;
import cn.ralvonia.hospital.model.SedDepListBean;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Map;

public class SelectDepartmentInnerAdapter extends CommonAdapter<SedDepListBean> {

    /**
     * This is set only when the context implements SelectDepartmentContract.IView, and the context
     * is then cast to IAdapterListener, so the context has to implement both for the cast to
     * succeed.
     */
    SelectDepartmentContract.IAdapterListener listener;

    public SelectDepartmentInnerAdapter(Context context, List<SedDepListBean> list) {
        super(context, R.layout.recycle_item_select_department_inner, list);
        if(context instanceof SelectDepartmentContract.IView){
            listener = (SelectDepartmentContract.IAdapterListener)context;
        }
    }

    @Override
    protected void bindItem(final ViewHolder viewHolder, final SedDepListBean data, final int position) {

        TextView departmentNameTV = (TextView) viewHolder.getView(R.id.departmentNameTV);

        // Names longer than 5 characters show their first 4 characters plus "..." at 13sp, so a
        // 7-character name shows 4 characters and "..."; names of exactly 5 characters show in
        // full at 13sp, and shorter ones at 15sp.
        if(TextUtils.isEmpty(data.getClsName())){
            departmentNameTV.setVisibility(View.GONE);
        }else {
            departmentNameTV.setVisibility(View.VISIBLE);
            if(data.getClsName().length() > 5){
                departmentNameTV.setText(data.getClsName().substring(0,4) +"...");
                departmentNameTV.setTextSize(13);
            }else if(data.getClsName().length() == 5){
                departmentNameTV.setText(data.getClsName());
                departmentNameTV.setTextSize(13);
            }else{
                departmentNameTV.setText(data.getClsName());
                departmentNameTV.setTextSize(15);
            }
        }

        // When the map is null, the chip keeps whatever background and text color its recycled
        // view already had.
        Map<String, SedDepListBean> map = listener.getSelectDepartmentMap();
        if (map != null) {
            if (map.containsKey(data.getClsId())) {
                departmentNameTV.setBackgroundResource(R.drawable.shape_rect_5aa5ff_radius_5);
                departmentNameTV.setTextColor(ContextCompat.getColor(mContext, R.color.color_5a9aff));
            } else {
                departmentNameTV.setBackgroundResource(R.drawable.shape_rect_f5_radius_5);
                departmentNameTV.setTextColor(ContextCompat.getColor(mContext, R.color.color_4d4d4d));
            }
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A tap on a department with an empty class id does nothing beyond the tracking
                // call.
                if (listener != null && !TextUtils.isEmpty(data.getClsId())) {
                    Map<String, SedDepListBean> map = listener.getSelectDepartmentMap();
                    if (map != null) {
                        // Removing is always allowed, but adding needs fewer than 10 entries: with
                        // 10 already selected, the next new tap shows the toast and leaves the map
                        // unchanged.
                        if (map.containsKey(data.getClsId())) {
                            map.remove(data.getClsId());
                            // notifyDataSetChanged only redraws this grid; notifyNext is how the
                            // host learns that the selection changed.
                            notifyDataSetChanged();
                            listener.notifyNext();
                        } else {
                            if ( map.size() < 10 ){
                                map.put(data.getClsId(), data);
                                notifyDataSetChanged();
                                listener.notifyNext();
                            }else{
                                ToastUtil.showShort(mContext, "最多选择10个科室");
                            }
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
