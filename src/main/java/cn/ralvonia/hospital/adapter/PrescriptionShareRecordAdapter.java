/*
 * Lists prescription share records, each showing the record's date, time, diagnosis and a numbered
 * list of its drugs built from one inflated row per drug. Only the payment-record view is
 * clickable. Its tap forwards the bound position and record to the shared recycler
 * OnItemClickListener and is then reported to Sensors analytics.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonia.api.utils.DateUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Drug;
import cn.ralvonia.hospital.model.ShareRecord;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class PrescriptionShareRecordAdapter extends CommonAdapter<ShareRecord> {

    private OnItemClickListener listener;

    public PrescriptionShareRecordAdapter(Context context, List<ShareRecord> datas, OnItemClickListener listener) {
        super(context, R.layout.item_prescription_share_record, datas);
        this.listener = listener;
    }

    @Override
    protected void bindItem(ViewHolder holder, ShareRecord data, int position) {
        LinearLayout drugListLL = (LinearLayout) holder.getView(R.id.drugListLL);
        // The holder is reused, so drug rows from a previously bound record are removed before the
        // new ones are added.
        drugListLL.removeAllViews();
        // The numeric record time is turned into a string and formatted twice, once with the date
        // pattern and once with the time pattern, for two separate labels.
        holder.setText(R.id.recordDateTV, DateUtils.formatDate(data.getRecordTime() + "", DateUtils.YYYY_MM_DD));
        holder.setText(R.id.recordTimeTV, DateUtils.formatDate(data.getRecordTime() + "", DateUtils.HH_MM_SS));
        holder.setText(R.id.recordIdTV, data.getDiagnosis());

        if (data.getDrugList() != null && data.getDrugList().size() != 0) {
            drugListLL.setVisibility(View.VISIBLE);
            for (int i = 0; i < data.getDrugList().size(); i++) {
                Drug drug = data.getDrugList().get(i);
                // Numbering starts at 1, so the first drug is shown as "1、" followed by its
                // product name.
                View view = createDrugView(drug, (i + 1));
                drugListLL.addView(view);
            }
        } else {
            drugListLL.setVisibility(View.GONE);
        }
        holder.setOnClickListener(R.id.paymentRecordTV, view -> onRecordClick(holder, position, view));
    }

    @SensorsDataInstrumented
    private void onRecordClick(ViewHolder holder, int position, View view) {
        if (listener != null) {
            // The position is the one captured when this row was bound, and the same index fetches
            // the record passed along; the first argument is null.
            listener.onItemClick(null, view, holder, position, datas.get(position));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private View createDrugView(Drug drug, int index) {
        View view = inflater.inflate(R.layout.include_prescrition_share_record_drug, null);
        TextView productNameTV = (TextView) view.findViewById(R.id.productNameTV);
        TextView amountTV = (TextView) view.findViewById(R.id.amountTV);

        productNameTV.setText(index + "、" + drug.getProductName());
        // An amount of 3 is shown as "x3".
        amountTV.setText("x" + drug.getAmount());
        return view;
    }
}
