/*
 * Non-cancellable, full-window dialog that shows a single image. Its show() goes through
 * GuideDialogHelper, keyed by activity, guideId and anchor view, and the helper decides whether
 * the dialog appears. showDirectly skips the helper. setImage sets the picture and its click
 * handler after binding. The helper is also asked whether the guide was already shown for the
 * anchor.
 */
package cn.ralvonia.hospital.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import cn.ralvonia.hospital.R;

import androidx.annotation.NonNull;

import app.hospital.common.GuideDialogHelper;

public class GuideDialog extends BaseDialog {
    
    @BindView(R.id.img)
    public ImageView img;
    
    private String guideId;
    private View anchorView;
    private Activity activity;
    
    public GuideDialog(@NonNull Activity activity, String guideId, View anchorView) {
        super(activity, R.style.GuideDialog);
        this.activity = activity;
        this.guideId = guideId;
        this.anchorView = anchorView;
    }
    
    @Override
    public void initViews(Bundle savedInstanceState) {
        // Not cancellable, so neither the back key nor an outside touch closes the dialog; it has
        // to be dismissed in code.
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        // The listener returns false for every key, so key events still go on to the dialog's
        // default handling.
        setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            return false;
        });
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.dialog_guide;
    }
    
    /**
     * Bypasses GuideDialogHelper, so the dialog shows whatever the helper would report.
     */
    public void showDirectly(){
        super.show();
    }
    
    public boolean shouldShow() {
        // This is the exact negation of hasShown, and both ask the helper with the same three
        // keys.
        return !GuideDialogHelper.isShownForView(activity, guideId, anchorView);
    }
    
    /** Whether this guide was already shown once for its anchor view. */
    public boolean hasShown() {
        return GuideDialogHelper.isShownForView(activity, guideId, anchorView);
    }

    public void setImage(int resId, View.OnClickListener onClickListener) {
        // Before the views are bound img is null, and the call does nothing.
        if(img == null)
            return;
        img.setImageResource(resId);
        img.setOnClickListener(onClickListener);
    }

    @Override
    public void show() {
        // Whether and when showDialog runs is up to GuideDialogHelper, which gets the same keys as
        // shouldShow.
        GuideDialogHelper.showOnceForView(activity, guideId, anchorView, () -> {
            showDialog();
        });
    }
    
    private void showDialog(){
        // This calls Dialog's show through super, because this.show() would go back into the
        // helper again.
        super.show();
    }
}
