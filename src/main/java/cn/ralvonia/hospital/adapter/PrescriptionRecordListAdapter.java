/*
 * Shows prescription records, each row holding a nested RecyclerView of its drugs. bindItem
 * formats the send time through CalendarUtils, then gives the nested list a new layout manager and
 * a new PrescriptionRecordItemAdapter on every bind. A tap on any drug row is reported as a tap on
 * the whole prescription through onChildItemClickListener.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Prescription;
import cn.ralvonia.hospital.utils.CalendarUtils;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class PrescriptionRecordListAdapter extends CommonAdapter<Prescription> {

    private onChildItemClickListener childItemClickListener;

    public PrescriptionRecordListAdapter(Context context, List<Prescription> datas, onChildItemClickListener itemClickListener) {
        super(context, R.layout.prescription_record_list_item, datas);
        this.childItemClickListener = itemClickListener;
    }

    @Override
    protected void bindItem(ViewHolder holder, Prescription bean, int position) {
        if (bean != null) {
            holder.setText(R.id.timeTV, CalendarUtils.string2Long(bean.getSendTime(), CalendarUtils.exactFormatter));
            holder.setText(R.id.diagnosisTV, bean.getDiagnosis());
            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.prescriptionRecordRV);
            // A new layout manager and adapter are set on each bind, replacing those left in a
            // recycled row from another record.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            PrescriptionRecordItemAdapter adapter = new PrescriptionRecordItemAdapter(context, bean.getDrugList());
            // The inner click details (views, position, type) are dropped; only the outer
            // prescription is passed on.
            adapter.setOnItemClickListener((views, view, viewHolder, position1, type) -> onChildItemClicked(bean, views, view, viewHolder, position1, type));
            recyclerView.setAdapter(adapter);
        }
    }

    private void onChildItemClicked(Prescription bean, View views, View view, RecyclerView.ViewHolder viewHolder, int position1, Object type) {
        // The listener is called without a null check, so the constructor needs a non-null one.
        childItemClickListener.onChildItemClick(bean);
    }

    public interface onChildItemClickListener {
        void onChildItemClick(Prescription bean);
    }
}
