/*
 * Shows second-level categories, each with its own tappable name and, below it, its child
 * categories laid out two per row in inflated row views. Every tap, on a parent or on a child,
 * goes through one of three handlers. Each handler forwards the tapped Category and view to the
 * optional OnItemClickListener and then reports the click to the Sensors analytics helper.
 * setDatas replaces the adapter's list contents in place and refreshes the whole list.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Category;
import cn.ralvonia.hospital.utils.StringUtils;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionRightAdapter extends CommonAdapter<Category> {

    /**
     * Receives the tapped category from all three click handlers; it may be null, in which case
     * taps are only tracked.
     */
    private OnItemClickListener listener;

    public PrescriptionRightAdapter(Context context, ArrayList<Category> datas, OnItemClickListener listener) {
        super(context, R.layout.item_prescription_right, datas);
        this.listener = listener;
    }

    @Override
    public void setDatas(List<Category> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    protected void bindItem(ViewHolder holder, final Category data, int position) {
        holder.setText(R.id.secondCategoryNameTV, data.getCategoryName());
        holder.setOnClickListener(R.id.secondCategoryNameTV, view -> {
            onCategoryClick(data, view);
        });

        LinearLayout childLL = (LinearLayout) holder.getView(R.id.childLL);
        // Child rows are rebuilt on every bind because the holder is reused; without clearing,
        // rows from a previously bound category would remain.
        childLL.removeAllViews();
        List<Category> childs = data.getCategories();
        if (childs != null && childs.size() > 0) {
            // The divider is shown only for categories without children; with children, the child
            // block takes its place.
            holder.setVisible(R.id.dividerView, false);
            childLL.setVisibility(View.VISIBLE);
            int total = childs.size();
            // Steps by two so each inflated row holds children i and i+1; for example, 5 children
            // give rows at i = 0, 2 and 4.
            for (int i = 0; i < total; i += 2) {
                View twoView = inflater.inflate(R.layout.item_prescription_right_two_child, null);
                TextView oneTV = (TextView) twoView.findViewById(R.id.oneTV);
                TextView twoTV = (TextView) twoView.findViewById(R.id.twoTV);
                Category firstChild = childs.get(i);
                oneTV.setText(StringUtils.trimStr(firstChild.getCategoryName()));
                oneTV.setOnClickListener(view -> onFirstChildClick(firstChild, view));
                // True when this row has a partner: with 5 children, i = 4 checks 5 <= 4, which
                // fails, so the last row shows only its first child.
                if ((i + 1) <= (total - 1)) {
                    twoTV.setVisibility(View.VISIBLE);
                    Category secondChild = childs.get(i + 1);
                    twoTV.setText(StringUtils.trimStr(secondChild.getCategoryName()));
                    twoTV.setOnClickListener(view -> onSecondChildClick(secondChild, view));
                } else {
                    // 隐藏后仍占用位置
                    twoTV.setVisibility(View.INVISIBLE);
                }
                childLL.addView(twoView);
            }
        } else {
            holder.setVisible(R.id.dividerView, true);
            childLL.setVisibility(View.GONE);
        }
    }

    @SensorsDataInstrumented
    private void onCategoryClick(Category data, View view) {
        if (listener != null) {
            listener.onItemClick(view, data);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onFirstChildClick(Category data, View view) {
        if (listener != null) {
            listener.onItemClick(view, data);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSecondChildClick(Category data, View view) {
        if (listener != null) {
            listener.onItemClick(view, data);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Category data);
    }
}
