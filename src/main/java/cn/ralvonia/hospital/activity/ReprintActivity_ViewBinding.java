/*
 * Connects the views of a ReprintActivity layout to the activity's fields and sends clicks on the
 * back, next, department and clear-link views to its onClick. The constructor looks up each view
 * by id and casts it to its field's type. It sets a debouncing click listener on the four
 * clickable views and keeps references to them so unbind can detach those listeners. unbind nulls
 * every bound field and listener and may run only once.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.widget.PasteEditText;

import com.ralvonia.live.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ReprintActivity_ViewBinding implements Unbinder {
  private ReprintActivity target;

  /**
   * Kept only so that unbind can remove the click listeners set on these views.
   */
  private View backRLView;
  private View nextRLView;
  private View departmentLLView;
  private View clearLinkIVView;

  @UiThread
  public ReprintActivity_ViewBinding(ReprintActivity target) {
    // Uses the window's decor view as the root, so this must run after the activity's content view
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReprintActivity_ViewBinding(final ReprintActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description if the id is missing from the layout;
    // the same view is then cast and stored.
    view = Utils.findRequiredView(source, R.id.backRL, "field 'backRL' and method 'onClick'");
    target.backRL = Utils.castView(view, R.id.backRL, "field 'backRL'", RelativeLayout.class);
    backRLView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding the view to onClick,
    // which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.nextTV = Utils.findRequiredViewAsType(source, R.id.nextTV, "field 'nextTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nextRL, "field 'nextRL' and method 'onClick'");
    target.nextRL = Utils.castView(view, R.id.nextRL, "field 'nextRL'", RelativeLayout.class);
    nextRLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Views without click handling are found and cast in a single step.
    target.titleTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'titleTV'", TextView.class);
    target.inputTitleET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.inputTitleET, "field 'inputTitleET'", PasteEditText.class);
    target.departmentRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.departmentRV, "field 'departmentRV'", RecyclerView.class);
    target.selectDepartmentTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.selectDepartmentTV, "field 'selectDepartmentTV'", TextView.class);
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.departmentLL, "field 'departmentLL' and method 'onClick'");
    target.departmentLL = Utils.castView(view, cn.ralvonia.hospital.R.id.departmentLL, "field 'departmentLL'", LinearLayout.class);
    departmentLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.clearLinkIV, "field 'clearLinkIV' and method 'onClick'");
    target.clearLinkIV = Utils.castView(view, cn.ralvonia.hospital.R.id.clearLinkIV, "field 'clearLinkIV'", ImageView.class);
    clearLinkIVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReprintActivity target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backRL = null;
    target.nextTV = null;
    target.nextRL = null;
    target.titleTV = null;
    target.inputTitleET = null;
    target.departmentRV = null;
    target.selectDepartmentTV = null;
    target.departmentLL = null;
    target.clearLinkIV = null;

    // Listeners are removed so these views no longer call into the unbound activity.
    backRLView.setOnClickListener(null);
    backRLView = null;
    nextRLView.setOnClickListener(null);
    nextRLView = null;
    departmentLLView.setOnClickListener(null);
    departmentLLView = null;
    clearLinkIVView.setOnClickListener(null);
    clearLinkIVView = null;
  }
}
