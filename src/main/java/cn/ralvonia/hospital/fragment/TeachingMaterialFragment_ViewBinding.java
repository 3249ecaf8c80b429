/*
 * Attaches five views under source to TeachingMaterialFragment fields and sends clicks on
 * copy2EmailTV to copyText. unbind clears the fields and the listener, and may run only once.
 */
package cn.ralvonia.hospital.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TeachingMaterialFragment_ViewBinding implements Unbinder {
  private TeachingMaterialFragment target;

  /**
   * Kept so unbind can remove the listener after target.copy2EmailTV is nulled.
   */
  private View copy2EmailTVView;

  @UiThread
  public TeachingMaterialFragment_ViewBinding(final TeachingMaterialFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.copy2EmailTV, "field 'copy2EmailTV' and method 'copyText'");
    target.copy2EmailTV = Utils.castView(view, R.id.copy2EmailTV, "field 'copy2EmailTV'", TextView.class);
    copy2EmailTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // copyText takes no arguments, so the clicked view is dropped.
        target.copyText();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.teachingRV, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.teachingSRL, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyDataLL = Utils.findRequiredViewAsType(source, R.id.emptyDataLL, "field 'emptyDataLL'", LinearLayout.class);
    target.emailTV = Utils.findRequiredViewAsType(source, R.id.emailTV, "field 'emailTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeachingMaterialFragment target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.copy2EmailTV = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.emptyDataLL = null;
    target.emailTV = null;

    // The listener captures target, so it is removed to stop the view from keeping the fragment
    // reachable.
    copy2EmailTVView.setOnClickListener(null);
    copy2EmailTVView = null;
  }
}
