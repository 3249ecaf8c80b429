/*
 * Keeps a RecyclerView-backed list of HomeItem rows in step with an incoming conversation:
 * updateConversation replaces or appends the row, re-sorts the list and picks a notify call, while
 * indexOfConversation finds the row by conversation id both before and after the sort.
 */
package app.hospital.common;

import androidx.recyclerview.widget.RecyclerView;

import cn.ralvonia.hospital.model.HomeItem;

import com.ralvonia.imlib.core.message.system.JKIMConversation;

import java.util.Collections;
import java.util.List;

/**
 * 会话列表更新工具
 */
public class ConversationListUtil {

    /**
     * The list is changed in place and must be the adapter's backing list, since the notify calls
     * assume its new order; HomeItem must be Comparable for the sort.
     */
    public static void updateConversation(List<HomeItem> homeItemList, JKIMConversation jkimConversation, RecyclerView.Adapter adapter) {
        //找到当前会话的index
        int index = indexOfConversation(homeItemList,jkimConversation.getId());
        if (index != -1){
            //存在该会话,更新会话数据
            HomeItem homeItem = homeItemList.get(index);
            homeItem.item = jkimConversation;
            homeItemList.set(index, homeItem);
        } else {
            //会话不存在,检查末尾是否有占位项
            if (null != homeItemList && homeItemList.size() > 0){
                HomeItem homeItem = homeItemList.get(homeItemList.size() - 1);
                if (homeItem.type == 2 || homeItem.type == 3){
                    //移除最后一个占位项
                    homeItemList.remove(homeItem);
                }
            }
            //添加会话item
            homeItemList.add(new HomeItem(jkimConversation,1));
        }
        // 重新排序
        Collections.sort(homeItemList);
        //更新对应item
        int newIndex = indexOfConversation(homeItemList,jkimConversation.getId());
        // A new conversation starts at -1 and refreshes the whole list. Example: newIndex 5 in
        // a list of 10 gives from 4 and a count of 6.
        if (index == -1) {
            adapter.notifyDataSetChanged();
        } else if (newIndex != index){
            // 会话位置有调整，刷新受影响的范围
            int from = Math.min(index, newIndex > 1 ? newIndex - 1 : newIndex);
            adapter.notifyItemRangeChanged(from, homeItemList.size() - from);
        }else {
            // 会话位置没有调整，只刷新该item
            adapter.notifyItemChanged(newIndex);
        }
    }

    /**
     * Returns the first type-1 row holding a conversation whose id equals conversationId, or -1
     * for a null or empty list or no match; conversationId must be non-null once such a row is
     * reached.
     */
    public static int indexOfConversation(List<HomeItem> homeItemList, String conversationId) {
        if (homeItemList == null || homeItemList.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < homeItemList.size(); i++) {
            HomeItem homeItem = homeItemList.get(i);
            if (homeItem.type == 1 && homeItem.item instanceof JKIMConversation &&
                    conversationId.equals(((JKIMConversation) homeItem.item).getId())) {
                return i;
            }
        }
        return -1;
    }
}
