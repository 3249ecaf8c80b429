/*
 * Rows come from item view delegates kept in a SparseArray keyed by view type. getItemViewType
 * asks each delegate in ascending key order and returns the key of the first one that takes the
 * item. onCreateViewHolder inflates that delegate's layout into a RecyclerHolder and wires the row
 * click and long click. onBindViewHolder goes through convert, which walks the delegates in the
 * same order to bind. The row list is one list object held under several field names, and
 * setDataList always resets all of them together.
 */
package com.ralvonia.ui.widget.recyclerview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvonia.ui.widget.recyclerview.base.ItemViewDelegate;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

import lib.common.widget.recycler.adapter.base.RecyclerHolder;

/**
 * Recycler adapter whose rows come from item view delegates: the first delegate that takes an item
 * gives its layout and binds it. Row clicks go to the item click listeners.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Rows are inflated and holders built with mContext; the field named context holds the same
     * object.
     */
    protected Context mContext;
    protected Context context;
    /**
     * mDatas is the name every method here reads. mData and the other list fields point at the
     * same object.
     */
    protected List<T> mDatas;
    protected List<T> mData;
    /** The same row list as mDatas, under the name the older adapters read it by. */
    protected List<T> datas;
    /** Single-choice lists: a row click makes that row the selectedItem and redraws the rows. */
    protected boolean selectable;
    /**
     * selectedItem is written only by the row click listener, and only while selectable is true.
     */
    protected T selectedItem;
    /**
     * The same list under the other names the adapters read it by.
     */
    protected List<T> data;
    protected List<T> dataList;
    protected List<T> items;
    /**
     * This is null when the context is null; onCreateViewHolder does not use it and inflates from
     * mContext instead.
     */
    protected LayoutInflater inflater;

    /**
     * SparseArray iterates in ascending key order, not in the order delegates were added. That key
     * order decides which delegate wins when several take the same item.
     */
    private final SparseArray<ItemViewDelegate<T>> delegates = new SparseArray<>();
    protected OnItemClickListener mOnItemClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;
    private RecyclerView attachedRecyclerView;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.context = context;
        this.inflater = context == null ? null : LayoutInflater.from(context);
        setDataList(datas);
    }

    /**
     * A null list becomes a new empty ArrayList, so addData always has a list to append to. The
     * caller's list object is kept as is, so items the caller adds to it later appear after a
     * notify.
     */
    private void setDataList(List<T> datas) {
        List<T> list = datas == null ? new ArrayList<T>() : datas;
        this.mDatas = list;
        this.mData = list;
        this.datas = list;
        this.data = list;
        this.dataList = list;
        this.items = list;
    }

    /**
     * The key is the current delegate count. For example, two adds give keys 0 and 1. After
     * addItemViewDelegate(1, a) the count is 1, so the next add here also uses key 1 and replaces
     * a.
     */
    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        delegates.put(delegates.size(), delegate);
        return this;
    }

    /**
     * Putting a delegate at a key that is already used replaces the earlier delegate.
     */
    public MultiItemTypeAdapter<T> addItemViewDelegate(int viewType, ItemViewDelegate<T> delegate) {
        delegates.put(viewType, delegate);
        return this;
    }

    /**
     * With no delegates, getItemViewType falls back to RecyclerView's default view type.
     */
    protected boolean useItemViewDelegateManager() {
        return delegates.size() > 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (!useItemViewDelegateManager()) {
            return super.getItemViewType(position);
        }
        // Example: delegate 0 takes only header items and delegate 1 takes everything. A header
        // gets type 0 because key 0 is checked first, and any other item gets type 1.
        T item = mDatas.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate takes the item at position " + position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the key getItemViewType returned, so this finds the delegate that accepted
        // the item.
        ItemViewDelegate<T> delegate = delegates.get(viewType);
        // The parent is passed so the row gets its layout params, and attachToRoot is false
        // because RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(mContext).inflate(delegate.getItemViewLayoutId(), parent, false);
        RecyclerHolder holder = new RecyclerHolder(mContext, itemView);
        // This hook runs before the click listeners are set.
        onViewHolderCreated(holder, holder.getConvertView());
        setListener(parent, holder);
        return holder;
    }

    public void onViewHolderCreated(ViewHolder holder, View itemView) {
    }

    /**
     * Override this to make a row ignore both clicks and long clicks.
     */
    protected boolean isItemEnabled(int position) {
        return true;
    }

    protected void setListener(final ViewGroup parent, final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the holder is reused for other
                // positions. It is NO_POSITION while the row is being removed or before a pending
                // layout.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION || !isItemEnabled(position)) {
                    return;
                }
                // The selection is updated before the listener runs, so the listener already sees
                // the new selectedItem. notifyDataSetChanged then redraws every row.
                if (selectable) {
                    selectedItem = mDatas.get(position);
                    notifyDataSetChanged();
                }
                onItemClicked(parent, v, viewHolder, position, mDatas.get(position));
            }
        });
        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = viewHolder.getAdapterPosition();
                if (mOnItemLongClickListener == null || position == RecyclerView.NO_POSITION
                        || !isItemEnabled(position)) {
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
                return mOnItemLongClickListener.onItemLongClick(parent, v, viewHolder, position, mDatas.get(position));
            }
        });
    }

    /**
     * Subclasses can override this to react to a click before or instead of the listener.
     */
    protected void onItemClicked(View parent, View view, ViewHolder holder, int position, Object data) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(parent, view, holder, position, data);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        convert(holder, mDatas.get(position));
    }

    public void convert(ViewHolder holder, T item) {
        // When the holder has no adapter position, indexOf is used instead. It returns the first
        // equal item, so duplicates map to the first index, and it returns -1 when the item is
        // absent.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = mDatas.indexOf(item);
        }
        // If no delegate takes the item, the row is left unbound.
        for (int i = 0; i < delegates.size(); i++) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position);
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        attachedRecyclerView = recyclerView;
    }

    /**
     * The list itself is returned, not a copy, so changes made through it need a notify to show.
     */
    public List<T> getDatas() {
        return mDatas;
    }

    public List<T> getData() {
        return mDatas;
    }

    public List<T> getItems() {
        return mDatas;
    }

    public void setDatas(List<T> datas) {
        // This replaces the whole list and then redraws every row. setData and replaceData both
        // take this path.
        setDataList(datas);
        notifyDataSetChanged();
    }

    public void setData(List<T> datas) {
        setDatas(datas);
    }

    public void replaceData(List<T> datas) {
        setDatas(datas);
    }

    public void addData(List<T> datas) {
        if (datas != null) {
            // The rows are appended to the list the adapter holds, which is the caller's own list
            // if one was given. A null argument only triggers the redraw.
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }
}
