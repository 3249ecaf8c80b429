/*
 * Butter Knife binder for SelectModeDiagnosisActivity: the constructor looks up the title, save
 * label and list views and sends clicks on nextRL and backRL to onViewClick, and unbind undoes
 * this exactly once.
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

public class SelectModeDiagnosisActivity_ViewBinding implements Unbinder {
  private SelectModeDiagnosisActivity target;

  private View viewNextRL;

  private View viewBackRL;

  @UiThread
  public SelectModeDiagnosisActivity_ViewBinding(SelectModeDiagnosisActivity target) {
    // Uses the window's decor view as the root for every lookup, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectModeDiagnosisActivity_ViewBinding(final SelectModeDiagnosisActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing from the layout or has the wrong type.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.nextTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "method 'onViewClick'");
    viewNextRL = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so one tap on Save does not
    // return a result twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    viewBackRL = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onViewClick'");
    viewBackRL.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectModeDiagnosisActivity target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.nextTV = null;
    target.recyclerView = null;

    // Detaching the listeners stops the views from keeping a reference to the activity after
    // unbinding.
    viewNextRL.setOnClickListener(null);
    viewNextRL = null;
    viewBackRL.setOnClickListener(null);
    viewBackRL = null;
  }
}
