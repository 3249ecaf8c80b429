/*
 * Full-screen dialog with a transparent theme, built entirely in its constructor. It inflates its
 * layout at the display's pixel size, binds its views with Butter Knife, and gives integralRuleTV
 * a rounded background drawn in code. A tap on the container view calls dismiss, which unbinds
 * once before closing.
 */
package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.NonNull;

import app.core.common.util.DensityUtils;

public class FirstShowAccountDialog extends Dialog {
    
    @BindView(R.id.integralRuleTV)
    public TextView integralRuleTV;
    /**
     * Null until binding succeeds and set back to null by dismiss, so it also records whether the
     * views are still bound.
     */
    public Unbinder unbinder;
    
    public FirstShowAccountDialog(@NonNull Context context) {
        super(context, R.style.MyDialogTransparentBackground);
        // Without a window the constructor stops before setting content or binding, which leaves
        // integralRuleTV and unbinder null.
        if (getWindow() == null){
            return;
        }
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        int screenWidth = d.getWidth();
        int screenHeight = d.getHeight();
        // The root view is sized to the display's full width and height in pixels, read once when
        // the dialog is built.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth, screenHeight);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_show_first_account, null);
        setContentView(rootView, layoutParams);
        // Binding has to follow setContentView, because the binding searches the window's decor
        // view for the inflated views.
        unbinder = ButterKnife.bind(this);
        setCancelable(true);
        // The rounded, colored background is made in code instead of coming from a drawable
        // resource.
        GradientDrawable bk = new GradientDrawable();
        bk.setCornerRadius(DensityUtils.dp2px(context, 4.0F));
        bk.setColor(ContextCompat.getColor(context, R.color.color_5aa5ff));
        integralRuleTV.setBackgroundDrawable(bk);
    }
    
    @Override
    @OnClick(R.id.dialogContainerLL)
    public void dismiss(){
        // Unbinding removes the container's click listener, and setting unbinder to null makes any
        // later dismiss skip straight to super.dismiss.
        if (unbinder != null){
            unbinder.unbind();
            unbinder = null;
        }
        super.dismiss();
    }
    
}
