/*
 * Backs an editable, grouped department list in a RecyclerView. Each DepartmentChannel's item type
 * picks one of five row delegates: followed and other entries share one layout, and the three
 * header types can collapse to zero size while staying in the list. A long press turns on edit
 * mode, which shows the per-row icons and hints. In edit mode a tap asks the drag listener to move
 * the row between the followed section and its place among the other departments; outside edit
 * mode it goes to the jump listener. Before each move the resolve methods compute the target and
 * toggle headers, and onMove reorders the shared datas list.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.hospital.model.DepartmentChannel;
import cn.ralvonia.hospital.model.EditFocusListBean;
import cn.ralvonia.hospital.view.drag.OnChannelDragListener;

import com.ralvonia.ui.widget.recyclerview.MultiItemTypeAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ItemViewDelegate;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.ralvonia.x5.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

// 条目类型：-1 我的关注，-2 其他科室，1 我的关注标题，2 所有科室标题，3 主科室标题
public class DragAllDepartmentAdapter extends MultiItemTypeAdapter<DepartmentChannel> {

    /**
     * Minimum time in milliseconds between ACTION_DOWN and an ACTION_MOVE on a followed row before
     * a drag is started; a press that moves sooner starts nothing here.
     */
    private static final long DRAG_DELAY_MS = 100L;

    /**
     * Read by every convert call and by startEditMode; rows bound while it is false hide their
     * action icon and hint text.
     */
    private boolean editMode;
    /**
     * One timestamp shared by all rows, set on ACTION_DOWN and reset to 0 on up or cancel, so only
     * one touch sequence is tracked at a time.
     */
    private long pressStartTime;
    /**
     * Captured from the parent in onCreateViewHolder, so startEditMode and the click guards need
     * at least one view holder to have been created first.
     */
    private RecyclerView recyclerView;
    private OnChannelDragListener dragListener;
    private OnEditListener editListener;
    private OnClickItemJumpListener jumpListener;

    public DragAllDepartmentAdapter(Context context, List<DepartmentChannel> list) {
        super(context, list);

        initDelegates();
    }

    /**
     * Base for row click listeners, giving them the idle check used to ignore taps while the item
     * animator is still running, so no move starts while positions are animating.
     */
    public abstract static class StaticListener implements View.OnClickListener {
        protected boolean isRecyclerIdle(RecyclerView recyclerView) {
            return !(recyclerView.getItemAnimator().isRunning());
        }
    }

    /**
     * Replaces the content in place rather than swapping the list reference; a null list leaves
     * the adapter empty.
     */
    public void setData(List<DepartmentChannel> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Removing before inserting means movePosition is an index in the list after removal. Example:
     * moving index 2 to 5 in a list of 8 places the entry just before the one that was at index 6.
     */
    public void onMove(int startPosition, int movePosition, boolean isMoveToMyChannel) {
        DepartmentChannel startChannel = datas.get(startPosition);
        datas.remove(startPosition);
        datas.add(movePosition, startChannel);
        notifyItemMoved(startPosition, movePosition);
        // When the move is not into the followed section, every row from the lower of the two
        // positions to the end is rebound, refreshing the edit state and the position captured by
        // each row's click listener; the other case only notifies the move.
        if (!isMoveToMyChannel) {
            notifyItemRangeChanged(Math.min(startPosition, movePosition), datas.size() - Math.min(startPosition, movePosition));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent so the adapter can walk the visible child views later; the cast
        // assumes the adapter is only attached to a RecyclerView.
        recyclerView = (RecyclerView) parent;
        return super.onCreateViewHolder(parent, viewType);
    }


    public void setOnChannelDragListener(OnChannelDragListener listener) {
        dragListener = listener;
    }

    public void setOnEditListener(OnEditListener listener) {
        editListener = listener;
    }

    public void setOnClickItemToArticleListListener(OnClickItemJumpListener listerner) {
        jumpListener = listerner;
    }

    private void initDelegates() {
        //-1.我的关注
        addItemViewDelegate(new ItemViewDelegate<DepartmentChannel>() {
            @Override
            public int getItemViewLayoutId() {
                return cn.ralvonia.hospital.R.layout.item_drag_channel;
            }

            @Override
            public boolean isForViewType(DepartmentChannel item, int position) {
                return item.getItemType() == -1;
            }

            @Override
            public void convert(ViewHolder holder, DepartmentChannel channel, int position) {
                holder.setText(R.id.titleTV, channel.getName());
                holder.setImageResource(cn.ralvonia.hospital.R.id.deleteIV, cn.ralvonia.hospital.R.mipmap.icon_drag_focus_del);
                // The delete icon follows editMode at bind time; the true tag marks it as a view
                // that startEditMode may show or hide on rows already on screen.
                holder.setVisible(cn.ralvonia.hospital.R.id.deleteIV, editMode);
                holder.getView(cn.ralvonia.hospital.R.id.deleteIV).setTag(true);

                // A long press enters edit mode if needed and starts a drag at once, without the
                // DRAG_DELAY_MS wait used by the touch path.
                holder.setOnLongClickListener(cn.ralvonia.hospital.R.id.rootRL, view -> onItemLongPress(holder, view));
                holder.setOnTouchListener(cn.ralvonia.hospital.R.id.rootRL, new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Outside edit mode touches are passed on untouched, so the long press can
                        // still fire.
                        if (!editMode) {
                            return false;
                        }
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN://按下
                                pressStartTime = System.currentTimeMillis();
                                break;
                            case MotionEvent.ACTION_MOVE://滑动，如果按下超过DRAG_DELAY_MS 就开始拖拽
                                // This check passes on each move event after the delay, not only
                                // the first, until up or cancel resets pressStartTime.
                                if (System.currentTimeMillis() - pressStartTime > DRAG_DELAY_MS) {
                                    if (dragListener != null) {
                                        dragListener.onStarDrag(holder);
                                    }
                                }
                                break;
                            case MotionEvent.ACTION_UP://放开
                            case MotionEvent.ACTION_CANCEL:
                                pressStartTime = 0;
                                break;
                        }
                        // Returns false in every case so the click and long-click listeners on the
                        // same view still receive the gesture.
                        return false;
                    }
                });
                holder.getView(cn.ralvonia.hospital.R.id.rootRL).setOnClickListener(new StaticListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (isRecyclerIdle(recyclerView)) {
                            if (editMode) {
                                // The target is resolved before the type changes to -2, so the
                                // moving row is still counted as followed; a count of one then
                                // means it is the last, and the followed header gets hidden.
                                int moveToOtherChannelFirstIndex = resolveMyChannelIndex(channel);
                                int currentPosition = holder.getAdapterPosition();
                                channel.setItemType(-2);
                                // With no matching header or entry found, the row goes to the end
                                // of the list.
                                if (moveToOtherChannelFirstIndex == -1) {
                                    moveToOtherChannelFirstIndex = datas.size();
                                }
                                if (dragListener != null) {
                                    // One is subtracted because a row above its target shifts
                                    // every later index down by one once removed. Example: a row
                                    // at 2 whose group header is at 5 resolves to 6, and after
                                    // removal that slot is 5.
                                    dragListener.onMoveToOtherChannel(currentPosition, moveToOtherChannelFirstIndex - 1);
                                }
                            } else {
                                if (jumpListener != null) {
                                    // position is the one captured at the last bind, not the
                                    // current adapter position.
                                    jumpListener.onClickItemJump(channel, position);
                                }
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            // Shared by the long-click lambda; it returns true, so the long press is consumed.
            private boolean onItemLongPress(ViewHolder holder, View view) {
                if (!editMode) {
                    startEditMode(true);
                }
                if (dragListener != null) {
                    dragListener.onStarDrag(holder);
                }
                return true;
            }
        });
        //-2.其他科室
        addItemViewDelegate(new ItemViewDelegate<DepartmentChannel>() {
            @Override
            public int getItemViewLayoutId() {
                return cn.ralvonia.hospital.R.layout.item_drag_channel;
            }

            @Override
            public boolean isForViewType(DepartmentChannel item, int position) {
                return item.getItemType() == -2;
            }

            @Override
            public void convert(ViewHolder holder, DepartmentChannel channel, int position) {
                holder.setText(R.id.titleTV, channel.getName());
                holder.setImageResource(cn.ralvonia.hospital.R.id.deleteIV, cn.ralvonia.hospital.R.mipmap.icon_drag_all_add);
                holder.setVisible(cn.ralvonia.hospital.R.id.deleteIV, editMode);
                holder.getView(cn.ralvonia.hospital.R.id.deleteIV).setTag(true);

                holder.setOnLongClickListener(cn.ralvonia.hospital.R.id.rootRL, view -> onItemLongPress(view));
                holder.getView(cn.ralvonia.hospital.R.id.rootRL).setOnClickListener(new StaticListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (isRecyclerIdle(recyclerView)) {
                            if (editMode) {
                                int moveToMyChannelStartIndex = resolveOtherChannelIndex(channel);
                                int currentPosition = holder.getAdapterPosition();
                                // As in the followed case, the target is found while the row is
                                // still type -2, so a count of one in its group or in the other
                                // section means this row is the last one and that header is
                                // hidden.
                                channel.setItemType(-1);
                                // With no followed rows, 0 plus the added 1 places the row at
                                // index 1, right after a header at index 0.
                                if (moveToMyChannelStartIndex == -1) {
                                    moveToMyChannelStartIndex = 0;
                                }
                                if (dragListener != null) {
                                    // The resolved index is the last followed row; adding one
                                    // inserts after it, and no subtraction is needed when the row
                                    // comes from below, since removing it leaves earlier indices
                                    // unchanged. Example: followed rows at 1 to 3 give 3, so the
                                    // target is 4.
                                    dragListener.onMoveToMyChannel(currentPosition, moveToMyChannelStartIndex + 1);
                                }
                            } else {
                                if (jumpListener != null) {
                                    jumpListener.onClickItemJump(channel, position);
                                }
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            // Unlike the followed row, a long press here only enters edit mode and starts no drag.
            private boolean onItemLongPress(View view) {
                if (!editMode) {
                    startEditMode(true);
                }
                return true;
            }
        });
        //1.我的关注标题
        addItemViewDelegate(new ItemViewDelegate<DepartmentChannel>() {
            @Override
            public int getItemViewLayoutId() {
                return cn.ralvonia.hospital.R.layout.item_drag_title_focus;
            }

            @Override
            public boolean isForViewType(DepartmentChannel item, int position) {
                return item.getItemType() == 1;
            }

            @Override
            public void convert(ViewHolder holder, DepartmentChannel channel, int position) {
                holder.setText(R.id.titleTV, channel.getName());
                holder.setVisible(cn.ralvonia.hospital.R.id.desTV, editMode);
                holder.getView(cn.ralvonia.hospital.R.id.desTV).setTag(true);

                // Hidden headers stay in datas so positions stay stable; they are set GONE and
                // sized 0 by 0 so they take no space in the list layout.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                if (channel.isVisible()) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.itemView.setVisibility(View.VISIBLE);
                } else {
                    holder.itemView.setVisibility(View.GONE);

                    layoutParams.height = 0;
                    layoutParams.width = 0;
                }
                holder.itemView.setLayoutParams(layoutParams);
            }
        });
        //2.所有科室标题
        addItemViewDelegate(new ItemViewDelegate<DepartmentChannel>() {
            @Override
            public int getItemViewLayoutId() {
                return cn.ralvonia.hospital.R.layout.item_drag_title_all;
            }

            @Override
            public boolean isForViewType(DepartmentChannel item, int position) {
                return item.getItemType() == 2;
            }

            @Override
            public void convert(ViewHolder holder, DepartmentChannel channel, int position) {
                holder.setText(R.id.titleTV, channel.getName());
                holder.setVisible(cn.ralvonia.hospital.R.id.desTV, editMode);
                holder.getView(cn.ralvonia.hospital.R.id.desTV).setTag(true);
                // Top padding is 15dp when the first entry is a hidden followed header and 30dp
                // otherwise, with 15dp at the bottom in both cases; datas.get(0) is in range
                // because this row is itself in datas.
                if (datas.get(0) != null && datas.get(0).getItemType() == 1 && !datas.get(0).isVisible()) {
                    holder.itemView.setPadding(0, DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 15));
                } else {
                    holder.itemView.setPadding(0, DensityUtil.dip2px(context, 30), 0, DensityUtil.dip2px(context, 15));
                }
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                if (channel.isVisible()) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.itemView.setVisibility(View.VISIBLE);
                } else {
                    holder.itemView.setVisibility(View.GONE);

                    layoutParams.height = 0;
                    layoutParams.width = 0;
                }
                holder.itemView.setLayoutParams(layoutParams);
            }
        });

        //3.主科室标题
        addItemViewDelegate(new ItemViewDelegate<DepartmentChannel>() {
            @Override
            public int getItemViewLayoutId() {
                return cn.ralvonia.hospital.R.layout.item_drag_title_seddep;
            }

            @Override
            public boolean isForViewType(DepartmentChannel item, int position) {
                return item.getItemType() == 3;
            }

            @Override
            public void convert(ViewHolder holder, DepartmentChannel channel, int position) {
                holder.setText(R.id.titleTV, channel.getName());
                // Same zero-size hiding as the other headers; the resolve methods flip isVisible
                // and notify this row.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                if (channel.isVisible()) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.itemView.setVisibility(View.VISIBLE);
                } else {
                    holder.itemView.setVisibility(View.GONE);

                    layoutParams.height = 0;
                    layoutParams.width = 0;
                }
                holder.itemView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Updates rows already on screen directly instead of rebinding them, while rows bound later
     * read editMode in convert; needs recyclerView to be set.
     */
    public void startEditMode(boolean startEdit) {
        editMode = startEdit;
        if (editListener != null) {
            editListener.edit(editMode);
        }
        int count = recyclerView.getChildCount();
        for (int index = 0; index < count; index++) {
            View view = recyclerView.getChildAt(index);
            ImageView deleteAction = view.findViewById(cn.ralvonia.hospital.R.id.deleteIV);
            if (deleteAction != null) {
                // Only views tagged true during binding may become visible; an untagged view in
                // the same layout stays GONE even in edit mode.
                boolean isVisible = deleteAction.getTag() == null ? false : (boolean) deleteAction.getTag();
                deleteAction.setVisibility(isVisible && startEdit ? View.VISIBLE : View.GONE);
            }
            TextView desTV = view.findViewById(cn.ralvonia.hospital.R.id.desTV);
            if (desTV != null) {
                boolean isVisible = desTV.getTag() == null ? false : (boolean) desTV.getTag();
                desTV.setVisibility(isVisible && startEdit ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Called when a followed row leaves its section. The slot after its group header (type 3 whose
     * id equals the row's first department id) is the default; a matching -2 row with a larger
     * sort takes its own index on the first hit, and one with a sort not larger moves the target
     * past it. Example: header at 5, matching rows at 6 (sort 1) and 7 (sort 4), moving sort 2: 6,
     * then 7, then 7 is kept.
     */
    private int resolveMyChannelIndex(DepartmentChannel moveToMyChannel) {
        int otherTitleIndex = -1;
        int seddepFoundTagIndex = -1;
        int seddepFirsIndex = -1;
        int myCanelCount = 0;
        boolean sortIndexFound = false;
        int myTitleIndex = -1;
        for (int index = 0; index < datas.size(); index++) {
            DepartmentChannel dragChannel = datas.get(index);
            if (3 == dragChannel.getItemType() && moveToMyChannel.getSedDepListBean().getFirstDepId().equals(dragChannel.getId())) {
                seddepFirsIndex = index + 1;
                // A hidden group header is remembered so it can be shown again, since the row is
                // coming back into that group.
                if (!dragChannel.isVisible()) {
                    seddepFoundTagIndex = index;
                }
            }
            if (-2 == dragChannel.getItemType() && moveToMyChannel.getSedDepListBean().getFirstDepId().equals(dragChannel.getId())) {
                if (moveToMyChannel.getSedDepListBean().getSort() < dragChannel.getSedDepListBean().getSort()) {
                    if (!sortIndexFound) {
                        seddepFirsIndex = index;
                        sortIndexFound = true;
                    }
                } else {
                    seddepFirsIndex = index + 1;
                }

            } else if (2 == dragChannel.getItemType()) {
                otherTitleIndex = index;
            } else if (1 == dragChannel.getItemType()) {
                myTitleIndex = index;
            } else if (-1 == dragChannel.getItemType()) {
                myCanelCount++;
            }
        }
        // myCanelCount still includes the moving row, so at most one means the followed section is
        // about to become empty.
        if (myTitleIndex != -1 && myCanelCount <= 1) {
            datas.get(myTitleIndex).setVisible(false);
            notifyItemChanged(myTitleIndex);
        }
        // The all-departments header is shown whenever present, since that section is about to
        // gain a row.
        if (otherTitleIndex != -1) {
            datas.get(otherTitleIndex).setVisible(true);
            notifyItemChanged(otherTitleIndex);
        }
        if (seddepFoundTagIndex != -1) {
            datas.get(seddepFoundTagIndex).setVisible(true);
            notifyItemChanged(seddepFoundTagIndex);
        }
        // Stays -1 when neither a matching header nor a matching entry exists; the caller then
        // uses the list end.
        return seddepFirsIndex;
    }

    /**
     * Counts followed rows only; headers and other entries are not counted.
     */
    public int getFocusChannelSize() {
        int myChannelSize = 0;
        for (int index = 0; index < datas.size(); index++) {
            DepartmentChannel moveChannel = datas.get(index);
            if (moveChannel.getItemType() == -1) {
                myChannelSize++;
            }
        }
        return myChannelSize;
    }

    /**
     * Called when a row joins the followed section. Scanning backward makes the first type -1 row
     * seen the last followed row, whose index is returned; the scan also counts type -2 rows in
     * the moving row's group and overall, and finds the header indices.
     */
    private int resolveOtherChannelIndex(DepartmentChannel moveToOtherChannel) {
        int moveToOtherChannelFirstIndex = -1;
        int otherTitleIndex = -1;
        int otherChannelCount = 0;
        int seddepTitleIndex = -1;
        int seddepChannelCount = 0;
        // 0 until the last followed row has been recorded, 1 after, so earlier followed rows do
        // not overwrite it.
        int seccepTitleFoundIndex = 0;
        int myChannelTitleIndex = -1;
        for (int index = datas.size() - 1; index > -1; index--) {
            DepartmentChannel moveChannel = datas.get(index);
            if (-1 == moveChannel.getItemType()) {
                if (seccepTitleFoundIndex == 0) {
                    moveToOtherChannelFirstIndex = index;
                    seccepTitleFoundIndex = 1;
                }
            } else if (1 == moveChannel.getItemType()) {
                myChannelTitleIndex = index;
            } else if (2 == moveChannel.getItemType()) {
                otherTitleIndex = index;
            } else if (3 == moveChannel.getItemType() && moveToOtherChannel.getSedDepListBean().getFirstDepId().equals(moveChannel.getId())) {
                seddepTitleIndex = index;
            } else if (-2 == moveChannel.getItemType()) {
                if (moveToOtherChannel.getSedDepListBean().getFirstDepId().equals(moveChannel.getId())) {
                    seddepChannelCount++;
                }
                otherChannelCount++;
            }
        }
        // The counts still include the moving row, so at most one means its group, or the whole
        // other section, will be empty once it leaves.
        if (seddepTitleIndex != -1 && seddepChannelCount <= 1) {
            datas.get(seddepTitleIndex).setVisible(false);
            notifyItemChanged(seddepTitleIndex);
        }
        if (otherTitleIndex != -1 && otherChannelCount <= 1) {
            datas.get(otherTitleIndex).setVisible(false);
            notifyItemChanged(otherTitleIndex);
        }
        // The followed header is shown, and notified only if it was hidden.
        if (myChannelTitleIndex != -1) {
            if (!datas.get(myChannelTitleIndex).isVisible()) {
                datas.get(myChannelTitleIndex).setVisible(true);
                notifyItemChanged(myChannelTitleIndex);
            }
        }
        return moveToOtherChannelFirstIndex;
    }


    /**
     * Builds the saved form of the followed list in display order, one pair of class id and first
     * department id per followed row; rows with no sub-department data or an empty id are skipped.
     */
    public List<EditFocusListBean> getEditFocusList(){
        List<EditFocusListBean> fcouDepartments = new ArrayList<>();
        for (int index = 0; index < datas.size(); index++) {
            DepartmentChannel drgChannel = datas.get(index);
            if (drgChannel.getItemType() == -1 ){
                if (drgChannel.getSedDepListBean() != null && !TextUtils.isEmpty(drgChannel.getSedDepListBean().getClsId()) && !TextUtils.isEmpty(drgChannel.getSedDepListBean().getFirstDepId())){
                    fcouDepartments.add(new EditFocusListBean(drgChannel.getSedDepListBean().getClsId(), drgChannel.getSedDepListBean().getFirstDepId()));
                }
            }
        }
        return fcouDepartments;
    }

    /**
     * Moves the row at focusIndex into the followed section without the drag listener, right after
     * the last followed row, then redraws the whole list; focusIndex must not be negative, and at
     * or past the list size nothing happens.
     */
    public void moveToFocus(int focusIndex) {
        if (focusIndex < datas.size()) {
            // Resolved before setting type -1, so the header counts include this row, as in the
            // tap path.
            int moveToMyChannelStartIndex = resolveOtherChannelIndex(datas.get(focusIndex));
            datas.get(focusIndex).setItemType(-1);
            if (moveToMyChannelStartIndex == -1) {
                moveToMyChannelStartIndex = 0;
            }
            // The insert index is not reduced by one, which holds when focusIndex lies after the
            // followed section, since removing it then leaves the target unshifted.
            moveToMyChannelStartIndex += 1;
            DepartmentChannel channel = datas.get(focusIndex);
            datas.remove(focusIndex);
            datas.add(moveToMyChannelStartIndex, channel);
            notifyDataSetChanged();
        }
    }

    /**
     * Receives taps made outside edit mode, with the entry and its bound position.
     */
    public interface OnClickItemJumpListener {
        void onClickItemJump(DepartmentChannel channel, int position);
    }

    /**
     * Called each time startEditMode runs, with the new mode.
     */
    public interface OnEditListener {
        void edit(boolean isEdit);
    }
}
