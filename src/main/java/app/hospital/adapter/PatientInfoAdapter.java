/*
 * Binds patient entities to rows. Each row shows a circular avatar with a default head image while
 * it loads and when it fails, and a display name that prefers the patient note over the name. Long
 * names are shortened. A row click goes to the registered listener and is also reported to Sensors
 * Data tracking. The divider is hidden on the last row only.
 */
package app.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.database.entity.PatientInfoEntity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.common.image.ImageLoader;
import lib.common.image.ImageOptions;
import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;

import java.util.List;

/***
 * Description:患者列表适配器
 ***/
public class PatientInfoAdapter extends BaseRecyclerAdapter<PatientInfoEntity> {
    /**
     * Read when a click happens, not when the row is bound, so a listener set after binding still
     * receives clicks.
     */
    private OnItemClickListener listener;

    public PatientInfoAdapter(Context context, List<PatientInfoEntity> datas) {
        super(context, R.layout.item_my_patientdb, datas);
    }


    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(RecyclerHolder holder, PatientInfoEntity patient, int position) {
        ImageView headIV = (ImageView) holder.getView(R.id.iv_image);

        ImageLoader.with(headIV.getContext()).load(patient.getHeadUrl())
                .options(new ImageOptions.ImageOptionsBuilder()
                        .setCircle(true).build())
                .placeholder(R.mipmap.im_default_patient_head)
                .error(R.mipmap.im_default_patient_head)
                .into(headIV);

        TextView letterTV = (TextView) holder.getView(R.id.tv_letter);//字母

        // The letter header is always hidden in this adapter.
        letterTV.setVisibility(View.GONE);

        String patientNote = patient.getPatientNote();
        String patientName = patient.getPatientName();
        // An empty or null note falls back to the patient name.
        if (TextUtils.isEmpty(patientNote)) {
            patientNote = patientName;
        }
        // Text longer than 10 characters is cut to its first 9 plus "...". An 11-character note
        // shows 9 characters and the ellipsis, while a 10-character one is shown in full.
        if (!TextUtils.isEmpty(patientNote) && patientNote.length() > 10) {
            holder.setText(R.id.patientNoteTV, patientNote.substring(0, 9) + "...");
        } else {
            holder.setText(R.id.patientNoteTV, patientNote);
        }

        // A new click listener is set on each bind. It passes the holder's adapter position at
        // click time, together with the patient captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(holder.itemView, holder.itemView, holder, holder.getAdapterPosition(), patient);
                }
                // Tracking runs whether or not a listener is registered.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Both branches set the divider explicitly, because recycled holders keep the visibility
        // from their last bind.
        if (getItems() != null && position == getItems().size() - 1) {
            holder.getView(R.id.dividerView).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.dividerView).setVisibility(View.VISIBLE);
        }

    }
}
