/*
 * Single-layout RecyclerView adapter base. onCreateViewHolder inflates getLayoutId into the parent
 * without attaching it and wraps the view with getViewHolder, and onBindViewHolder passes the item
 * at each position to convert. setData replaces the list reference and addData appends to it; both
 * redraw every row.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder, DATA> extends RecyclerView.Adapter<VH> {

    protected List<DATA> data;
    protected Context context;

    public abstract VH getViewHolder(View itemView);

    protected abstract int getLayoutId();

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return getViewHolder(LayoutInflater.from(context)
                .inflate(getLayoutId(),
                        parent,
                        false));
    }

    protected abstract void convert(VH holder, DATA data, int position);

    @Override
    public void onBindViewHolder(VH holder, int position) {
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
        // When no list is held, the given list becomes the adapter's list, so it is not copied and
        // later additions go into it.
        if (this.data == null) {
            this.data = data;
            notifyDataSetChanged();
        } else {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }
}
