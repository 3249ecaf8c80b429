/*
 * Callback given a list, a child position and one item of type T.
 */
package app.medical.adapter.callback;

import java.util.List;

public interface ItemCallback<T> {
    void onItem(List<T> datas, int childPos, T data);
}
