/*
 * Row view holder for a list's empty state. It inflates the no-data layout, binds its views with
 * ButterKnife and passes a button tap to an OnActionListener that the owner supplies. After
 * construction the owner sets the listener and calls setTopOffset so the row fills the rest of the
 * screen. onItem binds nothing, so the row looks the same at any position.
 */
package cn.ralvonia.hospital.adapter.vh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvonia.hospital.model.HomeItem;

import com.ralvonia.live.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;

import app.medical.adapter.callback.ItemCallback;
import app.core.common.util.DensityUtils;

import java.util.List;

public class HomeNoDataVH extends RecyclerView.ViewHolder implements ItemCallback<HomeItem<Object>> {

    @BindView(R.id.noDataLL)
    public View noDataLL;

    private int topOffset;
    private OnActionListener listener;

    public HomeNoDataVH(@NonNull ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(cn.ralvonia.hospital.R.layout.conversation_list_no_data, parent, false));
        // Binding must come after inflation because it looks up noDataLL and the click target
        // inside itemView.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onItem(List<HomeItem<Object>> datas, int position, HomeItem<Object> item) {

    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * Lets the item fill the screen below the given offset, but never lower than 300dp.
     */
    public void setTopOffset(int offset) {
        this.topOffset = offset;
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        int screenHeight = DensityUtils.getScreenHeight(itemView.getContext());
        // This is the space left below the offset, and it goes negative when the offset is larger
        // than the screen height; the floor below covers that case.
        int calculateHeight = screenHeight - offset;
        int minHeight = DensityUtils.dpToPx(itemView.getContext(), 300.0F);
        // Example: on a 1920px screen an offset of 400 gives 1520px, which is kept; an offset of
        // 1500 gives 420px, so if 300dp converts to 900px the row is 900px tall.
        int height = calculateHeight < minHeight ? minHeight : calculateHeight;
        layoutParams.height = height;
        itemView.setLayoutParams(layoutParams);
    }

    @OnClick(R.id.invateDoctorBT)
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The listener fires only for this id and only if one is set; the tracking call below runs
        // on every click either way.
        if (view.getId() == R.id.invateDoctorBT) {
            if (listener != null) {
                listener.onAction();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface OnActionListener {
        void onAction();
    }
}
