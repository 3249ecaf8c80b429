/*
 * Lists patients, one row each, with a round avatar, the note or else the real name, and a day
 * label. The label comes from DateUtils.relativeDay applied to the attention time and a shared
 * reference time. bindDate shows the label only on the first row of each run of equal labels, so
 * rows read as grouped by day. The reference time is the moment of construction until
 * setPatientsWithTime replaces it together with the data. Click and long-click callbacks receive
 * the patient behind the tapped row.
 */
package cn.ralvonia.hospital.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Patient;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.common.DateUtils;

import lib.common.image.ImageLoader;
import lib.common.image.ImageOptions;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemLongClickListener;

import java.util.List;

public class NewPatientAdapter extends RecyclerView.Adapter<NewPatientAdapter.PatientHolder> {

    public static class PatientHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageIV)
        public ImageView imageIV;
        @BindView(R.id.userNameTV)
        public TextView userNameTV;
        @BindView(R.id.patientNoteTV)
        public TextView patientNoteTV;
        @BindView(R.id.dateTV)
        public TextView dateTV;

        public PatientHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The caller's list is kept by reference, not copied. Changes to it appear once the adapter is
     * notified.
     */
    private List<Patient> patients;

    private OnItemClickListener itemClickListener;

    private OnItemLongClickListener longClickListener;

    /**
     * The reference time passed to DateUtils.relativeDay for every row, so all labels are computed
     * against the same moment.
     */
    private long startTime;

    public NewPatientAdapter(List<Patient> patients) {
        this.patients = patients;
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void onBindViewHolder(final PatientHolder holder, int position) {
        final Patient model = patients.get(position);
        // The date label depends on the previous row's label as well as this one.
        bindDate(holder, position);
        // 头像
        ImageOptions imageOptions = new ImageOptions.ImageOptionsBuilder().setCircle(true).build();
        ImageLoader.with(holder.imageIV.getContext())
                .load(model.getHeadUrl())
                .apply(imageOptions)
                .placeholder(R.mipmap.im_default_patient_head)
                .error(R.mipmap.im_default_patient_head)
                .into(holder.imageIV);
        // 名字
        String name;
        if (!TextUtils.isEmpty(model.getPatientNote())) {
            name = model.getPatientNote();
        } else {
            name = model.getPatientName();
        }
        holder.userNameTV.setText(name);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Passes null as the first view argument, the clicked view second, and the
                    // current adapter position.
                    itemClickListener.onItemClick(null, v, holder, holder.getAdapterPosition(), model);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    return longClickListener.onItemLongClick(null, v, holder, holder.getAdapterPosition(), model);
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Compares this row's label with the previous row's. For example, labels A, A, B give visible,
     * hidden, visible.
     */
    private void bindDate(final PatientHolder holder, int position) {
        final Patient model = patients.get(position);
        boolean showDate = false;
        // A null entry gets a blank, hidden label.
        if (model == null) {
            holder.dateTV.setText("");
            showDate = false;
        } else {
            String date = DateUtils.relativeDay(startTime, model.getAttentionTime());
            holder.dateTV.setText(date);
            showDate = true;

            // A later row shows its label only when both its own label and the previous one are
            // non-empty and they differ.
            if (position > 0) {
                Patient lastModel = patients.get(position - 1);
                String lastDate = DateUtils.relativeDay(startTime, lastModel.getAttentionTime());
                if (TextUtils.isEmpty(date) || TextUtils.isEmpty(lastDate) || date.equals(lastDate)) {
                    showDate = false;
                }
            } else {
                // The first row shows its label whenever that label is non-empty.
                if(!TextUtils.isEmpty(date)){
                    showDate = true;
                } else {
                    showDate = false;
                }
            }

        }
        holder.dateTV.setVisibility(showDate ? View.VISIBLE : View.GONE);
    }

    @Override
    public PatientHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PatientHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_new_patient_item, parent, false));
    }

    public void setPatients(List<Patient> data) {
        this.patients = data;
        notifyDataSetChanged();
    }

    public void setPatientsWithTime(List<Patient> data, long registerTime) {
        // The time is set before setPatients, so the notify there rebinds every row against the
        // new reference.
        this.startTime = registerTime;
        setPatients(data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return patients == null ? 0 : patients.size();
    }
}
