/*
 * Lists the drugs in a purchase record with name, packing, quantity, and total price converted
 * from fen to yuan. A tap on the name area goes to onItemClick, which logs the click for Sensors
 * analytics. It calls the DrugClickListener from setOnDrugClickListener only when one is set and
 * the drug has a product id.
 */
package app.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.hospital.common.ValueUtils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.BuyDrugListInfo;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

//购药记录--详情列表
public class MedicinalStatisticsAdapter extends BaseRecyclerAdapter<BuyDrugListInfo> {

    private DrugClickListener listener;

    public MedicinalStatisticsAdapter(Context context, List<BuyDrugListInfo> buyDrugList) {
        super(context, R.layout.recycle_item_medicinal_statistics, buyDrugList);
    }

    @Override
    public void convert(RecyclerHolder holder, BuyDrugListInfo buyDrugListInfo, int position) {
        // A null entry is skipped: no text and no click listener are bound for that row.
        if (buyDrugListInfo == null) {
            return;
        }

        // A null or empty name, packing or total shows the "--" placeholder.
        holder.setText(R.id.medicinalNameTV, TextUtils.isEmpty(buyDrugListInfo.getProductName()) ? "--" : buyDrugListInfo.getProductName());
        holder.setText(R.id.medicinalSpecsTV, TextUtils.isEmpty(buyDrugListInfo.getPacking()) ? "--" : buyDrugListInfo.getPacking());
        holder.setText(R.id.medicinalNumTV, !TextUtils.isEmpty(buyDrugListInfo.getTotal()) ? buyDrugListInfo.getTotal() : "--");
        holder.setText(R.id.medicinalMoneyTV, ValueUtils.fenToYuanString(buyDrugListInfo.getTotalPrice()));
        holder.setOnClickListener(R.id.medicinalNameLL, view -> onItemClick(buyDrugListInfo,view));
    }

    //子项点击事件
    @SensorsDataInstrumented
    private void onItemClick(BuyDrugListInfo buyDrugListInfo, View view) {
        // Entries without a product id are not forwarded, so a listener always receives a drug
        // with an id.
        if (listener != null && !TextUtils.isEmpty(buyDrugListInfo.getProductId())) {
            listener.onDrugClick(buyDrugListInfo);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    //接口
    public interface DrugClickListener {
        void onDrugClick(BuyDrugListInfo buyDrugListInfo);
    }

    public void setOnDrugClickListener(DrugClickListener listener) {
        this.listener = listener;
    }
}
