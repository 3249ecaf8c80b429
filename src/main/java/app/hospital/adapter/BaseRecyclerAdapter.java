package app.hospital.adapter;

import android.content.Context;

import com.ralvonia.ui.widget.recyclerview.base.ItemViewDelegate;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

import lib.common.widget.recycler.adapter.MultiItemAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

/**
 * Single-layout adapter of the lib.common family: every item is bound into layoutId by
 * {@link #convert(RecyclerHolder, Object, int)}.
 */
public abstract class BaseRecyclerAdapter<T> extends MultiItemAdapter<T> {

    protected int layoutId;

    public BaseRecyclerAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        this.layoutId = layoutId;
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T item, int position) {
                BaseRecyclerAdapter.this.convert((RecyclerHolder) holder, item, position);
            }
        });
    }

    /**
     * Binds one row. Subclasses override this or, in the other form one of them uses, {@link #bindItem}.
     */
    public void convert(RecyclerHolder holder, T item, int position) {
        bindItem(holder, item, position);
    }

    public void bindItem(RecyclerHolder holder, T item, int position) {
    }
}
