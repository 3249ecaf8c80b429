/*
 * Finds SelectDepartmentActivity's views under a root view and stores them in its annotated
 * fields. Debounced taps on backRL and nextRL go to the activity's single onClick, which tells
 * them apart by id. Each lookup is required, so a missing id fails at bind time with the quoted
 * description. unbind nulls the fields and listeners and can run only once.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.live.R;

public class SelectDepartmentActivity_ViewBinding implements Unbinder {
  private SelectDepartmentActivity target;

  /**
   * Held apart from the target's fields so the listeners can be removed after those fields are
   * cleared.
   */
  private View backView;

  private View nextView;

  @UiThread
  public SelectDepartmentActivity_ViewBinding(SelectDepartmentActivity target) {
    // Binds against the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectDepartmentActivity_ViewBinding(final SelectDepartmentActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backRL, "field 'backRL' and method 'onClick'");
    // castView checks that the found view is a RelativeLayout before storing it.
    target.backRL = Utils.castView(view, R.id.backRL, "field 'backRL'", RelativeLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.nextTV = Utils.findRequiredViewAsType(source, R.id.nextTV, "field 'nextTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nextRL, "field 'nextRL' and method 'onClick'");
    target.nextRL = Utils.castView(view, R.id.nextRL, "field 'nextRL'", RelativeLayout.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'titleTV'", TextView.class);
    target.totalDepartmentRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.totalDepartmentRV, "field 'totalDepartmentRV'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDepartmentActivity target = this.target;
    // The target is nulled first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backRL = null;
    target.nextTV = null;
    target.nextRL = null;
    target.titleTV = null;
    target.totalDepartmentRV = null;

    // Removing the listeners drops their references to the activity.
    backView.setOnClickListener(null);
    backView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
