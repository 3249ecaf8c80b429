package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import d.b.i_2;
import d.b.x0;

import e.c.c_2;
import e.c.g_2;

public class SaveDialog_ViewBinding implements Unbinder {
  private SaveDialog target;

  private View sureView;
  private View cancelView;

  @x0
  public SaveDialog_ViewBinding(SaveDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @x0
  public SaveDialog_ViewBinding(final SaveDialog target, View source) {
    this.target = target;

    View view;
    target.ivAlert = g_2.f(source, R.id.iv_alert, "field 'ivAlert'", ImageView.class);
    // tv_sure is bound as the tvSure field and as a click target. The view is also kept in
    // sureView so unbind can remove its listener.
    view = g_2.e(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = g_2.c(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    sureView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // tv_cancel follows the same pattern, with cancelView kept for unbind.
    view = g_2.e(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = g_2.c(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // tvContent's id comes from a different R class than the other views.
    target.tvContent = g_2.f(source, com.ralvonia.imshell.R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @i_2
  public void unbind() {
    SaveDialog target = this.target;
    // Only one unbind is allowed; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAlert = null;
    target.tvSure = null;
    target.tvCancel = null;
    target.tvContent = null;

    // The listeners are cleared through the kept view references, because the target's fields are
    // already null.
    sureView.setOnClickListener(null);
    sureView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
