/*
 * Builds one single-line, ellipsized TextView tag per CommonDiagnosis for a FlowLayout, showing
 * its ICD name. A tap and a long press on a tag both call the same OnTagLongClickListener with the
 * tag's position and view, so the owner handles either gesture in one place.
 */
package cn.ralvonia.hospital.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.database.entity.CommonDiagnosis;

import com.ralvonia.core.context.ContextManager;
import com.ralvonia.ui.widget.taglayout.FlowLayout;
import com.ralvonia.ui.widget.taglayout.TagAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class DiagnosisAdapter extends TagAdapter<CommonDiagnosis> {
    /**
     * May be null; both gesture handlers check it before calling.
     */
    private OnTagLongClickListener listener;

    public DiagnosisAdapter(List<CommonDiagnosis> data, OnTagLongClickListener listener) {
        super(data);
        this.listener = listener;
    }

    @Override
    public View getView(FlowLayout parent, int position, CommonDiagnosis diagnosisTags) {
        TextView tagTV = new TextView(parent.getContext());
        tagTV.setBackgroundResource(R.drawable.bg_diagnosis_tag);
        // Padding of 10dp horizontally and 3dp vertically, converted to pixels for the current
        // screen.
        int dipX = DensityUtil.dip2px(ContextManager.getContext(), 10);
        int dipY = DensityUtil.dip2px(ContextManager.getContext(), 3);
        tagTV.setPadding(dipX, dipY, dipX, dipY);
        tagTV.setTextColor(0xFF5AA5FF);
        tagTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tagTV.setGravity(Gravity.CENTER);
        tagTV.setText(diagnosisTags.getIcdName());
        tagTV.setMaxLines(1);
        tagTV.setEllipsize(TextUtils.TruncateAt.END);
        // The position is kept on the view itself as well as being captured by the handlers below.
        tagTV.setTag(position);
        tagTV.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTagLongClickListener(position, tagTV);
            }
            // Records the tap for analytics after the listener has run.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tagTV.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onTagLongClickListener(position, tagTV);
            }
            // Returning true consumes the long press, so the click handler above does not also
            // fire for the same gesture.
            return true;
        });
        return tagTV;
    }

    public interface OnTagLongClickListener {
        void onTagLongClickListener(int position, View view);
    }
}
