/*
 * Bottom-aligned menu for picking an avatar image: take a photo, choose from the gallery, a
 * subclass-defined option, or cancel. The photo and gallery options close the dialog and open the
 * image picker route through ARouter, started for a result from the stored activity with the
 * stored request code, so that activity receives the picked image. Cancel and taps on the
 * background only dismiss.
 */
package cn.ralvonia.hospital.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;

import butterknife.OnClick;

import cn.ralvonia.hospital.R;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import lib.media.picker.ImagePickerInfo;

public abstract class PersonalAvatarDialog extends BaseDialog {

  private Activity activity;
  /**
   * Passed to navigation so the caller can match the picker's result to this request.
   */
  private int      requestCode;

  public PersonalAvatarDialog(@NonNull Activity context, int requestCode) {
    super(context);

    this.activity = context;
    this.requestCode = requestCode;
  }

  @Override
  public void initViews(Bundle savedInstanceState) {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setGravity(Gravity.BOTTOM);
  }

  /**
   * Left to subclasses; the binding still routes this view's clicks to it.
   */
  @OnClick(R.id.use_outh_photo)
  public abstract void onUseOuthPhotoClicked();

  @OnClick(R.id.take_photos)
  public void onTakePhotosClicked() {
    // The dialog is closed before navigating, so it is not left over the picker screen.
    dismiss();

    ARouter.getInstance().build("/ImagePicker/Picker")
            .withParcelable("IMAGE_PICKER_INFO", new ImagePickerInfo(0, null, ImagePickerInfo.PickType.TAKE_PHOTO))
            .navigation(activity, requestCode);
  }

  @OnClick(R.id.select_photos_from_albums)
  public void onSelectPhotosFromAlbumsClicked() {
    dismiss();

    ARouter.getInstance().build("/ImagePicker/Picker")
            .withParcelable("IMAGE_PICKER_INFO", new ImagePickerInfo(1, null, ImagePickerInfo.PickType.CHOOSE_FROM_GALLERY))
            .navigation(activity, requestCode);
  }

  /**
   * Overridden so the cancel button can be bound to dismiss; behavior is unchanged.
   */
  @OnClick(R.id.cancel)
  @Override
  public void dismiss() {
    super.dismiss();
  }

  @OnClick(R.id.rlBackGround)
  public void onRlBackGroundClicked() {
    dismiss();
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_ip_choose_picture_origin;
  }
}
