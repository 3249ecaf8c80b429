/*
 * Connects the views of DragAllDepartmentActivity to its annotated fields, and sends clicks on
 * nextTV and backRL to its onClick method. The constructor must run after the content view is set,
 * because it looks the views up in the window. unbind clears the fields and listeners; calling it
 * a second time throws.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DragAllDepartmentActivity_ViewBinding implements Unbinder {
  private DragAllDepartmentActivity target;

  private View viewNextTV;

  private View viewBackRL;

  @UiThread
  public DragAllDepartmentActivity_ViewBinding(DragAllDepartmentActivity target) {
    // Uses the window's decor view as the root, so every view id below must be somewhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DragAllDepartmentActivity_ViewBinding(final DragAllDepartmentActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    // The R classes used for each id must match the ones in the activity's annotations, or the
    // lookup fails.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV' and method 'onClick'");
    target.nextTV = Utils.castView(view, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
    viewNextTV = view;
    // The debouncing listener drops a quick second tap, so onClick does not run twice for a double
    // press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // backRL has no field in the activity; it is kept here only so unbind can remove its listener.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
    viewBackRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DragAllDepartmentActivity target = this.target;
    if (target == null) {
      // The target is cleared below, so a second unbind is caught here.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.titleTV = null;
    target.nextTV = null;
    target.recyclerView = null;

    viewNextTV.setOnClickListener(null);
    viewNextTV = null;
    viewBackRL.setOnClickListener(null);
    viewBackRL = null;
  }
}
