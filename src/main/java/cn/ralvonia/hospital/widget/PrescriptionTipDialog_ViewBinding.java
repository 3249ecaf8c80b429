/*
 * Sets PrescriptionTipDialog's contentContainerLL and routes clicks on the commit view and the
 * container to dismiss. The dialog's dismiss calls unbind on this binding, so a dismissing tap
 * also detaches both listeners and clears the field. A second unbind throws, which the dialog
 * avoids by nulling its unbinder.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class PrescriptionTipDialog_ViewBinding implements Unbinder {
  private PrescriptionTipDialog target;

  private View commitView;

  private View containerView;

  @UiThread
  public PrescriptionTipDialog_ViewBinding(PrescriptionTipDialog target) {
    // Searches the dialog's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrescriptionTipDialog_ViewBinding(final PrescriptionTipDialog target, View source) {
    this.target = target;

    View view;
    // Stored into the dialog so its constructor can set the top margin after binding.
    target.contentContainerLL = Utils.findRequiredViewAsType(source, R.id.contentContainerLL, "field 'contentContainerLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.commitTV, "method 'dismiss'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
    // The container and the commit view lead to the same dismiss.
    view = Utils.findRequiredView(source, R.id.container, "method 'dismiss'");
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrescriptionTipDialog target = this.target;
    // A repeated unbind fails here; the dialog's own null check on unbinder keeps it from reaching
    // this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentContainerLL = null;

    commitView.setOnClickListener(null);
    commitView = null;
    containerView.setOnClickListener(null);
    containerView = null;
  }
}
