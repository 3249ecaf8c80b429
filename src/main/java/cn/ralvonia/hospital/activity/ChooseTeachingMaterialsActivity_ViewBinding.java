/*
 * Connects the article-choice activity's view fields and click handlers to views under a root
 * view, and clears them on unbind. Each required view is looked up and cast to its field type.
 * nextRL serves as both a field and the trigger for onNextRlClick, and backRL only triggers exit.
 * The two clickable views are kept so unbind can detach their listeners, and unbind throws if it
 * is called twice.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralvonia.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChooseTeachingMaterialsActivity_ViewBinding implements Unbinder {
  private ChooseTeachingMaterialsActivity target;

  private View nextRLView;

  private View backRLView;

  @UiThread
  public ChooseTeachingMaterialsActivity_ViewBinding(ChooseTeachingMaterialsActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseTeachingMaterialsActivity_ViewBinding(final ChooseTeachingMaterialsActivity target,
      View source) {
    this.target = target;

    View view;
    // The view found here is stored in the nextRL field and also kept for its click listener, so
    // the activity can enable or disable the same view the user taps.
    view = Utils.findRequiredView(source, R.id.nextRL, "field 'nextRL' and method 'onNextRlClick'");
    target.nextRL = view;
    nextRLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextRlClick();
      }
    });
    target.nextTV = Utils.findRequiredViewAsType(source, R.id.nextTV, "field 'nextTV'", TextView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'titleTV'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.chooseTeachingRV, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.chooseTeachingSRL, "field 'refreshLayout'", SmartRefreshLayout.class);
    // backRL has no field in the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.backRL, "method 'exit'");
    backRLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseTeachingMaterialsActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextRL = null;
    target.nextTV = null;
    target.titleTV = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    // Listeners are removed so the views no longer reach the cleared activity.
    nextRLView.setOnClickListener(null);
    nextRLView = null;
    backRLView.setOnClickListener(null);
    backRLView = null;
  }
}
