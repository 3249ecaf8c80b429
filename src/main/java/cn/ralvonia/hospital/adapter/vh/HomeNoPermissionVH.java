/*
 * Row view holder for the home list's notice state. It inflates the notice layout and passes taps
 * on its outh view to an OnActionListener set by the owner. After construction the owner calls
 * setTopOffset to size the row, and onItem leaves the inflated content unchanged.
 */
package cn.ralvonia.hospital.adapter.vh;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.HomeItem;

import androidx.annotation.NonNull;

import app.medical.adapter.callback.ItemCallback;
import app.core.common.util.DensityUtils;

import java.util.List;

public class HomeNoPermissionVH extends RecyclerView.ViewHolder implements ItemCallback<HomeItem<Object>> {
    private OnActionListener listener;
    private int topOffset;

    public HomeNoPermissionVH(@NonNull ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_notice, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onItem(List<HomeItem<Object>> datas, int position, HomeItem<Object> item) {

    }

    public interface OnActionListener {
        void onAction();
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * Lets the item fill the screen below the given offset, but never lower than 200dp.
     */
    public void setTopOffset(int offset) {
        this.topOffset = offset;
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Example: a 1920px screen with a 1700px offset leaves 220px; if 200dp converts to 600px,
        // the floor wins and the row is 600px tall.
        int height = DensityUtils.getScreenHeight(itemView.getContext()) -
                offset;
        int minHeight = DensityUtils.dpToPx(itemView.getContext(), 200.0F);
        layoutParams.height = height < minHeight ? minHeight : height;
        itemView.setLayoutParams(layoutParams);
    }

    @OnClick(R.id.outh)
    public void outh() {
        // Taps that come before setListener, or after it is given null, are ignored without error.
        if (listener != null) {
            listener.onAction();
        }
    }
}
