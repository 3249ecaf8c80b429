/*
 * Holds a list of tag items and a set of preselected positions, and leaves building each tag's
 * View to subclasses through getView. Calling setSelectedList replaces that set and then fires the
 * one registered OnDataChangedListener. Through that listener, whoever registered it learns to
 * refresh.
 */
package com.ralvonia.ui.widget.taglayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T>
{
    private List<T>             mTagDatas;
    private OnDataChangedListener mOnDataChangedListener;
    /**
     * Stores positions, not items. The HashSet drops duplicates, and positions are never checked
     * against getCount.
     */
    private HashSet<Integer>        mCheckedPosList = new HashSet<>();

    public TagAdapter(List<T> datas)
    {
        // The list is kept by reference, so later edits to it change getCount and getItem.
        mTagDatas = datas;
    }

    public TagAdapter(T[] datas)
    {
        // Copied into an ArrayList, so later writes to the array do not reach the adapter.
        mTagDatas = new ArrayList<T>(Arrays.asList(datas));
    }

    interface OnDataChangedListener
    {
        void onChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener)
    {
        mOnDataChangedListener = listener;
    }

    /**
     * Varargs form: setSelectedList(1, 3, 1) collects {1, 3} and delegates to the Set overload.
     */
    public void setSelectedList(int... poses)
    {
        Set<Integer> set = new HashSet<>();
        for(int pos : poses)
        {
            set.add(pos);
        }
        setSelectedList(set);
    }

    /**
     * Clears first, so passing null or an empty set deselects every position; the listener is
     * notified either way.
     */
    public void setSelectedList(Set<Integer> set)
    {
        mCheckedPosList.clear();
        if(set != null)
        {
            mCheckedPosList.addAll(set);
        }
        notifyDataChanged();
    }

    HashSet<Integer> getPreCheckedList()
    {
        // Returns the live set, not a copy, so changes made through it bypass notifyDataChanged.
        return mCheckedPosList;
    }

    public int getCount()
    {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public void notifyDataChanged()
    {
        // Nothing is notified until a listener is attached.
        // setSelectedList relies on this too.
        if(mOnDataChangedListener != null)
        {
            mOnDataChangedListener.onChanged();
        }
    }

    public T getItem(int position)
    {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * The base version reports false for every position and item.
     */
    public boolean setSelected(int position, T t)
    {
        return false;
    }
}
