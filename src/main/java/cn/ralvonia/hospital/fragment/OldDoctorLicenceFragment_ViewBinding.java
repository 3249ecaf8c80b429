/*
 * Binds the views of the old doctor licence layout onto an OldDoctorLicenceFragment's fields,
 * sends taps on eight of them to fragment methods, and undoes both in unbind. The constructor
 * looks up each id under the given root view, casts it to the field's type and writes it straight
 * onto the fragment, so those fields can be used as soon as the constructor returns. Each
 * clickable view is also kept in a private field here, because unbind still needs it to remove the
 * listener after the fragment's reference is cleared. Construction and unbind belong on the UI
 * thread, and unbind may run only once.
 */
package cn.ralvonia.hospital.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import com.ralvonia.ui.widget.CircularImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OldDoctorLicenceFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bound views; unbind sets it to null and uses that null to detect a
   * second call.
   */
  private OldDoctorLicenceFragment target;

  /**
   * The eight View fields below hold the clickable views so unbind can detach their listeners;
   * each is the same object as the matching fragment field.
   */
  private View viewPhotoPageIv;

  private View viewPhotoPageDeleteIcon;

  private View viewInfoPageIv;

  private View viewInfoPageDeleteIcon;

  private View viewToNewDoctorLicenceTv;

  private View viewIvDelete;

  private View viewUpdatePageIv;

  private View viewUpdatePageDeleteIcon;

  /**
   * Every lookup is required: the Utils helpers throw an IllegalStateException quoting the
   * description string when an id is missing from the layout or the view has another class, so a
   * layout change fails here rather than as a null later.
   */
  @UiThread
  public OldDoctorLicenceFragment_ViewBinding(final OldDoctorLicenceFragment target,
      View source) {
    this.target = target;

    View view;
    // title1Tv is display-only, so it gets a typed lookup and no listener.
    target.title1Tv = Utils.findRequiredViewAsType(source, R.id.title_1_tv, "field 'title1Tv'", TextView.class);
    // A clickable view is fetched untyped first so the same View can be cast into the fragment
    // field and also given a listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.photo_page_iv, "field 'photoPageIv' and method 'onPhotoPageIvClicked'");
    target.photoPageIv = Utils.castView(view, R.id.photo_page_iv, "field 'photoPageIv'", ImageView.class);
    viewPhotoPageIv = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap does not run onPhotoPageIvClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The call is virtual, so an override such as the one in
        // OldMedicalQualificationCertificateFragment is the code that runs.
        target.onPhotoPageIvClicked();
      }
    });
    // Each page's camera icon, hint text and watermark are bound without listeners; only the page
    // image and its delete icon respond to taps.
    target.photoPageCameraIcon = Utils.findRequiredViewAsType(source, R.id.photo_page_camera_icon, "field 'photoPageCameraIcon'", ImageView.class);
    target.photoPageTakeTv = Utils.findRequiredViewAsType(source, R.id.photo_page_take_tv, "field 'photoPageTakeTv'", TextView.class);
    target.photoPageWatermark = Utils.findRequiredViewAsType(source, R.id.photo_page_watermark, "field 'photoPageWatermark'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.photo_page_delete_icon, "field 'photoPageDeleteIcon' and method 'deletePhotoPage'");
    target.photoPageDeleteIcon = Utils.castView(view, R.id.photo_page_delete_icon, "field 'photoPageDeleteIcon'", ImageView.class);
    viewPhotoPageDeleteIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deletePhotoPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.info_page_iv, "field 'infoPageIv' and method 'onInfoPageIvClicked'");
    target.infoPageIv = Utils.castView(view, R.id.info_page_iv, "field 'infoPageIv'", ImageView.class);
    viewInfoPageIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInfoPageIvClicked();
      }
    });
    target.infoPageCameraIcon = Utils.findRequiredViewAsType(source, R.id.info_page_camera_icon, "field 'infoPageCameraIcon'", ImageView.class);
    target.infoPageTakeTv = Utils.findRequiredViewAsType(source, R.id.info_page_take_tv, "field 'infoPageTakeTv'", TextView.class);
    target.infoPageWatermark = Utils.findRequiredViewAsType(source, R.id.info_page_watermark, "field 'infoPageWatermark'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.info_page_delete_icon, "field 'infoPageDeleteIcon' and method 'deleteInfoPage'");
    target.infoPageDeleteIcon = Utils.castView(view, R.id.info_page_delete_icon, "field 'infoPageDeleteIcon'", ImageView.class);
    viewInfoPageDeleteIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteInfoPage();
      }
    });
    target.photoContainer = Utils.findRequiredViewAsType(source, R.id.photo_container, "field 'photoContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.to_new_doctor_licence_tv, "field 'toNewDoctorLicence' and method 'onToNewDoctorLicence'");
    target.toNewDoctorLicence = Utils.castView(view, R.id.to_new_doctor_licence_tv, "field 'toNewDoctorLicence'", TextView.class);
    viewToNewDoctorLicenceTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToNewDoctorLicence();
      }
    });
    // stateTip, like update_container and updateCameraIcon below, is stored as a plain View with
    // no cast, so any widget at that id is accepted.
    target.stateTip = Utils.findRequiredView(source, R.id.review_fl, "field 'stateTip'");
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'deleteTips'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteTips();
      }
    });
    target.updateLicenceTv = Utils.findRequiredViewAsType(source, R.id.update_licence_tv, "field 'updateLicenceTv'", TextView.class);
    target.update_container = Utils.findRequiredView(source, R.id.update_container, "field 'update_container'");
    view = Utils.findRequiredView(source, R.id.update_page_iv, "field 'updateIv' and method 'onUpdatePageIvClicked'");
    // updateIv is cast to CircularImageView rather than ImageView, so the layout must use that
    // widget at update_page_iv or castView throws.
    target.updateIv = Utils.castView(view, R.id.update_page_iv, "field 'updateIv'", CircularImageView.class);
    viewUpdatePageIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpdatePageIvClicked();
      }
    });
    target.updateCameraIcon = Utils.findRequiredView(source, R.id.update_page_camera_icon, "field 'updateCameraIcon'");
    target.updateTitleTv = Utils.findRequiredViewAsType(source, R.id.update_page_take_tv, "field 'updateTitleTv'", TextView.class);
    target.updateDescTv = Utils.findRequiredViewAsType(source, R.id.update_page_take_des_tv, "field 'updateDescTv'", TextView.class);
    target.updateWatermark = Utils.findRequiredViewAsType(source, R.id.update_page_watermark, "field 'updateWatermark'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.update_page_delete_icon, "field 'updateDelete' and method 'deleteUpdatePage'");
    target.updateDelete = Utils.castView(view, R.id.update_page_delete_icon, "field 'updateDelete'", ImageView.class);
    viewUpdatePageDeleteIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteUpdatePage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OldDoctorLicenceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The local copy keeps the fragment reachable for the field clearing that follows, even though
    // this.target is already null.
    target.title1Tv = null;
    target.photoPageIv = null;
    target.photoPageCameraIcon = null;
    target.photoPageTakeTv = null;
    target.photoPageWatermark = null;
    target.photoPageDeleteIcon = null;
    target.infoPageIv = null;
    target.infoPageCameraIcon = null;
    target.infoPageTakeTv = null;
    target.infoPageWatermark = null;
    target.infoPageDeleteIcon = null;
    target.photoContainer = null;
    target.toNewDoctorLicence = null;
    target.stateTip = null;
    target.tvTips = null;
    target.ivDelete = null;
    target.updateLicenceTv = null;
    target.update_container = null;
    target.updateIv = null;
    target.updateCameraIcon = null;
    target.updateTitleTv = null;
    target.updateDescTv = null;
    target.updateWatermark = null;
    target.updateDelete = null;

    // Setting each listener to null drops the anonymous listeners, which capture the fragment, and
    // then the private view references are released.
    viewPhotoPageIv.setOnClickListener(null);
    viewPhotoPageIv = null;
    viewPhotoPageDeleteIcon.setOnClickListener(null);
    viewPhotoPageDeleteIcon = null;
    viewInfoPageIv.setOnClickListener(null);
    viewInfoPageIv = null;
    viewInfoPageDeleteIcon.setOnClickListener(null);
    viewInfoPageDeleteIcon = null;
    viewToNewDoctorLicenceTv.setOnClickListener(null);
    viewToNewDoctorLicenceTv = null;
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
    viewUpdatePageIv.setOnClickListener(null);
    viewUpdatePageIv = null;
    viewUpdatePageDeleteIcon.setOnClickListener(null);
    viewUpdatePageDeleteIcon = null;
  }
}
