package cn.ralvonia.hospital.view.drag;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag events of the department channel list: a long press starts a drag, and an item moves
 * between "my channels" and the other channels.
 */
public interface OnChannelDragListener {

    void onStarDrag(RecyclerView.ViewHolder holder);

    void onMoveToOtherChannel(int fromPosition, int toPosition);

    void onMoveToMyChannel(int fromPosition, int toPosition);
}
