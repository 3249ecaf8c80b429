/*
 * Finds the folder list and progress bar inside the given view, by default the activity's window
 * decor view, and assigns them to ImageFolderActivity's public fields; the lookup fails if either
 * view is missing or has another type. unbind nulls both fields and throws IllegalStateException
 * if called a second time.
 */
package com.ralvonia.sdk.imagepicker.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.ralvonia.sdk.imagepicker.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class ImageFolderActivity_ViewBinding implements Unbinder {
  private ImageFolderActivity target;

  @UiThread
  public ImageFolderActivity_ViewBinding(ImageFolderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageFolderActivity_ViewBinding(ImageFolderActivity target, View source) {
    this.target = target;

    target.lvImageGroup = Utils.findRequiredViewAsType(source, R.id.lv_image_group, "field 'lvImageGroup'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageFolderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvImageGroup = null;
    target.progressBar = null;
  }
}
