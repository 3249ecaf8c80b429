/*
 * Shows a cancelable dialog with one example picture, chosen by whichever show* method opened it,
 * and calls back when the user taps its button. Each show* method stores a listener and a drawable
 * id in shared fields and then shows the dialog. onCreate applies the image on the first show and
 * onStart applies it on every show, both reading the stored id. Tapping the bound button dismisses
 * the dialog first and then notifies the listener, if one was given.
 */
package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class OuthExampleDialog extends BaseDialog {

  /**
   * Fired only through the button; not fired when the dialog is canceled instead, which
   * setCancelable(true) allows.
   */
  public interface KnownListener {
    void onKnown();
  }

  /**
   * Zero until a show* method sets it; the lifecycle hooks skip zero, so the layout's own image
   * stays.
   */
  private int imageResId;
  /**
   * May be null, since several show* methods accept a null listener; known() checks before calling
   * it.
   */
  private KnownListener knownListener;

  /**
   * Set by OuthExampleDialog_ViewBinding and set back to null by its unbind.
   */
  @BindView(R.id.exampleIV)
  public ImageView examplePic;

  public OuthExampleDialog(@NonNull Context context) {
    super(context);
  }

  @Override
  public void initViews(Bundle savedInstanceState) {
    // Lets the user close the dialog without the button, in which case knownListener is not
    // called.
    setCancelable(true);
  }

  /**
   * Each show* method stores the listener and image before show(), because the image is applied in
   * onCreate and onStart, which the dialog runs when it is shown.
   */
  public void showIdentityCardBack(@NonNull KnownListener knownListener) {
    this.knownListener = knownListener;
    this.imageResId = R.mipmap.img_identity_card_back;
    show();
  }

  public void showIdentityCardFront(@NonNull KnownListener knownListener) {
    this.knownListener = knownListener;
    this.imageResId = R.mipmap.img_identity_card_front;
    show();
  }

  /**
   * Accepts null, unlike the identity card variants; known() then just dismisses.
   */
  public void showTitleBack(@Nullable KnownListener knownListener) {
    this.knownListener = knownListener;
    this.imageResId = R.mipmap.img_title_back;
    show();
  }

  public void showTitleFront(@Nullable KnownListener knownListener) {
    this.knownListener = knownListener;
    this.imageResId = R.mipmap.img_title_front;
    show();
  }

  public void showPracticeCertificateNew(@NonNull KnownListener knownListener){
    this.knownListener = knownListener;
    this.imageResId = R.mipmap.img_practice_certificate_new;
    show();
  }

  public void showCertificateNew(@NonNull KnownListener knownListener) {
    this.knownListener = knownListener;
    this.imageResId = R.mipmap.img_certificate_new;
    show();
  }

  public void showPracticeCertificateOldBack(@NonNull KnownListener knownListener) {
    this.knownListener = knownListener;
    this.imageResId = R.mipmap.img_practice_certificate_old_back;
    show();
  }

  @OnClick(R.id.button)
  public void known() {
    // The dialog is already closing when the listener runs, so the listener can open another
    // screen without this dialog on top.
    dismiss();
    if (knownListener != null) {
      knownListener.onKnown();
    }
  }

  public void showCertificateOldBack(@NonNull KnownListener knownListener) {
    this.knownListener = knownListener;
    this.imageResId = R.mipmap.img_certificate_old_back;
    show();
  }

  public void showCertificateOldFront(@NonNull KnownListener knownListener) {
    this.knownListener = knownListener;
    this.imageResId = R.mipmap.img_certificate_old_front;
    show();
  }


  public void showPracticeCertificateOldFront(@NonNull KnownListener knownListener) {
    this.knownListener = knownListener;
    this.imageResId = R.mipmap.img_practice_certificate_old_front;
    show();
  }

  public void showWorkPermit(@Nullable KnownListener knownListener) {
    this.knownListener = knownListener;
    this.imageResId = R.mipmap.img_work_permit;
    show();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Skipped when show() was called directly with no show* method, keeping the layout's image.
    if (imageResId != 0) {
      examplePic.setImageResource(imageResId);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // onCreate runs only once per instance, so the picture is applied again on every show.
    if (imageResId != 0) {
      examplePic.setImageResource(imageResId);
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.layout_working_card_example_dialog;
  }
}
