/*
 * Dialog that lists the drugs passed to its constructor in a vertical RecyclerView through
 * ObtainedDrugAdapter. It can be cancelled, and a tap on the knowTV view closes it.
 */
package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.ApplyRxDrug;

import androidx.annotation.NonNull;

import app.hospital.adapter.ObtainedDrugAdapter;

import java.util.List;

public class DrugObtainedDialog extends BaseDialog {
    
    @BindView(R.id.drugListRV)
    public RecyclerView drugListRV;
    
    /**
     * The list is stored as given and handed to the adapter in initViews, so its contents at that
     * point are what the rows show.
     */
    private List<ApplyRxDrug> drugs;
    
    public DrugObtainedDialog(@NonNull Context context, List<ApplyRxDrug> drugs) {
        super(context);
        this.drugs = drugs;
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.dialog_drug_obtained;
    }
    
    @Override
    public void initViews(Bundle savedInstanceState) {
        setCancelable(true);
        // The inherited context is used for the layout manager and the adapter, and drugListRV
        // must be bound before this runs.
        drugListRV.setLayoutManager(new LinearLayoutManager(context));
        ObtainedDrugAdapter obtainedDrugAdapter = new ObtainedDrugAdapter(context, drugs);
        drugListRV.setAdapter(obtainedDrugAdapter);
    }
    
    @OnClick(R.id.knowTV)
    public void know() {
        // This is the only close action the dialog defines itself. Back press and outside touch
        // rely on setCancelable(true).
        dismiss();
    }
    
}
