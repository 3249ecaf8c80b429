/*
 * Adapts the old doctor licence screen to the old medical qualification certificate, which has a
 * photo page and an info page and hides the update page. Tapping an empty page shows an example
 * dialog whose callback opens the image picker; tapping a filled page previews its URL. The picker
 * result comes back through onActivityResult, where the request code selects image type 27 or 28
 * and the file goes to the presenter for upload. setImagesFromList loads existing images and
 * buildUploadImages collects them for submission, both keyed on the same two types.
 */
package cn.ralvonia.hospital.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.UpLoadImage;
import cn.ralvonia.hospital.widget.OuthExampleDialog;

import app.contract.TipContract;
import app.hospital.presenter.ChatMessagePresenter;

import com.alibaba.android.arouter.launcher.ARouter;
import lib.media.picker.ImagePickerInfo;
import com.ralvonia.imagepicker.ImagePreviewInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * 老版医学资格证认证
 */
public class OldMedicalQualificationCertificateFragment extends OldDoctorLicenceFragment {

  /**
   * Request code 124 marks the result as the info page in onActivityResult.
   */
  private void pickInfoPage() {
    ARouter.getInstance().build("/ImagePicker/Picker")
        .setTag(this)
        .withParcelable(
            "IMAGE_PICKER_INFO",
            new ImagePickerInfo(1, null, ImagePickerInfo.Mode.SHOW_WINDOW)
        ).navigation(activity, 124);
  }

  /**
   * Request code 123 marks the result as the photo page in onActivityResult.
   */
  private void pickPhotoPage() {
    ARouter.getInstance().build("/ImagePicker/Picker")
        .setTag(this)
        .withParcelable(
            "IMAGE_PICKER_INFO",
            new ImagePickerInfo(1, null, ImagePickerInfo.Mode.SHOW_WINDOW)
        ).navigation(activity, 123);
  }

  @Override
  public void initViews() {
    super.initViews();

    // Runs after super.initViews, so these texts replace whatever the parent set; Html.fromHtml
    // renders the markup held in the string resource.
    toNewDoctorLicence.setText("新版医师资格证？");
    title1Tv.setText(Html.fromHtml(getString(R.string.upload_old_medical_qualification_card)));
  }

  @Override
  public void setImagesFromList(ArrayList<UpLoadImage> imageList) {
    // Type 27 fills the photo page and 28 the info page, setting both the current and the original
    // URL. Other types are skipped, a later entry of the same type overwrites an earlier one, an
    // empty list leaves the fields unchanged, and a null list throws NullPointerException in the
    // for-each.
    for (UpLoadImage image : imageList) {
      if (image.getType() == 27) {
        photoUrl = originalPhotoUrl = image.getUrl();
      } else if (image.getType() == 28){
       infoUrl = originalInfoUrl = image.getUrl();
      }
    }
  }

  @Override
  public TipContract.TipPresenter createPresenter() {
    return new ChatMessagePresenter(this, getActivity());
  }

  @Override
  public ArrayList<UpLoadImage> buildUploadImages() {
    // Returns zero, one or two images, photo page first; a null or empty URL is left out. For
    // example, with only infoUrl set the result is a single UpLoadImage(28, infoUrl).
    ArrayList<UpLoadImage> images = new ArrayList<>();
    if (!TextUtils.isEmpty(photoUrl)) {
      images.add(new UpLoadImage(27, photoUrl));
    }
    if (!TextUtils.isEmpty(infoUrl)) {
      images.add(new UpLoadImage(28, infoUrl));
    }
    return images;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A cancelled or failed pick is ignored, so the page keeps its previous image.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }

    // 123 picks the photo page (type 27), 124 the info page (type 28)
    if (requestCode == 123 || requestCode == 124) {
      ImagePickerInfo info = data.getParcelableExtra("IMAGE_PICKER_INFO");
      // Only the first selected path is used; a missing or empty selection uploads nothing.
      if (info != null && info.getSelectedPaths() != null && !info.getSelectedPaths().isEmpty()) {
        String path = info.getSelectedPaths().get(0);
        // Example: requestCode 124 gives type 28, which is sent to uploadImage as the string "28".
        int type = requestCode == 123 ? 27 : 28;
        presenter.uploadImage(new File(path), String.valueOf(type));
      }
    }
  }

  /**
   * An empty infoUrl means no image yet, so the example dialog comes first and the picker opens
   * from its callback; otherwise the single URL opens in the preview at index 0.
   */
  @OnClick(R.id.info_page_iv)
  @Override
  public void onInfoPageIvClicked() {
    if (TextUtils.isEmpty(infoUrl)) {
      new OuthExampleDialog(activity).showCertificateOldBack(()-> pickInfoPage());
    } else {
      ArrayList<String> links = new ArrayList<>(1);
      links.add(infoUrl);
      ARouter.getInstance().build("/ImagePicker/Preview")
          .withParcelable(
              "IMAGE_PREVIEW_INFO",
              new ImagePreviewInfo(links, 0, null, 0)
              )
          .navigation(activity);
    }
  }

  /**
   * Same flow as onInfoPageIvClicked for the photo page, with pickPhotoPage supplying request code
   * 123; taps arrive through the parent binding's listener.
   */
  @Override
  public void onPhotoPageIvClicked() {
    if (TextUtils.isEmpty(photoUrl)) {
      new OuthExampleDialog(activity).showCertificateOldFront(() -> pickPhotoPage());
    } else {
      ArrayList<String> links = new ArrayList<>(1);
      links.add(photoUrl);
      ARouter.getInstance().build("/ImagePicker/Preview")
          .withParcelable(
              "IMAGE_PREVIEW_INFO",
              new ImagePreviewInfo(links, 0, null, 0)
          )
          .navigation(activity);
    }
  }

  @Override
  public void restoreUpdatePage() {
    // Hides both the update label and its container, because this screen uploads only types 27 and
    // 28.
    updateLicenceTv.setVisibility(View.GONE);
    update_container.setVisibility(View.GONE);
  }
}
