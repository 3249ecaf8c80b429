/*
 * Generic RecyclerView adapter for lists that mix several row kinds, where each item reports its
 * own view type through TypedItem. getItemViewType reads that type. onCreateViewHolder inflates
 * the subclass's layout for the type and passes the view and the type to createViewHolder.
 * onBindViewHolder hands the item at the position to bindItem. Holders are plain
 * RecyclerView.ViewHolder, so subclasses cast them to match the type inside bindItem.
 */
package app.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class TypedRecyclerAdapter<DATA extends TypedRecyclerAdapter.TypedItem>
        extends RecyclerView.Adapter {

    public Context context;

    public List<DATA> items;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // context is set only here, so it stays null until the first holder has been created.
        context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(getLayoutRes(viewType), parent, false);
        return createViewHolder(view, viewType);
    }

    public void addItems(List<DATA> items) {
        if (items == null) {
            return;
        }
        if (this.items == null) {
            // When there is no list yet, the passed list itself is adopted, so later appends go
            // into the caller's list.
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
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With a null list or a position out of range, the type falls back to
        // RecyclerView.Adapter's default of 0. Example: an item whose getType() returns 2 leads to
        // getLayoutRes(2) and createViewHolder(view, 2).
        if (items != null && items.size() > position) {
            return items.get(position).getType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // items cannot be null here, because getItemCount reports zero rows for a null list.
        bindItem(holder, items.get(position), position);
    }

    public abstract RecyclerView.ViewHolder createViewHolder(final View view, int viewType);

    public abstract int getLayoutRes(int viewType);

    public abstract void bindItem(RecyclerView.ViewHolder holder, DATA bean, int position);

    /**
     * Same as setItems and addItems, under the names the screens call; subclass overrides of
     * those apply.
     */
    public void setData(List<DATA> items) {
        setItems(items);
    }

    /**
     * A null list is ignored by addItems.
     */
    public void addData(List<DATA> items) {
        addItems(items);
    }

    /**
     * The type is passed straight to getLayoutRes, so subclasses must return a layout for every
     * type their items report.
     */
    public interface TypedItem {
        int getType();
    }
}
