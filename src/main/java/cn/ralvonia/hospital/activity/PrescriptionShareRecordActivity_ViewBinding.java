/*
 * Connects PrescriptionShareRecordActivity to its layout: the constructor fills its three view
 * fields from a root view and forwards back-button clicks to onClick, and unbind clears those
 * fields and removes the listener, once only.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PrescriptionShareRecordActivity_ViewBinding implements Unbinder {
  private PrescriptionShareRecordActivity target;

  /**
   * Kept only so unbind can remove the back listener, which captures the activity.
   */
  private View backView;

  @UiThread
  public PrescriptionShareRecordActivity_ViewBinding(PrescriptionShareRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrescriptionShareRecordActivity_ViewBinding(final PrescriptionShareRecordActivity target,
      View source) {
    this.target = target;

    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.paymentRecordRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.paymentRecordRV, "field 'paymentRecordRV'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view on, since onClick decides what to do by checking its id.
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrescriptionShareRecordActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.refreshLayout = null;
    target.paymentRecordRV = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
