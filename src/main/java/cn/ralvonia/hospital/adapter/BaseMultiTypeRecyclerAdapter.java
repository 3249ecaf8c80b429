/*
 * Generic RecyclerView adapter whose items report their own view type through MultiType, so one
 * list can mix row layouts. onCreateViewHolder inflates the layout that getLayoutId gives for the
 * type and passes the view to getViewHolder, and onBindViewHolder hands the item at each position
 * to convert. The list is held by reference; setData and addData swap or extend it and then redraw
 * every row.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseMultiTypeRecyclerAdapter<DATA extends BaseMultiTypeRecyclerAdapter.MultiType>
        extends RecyclerView.Adapter {
    protected List<DATA> data;
    protected Context context;

    public abstract RecyclerView.ViewHolder getViewHolder(View itemView, int viewType);

    protected abstract int getLayoutId(int viewType);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Context is taken from the parent each time a holder is created, so it stays null until
        // the first row is inflated.
        context = viewGroup.getContext();
        return getViewHolder(LayoutInflater.from(context)
                .inflate(getLayoutId(viewType),
                        viewGroup,
                        false),
                viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a position past the end of the list falls back to the default type from
        // RecyclerView.Adapter.
        if (data != null && data.size() > position)
            return data.get(position).getType();
        else
            return super.getItemViewType(position);
    }

    protected abstract void convert(RecyclerView.ViewHolder holder, DATA data, int position);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setData(List<DATA> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<DATA> getData() {
        return data;
    }

    public void addData(List<DATA> data) {
        if (data == null)
            return;
        // With no list yet, the incoming list itself is kept, so later addData calls append into
        // the caller's list.
        if (this.data == null) {
            this.data = data;
            notifyDataSetChanged();
        } else {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    public interface MultiType {
        int getType();
    }
}
