/*
 * Connects SedDepArticleListActivity's annotated fields to views found under a root view. It
 * forwards clicks on the copy, join and back views to copyText, focus and closePage. Every lookup
 * is required, so a layout lacking one of these ids fails at bind time with the quoted
 * description. unbind undoes all of it once; a second call throws.
 */
package cn.ralvonia.hospital.activity;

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
import cn.ralvonia.hospital.view.AddFocusDepButton;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SedDepArticleListActivity_ViewBinding implements Unbinder {
  private SedDepArticleListActivity target;

  /**
   * The clickable views are held here so unbind can detach their listeners after the target's
   * fields are cleared.
   */
  private View copyView;

  private View focusView;

  private View backView;

  @UiThread
  public SedDepArticleListActivity_ViewBinding(SedDepArticleListActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SedDepArticleListActivity_ViewBinding(final SedDepArticleListActivity target, View source) {
    this.target = target;

    View view;
    target.titleTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'titleTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.copy2EmailTV, "field 'copy2EmailTV' and method 'copyText'");
    target.copy2EmailTV = Utils.castView(view, R.id.copy2EmailTV, "field 'copy2EmailTV'", TextView.class);
    copyView = view;
    // The debouncing listener drops taps that arrive in quick succession, so one burst of taps
    // copies only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.copyText();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.teachingRV, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.teachingSRL, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyDataLL = Utils.findRequiredViewAsType(source, R.id.emptyDataLL, "field 'emptyDataLL'", LinearLayout.class);
    target.emailTV = Utils.findRequiredViewAsType(source, R.id.emailTV, "field 'emailTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.focusBT, "field 'focusBT' and method 'focus'");
    target.focusBT = Utils.castView(view, R.id.focusBT, "field 'focusBT'", AddFocusDepButton.class);
    focusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.focus();
      }
    });
    // The back view has no field on the activity; only its click is bound.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'closePage'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closePage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SedDepArticleListActivity target = this.target;
    // The target is cleared before anything else, so unbinding twice throws instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.copy2EmailTV = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.emptyDataLL = null;
    target.emailTV = null;
    target.focusBT = null;

    // Detaching the listeners drops the anonymous classes that still hold the activity.
    copyView.setOnClickListener(null);
    copyView = null;
    focusView.setOnClickListener(null);
    focusView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
