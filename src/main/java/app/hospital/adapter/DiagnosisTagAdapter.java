/*
 * Turns each common-diagnosis entry into a tag view for a flow layout, built in code with a fixed
 * background, blue 15sp text and single-line ellipsis. Taps and long presses both call
 * OnDiagnosisTagClickListener.onTagClick with the tag's position and view. Only taps are reported
 * to the analytics helper.
 */
package app.hospital.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.database.entity.CommonDiagnosis;

import com.ralvonia.ui.widget.taglayout.FlowLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.base.core.context.AppContextHolder;
import app.core.common.util.DensityUtils;

import lib.core.widget.adapter.flow.FlowLayoutBaseAdapter;

import java.util.List;

/**
 * @description 诊断标签适配器
 */
public class DiagnosisTagAdapter extends FlowLayoutBaseAdapter<CommonDiagnosis> {

    private OnDiagnosisTagClickListener listener;

    public DiagnosisTagAdapter(List<CommonDiagnosis> tabList, OnDiagnosisTagClickListener listener) {
        super(tabList);
        this.listener = listener;
    }

    @Override
    public View createView(FlowLayout parentLayout, int position, CommonDiagnosis item) {

        TextView textView = new TextView(parentLayout.getContext());
        textView.setBackgroundResource(R.drawable.bg_diagnosis_tag);
        // Padding is 10 dp left and right and 3 dp top and bottom, converted to pixels using the
        // application context.
        int p1 = DensityUtils.dp2px(AppContextHolder.getContext(), 10);
        int p2 = DensityUtils.dp2px(AppContextHolder.getContext(), 3);
        textView.setPadding(p1, p2, p1, p2);

        textView.setTextColor(0xFF5AA5FF);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        textView.setText(item.getIcdName());
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // The tag holds the position as an Integer, which can be read from the view that
        // onTagClick receives.
        textView.setTag(position);


        textView.setOnClickListener(v -> {
            onTagClicked(position, textView, v);
        });
        textView.setOnLongClickListener(v -> {
            return onTagLongClicked(position, textView, v);
        });

        return textView;
    }

    @SensorsDataInstrumented
    private void onTagClicked(int position, TextView textView, View v) {
        if (listener != null) {
            listener.onTagClick(position, textView);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returning true consumes the long press, so Android does not also fire the click handler for
     * the same touch. A long press therefore calls onTagClick once and is not tracked.
     */
    private boolean onTagLongClicked(int position, TextView textView, View v) {
        if (listener != null) {
            listener.onTagClick(position, textView);
        }
        return true;
    }

    public interface OnDiagnosisTagClickListener {

        /**
         * position is the index in the adapter's list, and view is the TextView built for that
         * index.
         */
        void onTagClick(int position, View view);
    }

}
