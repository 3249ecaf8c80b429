/*
 * Wraps one row of a home list: a public type code, normally one of the four constants, and an
 * optional payload of any type. The payload-only constructor leaves type at 0, which equals
 * TYPE_HEADER.
 */
package cn.ralvonia.hospital.model;

import com.ralvonia.imshell.bean.JKIMUIConversation;

public class HomeItem<DATA> implements Comparable<HomeItem> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_LIST = 1;
    public static final int TYPE_NODATA = 2;
    public static final int TYPE_NOPERMISSION = 3;

    /**
     * Public mutable fields; a null item is never an instance of JKIMUIConversation, so compareTo
     * treats it as a non-conversation.
     */
    public DATA item;
    public int type;

    public HomeItem(int type) {
        this.type = type;
    }

    public HomeItem(DATA item, int type) {
        this.item = item;
        this.type = type;
    }

    public HomeItem(DATA item) {
        this.item = item;
    }

    @Override
    public int compareTo(HomeItem o) {
        // Conversations order among themselves by their own compareTo and ahead of any other item;
        // two non-conversation items compare as equal.
        if (item instanceof JKIMUIConversation &&
                o.item instanceof JKIMUIConversation)
            return ((JKIMUIConversation) item).compareTo((JKIMUIConversation) o.item);
        else if (item instanceof JKIMUIConversation &&
                !(o.item instanceof JKIMUIConversation))
            return -1;
        // Example: a non-conversation compared with a conversation gives 1 and two
        // non-conversations give 0, so a stable sort such as Collections.sort keeps
        // non-conversation rows in their original order after every conversation.
        return o.item instanceof JKIMUIConversation ? 1 : 0;
    }
}
