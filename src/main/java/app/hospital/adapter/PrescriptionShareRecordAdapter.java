/*
 * Lists prescription share records, each with a date and a time taken from the record timestamp,
 * the diagnosis, and a numbered list of drugs. convert clears and refills the drug container with
 * one view per drug built by createDrugView. A tap on the payment-record view goes through
 * onRecordClick to the OnItemClickListener given at construction, with the row's holder, position
 * and data item.
 */
package app.hospital.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonia.api.utils.DateUtils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Drug;
import cn.ralvonia.hospital.model.ShareRecord;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;

import java.util.List;

//处方中心--分享记录adapter
public class PrescriptionShareRecordAdapter extends BaseRecyclerAdapter<ShareRecord> {

    private OnItemClickListener listener;

    public PrescriptionShareRecordAdapter(Context context, List<ShareRecord> recordList, OnItemClickListener listener) {
        super(context, R.layout.item_prescription_share_record, recordList);
        this.listener = listener;
    }

    @Override
    public void convert(RecyclerHolder holder, ShareRecord shareRecord, int position) {
        LinearLayout drugListLL = (LinearLayout) holder.getView(R.id.drugListLL);
        // Cleared so a recycled row does not keep drug lines from an earlier record.
        drugListLL.removeAllViews();
        // The timestamp is turned into a string and formatted twice, once with the date format and
        // once with the time format.
        holder.setText(R.id.recordDateTV, DateUtils.formatDateString(shareRecord.getRecordTime() + "", DateUtils.DATE_FORMAT));
        holder.setText(R.id.recordTimeTV, DateUtils.formatDateString(shareRecord.getRecordTime() + "", DateUtils.TIME_FORMAT));
        holder.setText(R.id.recordIdTV, shareRecord.getDiagnosis());
        if (shareRecord.getDrugList() != null && shareRecord.getDrugList().size() != 0) {
            drugListLL.setVisibility(View.VISIBLE);
            for (int i = 0; i < shareRecord.getDrugList().size(); ++i) {
                // Numbering starts at 1, so the third drug is shown with the prefix "3、".
                View drugView = createDrugView(shareRecord.getDrugList().get(i), i + 1);
                drugListLL.addView(drugView);
            }
        } else {
            drugListLL.setVisibility(View.GONE);
        }
        holder.setOnClickListener(R.id.paymentRecordTV, view -> onRecordClick(holder,position,view));
    }

    /**
     * Builds one drug line: with num 2 and an amount of 3, the name reads "2、" plus the product
     * name and the quantity reads "x3".
     */
    private View createDrugView(Drug drug, int num) {
        View view = inflater.inflate(R.layout.include_prescrition_share_record_drug, null);
        TextView productNameTV = view.findViewById(R.id.productNameTV);
        TextView amountTV = view.findViewById(R.id.amountTV);
        productNameTV.setText(num + "、" + drug.getProductName());
        amountTV.setText("x" + drug.getAmount());
        return view;
    }

    //购药记录点击事件
    @SensorsDataInstrumented
    private void onRecordClick(RecyclerHolder holder, int position, View view) {
        if (listener != null) {
            // The first argument is passed as null, and the item is looked up by the position
            // captured when this row was bound.
            listener.onItemClick(null,view, holder, position, dataList.get(position));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
