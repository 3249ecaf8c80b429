/*
 * Generic callback that receives the whole list, an index into it and the item at that index.
 */
package cn.ralvonia.hospital.adapter.vh;

import java.util.List;

public interface BindListener<T> {
    void onBind(List<T> mData, int position, T data);
}
