/*
 * ButterKnife binding for ArticleDetailWithoutWebViewActivity: finds its views, assigns them to
 * the activity's fields and routes the back, collect, share and send clicks to onViewClick. The
 * constructor must run before the fields are used, and unbind detaches everything again.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ArticleDetailWithoutWebViewActivity_ViewBinding implements Unbinder {
  private ArticleDetailWithoutWebViewActivity target;

  private View nextRLView;

  private View sendTVView;

  private View collectionTVView;

  private View backRLView;

  /**
   * Binds against the window's decor view, so views anywhere in the activity's layout can be
   * found.
   */
  @UiThread
  public ArticleDetailWithoutWebViewActivity_ViewBinding(
      ArticleDetailWithoutWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleDetailWithoutWebViewActivity_ViewBinding(
      final ArticleDetailWithoutWebViewActivity target, View source) {
    this.target = target;

    // findRequiredView* throws if the id is not in the inflated layout, so a renamed or removed
    // view fails at bind time rather than later.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.nextTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "field 'nextRL' and method 'onViewClick'");
    target.nextRL = view;
    nextRLView = view;
    // ButterKnife's debouncing listener drops a click that comes straight after another, so a
    // double tap does not run onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.rootView = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.rootView, "field 'rootView'");
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.sendTV, "field 'sendTV' and method 'onViewClick'");
    target.sendTV = Utils.castView(view, cn.ralvonia.hospital.R.id.sendTV, "field 'sendTV'", TextView.class);
    sendTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mView = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.view, "field 'mView'");
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.collectionTV, "field 'collectionTV' and method 'onViewClick'");
    target.collectionTV = Utils.castView(view, cn.ralvonia.hospital.R.id.collectionTV, "field 'collectionTV'", TextView.class);
    collectionTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The back view only gets a click handler; the activity has no field for it.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onViewClick'");
    backRLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleDetailWithoutWebViewActivity target = this.target;
    // Unbinding a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and listeners drops every reference between views and activity, so the
    // views no longer call back into it.
    target.titleTV = null;
    target.nextTV = null;
    target.nextRL = null;
    target.rootView = null;
    target.sendTV = null;
    target.mView = null;
    target.collectionTV = null;

    nextRLView.setOnClickListener(null);
    nextRLView = null;
    sendTVView.setOnClickListener(null);
    sendTVView = null;
    collectionTVView.setOnClickListener(null);
    collectionTVView = null;
    backRLView.setOnClickListener(null);
    backRLView = null;
  }
}
