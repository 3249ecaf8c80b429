package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import d.b.i_2;
import d.b.x0;

import e.c.c_2;
import e.c.g_2;

/**
 * Binds the two text fields and the okIV click. Only okIV's view is kept, so its listener can be
 * removed.
 */
public class TemplateDialog_ViewBinding implements Unbinder {
  private TemplateDialog target;

  private View okView;

  @x0
  public TemplateDialog_ViewBinding(TemplateDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @x0
  public TemplateDialog_ViewBinding(final TemplateDialog target, View source) {
    this.target = target;

    target.titleTV = g_2.f(source, R.id.titleTV, "field 'titleTV'",
        TextView.class);
    target.contentTV = g_2.f(source, R.id.contentTV, "field 'contentTV'",
        TextView.class);
    // okIV has no field, only the click handler.
    View view = g_2.e(source, cn.ralvonia.hospital.R.id.okIV, "method 'onClick'");
    okView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @i_2
  public void unbind() {
    TemplateDialog target = this.target;
    // A second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.contentTV = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
