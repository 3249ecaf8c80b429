/*
 * Shows departments as selectable tags and toggles them in a selection map owned by the host
 * screen, highlighting tags whose clsId is a key there. The host is reached through selector,
 * which is set only when the constructing context implements FirstDepartmentView. Without a host,
 * no selection styling is applied and clicks are only recorded. After each change the whole list
 * is refreshed and the host's showEmpty is called.
 */
package app.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.SedDepListBean;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.contract.DepartmentSelectionContract;

import app.core.common.util.ToastUtils;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;
import java.util.Map;

public class SelectDepartmentAdapter extends BaseRecyclerAdapter<SedDepListBean> {

    /**
     * Null unless the constructing context implements FirstDepartmentView.
     */
    public DepartmentSelectionContract.View selector;

    public SelectDepartmentAdapter(Context context, List<SedDepListBean> list) {
        super(context, R.layout.recycle_item_select_department_inner, list);
        if (context instanceof DepartmentSelectionContract.FirstDepartmentView) {
            selector = (DepartmentSelectionContract.View) context;
        }
    }

    @Override
    public void convert(RecyclerHolder holder, final SedDepListBean item, final int position) {
        TextView departmentNameTV = (TextView) holder.getView(R.id.departmentNameTV);

        if (TextUtils.isEmpty(item.getClsName())) {
            departmentNameTV.setVisibility(View.GONE);
        } else {
            departmentNameTV.setVisibility(View.VISIBLE);
            // A name over 5 characters keeps its first 4 plus "...", so a 7-character name shows 4
            // and the dots, at size 13; exactly 5 characters shows in full at 13; shorter names
            // use 15.
            if (item.getClsName().length() > 5) {
                departmentNameTV.setText(item.getClsName().substring(0, 4) + "...");
                departmentNameTV.setTextSize(13);
            } else if (item.getClsName().length() == 5) {
                departmentNameTV.setText(item.getClsName());
                departmentNameTV.setTextSize(13);
            } else {
                departmentNameTV.setText(item.getClsName());
                departmentNameTV.setTextSize(15);
            }
        }

        Map<String, SedDepListBean> selectedIds = selector == null ? null : selector.getSubDepartmentMap();
        // When the map is null, the background and colour stay as the layout or an earlier bind
        // left them.
        if (selectedIds != null) {
            if (selectedIds.containsKey(item.getClsId())) {
                departmentNameTV.setBackgroundResource(R.drawable.shape_rect_1a5aa5ff_stroke_radius_5);
                departmentNameTV.setTextColor(ContextCompat.getColor(context, R.color.color_5a9aff));
            } else {
                departmentNameTV.setBackgroundResource(R.drawable.shape_rect_f5_radius_5);
                departmentNameTV.setTextColor(ContextCompat.getColor(context, R.color.color_4d4d4d));
            }
        }

        holder.itemView.setOnClickListener(view -> toggleSelection(item, view));
    }

    @SensorsDataInstrumented
    private void toggleSelection(SedDepListBean item, View view) {
        // Clicks on an item with an empty clsId, or with no selector or map, change nothing.
        if (selector != null && !TextUtils.isEmpty(item.getClsId())) {
            Map<String, SedDepListBean> selectedIds = selector.getSubDepartmentMap();
            if (selectedIds != null) {
                if (selectedIds.containsKey(item.getClsId())) {
                    selectedIds.remove(item.getClsId());
                    notifyDataSetChanged();
                    selector.showEmpty();
                } else {
                    // The size is checked before adding, so at most 10 departments can be
                    // selected; tapping an 11th shows a toast and leaves the map as it is.
                    if (selectedIds.size() < 10) {
                        selectedIds.put(item.getClsId(), item);
                        notifyDataSetChanged();
                        selector.showEmpty();
                    } else {
                        ToastUtils.show(context, "最多选择10个科室");
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
