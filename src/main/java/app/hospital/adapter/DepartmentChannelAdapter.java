/*
 * Drives an editable drag-and-drop list of department channels in which each item's integer type
 * picks its row layout. Type -1 rows sit in the focus area with a delete icon, -2 rows sit in the
 * full list with an add icon, and types 1, 2 and 3 are headers. In edit mode a click first
 * computes the row's destination with resolveMovePosition or resolveInsertPosition, which also
 * show or hide headers. It then flips the row's type and hands the move to the drag listener.
 * setEditMode toggles tagged views on rows already on screen, while convert reads editMode for
 * rows bound later.
 */
package app.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ralvonia.hospital.model.DepartmentChannel;
import cn.ralvonia.hospital.model.EditFocusListBean;

import com.ralvonia.x5.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.DensityUtils;
import app.hospital.widget.drag.ItemDragListener;

import lib.common.widget.recycler.adapter.MultiItemAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ItemViewDelegate;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

public class DepartmentChannelAdapter extends MultiItemAdapter<DepartmentChannel> {

    /**
     * Read by every convert call and by the click, long-click and touch handlers. Change it
     * through setEditMode so the rows on screen and the listener stay in step.
     */
    private boolean editMode;

    private ItemClickListener mItemClickListener;

    /**
     * Receives drag starts and every click-driven move. When it is null, a click still flips the
     * item's type but requests no move.
     */
    private ItemDragListener mDragListener;

    private EditModeListener mEditModeListener;

    /**
     * Set in onCreateViewHolder and null until the first holder is created. setEditMode and the
     * click guard both read it.
     */
    private RecyclerView recyclerView;

    /**
     * Notified on every setEditMode call, including calls that leave the mode unchanged.
     */
    public interface EditModeListener {
        void onEditModeChanged(boolean editMode);
    }

