package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import d.b.i_2;
import d.b.x0;

import e.c.g_2;

public class RepeatRegisterDialog_ViewBinding implements Unbinder {
  private RepeatRegisterDialog target;

  @x0
  public RepeatRegisterDialog_ViewBinding(RepeatRegisterDialog target) {
    // Uses the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @x0
  public RepeatRegisterDialog_ViewBinding(RepeatRegisterDialog target, View source) {
    this.target = target;

    target.contentTV = g_2.f(source, R.id.contentTV, "field 'contentTV'", TextView.class);
    target.leftBT = g_2.f(source, cn.ralvonia.hospital.R.id.leftBT, "field 'leftBT'", Button.class);
    // rightLL is bound as a plain View. The other fields are bound with their field's class.
    target.rightLL = g_2.e(source, cn.ralvonia.hospital.R.id.rightLL, "field 'rightLL'");
    target.rightBT = g_2.f(source, cn.ralvonia.hospital.R.id.rightBT, "field 'rightBT'", Button.class);
  }

  @Override
  @i_2
  public void unbind() {
    RepeatRegisterDialog target = this.target;
    // A second unbind throws. Nulling the fields drops the dialog's hold on its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTV = null;
    target.leftBT = null;
    target.rightLL = null;
    target.rightBT = null;
  }
}
