/*
 * Keeps the home list of HomeItem rows in step with an updated conversation and tells the
 * RecyclerView adapter what changed. changeConversation uses getConversation to find the row, then
 * updates it or appends a new one. It re-sorts the list by HomeItem's natural ordering and looks
 * the row up again to choose between a full refresh and a single-item refresh.
 */
package cn.ralvonia.hospital.utils;

import androidx.recyclerview.widget.RecyclerView;

import cn.ralvonia.hospital.model.HomeItem;

import com.norletia.im.core.message.conversation.ABCConversation;

import java.util.Collections;
import java.util.List;

public class JKMainConversationUtils {
    /**
     * 修改主界面对当前会话item的展示
     */
    public static void changeConversation(List<HomeItem> conversations, ABCConversation item, RecyclerView.Adapter adapter) {
        int index = getConversation(conversations, item.getId());
        if (index != -1) {
            HomeItem homeItem = conversations.get(index);
            homeItem.item = item;
            conversations.set(index, homeItem);
        } else {
            // Before appending, a last row of type 2 or 3 is removed; only the last row is
            // checked.
            if (conversations != null && conversations.size() > 0) {
                HomeItem homeItem = conversations.get(conversations.size() - 1);
                if (homeItem.type == 2 || homeItem.type == 3)
                    conversations.remove(homeItem);
            }
            conversations.add(new HomeItem(item, 1));
        }
        Collections.sort(conversations);
        int currentIndex = getConversation(conversations, item.getId());
        // A newly added row always takes this path, since index was -1 and the row is now found.
        if (currentIndex != index) {
            //位置发生变化时
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(currentIndex);
        }
    }

    /**
     * Returns the position of the first type-1 row whose ABCConversation has the given id, or -1;
     * userId must not be null because equals is called on it.
     */
    public static int getConversation(List<HomeItem> conversations, String userId) {
        if (conversations == null || conversations.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < conversations.size(); i++) {
            HomeItem homeItem = conversations.get(i);
            if (homeItem.type == 1 && homeItem.item instanceof ABCConversation) {
                if (userId.equals(((ABCConversation) (homeItem.item)).getId())) {
                    return i;
                }
            }
        }
        return -1;
    }

}