    /**
     * Registers five delegates, each matching exactly one item type: -1, -2, 1, 2 and 3.
     */
    public DepartmentChannelAdapter(Context context, List<DepartmentChannel> mDatas) {
        super(context, mDatas);

        // Focus-area row (type -1), showing a delete icon in edit mode.
        addItemViewDelegate(new ItemViewDelegate<DepartmentChannel>() {
            @Override
            public void convert(final RecyclerHolder holder, final DepartmentChannel channel, final int position) {
                holder.setText(R.id.titleTV, channel.getName());
                holder.setImageResource(R.id.deleteIV, cn.ralvonia.hospital.R.mipmap.icon_drag_focus_del);
                holder.setVisible(R.id.deleteIV, editMode);
                holder.getView(R.id.deleteIV).setTag(true); // 标记编辑模式下需要切换显示的View
                // A long-press enters edit mode if needed and starts a drag at once, so one
                // gesture both switches modes and picks up the row.
                holder.setOnLongClickListener(com.ralvonia.live.R.id.rootRL, view -> {
                    if (!editMode) {
                        setEditMode(true);
                    }
                    if (mDragListener != null) {
                        mDragListener.onStartDrag(holder);
                    }
                    return true;
                });
                // Outside edit mode the touch is ignored. In edit mode, a move more than
                // longPressDelayMs after the down event starts a drag without waiting for the
                // long-press: a move 150 ms after touch-down calls onStartDrag, one after 50 ms
                // does not. Every later move past the threshold calls it again. Returning false
                // lets click and long-click still be delivered.
                holder.setOnTouchListener(com.ralvonia.live.R.id.rootRL, new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (!editMode) {
                            return false;
                        }

                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // lastTouchTime is one field shared by all rows, so only the
                                // latest down event counts.
                                lastTouchTime = System.currentTimeMillis();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                if ((System.currentTimeMillis() - lastTouchTime > longPressDelayMs) && mDragListener != null) {
                                    mDragListener.onStartDrag(holder);
                                    return false;
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                lastTouchTime = 0;
                            default:
                                break;
                        }
                        return false;
                    }
                });
                holder.getView(com.ralvonia.live.R.id.rootRL).setOnClickListener(new AnimationSafeClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // Clicks made while an item animation runs are dropped, so positions are
                        // never computed from a list that is still moving. The analytics call
                        // below runs either way.
                        if (isNotAnimating(recyclerView)) {
                            if (editMode) {
                                // The destination is resolved before the type flip, so
                                // resolveMovePosition still counts this row among the focus rows
                                // and does not match it among the -2 rows.
                                int targetPosition = resolveMovePosition(channel);
                                // getAdapterPosition gives the row's current index; the bound
                                // position may be stale after earlier moves.
                                int currentPosition = holder.getAdapterPosition();
                                channel.setItemType(-2);
                                if (targetPosition == -1) {
                                    // With no matching section the row goes to the end: target
                                    // becomes data.size() and the decrement below turns it into
                                    // the last index.
                                    targetPosition = data.size();
                                }
                                if (mDragListener != null) {
                                    // The pre-decrement allows for this row's own removal when it
                                    // sits before the target. For example, current 2 and target 12
                                    // lands the row at index 11.
                                    mDragListener.onItemMoved(currentPosition, --targetPosition);
                                }
                            } else {
                                if (mItemClickListener != null) {
                                    // position is the index captured when this row was bound.
                                    mItemClickListener.onChannelClick(channel, position);
                                }
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }

            @Override
            public boolean isForViewType(DepartmentChannel department, int position) {
                return department.getItemType() == -1;
            }

            @Override
            public int getItemViewLayoutId() {
                return cn.ralvonia.hospital.R.layout.item_drag_channel;
            }
        });

        // Full-list row (type -2). Its long-press only enters edit mode and does not start a drag.
        addItemViewDelegate(new ItemViewDelegate<DepartmentChannel>() {
            @Override
            public void convert(RecyclerHolder holder, final DepartmentChannel channel, final int position) {
                holder.setText(R.id.titleTV, channel.getName());
                holder.setImageResource(R.id.deleteIV, cn.ralvonia.hospital.R.mipmap.icon_drag_all_add);
                holder.setVisible(R.id.deleteIV, editMode);
                holder.getView(R.id.deleteIV).setTag(true); // 标记编辑模式下需要切换显示的View
                holder.setOnLongClickListener(com.ralvonia.live.R.id.rootRL, view -> {
                    if (!editMode) {
                        setEditMode(true);
                    }
                    return true;
                });
                holder.getView(com.ralvonia.live.R.id.rootRL).setOnClickListener(new AnimationSafeClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (isNotAnimating(recyclerView)) {
                            if (editMode) {
                                // Resolved before the type flip, so resolveInsertPosition still
                                // counts this row among the -2 rows when deciding whether its
                                // headers become empty.
                                int targetPosition = resolveInsertPosition(channel);
                                int currentPosition = holder.getAdapterPosition();
                                channel.setItemType(-1);
                                if (targetPosition == -1) {
                                    // A target of -1 (no focus rows) becomes 0 here and 1 after
                                    // the increment, so the row lands at index 1. Otherwise it
                                    // lands just after the last focus row.
                                    targetPosition = 0;
                                }
                                if (mDragListener != null) {
                                    mDragListener.onItemMoved(currentPosition, ++targetPosition);
                                }
                            } else {
                                if (mItemClickListener != null) {
                                    mItemClickListener.onChannelClick(channel, position);
                                }
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }

            @Override
            public boolean isForViewType(DepartmentChannel department, int position) {
                return department.getItemType() == -2;
            }

            @Override
            public int getItemViewLayoutId() {
                return cn.ralvonia.hospital.R.layout.item_drag_channel;
            }
        });

        // Focus-area header (type 1). Its desTV hint shows only in edit mode.
        addItemViewDelegate(new ItemViewDelegate<DepartmentChannel>() {
            @Override
            public void convert(RecyclerHolder holder, DepartmentChannel channel, int position) {
                holder.setText(R.id.titleTV, channel.getName());
                holder.setVisible(com.ralvonia.live.R.id.desTV, editMode);
                holder.getView(com.ralvonia.live.R.id.desTV).setTag(true); // 标记编辑模式下需要切换显示的View


                // Hiding sets GONE and also zeroes width and height, so a hidden header takes up
                // no space in the list. Both branches reset the params because rows are recycled.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                if (channel.isVisible()) {
                    layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                    holder.itemView.setVisibility(View.VISIBLE);
                } else {
                    holder.itemView.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                }
                holder.itemView.setLayoutParams(layoutParams);
            }

            @Override
            public boolean isForViewType(DepartmentChannel department, int position) {
                return department.getItemType() == 1;
            }

            @Override
            public int getItemViewLayoutId() {
                return cn.ralvonia.hospital.R.layout.item_drag_title_focus;
            }
        });

        // Full-list header (type 2).
        addItemViewDelegate(new ItemViewDelegate<DepartmentChannel>() {
            @Override
            public void convert(RecyclerHolder holder, DepartmentChannel channel, int position) {
                holder.setText(R.id.titleTV, channel.getName());
                holder.setVisible(com.ralvonia.live.R.id.desTV, editMode);
                holder.getView(com.ralvonia.live.R.id.desTV).setTag(true); // 标记编辑模式下需要切换显示的View

                // When the first item is a hidden focus header, the top padding drops from 30dp to
                // 15dp so this header does not leave a large gap at the top.
                if (data.get(0) != null && data.get(0).getItemType() == 1 && !data.get(0).isVisible()) {
                    holder.itemView.setPadding(0, DensityUtils.dpToPx(context, 15), 0, DensityUtils.dpToPx(context, 15));
                } else {
                    holder.itemView.setPadding(0, DensityUtils.dpToPx(context, 30), 0, DensityUtils.dpToPx(context, 15));
                }

                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                if (channel.isVisible()) {
                    layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                    holder.itemView.setVisibility(View.VISIBLE);
                } else {
                    holder.itemView.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                }
                holder.itemView.setLayoutParams(layoutParams);
            }

            @Override
            public boolean isForViewType(DepartmentChannel department, int position) {
                return department.getItemType() == 2;
            }

            @Override
            public int getItemViewLayoutId() {
                return cn.ralvonia.hospital.R.layout.item_drag_title_all;
            }
        });


        // Section header (type 3). Rows belong to it when their sedDepListBean firstDepId equals
        // its id, and it has no edit-mode hint.
        addItemViewDelegate(new ItemViewDelegate<DepartmentChannel>() {
            @Override
            public void convert(RecyclerHolder holder, DepartmentChannel channel, int position) {
                holder.setText(R.id.titleTV, channel.getName());

                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                if (channel.isVisible()) {
                    layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                    holder.itemView.setVisibility(View.VISIBLE);
                } else {
                    holder.itemView.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                }
                holder.itemView.setLayoutParams(layoutParams);
            }

            @Override
            public boolean isForViewType(DepartmentChannel department, int position) {
                return department.getItemType() == 3;
            }

            @Override
            public int getItemViewLayoutId() {
                return cn.ralvonia.hospital.R.layout.item_drag_title_seddep;
            }
        });
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent passed here is the RecyclerView itself. Keeping it lets setEditMode and the
        // click guard reach the list.
        this.recyclerView = (RecyclerView) parent;
        return (RecyclerHolder) super.onCreateViewHolder(parent, viewType);
    }


    /**
     * Time of the last ACTION_DOWN seen in edit mode, shared by all rows. It is reset to 0 on up
     * or cancel.
     */
    private long lastTouchTime;

    private static final long longPressDelayMs = 100; // 数值越小越灵敏

    /**
     * Collects the focus rows (type -1) in list order. A row is skipped if its sedDepListBean is
     * null or lacks a clsId or firstDepId, so the result can be shorter than countEditItems.
     */
    public List<EditFocusListBean> collectEditFocusBeans() {
        List<EditFocusListBean> correctList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            DepartmentChannel entity = data.get(i);
            if (entity.getItemType() == -1) {
                if (entity.getSedDepListBean() != null && !TextUtils.isEmpty(entity.getSedDepListBean().getClsId()) && !TextUtils.isEmpty(entity.getSedDepListBean().getFirstDepId())) {
                    correctList.add(new EditFocusListBean(entity.getSedDepListBean().getClsId(), entity.getSedDepListBean().getFirstDepId()));
                }
            }
        }
        return correctList;
    }

    /**
     * Counts focus rows (type -1) only; headers are not included.
     */
    public int countEditItems() {
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            DepartmentChannel entity = data.get(i);
            if (entity.getItemType() == -1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Moves a full-list row into the focus area directly in data, without going through the drag
     * listener, then rebinds the whole list. Positions at or past data.size() are ignored. As in
     * the click path, the destination is resolved before the type changes. The row ends up one
     * past the last focus row, or at index 1 when there are no focus rows.
     */
    public void moveItemToEditArea(int adapterPosition) {
        if (adapterPosition < data.size()) {
            int targetPosition = resolveInsertPosition(data.get(adapterPosition));
            data.get(adapterPosition).setItemType(-1);
            if (targetPosition == -1) {
                targetPosition = 0;
            }
            targetPosition++;
            DepartmentChannel dragEntity = data.get(adapterPosition);
            data.remove(adapterPosition);
            data.add(targetPosition, dragEntity);
            notifyDataSetChanged();
        }
    }

    /**
     * Scans data from the end and returns the index of the last focus row, or -1 if there is none.
     * Because the scan runs backward, each header variable ends up holding that header's lowest
     * index. The scan also counts -2 rows, both in the dragged row's section and overall. The
     * dragged row must carry a sedDepListBean, since its firstDepId is compared with header and
     * row ids. Header visibility is changed and notified before any move happens.
     */
    private int resolveInsertPosition(DepartmentChannel dragEntity) {
        int hasFocusGroupTitle = -1;
        int hasUnFocusGroupTitle = -1;
        int hasSedDepGroupTitle = -1;
        int hasSameSedDep = 0; // 以及有几个该片区已经添加
        int allFocusItemNum = 0; //  全部已有数量
        int targetPosition = -1; // 需要移动的目标位置
        boolean foundFirst = false;
        for (int i = data.size() - 1; i > -1; i--) {
            DepartmentChannel entity = data.get(i);
            if (-1 == entity.getItemType()) {
                if (!foundFirst) {
                    foundFirst = true;
                    targetPosition = i;
                }
            } else if (1 == entity.getItemType()) {
                hasFocusGroupTitle = i;
            } else if (2 == entity.getItemType()) {
                hasUnFocusGroupTitle = i;
            } else if (3 == entity.getItemType()) {
                if (dragEntity.getSedDepListBean().getFirstDepId().equals(entity.getId())) {
                    hasSedDepGroupTitle = i;
                }
            } else if (-2 == entity.getItemType()) {
                if (dragEntity.getSedDepListBean().getFirstDepId().equals(entity.getId())) {
                    hasSameSedDep += 1;
                }
                allFocusItemNum += 1;
            }
        }

        // 如果该片区只有一个元素，把该片区标题也隐藏
        if (hasSedDepGroupTitle != -1 && hasSameSedDep <= 1) {
            // The dragged row is still type -2 here, so a count of 1 means it is the section's
            // last row. For example, with two rows in the section the count is 2 and the header
            // stays visible.
            data.get(hasSedDepGroupTitle).setVisible(false);
            notifyItemChanged(hasSedDepGroupTitle);
        }

        // 如果全部已有只有一个元素，把全部已有标题也隐藏
        if (hasUnFocusGroupTitle != -1 && allFocusItemNum <= 1) {
            data.get(hasUnFocusGroupTitle).setVisible(false);
            notifyItemChanged(hasUnFocusGroupTitle);
        }

        // The focus header is shown because the row is about to join the focus area.
        if (hasFocusGroupTitle != -1) {
            if (!data.get(hasFocusGroupTitle).isVisible()) {
                data.get(hasFocusGroupTitle).setVisible(true);
                notifyItemChanged(hasFocusGroupTitle);
            }
        }

        return targetPosition;
    }


    /**
     * Updates only the rows attached to the RecyclerView; rows bound later pick up editMode in
     * convert. A deleteIV or desTV view is shown only when its tag is true and edit mode is on, so
     * untagged ones stay hidden. This must run after onCreateViewHolder has set recyclerView, and
     * the listener is told before the views change.
     */
    public void setEditMode(boolean editable) {
        this.editMode = editable;
        if (mEditModeListener != null) {
            mEditModeListener.onEditModeChanged(editable);
        }
        int childCount = recyclerView.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View view = recyclerView.getChildAt(i);
            ImageView imageView = view.findViewById(R.id.deleteIV);

            if (imageView != null) {
                imageView.setVisibility((((Boolean) (imageView.getTag() == null ? false : imageView.getTag())) && editMode) ? View.VISIBLE : View.GONE);
            }

            TextView textView = view.findViewById(com.ralvonia.live.R.id.desTV);
            if (textView != null) {
                textView.setVisibility((((Boolean) (textView.getTag() == null ? false : textView.getTag())) && editMode) ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Moves one entry and animates the move. After a non-drag move, every row from the lower index
     * to the end is rebound so the positions captured by click handlers match again. For example,
     * with 10 items a move from 6 to 2 rebinds positions 2 to 9, a count of 8. During a drag only
     * the move itself is notified.
     */
    public void moveItem(int fromPosition, int toPosition, boolean isDragging) {
        DepartmentChannel entity = data.get(fromPosition);
        data.remove(fromPosition);
        data.add(toPosition, entity);
        notifyItemMoved(fromPosition, toPosition);

        if (!isDragging) {
            int start = Math.min(fromPosition, toPosition), end = data.size() - start;
            notifyItemRangeChanged(start, end);
        }
    }

    /**
     * Scans forward to find where a focus row returns in the full list: just after its matching
     * section header, or among that section's -2 rows by sort. Returns -1 when neither a matching
     * header nor a matching row exists. The row is still type -1 when this is called, so a focus
     * count of 1 means it is the last focus row.
     */
    private int resolveMovePosition(DepartmentChannel dragEntity) {

        int hasFocusGroup = -1;
        int hasUnFocusGroup = -1;
        int hasSedDepGroupTitlePosition = -1;

        int targetPosition = -1; // 需要移动的目标位置
        boolean foundFirst = false;

        int allFocusItemNum = 0;//  我的关注数量
        for (int i = 0; i < data.size(); i++) {
            DepartmentChannel entity = data.get(i);
            if (3 == entity.getItemType()) {
                if (dragEntity.getSedDepListBean().getFirstDepId().equals(entity.getId())) {
                    targetPosition = i + 1;
                    if (!entity.isVisible()) {
                        hasSedDepGroupTitlePosition = i;
                    }
                }
            }
            if (-2 == entity.getItemType()) {
                if (dragEntity.getSedDepListBean().getFirstDepId().equals(entity.getId())) {
                    // The row goes before the first row with a larger sort and after any with an
                    // equal or smaller sort. For example, with the header at 10, sort 1 at 11,
                    // sort 3 at 12 and a dragged sort of 2, the target goes 11, then 12, then
                    // stays 12.
                    if (dragEntity.getSedDepListBean().getSort() < entity.getSedDepListBean().getSort()) {
                        if (!foundFirst) {
                            foundFirst = true;
                            targetPosition = i;
                        }
                    } else {
                        // A later row whose sort is not greater than the dragged one still moves
                        // the target past it, even after foundFirst is set.
                        targetPosition = i + 1;
                    }
                }
            } else if (2 == entity.getItemType()) {
                hasUnFocusGroup = i;
            } else if (1 == entity.getItemType()) {
                hasFocusGroup = i;
            } else if (-1 == entity.getItemType()) {
                allFocusItemNum += 1;
            }
        }


        // 如果我的关注只有一个元素，把我的关注标题也隐藏
        if (hasFocusGroup != -1 && allFocusItemNum <= 1) {
            data.get(hasFocusGroup).setVisible(false);
            notifyItemChanged(hasFocusGroup);
        }

        // The full-list header is shown on every call, because the row is about to join that list.
        if (hasUnFocusGroup != -1) {
            data.get(hasUnFocusGroup).setVisible(true);
            notifyItemChanged(hasUnFocusGroup);
        }

        // 如果该片区标题已隐藏，重新显示
        if (hasSedDepGroupTitlePosition != -1) {
            data.get(hasSedDepGroupTitlePosition).setVisible(true);
            notifyItemChanged(hasSedDepGroupTitlePosition);
        }


        return targetPosition;
    }

    public interface ItemClickListener {
        void onChannelClick(DepartmentChannel entity, int position);
    }


    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Replaces the contents in place; a null argument leaves the list empty.
     */
    public void replaceItems(List<DepartmentChannel> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setEditModeListener(EditModeListener listener) {
        this.mEditModeListener = listener;
    }

    /**
     * Base click listener that lets subclasses skip clicks while the list's item animator is
     * running.
     */
    public abstract static class AnimationSafeClickListener implements View.OnClickListener {
        public boolean isNotAnimating(RecyclerView rv) {
            return !rv.getItemAnimator().isRunning();
        }
    }

    public void setDragListener(ItemDragListener dragListener) {
        this.mDragListener = dragListener;
    }

}
