/*
 * Shows each CommonDosage as one row of text with a check mark and lets the user pick one of them.
 * bindItem builds the row text from the item's usage fields and shows the mark from its checked
 * flag; a row click unchecks every item, checks the clicked one and redraws all rows.
 * getCheckedDosage then returns the first checked item, or null.
 */
package cn.ralvonia.hospital.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.database.entity.CommonDosage;
import cn.ralvonia.hospital.model.Dosage;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.adapter.BaseViewHolderAdapter;

/**
 * 常用用药
 */
public class CommonDosageAdapter extends BaseViewHolderAdapter<CommonDosageAdapter.ViewHolder, CommonDosage> {
    @Override
    public int getLayoutRes() {
        return R.layout.adapter_item_common_diagnosis;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(ViewHolder viewHolder, CommonDosage item, int position) {
        // Parts are joined with a full-width comma: usage time (only when non-empty), usage, 一次
        // with count and unit, frequency, and 用药N天 only when the day count is above zero.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(item.getUsageTimeName())) {
            builder.append(item.getUsageTimeName());
            builder.append("，");
        }
        builder.append(item.getUsageName());
        builder.append("，");
        builder.append("一次").append(Dosage.parseFloatString(item.getCountAtATime())).append(item.getUnitName());
        builder.append("，");
        builder.append(item.getFrequencyName());
        if(item.getPerformDays()>0){
            builder.append("，用药").append(item.getPerformDays()).append("天");
        }
        viewHolder.diagnosisTV.setText(builder.toString());

        // INVISIBLE rather than GONE keeps the mark's space in the layout whether the item is
        // checked or not.
        viewHolder.checkedIV.setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
    }

    @Nullable
    public CommonDosage getCheckedDosage(){
        // Returns the first checked item in list order; null when items is null, empty or has
        // nothing checked.
        if (items != null && !items.isEmpty()){
            for (CommonDosage commonDosage : items){
                if (commonDosage.isChecked()){
                    return commonDosage;
                }
            }
        }
        return null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.ralvonia.audiocall.R.id.diagnosisTV)
        public TextView diagnosisTV;

        @BindView(R.id.checkedIV)
        public ImageView checkedIV;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Every row click goes to onItemClick, which reads the row's adapter position at click
            // time rather than at bind time.
            itemView.setOnClickListener(v -> onItemClick(v));
        }

        // Single selection: only the clicked item stays checked
        @SensorsDataInstrumented
        private void onItemClick(View v) {
            // A missing index, or one at or past the end of items, changes no selection, but the
            // click is still tracked.
            if (getAdapterPosition() == RecyclerView.NO_POSITION || getAdapterPosition() >= items.size()){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            CommonDosage commonDosage = items.get(getAdapterPosition());
            for (CommonDosage item : items){
                item.setChecked(false);
            }
            commonDosage.setChecked(true);
            // A whole-list refresh makes each row rebind, so the previously checked row hides its
            // mark too.
            notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
