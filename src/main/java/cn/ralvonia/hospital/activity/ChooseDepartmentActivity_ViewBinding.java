package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import d.b.i_2;
import d.b.x0;

import e.c.c_2;
import e.c.g_2;

/**
 * Binds the two lists and the title, and sends backRL clicks to finish(). unbind() may run only
 * once.
 */
public class ChooseDepartmentActivity_ViewBinding implements Unbinder {
  private ChooseDepartmentActivity target;

  private View viewBackRL;

  @x0
  public ChooseDepartmentActivity_ViewBinding(ChooseDepartmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @x0
  public ChooseDepartmentActivity_ViewBinding(final ChooseDepartmentActivity target, View source) {
    this.target = target;

    View view;
    target.leftRV = g_2.f(source, R.id.leftRV, "field 'leftRV'", RecyclerView.class);
    target.rightRV = g_2.f(source, R.id.rightRV, "field 'rightRV'", RecyclerView.class);
    target.titleTV = g_2.f(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    view = g_2.e(source, R.id.backRL, "method 'finish'");
    viewBackRL = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View view) {
        target.finish();
      }
    });
  }

  @Override
  @i_2
  public void unbind() {
    ChooseDepartmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind() throw.
    this.target = null;

    target.leftRV = null;
    target.rightRV = null;
    target.titleTV = null;

    // Removing the listener drops this view's path to the activity through the captured target.
    viewBackRL.setOnClickListener(null);
    viewBackRL = null;
  }
}
