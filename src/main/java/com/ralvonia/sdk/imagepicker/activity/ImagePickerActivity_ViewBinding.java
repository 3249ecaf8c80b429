package com.ralvonia.sdk.imagepicker.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;

import com.ralvonia.sdk.imagepicker.R;

import d.b.i_2;
import d.b.x0;

import e.c.g_2;

public class ImagePickerActivity_ViewBinding implements Unbinder {
  private ImagePickerActivity target;

  @x0
  public ImagePickerActivity_ViewBinding(ImagePickerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @x0
  public ImagePickerActivity_ViewBinding(ImagePickerActivity target, View source) {
    this.target = target;

    target.gridView = g_2.f(source, R.id.grid_view, "field 'gridView'", GridView.class);
  }

  @Override
  @i_2
  public void unbind() {
    ImagePickerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
  }
}
