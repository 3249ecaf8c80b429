/*
 * Shows outpatient records as dated diagnosis rows followed by one footer row, and passes row taps
 * to a listener. The list is held by reference: setData replaces it and appendData adds to it, and
 * both refresh the whole list. getItemCount and getItemViewType together place the footer after
 * the last record. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * only the record rows. A tap goes through onDetailClick, which calls the listener first and then
 * records the click with the analytics helper.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.OutPatientDetail;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.ralvonia.api.utils.DateUtils;
import app.core.common.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class OutPatientAdapter extends RecyclerView.Adapter<OutPatientAdapter.OutPatientVH> {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    private Context context;
    private List<OutPatientDetail.ListBean> beans;
    private OnDetailClickListener listener;

    public OutPatientAdapter(Context context,
                             List<OutPatientDetail.ListBean> beans,
                             OnDetailClickListener listener) {
        this.context = context;
        this.beans = beans;
        this.listener = listener;
    }

    /**
     * Null or empty input is ignored and causes no refresh. Otherwise the items are appended to
     * the held list, which may be the list a caller passed in earlier, and a new list is created
     * first if none is held.
     */
    public void appendData(List<OutPatientDetail.ListBean> list) {
        if (list != null && list.size() > 0) {
            if (beans == null) {
                beans = new ArrayList<>();
            }
            beans.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull OutPatientVH holder,
                                 int position) {
        // Footer rows fall through with nothing bound. The first record hides its top line and
        // gets a top margin from dp2px(context, 5). Every later record shows the line and uses 38
        // instead.
        if (getItemViewType(position) == TYPE_ITEM) {
            if (position == 0) {
                holder.topLineView.setVisibility(View.GONE);
                // The cast requires contentLL's parent to be a LinearLayout; any other parent
                // makes it throw ClassCastException.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.contentLL.getLayoutParams();
                params.topMargin = DensityUtils.dp2px(context, 5);
                holder.contentLL.setLayoutParams(params);
            } else {
                holder.topLineView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.contentLL.getLayoutParams();
                params.topMargin = DensityUtils.dp2px(context, 38);
                holder.contentLL.setLayoutParams(params);
            }
            OutPatientDetail.ListBean bean = beans.get(position);
            holder.dateTV.setText(DateUtils.formatDate(bean.getMedicalTime()));
            holder.diagnosisTV.setText(buildDiagnosis(bean.getTcmDiagnosis(), bean.getDiagnosis()));
            // The lambda captures this row's bean, so a recycled holder gets a fresh listener on
            // each bind.
            holder.itemOutPatientLL.setOnClickListener(v -> onDetailClick(bean, v));
        }
    }

    @NonNull
    @Override
    public OutPatientVH onCreateViewHolder(@NonNull ViewGroup parent,
                                           int viewType) {
        View v;
        // Both layouts share one holder type, and its bindings are optional, so the footer layout
        // need not contain the record views.
        if (viewType == TYPE_FOOTER) {
            v = LayoutInflater.from(context).inflate(R.layout.medical_record_footer, parent, false);
            return new OutPatientVH(v);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.recycle_item_out_patient, parent, false);
            return new OutPatientVH(v);
        }
    }

    public void setData(List<OutPatientDetail.ListBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A footer slot is added only when there is at least one record. Null or empty gives 0,
        // and three records give 4.
        return beans == null ? 0 : beans.size() > 0 ? beans.size() + 1 : beans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. With three records, positions 0 to 2 are TYPE_ITEM and
        // position 3 is TYPE_FOOTER.
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_ITEM;
    }

    private String buildDiagnosis(String tang,
                                  String xi) {
        String zhongyi;
        String xiyi;
        // When one value is empty, the other is returned bare, and when both are empty the result
        // is "". Only when both are present does each get its label, on two lines with the first
        // argument's line first.
        if (TextUtils.isEmpty(tang)) {
            if (TextUtils.isEmpty(xi)) {
                return "";
            } else {
                return xi;
            }
        }
        if (TextUtils.isEmpty(xi)) {
            return tang;
        } else {
            zhongyi = "中医：" + tang;
            xiyi = "\n西医：" + xi;
            return zhongyi + xiyi;
        }
    }

    @SensorsDataInstrumented
    private void onDetailClick(OutPatientDetail.ListBean bean,
                               View v) {
        // The listener is called without a null check, so it must be non-null by the time a record
        // row is tapped.
        listener.onDetailClick(bean);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnDetailClickListener {
        void onDetailClick(OutPatientDetail.ListBean bean);
    }

    public static class OutPatientVH extends RecyclerView.ViewHolder {
        @BindView(R.id.topLineView)
        @Nullable
        public View topLineView;
        @BindView(R.id.contentLL)
        @Nullable
        public LinearLayout contentLL;
        @BindView(R.id.dateTV)
        @Nullable
        public TextView dateTV;
        @BindView(com.ralvonia.audiocall.R.id.diagnosisTV)
        @Nullable
        public TextView diagnosisTV;
        @BindView(R.id.itemOutPatientLL)
        @Nullable
        public LinearLayout itemOutPatientLL;

        public OutPatientVH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
