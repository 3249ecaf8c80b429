/*
 * Binds a SuperConfirmDialog to its views. The constructor fills the title, both content lines and
 * both buttons from the given view tree, and routes clicks on the two buttons to the dialog's
 * onClick. unbind nulls the five fields and detaches the two listeners, and only the first call
 * succeeds.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SuperConfirmDialog_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the dialog's fields; null after unbind.
   */
  private SuperConfirmDialog target;

  /**
   * Only the buttons are stored, because only they have listeners to remove later.
   */
  private View cancelView;
  private View okView;

  @UiThread
  public SuperConfirmDialog_ViewBinding(SuperConfirmDialog target) {
    // Searches the window decor view, which has the dialog's views only once its content is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuperConfirmDialog_ViewBinding(final SuperConfirmDialog target, View source) {
    this.target = target;

    // The titleTV, cancelBT and okBT ids come from one R class, the content ids from the other; a
    // missing id throws IllegalStateException naming the field.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV,
        "field 'titleTV'", TextView.class);
    target.content1TV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.content1,
        "field 'content1TV'", TextView.class);
    target.content2TV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.content2,
        "field 'content2TV'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.cancelBT, "field 'cancelBT' and method 'onClick'");
    target.cancelBT = Utils.castView(view, R.id.cancelBT, "field 'cancelBT'", Button.class);
    cancelView = view;
    // Both buttons share one debounced path into onClick, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.okBT, "field 'okBT' and method 'onClick'");
    target.okBT = Utils.castView(view, R.id.okBT, "field 'okBT'", Button.class);
    okView = view;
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
    SuperConfirmDialog target = this.target;
    // Second call throws; target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.content1TV = null;
    target.content2TV = null;
    target.cancelBT = null;
    target.okBT = null;

    // Detaching the listeners breaks the link from the button views back to the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
