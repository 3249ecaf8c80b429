/*
 * Binds ChatRecordActivity's title, refresh layout and list fields to views found under source.
 * Clicks on the back view go to the activity's onClick through a debouncing listener. unbind
 * clears those fields and removes the listener, and it throws if called a second time.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChatRecordActivity_ViewBinding implements Unbinder {
    private ChatRecordActivity target;

    /**
     * Held only so unbind can remove its listener; the back view has no field on the activity.
     */
    private View backView;

    @UiThread
    public ChatRecordActivity_ViewBinding(ChatRecordActivity target) {
        // Searches from the window's decor view, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChatRecordActivity_ViewBinding(final ChatRecordActivity target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or has a different type.
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.pullDownSRL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.pullDownSRL, "field 'pullDownSRL'", SmartRefreshLayout.class);
        target.chatRecordRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.chatRecordRV, "field 'chatRecordRV'", RecyclerView.class);
        View view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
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
        ChatRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind throw instead of running twice.
        this.target = null;

        target.titleTV = null;
        target.pullDownSRL = null;
        target.chatRecordRV = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
