/*
 * Wires an OperationDialog's views to its field and its click handler, and undoes that wiring. The
 * constructor finds the unread and delete-chat views in the source view and stores the unread one
 * into the dialog's unReadTV field. Clicks on both views go to the dialog's single onClick method,
 * which must tell them apart by the view it is passed. unbind reverses each step and may run only
 * once.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class OperationDialog_ViewBinding implements Unbinder {
  private OperationDialog target;

  /**
   * Kept only so unbind can detach this view's listener later.
   */
  private View unReadTVView;

  private View deleteChatTVView;

  @UiThread
  public OperationDialog_ViewBinding(OperationDialog target) {
    // Searches from the dialog window's decor view, so getWindow must not return null and the
    // dialog's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OperationDialog_ViewBinding(final OperationDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // what needed the view, for that error message.
    view = Utils.findRequiredView(source, R.id.unReadTV, "field 'unReadTV' and method 'onClick'");
    target.unReadTV = Utils.castView(view, R.id.unReadTV, "field 'unReadTV'", TextView.class);
    unReadTVView = view;
    // DebouncingOnClickListener drops a rapid repeat tap before it reaches doClick, so onClick is
    // not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteChatTV, "method 'onClick'");
    deleteChatTVView = view;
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
    OperationDialog target = this.target;
    // A second unbind call fails here instead of clearing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as released before the views are touched.
    this.target = null;

    target.unReadTV = null;

    unReadTVView.setOnClickListener(null);
    unReadTVView = null;
    deleteChatTVView.setOnClickListener(null);
    deleteChatTVView = null;
  }
}
