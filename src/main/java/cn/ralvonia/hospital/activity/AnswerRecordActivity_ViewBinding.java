/*
 * Wires the answer-record screen's views into AnswerRecordActivity's fields, sends clicks on three
 * views to its onViewClick, and undoes all of it on unbind. The constructor looks up each id in a
 * source view and fails on the first one that is missing. It keeps the click-only views in its own
 * fields so unbind can detach their listeners. unbind may run only once after construction; a
 * second call throws.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AnswerRecordActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null marks the bindings as already cleared.
   */
  private AnswerRecordActivity target;

  /**
   * Kept so unbind can remove the listener; pickTimeLL is also stored on the activity, while
   * backRL and nextRL are held only here.
   */
  private View pickTimeLLView;
  private View backRLView;
  private View nextRLView;

  @UiThread
  public AnswerRecordActivity_ViewBinding(AnswerRecordActivity target) {
    // Resolves views from the window's decor view, so the activity's layout must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnswerRecordActivity_ViewBinding(final AnswerRecordActivity target, View source) {
    this.target = target;

    View view;
    target.progressContainerFL = Utils.findRequiredViewAsType(source, R.id.progressContainerFL, "field 'progressContainerFL'", FrameLayout.class);
    // The quoted description appears only in the error thrown when the id is absent from source.
    view = Utils.findRequiredView(source, R.id.pickTimeLL, "field 'pickTimeLL' and method 'onViewClick'");
    target.pickTimeLL = view;
    pickTimeLLView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
          target.onViewClick(view);
      }
    });
    target.dateTV = Utils.findRequiredViewAsType(source, R.id.dateTV, "field 'dateTV'", TextView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.nextTV = Utils.findRequiredViewAsType(source, R.id.nextTV, "field 'nextTV'", TextView.class);
    target.answerNumTV = Utils.findRequiredViewAsType(source, R.id.answerNumTV, "field 'answerNumTV'", TextView.class);
    // Not stored on the activity: it matters only as a click source, and all three click views
    // share onViewClick, which has to tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.backRL, "method 'onViewClick'");
    backRLView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
          target.onViewClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.nextRL, "method 'onViewClick'");
    nextRLView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
          target.onViewClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerRecordActivity target = this.target;
    // Taking and nulling target first makes a repeat call fail at once instead of touching the
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressContainerFL = null;
    target.pickTimeLL = null;
    target.dateTV = null;
    target.titleTV = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.nextTV = null;
    target.answerNumTV = null;

    // The listeners capture the activity, so detaching them stops these views from keeping it
    // reachable after unbind.
    pickTimeLLView.setOnClickListener(null);
    pickTimeLLView = null;
    backRLView.setOnClickListener(null);
    backRLView = null;
    nextRLView.setOnClickListener(null);
    nextRLView = null;
  }
}
