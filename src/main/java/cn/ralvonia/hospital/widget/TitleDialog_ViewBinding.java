package cn.ralvonia.hospital.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import d.b.i_2;
import d.b.x0;

import e.c.g_2;

/**
 * Binds only the list view. No listeners are set, so unbind just clears the field.
 */
public class TitleDialog_ViewBinding implements Unbinder {
  private TitleDialog target;

  @x0
  public TitleDialog_ViewBinding(TitleDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @x0
  public TitleDialog_ViewBinding(TitleDialog target, View source) {
    this.target = target;

    target.recyclerView =
        g_2.f(source, R.id.recyclerview, "field 'recyclerView'",
            RecyclerView.class);
  }

  @Override
  @i_2
  public void unbind() {
    TitleDialog target = this.target;
    // A second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
