/*
 * Binds a TemplateDialog to its views. The constructor fills the title and content fields and
 * sends the ok image's clicks to the dialog's onClick. unbind clears both fields and the listener,
 * and a second call throws.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TemplateDialog_ViewBinding implements Unbinder {
  private TemplateDialog target;

  /**
   * The ok image is kept only to remove its listener; the dialog has no field for it.
   */
  private View okView;

  @UiThread
  public TemplateDialog_ViewBinding(TemplateDialog target) {
    // The decor view is searched, so the dialog's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemplateDialog_ViewBinding(final TemplateDialog target, View source) {
    this.target = target;

    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'",
        TextView.class);
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.contentTV, "field 'contentTV'",
        TextView.class);
    // The ok id comes from a different R class than the two text ids.
    View view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.okIV, "method 'onClick'");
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
    TemplateDialog target = this.target;
    // A second call throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.contentTV = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
