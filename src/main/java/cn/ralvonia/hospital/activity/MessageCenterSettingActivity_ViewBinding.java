/*
 * Binds the title and switch icon of MessageCenterSettingActivity and sends clicks on the icon and
 * the back view to the activity's single onClick, which tells them apart by view id. unbind nulls
 * the target, then the fields, then detaches both listeners.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;

public class MessageCenterSettingActivity_ViewBinding implements Unbinder {

    private MessageCenterSettingActivity target;
    private View backView;
    private View settingView;

    @UiThread
    public MessageCenterSettingActivity_ViewBinding(MessageCenterSettingActivity target) {
        // Binding searches the activity's decor view, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageCenterSettingActivity_ViewBinding(MessageCenterSettingActivity target, View source) {
        this.target = target;
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);

        // The messageSettingIV lookup supplies both the field and the click target. Its reference
        // is kept in settingView so unbind can detach the listener.
        View view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.messageSettingIV, "field 'messageSettingIV' and method 'onClick'");
        target.messageSettingIV = Utils.castView(view, cn.ralvonia.hospital.R.id.messageSettingIV, "field 'messageSettingIV'", ImageView.class);
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // backRL is only a click source and is not stored on the activity.
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageCenterSettingActivity target = this.target;
        // Clearing twice throws because target is already null after the first unbind.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.titleTV = null;
        target.messageSettingIV = null;
        // Detaching the listeners stops them from calling onClick on an activity whose fields are
        // now null.
        settingView.setOnClickListener(null);
        settingView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
