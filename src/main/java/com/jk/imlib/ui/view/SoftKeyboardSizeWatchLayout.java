/*
 * LinearLayout that infers the soft keyboard from the window's visible frame on every global
 * layout pass. The first pass in an Activity only records the visible bottom as a keyboard-free
 * baseline; later passes treat the shrink from it as keyboard height. Listeners hear a pop when
 * the keyboard appears or changes height, and a close once when it goes.
 */
package com.jk.imlib.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听软键盘弹出/收起 (按窗口可见区域的变化) 的布局, 用作聊天输入栏的底层
 */
public class SoftKeyboardSizeWatchLayout extends LinearLayout {

    protected Context context;
    private final List<OnResizeListener> resizeListeners = new ArrayList<>();
    /**
     * -1 until the first pass; once set, the shown code never refreshes it.
     */
    private int rootBottom = -1;
    private int keyboardHeight;
    private boolean softKeyboardPop;

    public SoftKeyboardSizeWatchLayout(Context context) {
        this(context, null);
    }

    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Only an Activity gives a window to measure, so other contexts get no notices.
                if (!(SoftKeyboardSizeWatchLayout.this.context instanceof Activity)) {
                    return;
                }
                Rect visible = new Rect();
                ((Activity) SoftKeyboardSizeWatchLayout.this.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
                if (rootBottom == -1) {
                    rootBottom = visible.bottom;
                    return;
                }
                int height = rootBottom - visible.bottom;
                // More than a fifth of the baseline counts as the keyboard: with a baseline of
                // 2000, a 300 px shrink is below 400 and ignored.
                if (height > rootBottom / 5) {
                    // Repeated passes at the same height send nothing.
                    if (!softKeyboardPop || height != keyboardHeight) {
                        softKeyboardPop = true;
                        keyboardHeight = height;
                        // Iterating a copy lets a listener add listeners during the callback
                        // without a ConcurrentModificationException.
                        for (OnResizeListener listener : new ArrayList<>(resizeListeners)) {
                            listener.OnSoftPop(height);
                        }
                    }
                } else if (softKeyboardPop) {
                    softKeyboardPop = false;
                    for (OnResizeListener listener : new ArrayList<>(resizeListeners)) {
                        listener.OnSoftClose();
                    }
                }
            }
        });
    }

    public boolean isSoftKeyboardPop() {
        return softKeyboardPop;
    }

    public void addOnResizeListener(OnResizeListener listener) {
        resizeListeners.add(listener);
    }

    public interface OnResizeListener {
        void OnSoftPop(int height);

        void OnSoftClose();
    }
}
