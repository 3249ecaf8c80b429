package com.ralvonia.ui.window;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

/**
 * Dialog whose subclass gives its layout and sets up its views once the layout is in place.
 */
public abstract class BaseDialog extends Dialog {

    protected Context mContext;
    /** The same context under the name most subclasses read. */
    protected Context context;

    public BaseDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
        this.context = context;
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        this.context = context;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    /** Places the dialog window, e.g. Gravity.BOTTOM. */
    public void setGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews(savedInstanceState);
    }
}
