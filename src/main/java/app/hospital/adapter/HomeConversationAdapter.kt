/*
 * Binds home-screen conversations to rows, handing each view holder the whole list, its position
 * and the shared click listeners; the list is only replaced through setData or setDataSilently.
 */
package app.hospital.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.ralvonia.hospital.adapter.vh.HomeConversationVH
import com.ralvonia.imshell.bean.JKIMUIConversation
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener
import com.ralvonia.ui.widget.recyclerview.listener.OnItemLongClickListener

class HomeConversationAdapter : RecyclerView.Adapter<HomeConversationVH>() {
    /**
     * The reference never changes; only its contents are cleared and refilled.
     */
    var conversations = mutableListOf<JKIMUIConversation>()
        private set

    var itemClickListener: OnItemClickListener? = null
    var itemLongClickListener: OnItemLongClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeConversationVH {
        return HomeConversationVH(parent)
    }

    override fun getItemCount(): Int {
        return conversations.size
    }

    override fun onBindViewHolder(holder: HomeConversationVH, position: Int) {
        // The holder gets the full list as well as the item, together with the position.
        holder.onItem(conversations, position, conversations[position])
        holder.setItemClickListener(itemClickListener)
        holder.setItemLongClickListener(itemLongClickListener)
    }

    fun setData(data: List<JKIMUIConversation>) {
        conversations?.clear()
        conversations?.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Same swap as setData without notifying, so the caller must notify the adapter itself before
     * the next layout.
     */
    fun setDataSilently(data: List<JKIMUIConversation>) {
        conversations?.clear()
        conversations?.addAll(data)
    }

    /**
     * Redraws the row at position, e.g. after its conversation was marked read or unread.
     */
    fun refreshItem(position: Int) {
        // Positions outside the current list are ignored rather than passed to notifyItemChanged.
        if (position in 0 until conversations.size) {
            notifyItemChanged(position)
        }
    }
}
