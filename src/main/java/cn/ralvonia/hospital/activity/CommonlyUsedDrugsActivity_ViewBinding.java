/*
 * Binds CommonlyUsedDrugsActivity's annotated fields to views found in a source view. Clicks on
 * the search row, the count bar and the back button go to the activity's onClick through
 * debouncing listeners. The one-argument constructor uses the window's decor view as the source,
 * and unbind clears the fields and listeners and may run only once.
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

import cn.ralvonia.hospital.view.SliderView;
import com.ralvonia.x5.R;

public class CommonlyUsedDrugsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also uses it to detect a second call.
   */
  private CommonlyUsedDrugsActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View searchDragLLView;

  private View addRecRLView;

  private View backRLView;

  @UiThread
  public CommonlyUsedDrugsActivity_ViewBinding(CommonlyUsedDrugsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonlyUsedDrugsActivity_ViewBinding(final CommonlyUsedDrugsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails when the view is absent, with the description string in its
    // message.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.searchDragLL, "field 'searchDragLL' and method 'onClick'");
    target.searchDragLL = view;
    searchDragLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.emptyIV = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.emptyIV, "field 'emptyIV'");
    target.emptyTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.emptyTV, "field 'emptyTV'", TextView.class);
    target.sliderView = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.sliderView, "field 'sliderView'", SliderView.class);
    target.dragsRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.dragsRV, "field 'dragsRV'", RecyclerView.class);
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.addRecRL, "field 'addRecRL' and method 'onClick'");
    target.addRecRL = view;
    addRecRLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.numTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.numTV, "field 'numTV'", TextView.class);
    // The back button is bound only for clicks and is not assigned to any field of the target.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
    backRLView = view;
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
    CommonlyUsedDrugsActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.searchDragLL = null;
    target.emptyIV = null;
    target.emptyTV = null;
    target.sliderView = null;
    target.dragsRV = null;
    target.addRecRL = null;
    target.numTV = null;

    // Detaching the listeners drops their references to the activity.
    searchDragLLView.setOnClickListener(null);
    searchDragLLView = null;
    addRecRLView.setOnClickListener(null);
    addRecRLView = null;
    backRLView.setOnClickListener(null);
    backRLView = null;
  }
}
