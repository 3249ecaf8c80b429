/*
 * Shows patient search results, each with a circular avatar, a display name and a divider. The
 * display name is the patient note, or the patient name when there is no note, shortened past ten
 * characters. Row taps are sent to an OnItemClickListener held by this adapter. The last row has
 * no divider.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.database.entity.PatientInfoEntity;
import cn.ralvonia.hospital.utils.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class MyPatientSearchAdapter extends CommonAdapter<PatientInfoEntity> {

    /**
     * Kept here because setOnItemClickListener is overridden to store the listener locally;
     * bindItem's itemView click handler is what calls it.
     */
    private OnItemClickListener itemClickListener;

    public MyPatientSearchAdapter(Context context, List<PatientInfoEntity> dataList) {
        super(context, R.layout.item_my_patientdb, dataList);
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, PatientInfoEntity patient, int position) {
        ImageView ivHead = (ImageView) viewHolder.getView(R.id.iv_image);
        // The avatar is cropped to a circle, with the default patient head shown while loading and
        // on failure.
        Glide.with(ivHead.getContext())
                .load(patient.getHeadUrl())
                .bitmapTransform(new GlideCircleTransform(ivHead.getContext()))
                .placeholder(R.mipmap.im_default_patient_head)
                .error(R.mipmap.im_default_patient_head)
                .into(ivHead);
        TextView tvTag = (TextView) viewHolder.getView(R.id.tv_letter);
        // The letter tag is always hidden in search results.
        tvTag.setVisibility(View.GONE);

        // A non-empty note takes priority over the real name.
        String name = patient.getPatientNote();
        if (TextUtils.isEmpty(name)) {
            name = patient.getPatientName();
        }
        // Names longer than ten characters keep their first nine and get "...". For example, a
        // 12-character name becomes 9 characters plus "...", while a name of exactly 10 is shown
        // whole.
        if (!TextUtils.isEmpty(name) && name.length() > 10) {
            viewHolder.setText(R.id.patientNoteTV, name.substring(0, 9) + "...");
        } else {
            viewHolder.setText(R.id.patientNoteTV, name);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it stays right if rows have moved since binding. The bound patient
                    // is passed as the data object.
                    itemClickListener.onItemClick(viewHolder.itemView,
                                                  viewHolder.itemView,
                                                  viewHolder,
                                                  viewHolder.getAdapterPosition(),
                                                  patient);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Only the last row hides its divider. Every other row sets it visible again, because
        // recycled views may arrive hidden.
        if (getDatas() != null && position == getDatas().size() - 1) {
            viewHolder.getView(R.id.dividerView).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.dividerView).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
