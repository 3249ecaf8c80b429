package com.ralvonia.sdk.imagepicker.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.ralvonia.sdk.imagepicker.R;

import d.b.i_2;
import d.b.x0;

import e.c.g_2;

public class ImageFolderActivity_ViewBinding implements Unbinder {
  private ImageFolderActivity target;

  @x0
  public ImageFolderActivity_ViewBinding(ImageFolderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @x0
  public ImageFolderActivity_ViewBinding(ImageFolderActivity target, View source) {
    this.target = target;

    target.lvImageGroup = g_2.f(source, R.id.lv_image_group, "field 'lvImageGroup'", ListView.class);
    target.progressBar = g_2.f(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @i_2
  public void unbind() {
    ImageFolderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvImageGroup = null;
    target.progressBar = null;
  }
}
