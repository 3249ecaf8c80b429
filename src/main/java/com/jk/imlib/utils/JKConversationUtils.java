package com.jk.imlib.utils;

import androidx.recyclerview.widget.RecyclerView;

import com.norletia.im.core.message.conversation.ABCConversation;

import java.util.Collections;
import java.util.List;

/**
 * 对会话列表的工具类
 */
public class JKConversationUtils {

    private JKConversationUtils() {
    }

    /**
     * 修改会话内容并排序
     *
     * @param conversations 原始数据
     * @param newC          新的会话
     * @param adapter       列表适配器
     */
    public static void changeConversation(List<ABCConversation> conversations, ABCConversation newC, RecyclerView.Adapter adapter) {
        //查找原来的会话的位置
        int oldIndex = getConversation(conversations, newC.getId());

        if (oldIndex != -1) {//如果会话已存在,直接更新
            // An existing conversation is replaced in place. A new one is appended, and the sort
            // below then places it.
            conversations.set(oldIndex, newC);
        } else {//否则添加
            conversations.add(newC);
        }
        //插入后重新排序
        Collections.sort(conversations);
        //获取新会话在排序后的位置
        int newIndex = getConversation(conversations, newC.getId());
        //对位置进行判定 如果会话位置发生变化 则更新这个会话到这个位置 否则只更新会话内容
        if (oldIndex == -1) {
            // A new conversation changes the item count, so the whole list is refreshed.
            adapter.notifyDataSetChanged();
        } else if (newIndex != oldIndex) {
            //存在下一个会话排到当前会话上面的情况 对此需要设置受影响的范围
            int start = Math.min(oldIndex, newIndex);
            adapter.notifyItemRangeChanged(start, conversations.size() - start);
        } else {
            // The position is unchanged, so only this row's content is refreshed.
            adapter.notifyItemChanged(newIndex);
        }
    }


    /**
     * 查找会话
     *
     * @param conversations 数据源
     * @param id            会话ID
     * @return 会话位置，未找到返回-1
     */
    public static int getConversation(List<ABCConversation> conversations, String id) {
        // The id must be non-null when the list is non-empty. With duplicate ids, the first match
        // is returned.
        if (conversations == null || conversations.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < conversations.size(); i++) {
            if (id.equals(conversations.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }
}
