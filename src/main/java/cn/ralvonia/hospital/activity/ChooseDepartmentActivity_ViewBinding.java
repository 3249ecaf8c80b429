/*
 * Binds ChooseDepartmentActivity's two lists and title by id, and sends debounced taps on backRL
 * to the activity's finish. unbind clears those fields and the back listener once; a second call
 * throws IllegalStateException.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChooseDepartmentActivity_ViewBinding implements Unbinder {
  private ChooseDepartmentActivity target;

  private View viewBackRL;

  @UiThread
  public ChooseDepartmentActivity_ViewBinding(ChooseDepartmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseDepartmentActivity_ViewBinding(final ChooseDepartmentActivity target, View source) {
    this.target = target;

    View view;
    target.leftRV = Utils.findRequiredViewAsType(source, R.id.leftRV, "field 'leftRV'", RecyclerView.class);
    target.rightRV = Utils.findRequiredViewAsType(source, R.id.rightRV, "field 'rightRV'", RecyclerView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    // backRL has no activity field. It is kept in viewBackRL only so unbind can detach the
    // listener, which captures the activity.
    view = Utils.findRequiredView(source, R.id.backRL, "method 'finish'");
    viewBackRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.finish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseDepartmentActivity target = this.target;
    // target doubles as the bound flag: a null here means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftRV = null;
    target.rightRV = null;
    target.titleTV = null;

    viewBackRL.setOnClickListener(null);
    viewBackRL = null;
  }
}
