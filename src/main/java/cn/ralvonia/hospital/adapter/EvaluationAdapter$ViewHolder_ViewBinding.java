/*
 * Binds the six view fields of an EvaluationAdapter.ViewHolder and sends taps on the show-all text
 * to target.showAll through a DebouncingOnClickListener. unbind reverses both steps. The show-all
 * view is also kept in a field of its own so that its listener can be detached after target has
 * been released.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class EvaluationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EvaluationAdapter.ViewHolder target;

  /**
   * Keeps the show-all view so unbind can remove its click listener even though target is cleared
   * first.
   */
  private View view2131298883;

  @UiThread
  public EvaluationAdapter$ViewHolder_ViewBinding(final EvaluationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.ivUserHeaderImg = Utils.findRequiredViewAsType(source, R.id.ivUserHeaderImg, "field 'ivUserHeaderImg'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvEvaluateTime = Utils.findRequiredViewAsType(source, R.id.tvEvaluateTime, "field 'tvEvaluateTime'", TextView.class);
    target.tvUserEvaluateWord = Utils.findRequiredViewAsType(source, R.id.tvUserEvaluateWord, "field 'tvUserEvaluateWord'", TextView.class);
    // A single lookup serves both the tvShowAll field and the click listener; castView then checks
    // that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_show_all, "field 'tvShowAll' and method 'showAll'");
    target.tvShowAll = Utils.castView(view, R.id.tv_show_all, "field 'tvShowAll'", TextView.class);
    view2131298883 = view;
    // DebouncingOnClickListener ignores clicks that arrive in rapid succession, so a double tap
    // does not toggle the text twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAll();
      }
    });
    target.starContainer = Utils.findRequiredViewAsType(source, R.id.ll_star_container, "field 'starContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserHeaderImg = null;
    target.tvUserName = null;
    target.tvEvaluateTime = null;
    target.tvUserEvaluateWord = null;
    target.tvShowAll = null;
    target.starContainer = null;

    // Detaching the listener stops the view from calling into a holder that is no longer bound.
    view2131298883.setOnClickListener(null);
    view2131298883 = null;
  }
}
