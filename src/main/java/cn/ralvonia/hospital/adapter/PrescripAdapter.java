/*
 * Lists prescriptions, each with its diagnosis and numbered drug rows, followed by one footer row,
 * and reports a tapped send button to a listener. getItemCount adds one to the list size for the
 * footer and returns 0 for an empty list. getItemViewType marks the last position as the footer,
 * and onBindViewHolder fills only the other rows. appendPrescriptions and replacePrescriptions
 * drop prescriptions whose drug list is null or empty before adding the rest.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Drug;
import cn.ralvonia.hospital.model.Prescription;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.common.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class PrescripAdapter extends RecyclerView.Adapter<PrescripAdapter.PrescripHolder> {

    private List<Prescription> prescriptions;

    public LayoutInflater inflater;

    private PrescripSelectListener selectListener;

    public static final int TYPE_ITEM = 0;

    public static final int TYPE_BOTTOM = 1;

    public PrescripAdapter(Context context, List<Prescription> prescriptions) {
        // A non-null list is kept as given and is not filtered, so append and replace later change
        // the caller's list.
        this.prescriptions = prescriptions == null ? new ArrayList<>() : prescriptions;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public PrescripHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The footer uses a different layout with the same holder class, so its optional view
        // fields may stay null.
        if (viewType == TYPE_ITEM) {
            return new PrescripHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_prescrip_item, parent, false));
        } else {
            return new PrescripHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_prescrip, parent, false));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Example: three prescriptions give a count of 4, so positions 0 to 2 are prescriptions
        // and position 3 is the footer.
        if (position != getItemCount() - 1) {
            return TYPE_ITEM;
        }

        return TYPE_BOTTOM;
    }

    /**
     * 动态构建展示处方内容的View
     *
     * @param drugName    名字
     * @param pos         序号
     * @param amountSpec  数量和单位
     * @param companyName 规格和厂商
     * @return view
     */
    private View createDrugView(String drugName, int pos, String amountSpec, String companyName) {
        View rowView = inflater.inflate(R.layout.include_prescrip_item_tv, null);
        ((TextView)rowView.findViewById(R.id.name)).setText(pos + "、" + drugName);
        // Only hides the amount view; the text below is still set in every case.
        if (TextUtils.isEmpty(amountSpec)) {
            rowView.findViewById(R.id.amountTV).setVisibility(View.GONE);
        }
        ((TextView)rowView.findViewById(R.id.amountTV)).setText("x" + amountSpec);
        ((TextView)rowView.findViewById(R.id.specTV)).setText(companyName);
        return rowView;
    }

    public void appendPrescriptions(List<Prescription> prescriptions) {
        if (prescriptions == null || prescriptions.size() <= 0) {
            return;
        }

        List<Prescription> prescriptionList = new ArrayList<>();
        for (Prescription prescription : prescriptions) {
            if (prescription.getDrugList() != null && !prescription.getDrugList().isEmpty()) {
                prescriptionList.add(prescription);
            }
        }

        this.prescriptions.addAll(prescriptionList);
        notifyDataSetChanged();
    }

    public void replacePrescriptions(List<Prescription> prescriptions) {
        // Null or empty input returns before clearing, so the old prescriptions stay on screen.
        if (prescriptions == null || prescriptions.size() <= 0) {
            return;
        }
        // Cleared before filtering, so when every new prescription has no drugs, the list ends up
        // empty and no footer is shown.
        this.prescriptions.clear();
        List<Prescription> prescriptionList = new ArrayList<>();
        for (Prescription prescription : prescriptions) {
            if (prescription.getDrugList() != null && !prescription.getDrugList().isEmpty()) {
                prescriptionList.add(prescription);
            }
        }

        this.prescriptions.addAll(prescriptionList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull PrescripHolder viewHolder, final int position) {
        // The footer position is skipped, so its holder's possibly null views are never touched.
        if (position != getItemCount() - 1) {
            viewHolder.diaTV.setText(prescriptions.get(position).getDiagnosis());
            List<Drug> drugList = prescriptions.get(position).getDrugList();
            // Holders are recycled, so old drug rows must be removed or they would pile up under
            // the new ones.
            viewHolder.innerLL.removeAllViews();
            for (int i = 0; i < drugList.size(); i++) {
                Drug drug = drugList.get(i);
                String name = drug.getProductName();
                String spec = drug.getPacking();
                String company = drug.getManufacturer();
                String combinedInfo = "";
                // Example: packing "10mg" and a manufacturer give "10mg，" plus the manufacturer.
                // Either value alone is used by itself, and neither gives an empty string.
                if (!TextUtils.isEmpty(spec) && !TextUtils.isEmpty(company)) {
                    combinedInfo = spec + "，" + company;
                } else if (TextUtils.isEmpty(spec)) {
                    combinedInfo = TextUtils.isEmpty(company) ? "" : company;
                } else {
                    combinedInfo = spec;
                }
                // Drugs are numbered from 1 in list order.
                viewHolder.innerLL.addView(createDrugView(name, i + 1, drug.getAmount() + drug.getUnit(), combinedInfo));
            }

            // A new listener is set on every bind, and it uses the position captured at bind time.
            viewHolder.sendTV.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    // The selection event is recorded only when a listener is set; the click
                    // tracking below runs either way.
                    if (selectListener != null) {
                        EventTracker.trackChooseCommonlyUsed("选择");
                        selectListener.onPrescriptionSelected(prescriptions.get(position));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * Returns the adapter's own list, so changing it changes what is shown without notifying the
     * view.
     */
    public List<Prescription> getPrescriptions() {
        return prescriptions;
    }

    public void setSelectListener(PrescripSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        // With no prescriptions the count is 0, so the footer is hidden as well.
        if (prescriptions != null && prescriptions.size() > 0) {
            return prescriptions.size() + 1;
        }

        return 0;
    }

    public class PrescripHolder extends RecyclerView.ViewHolder {

        @Nullable
        @BindView(R.id.diaTV)
        public TextView diaTV;

        @Nullable
        @BindView(R.id.innerLL)
        public LinearLayout innerLL;

        @Nullable
        @BindView(R.id.sendTV)
        public TextView sendTV;


        public PrescripHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    public interface PrescripSelectListener {
        void onPrescriptionSelected(Prescription prescription);
    }
}
