package app.hospital.widget.drag;

import lib.common.widget.recycler.adapter.base.RecyclerHolder;

/**
 * Drag and move events of a reorderable channel list: a drag starts on a holder, and items move
 * between positions (by a tap that moves them to the other area, or while being dragged).
 */
public interface ItemDragListener {

    void onStartDrag(RecyclerHolder recyclerHolder);

    /**
     * An item moved by a tap, from one area of the list to the other.
     */
    void onItemMoved(int fromPosition, int toPosition);

    /**
     * The dragged item passes over another position.
     */
    void onItemMoving(int fromPosition, int toPosition);

    void onItemDropped(int fromPosition, int toPosition);
}
