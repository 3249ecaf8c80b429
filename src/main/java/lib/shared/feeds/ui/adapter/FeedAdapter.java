/*
 * Binds feed items to rows showing doctor, title, follow, like and share texts, and forwards
 * clicks on these to the FeedItemListener given at construction. setData copies the list it
 * receives, so the adapter shows that snapshot until it is called again. The owning page reads
 * dataSize to decide its empty state.
 */
package lib.shared.feeds.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvonia.healthnews.model.GalroRexBean;

import java.util.ArrayList;
import java.util.List;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.utils.StringUtils;

/**
 * The rows of a feed page: doctor, title, follow, like and share; clicks go to the listener.
 */
public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.FeedHolder> {
    private final List<GalroRexBean> dataList = new ArrayList<>();
    private final FeedItemListener listener;

    public FeedAdapter(FeedItemListener listener) {
        this.listener = listener;
    }

    public void setData(List<GalroRexBean> feeds) {
        // Cleared and refilled rather than replaced, so the list returned by dataList() stays the
        // live one; a null list leaves the adapter empty.
        dataList.clear();
        if (feeds != null) {
            dataList.addAll(feeds);
        }
        // Full redraw; every visible row is bound again.
        notifyDataSetChanged();
    }

    public int dataSize() {
        return dataList.size();
    }

    public List<GalroRexBean> dataList() {
        return dataList;
    }

    @NonNull
    @Override
    public FeedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FeedHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feeds_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FeedHolder holder, int position) {
        GalroRexBean item = dataList.get(position);
        holder.doctorTv.setText(StringUtils.nullToEmpty(item.getDoctorName()) + " " + StringUtils.nullToEmpty(item.getDepartmentName()));
        holder.titleTv.setText(StringUtils.nullToEmpty(item.getHead()));
        // Only 1 counts as followed or liked; 0 or any other value shows the plain action label.
        holder.followTv.setText(item.getIsFollow() == 1 ? "已关注" : "关注");
        holder.likeTv.setText(item.getIsLike() == 1 ? "已赞" : "点赞");
        // listener is final, so either every bind sets the click handlers or none does.
        if (listener == null) {
            return;
        }
        // The position is read at click time, so it reflects moves since binding and is
        // RecyclerView.NO_POSITION once the row is removed; the item passed is the one bound here.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition(), item));
        holder.doctorTv.setOnClickListener(v -> listener.onAvatarClick(holder.getAdapterPosition(), item));
        holder.followTv.setOnClickListener(v -> listener.onFollowClick(holder.getAdapterPosition(), item));
        holder.likeTv.setOnClickListener(v -> listener.onLikeClick(holder.getAdapterPosition(), item));
        holder.shareTv.setOnClickListener(v -> listener.onShareClick(holder.getAdapterPosition(), item));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class FeedHolder extends RecyclerView.ViewHolder {
        final TextView doctorTv;
        final TextView titleTv;
        final TextView followTv;
        final TextView likeTv;
        final TextView shareTv;

        FeedHolder(View itemView) {
            super(itemView);
            doctorTv = itemView.findViewById(R.id.feeds_item_doctor_tv);
            titleTv = itemView.findViewById(R.id.feeds_item_title_tv);
            followTv = itemView.findViewById(R.id.feeds_item_follow_tv);
            likeTv = itemView.findViewById(R.id.feeds_item_like_tv);
            shareTv = itemView.findViewById(R.id.feeds_item_share_tv);
        }
    }
}
