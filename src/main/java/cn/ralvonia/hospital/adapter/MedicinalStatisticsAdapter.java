/*
 * Shows drug purchase statistics, one row per BuyDrugListInfo, with name, packing, quantity and
 * formatted total price. Tapping the name area forwards the item to an optional
 * OnToMedicinalDetail listener, but only when the item has a product id.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.BuyDrugListInfo;
import cn.ralvonia.hospital.utils.StringUtils;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class MedicinalStatisticsAdapter extends CommonAdapter<BuyDrugListInfo> {

    /**
     * Set through setOnToMedicinalDetail; while it is null, taps only record analytics.
     */
    private OnToMedicinalDetail detailListener;

    public MedicinalStatisticsAdapter(Context context, List<BuyDrugListInfo> datas) {
        super(context, R.layout.recycle_item_medicinal_statistics, datas);
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, BuyDrugListInfo item, int position) {
        // A null item returns before anything is set, so the row keeps whatever it last showed.
        if (item == null) {
            return;
        }

        // Empty name, packing or quantity shows as "--".
        viewHolder.setText(R.id.medicinalNameTV, TextUtils.isEmpty(item.getProductName()) ? "--" : item.getProductName());
        viewHolder.setText(R.id.medicinalSpecsTV, TextUtils.isEmpty(item.getPacking()) ? "--" : item.getPacking());
        viewHolder.setText(R.id.medicinalNumTV, TextUtils.isEmpty(item.getTotal()) ? "--" : item.getTotal());
        // The total price is formatted by StringUtils.formMoney; this field gets no "--" fallback.
        viewHolder.setText(R.id.medicinalMoneyTV, StringUtils.formMoney(item.getTotalPrice()));

        viewHolder.setOnClickListener(R.id.medicinalNameLL, v -> onDrugClick(item,v));
    }

    @SensorsDataInstrumented
    private void onDrugClick(BuyDrugListInfo item, View v) {
        // Items without a product id cannot open details, but the click is still tracked below.
        if (detailListener != null && !TextUtils.isEmpty(item.getProductId()))
            detailListener.toMedicinalDetail(item);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnToMedicinalDetail {
        void toMedicinalDetail(BuyDrugListInfo item);
    }

    public void setOnToMedicinalDetail(OnToMedicinalDetail detailListener) {
        this.detailListener = detailListener;
    }
}
