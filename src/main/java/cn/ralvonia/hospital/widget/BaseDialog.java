package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

/**
 * Base for the widget dialogs. onCreate inflates getLayoutId, makes the dialog non-cancelable,
 * centers it at full width, binds ButterKnife and only then calls initViews. That order lets
 * subclasses override cancelability and use bound views in initViews.
 */
public abstract class BaseDialog extends Dialog {
    public Unbinder unbinder;
    public Context context;
    /** 同 context；Dialog 自带的 mContext 对子类不可见 */
    public Context mContext;

    public BaseDialog(@NonNull Context context) {
        // The default theme is MyDialog.
        this(context, R.style.MyDialog);
        this.context = context;
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.mContext = context;
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    private void setCenterGravity() {
        setGravity(Gravity.CENTER);
    }

    /**
     * Width fills the parent and height wraps the content.
     */
    public void setGravity(int gravity) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = gravity;
        window.setAttributes(params);
    }

    @Override
    public void dismiss() {
        // Nulling the unbinder stops a repeated dismiss from calling unbind twice, which would
        // throw. Dialog.onCreate runs once per instance, so onStart binds again if the dialog
        // is shown again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setCancelable(false);
        setCenterGravity();
        // Binds after setContentView so the views exist.
        unbinder = ButterKnife.bind(this);
        initViews(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The content view is kept after dismiss, so the views can be bound again.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }
}
