/*
 * Binds MyContributionActivity's title, date label and five figure text views, and sends clicks on
 * the back view and the date row into the activity's single onClick, which tells them apart by
 * view id. Click-only views are kept in local fields just so unbind can detach their listeners.
 * unbind nulls the target first, so a second call throws, and then clears every field and
 * listener.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;

public class MyContributionActivity_ViewBinding implements Unbinder {

    private MyContributionActivity target;
    private View backView;
    private View dateView;

    @UiThread
    public MyContributionActivity_ViewBinding(MyContributionActivity target) {
        // Searching from the decor view requires the content view to be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyContributionActivity_ViewBinding(MyContributionActivity target, View source) {
        this.target = target;
        // Each required lookup throws if the id is missing or the view has a different type, and
        // the quoted description is used in that error.
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.dateTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.dateTV, "field 'dateTV'", TextView.class);
        target.receiveRatioTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.receiveRatioTV, "field 'receiveRatioTV'", TextView.class);
        target.receiveSpaceTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.receiveSpaceTV, "field 'receiveSpaceTV'", TextView.class);
        target.serviceNumTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.serviceNumTV, "field 'serviceNumTV'", TextView.class);
        target.highOpinionTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.highOpinionTV, "field 'highOpinionTV'", TextView.class);
        target.remarkTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.remarkTV, "field 'remarkTV'", TextView.class);
        // backRL is not stored on the activity; backView holds it only so unbind can clear its
        // listener.
        View view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The date row opens the picker through onClick, and dateView keeps it for unbind.
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.dateLL, "method 'onClick'");
        dateView = view;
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
        MyContributionActivity target = this.target;
        // A null target means bindings were already cleared, so this call throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.titleTV = null;
        target.dateTV = null;
        target.receiveRatioTV = null;
        target.receiveSpaceTV = null;
        target.serviceNumTV = null;
        target.highOpinionTV = null;
        target.remarkTV = null;
        // Both listeners are removed so neither view can call onClick on the activity after
        // unbinding.
        backView.setOnClickListener(null);
        backView = null;
        dateView.setOnClickListener(null);
        dateView = null;
    }
}
