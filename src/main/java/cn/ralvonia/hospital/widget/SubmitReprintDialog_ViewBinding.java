/*
 * Binds a SubmitReprintDialog to its views. The constructor finds the cancel and ok buttons, the
 * phone text and the time text, stores three of them as clickable views, and sends their clicks to
 * the dialog's single onClick, which tells them apart by id. unbind clears all four dialog fields
 * and the three listeners, and it can run only once.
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

public class SubmitReprintDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; the null check in unbind depends on this.
   */
  private SubmitReprintDialog target;

  private View cancelView;
  private View okView;
  private View contactPhoneView;

  @UiThread
  public SubmitReprintDialog_ViewBinding(SubmitReprintDialog target) {
    // The decor view is the search root, so this overload only works after the dialog's content
    // view exists.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubmitReprintDialog_ViewBinding(final SubmitReprintDialog target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException naming the field and method when the id is
    // missing, and castView throws if the view is not a Button.
    View view =
        Utils.findRequiredView(source, R.id.cancelBT, "field 'cancelBT' and method 'onClick'");
    target.cancelBT = Utils.castView(view, R.id.cancelBT, "field 'cancelBT'", Button.class);
    cancelView = view;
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
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.contactPhoneTV,
        "field 'contactPhoneTV' and method 'onClick'");
    target.contactPhoneTV = Utils.castView(view, cn.ralvonia.hospital.R.id.contactPhoneTV, "field 'contactPhoneTV'",
        TextView.class);
    contactPhoneView = view;
    // The phone text is clickable too, so a tap on the number reaches onClick with the
    // contactPhoneTV id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The time text only gets a field, no listener, so no view reference is kept for it.
    target.contactTimeTV =
        Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.contactTimeTV, "field 'contactTimeTV'",
            TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitReprintDialog target = this.target;
    // Throws on a second call because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelBT = null;
    target.okBT = null;
    target.contactPhoneTV = null;
    target.contactTimeTV = null;

    // Listeners are detached so the views no longer hold references to the dialog through the
    // anonymous classes.
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
    contactPhoneView.setOnClickListener(null);
    contactPhoneView = null;
  }
}
