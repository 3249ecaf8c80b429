/*
 * Binds AnnouncementActivity's annotated fields and its onClick handler to the layout. The
 * constructor searches from the given root (by default the window's decor view) and fills all
 * seven view fields. It gives the delete, save and back views debounced listeners that forward to
 * target.onClick, and keeps those three views so unbind can detach them. unbind nulls every field
 * and listener, and it can run only once.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;

public class AnnouncementActivity_ViewBinding implements Unbinder {
    private AnnouncementActivity target;

    /**
     * These three views are kept only so that unbind can remove the listeners they were given.
     */
    private View deleteView;
    private View saveView;
    private View backView;

    @UiThread
    public AnnouncementActivity_ViewBinding(AnnouncementActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AnnouncementActivity_ViewBinding(final AnnouncementActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'mTitleTV'", TextView.class);
        target.announcementTip = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.announcementTip, "field 'announcementTip'", LinearLayout.class);
        // ivDelete is both a field and a click source, so it is found once, cast into its field
        // and given a listener. saveTV below follows the same pattern.
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.ivDelete, "field 'ivDelete' and method 'onClick'");
        target.ivDelete = Utils.castView(view, cn.ralvonia.hospital.R.id.ivDelete, "field 'ivDelete'", ImageView.class);
        this.deleteView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled, and otherwise calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTips = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tvTips, "field 'tvTips'", TextView.class);
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.saveTV, "field 'saveTV' and method 'onClick'");
        target.saveTV = Utils.castView(view, cn.ralvonia.hospital.R.id.saveTV, "field 'saveTV'", TextView.class);
        this.saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.announcementET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.announcementET, "field 'announcementET'", EditText.class);
        target.countTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.countTV, "field 'countTV'", TextView.class);
        // backRL is only a click source with no field, so it is kept solely for unbind.
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AnnouncementActivity target = this.target;
        // A second call throws, because the first call already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleTV = null;
        target.announcementTip = null;
        target.ivDelete = null;
        target.tvTips = null;
        target.saveTV = null;
        target.announcementET = null;
        target.countTV = null;

        // Removing the listeners means the views no longer hold references back to the activity.
        this.deleteView.setOnClickListener(null);
        this.deleteView = null;
        this.saveView.setOnClickListener(null);
        this.saveView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
