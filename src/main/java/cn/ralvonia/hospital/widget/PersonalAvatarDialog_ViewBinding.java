/*
 * Binds five clickable views of PersonalAvatarDialog to its handlers and later releases them. Each
 * view is found in the source view, kept in a field, and given a debounced listener that calls one
 * dialog method; the cancel view calls dismiss, which the dialog overrides. The dialog gets no
 * fields set, so unbind only detaches the listeners. The target field doubles as the bound flag:
 * it is null after unbind, and a second call throws.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class PersonalAvatarDialog_ViewBinding implements Unbinder {
  private PersonalAvatarDialog target;

  private View useOuthPhotoView;

  private View takePhotosView;

  private View selectPhotosFromAlbumsView;

  private View cancelView;

  private View rlBackGroundView;

  @UiThread
  public PersonalAvatarDialog_ViewBinding(PersonalAvatarDialog target) {
    // Needs getWindow to be non-null and the content view set, otherwise the required views are
    // not found and findRequiredView throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalAvatarDialog_ViewBinding(final PersonalAvatarDialog target, View source) {
    this.target = target;

    View view;
    // The message string goes into the exception when the id is absent from the layout, naming the
    // handler that needed the view.
    view = Utils.findRequiredView(source, R.id.use_outh_photo, "method 'onUseOuthPhotoClicked'");
    useOuthPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Runs the subclass's implementation, since the method is abstract in
        // PersonalAvatarDialog.
        target.onUseOuthPhotoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.take_photos, "method 'onTakePhotosClicked'");
    takePhotosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTakePhotosClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_photos_from_albums, "method 'onSelectPhotosFromAlbumsClicked'");
    selectPhotosFromAlbumsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectPhotosFromAlbumsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'dismiss'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Taps here and on rlBackGround both end in the dialog's dismiss.
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlBackGround, "method 'onRlBackGroundClicked'");
    rlBackGroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlBackGroundClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalAvatarDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views so a repeated call hits the check above.
    this.target = null;

    // Each listener reaches the dialog through the captured target, so detaching it drops that
    // reference.
    useOuthPhotoView.setOnClickListener(null);
    useOuthPhotoView = null;
    takePhotosView.setOnClickListener(null);
    takePhotosView = null;
    selectPhotosFromAlbumsView.setOnClickListener(null);
    selectPhotosFromAlbumsView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    rlBackGroundView.setOnClickListener(null);
    rlBackGroundView = null;
  }
}
