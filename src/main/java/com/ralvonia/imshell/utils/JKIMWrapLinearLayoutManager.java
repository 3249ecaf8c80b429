/*
 * Lays out a RecyclerView list like LinearLayoutManager, but a layout pass that throws
 * IndexOutOfBoundsException prints the stack trace instead of crashing the app.
 */
package com.ralvonia.imshell.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class JKIMWrapLinearLayoutManager extends LinearLayoutManager {

    public JKIMWrapLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An index error thrown mid-layout is logged and dropped, so that pass ends early and the
        // app keeps running.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    public JKIMWrapLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public JKIMWrapLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
