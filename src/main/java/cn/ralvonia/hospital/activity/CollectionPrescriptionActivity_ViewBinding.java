/*
 * Connects the title field and the back-icon click of the prescription activity to views under a
 * root view, and clears them again on unbind. The back icon is kept so its listener can be
 * detached, and a second unbind throws.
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

public class CollectionPrescriptionActivity_ViewBinding implements Unbinder {

  private CollectionPrescriptionActivity target;

  private View backIVView;

  @UiThread
  public CollectionPrescriptionActivity_ViewBinding(CollectionPrescriptionActivity target) {
    // Defaults the root to the window's decor view, which needs the layout already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionPrescriptionActivity_ViewBinding(final CollectionPrescriptionActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.backIV, "method 'onBackClick'");
    backIVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionPrescriptionActivity target = this.target;
    // A null target shows the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;

    // Detaching the listener drops the view's reference to the activity.
    backIVView.setOnClickListener(null);
    backIVView = null;
  }
}
