/*
 * Generic RecyclerView adapter base that leaves the holder type, the row layout and the binding to
 * subclasses, and keeps the item list plus the last parent context. Creating a holder inflates
 * getLayoutRes() into the parent and passes the view to createViewHolder. Binding looks up the
 * item at the position and forwards it to bindItem. setItems and addItems replace or extend the
 * list and then refresh the whole view.
 */
package app.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseViewHolderAdapter<VH extends RecyclerView.ViewHolder, DATA>
        extends RecyclerView.Adapter<VH> {
    public Context context;
    public List<DATA> items;

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // context is set only here, so it stays null until the first holder has been created.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(getLayoutRes(), parent, false);
        return createViewHolder(view);
    }

    public void addItems(List<DATA> items) {
        if (items == null) {
            return;
        }
        if (this.items == null) {
            // When there is no list yet, the passed list itself is adopted, so later addItems
            // calls append into the caller's list object.
            this.items = items;
            notifyDataSetChanged();
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<DATA> getItems() {
        return items;
    }

    public void setItems(List<DATA> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is not reached while items is still
        // null.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindItem(holder, items.get(position), position);
    }

    public abstract VH createViewHolder(final View view);

    public abstract int getLayoutRes();

    public abstract void bindItem(VH holder, DATA data, int position);
}
