/*
 * Binds a NewDoctorLicenceFragment to its inflated layout. The constructor finds each view by
 * resource id, stores it in the fragment's fields and attaches click listeners that forward to
 * fragment methods. unbind() reverses this by clearing the fields and detaching the listeners, and
 * it may run only once per binding. Six views carry listeners, and the binding keeps its own
 * references to them so unbind can still reach them after the fragment's fields are nulled.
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

public class NewDoctorLicenceFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; null means the binding has already been
   * released.
   */
  private NewDoctorLicenceFragment target;

  /**
   * Clickable views are held here as well as in the fragment so unbind can remove their listeners.
   * Each one is assigned in the constructor and cleared in unbind.
   */
  private View photoPageClickView;
  private View photoPageDeleteView;
  private View toOldLicenceView;
  private View ivDeleteView;
  private View updatePageView;
  private View updateDeleteView;

  /**
   * Must run on the main thread after the layout is inflated; source is the root that is searched.
   * Every required lookup throws IllegalStateException naming the field when the id is missing or
   * the view has the wrong type. A layout that drops one of these ids therefore fails here instead
   * of causing a later null dereference.
   */
  @UiThread
  public NewDoctorLicenceFragment_ViewBinding(final NewDoctorLicenceFragment target, View source) {
    this.target = target;

    target.title1Tv = Utils.findRequiredViewAsType(source, R.id.title_1_tv, "field 'title1Tv'", TextView.class);
    // Reused for each clickable view: it is found once, cast into the fragment field, remembered
    // for unbind, then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.photo_page_iv, "field 'photoPageIv' and method 'onPhotoPageIvClicked'");
    target.photoPageIv = Utils.castView(view, R.id.photo_page_iv, "field 'photoPageIv'", ImageView.class);
    photoPageClickView = view;
    // DebouncingOnClickListener ignores clicks that follow one another too quickly, so a double
    // tap calls onPhotoPageIvClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is the final constructor parameter captured by this listener, so the view keeps
        // the fragment reachable until unbind removes the listener.
        target.onPhotoPageIvClicked();
      }
    });
    target.photoPageCameraIcon = Utils.findRequiredViewAsType(source, R.id.photo_page_camera_icon, "field 'photoPageCameraIcon'", ImageView.class);
    target.photoPageTakeTv = Utils.findRequiredViewAsType(source, R.id.photo_page_take_tv, "field 'photoPageTakeTv'", TextView.class);
    target.photoPageWatermark = Utils.findRequiredViewAsType(source, R.id.photo_page_watermark, "field 'photoPageWatermark'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.photo_page_delete_icon, "field 'photoPageDeleteIcon' and method 'deletePhotoPage'");
    target.photoPageDeleteIcon = Utils.castView(view, R.id.photo_page_delete_icon, "field 'photoPageDeleteIcon'", ImageView.class);
    photoPageDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deletePhotoPage();
      }
    });
    target.photoContainer = Utils.findRequiredViewAsType(source, R.id.photo_container, "field 'photoContainer'", RelativeLayout.class);
    // The field toNewDoctorLicence holds the view with id to_old_doctor_licence_tv, and its clicks
    // call onToOldDoctorLicence. Search by the id, not the field name, when editing the layout.
    view = Utils.findRequiredView(source, R.id.to_old_doctor_licence_tv, "field 'toNewDoctorLicence' and method 'onToOldDoctorLicence'");
    target.toNewDoctorLicence = Utils.castView(view, R.id.to_old_doctor_licence_tv, "field 'toNewDoctorLicence'", TextView.class);
    toOldLicenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToOldDoctorLicence();
      }
    });
    // switchTip and stateTip are bound as plain View without a cast, so any view type at these ids
    // is accepted.
    target.switchTip = Utils.findRequiredView(source, R.id.switch_tip, "field 'switchTip'");
    target.stateTip = Utils.findRequiredView(source, R.id.review_fl, "field 'stateTip'");
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'deleteTips'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteTips();
      }
    });
    target.updateLicenceTv = Utils.findRequiredViewAsType(source, R.id.update_licence_tv, "field 'updateLicenceTv'", TextView.class);
    target.update_container = Utils.findRequiredView(source, R.id.update_container, "field 'update_container'");
    view = Utils.findRequiredView(source, R.id.update_page_iv, "field 'updateIv' and method 'onUpdatePageIvClicked'");
    target.updateIv = Utils.castView(view, R.id.update_page_iv, "field 'updateIv'", CircularImageView.class);
    updatePageView = view;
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
    updateDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteUpdatePage();
      }
    });
  }

  /**
   * Releases the binding; a second call throws IllegalStateException because target is already
   * null.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewDoctorLicenceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched so that a repeated call fails at the check above.
    this.target = null;

    target.title1Tv = null;
    target.photoPageIv = null;
    target.photoPageCameraIcon = null;
    target.photoPageTakeTv = null;
    target.photoPageWatermark = null;
    target.photoPageDeleteIcon = null;
    target.photoContainer = null;
    target.toNewDoctorLicence = null;
    target.switchTip = null;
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

    // Listeners are removed through the binding's own references because the fragment fields were
    // just nulled. Removing them also drops the captured fragment from views that may outlive it.
    photoPageClickView.setOnClickListener(null);
    photoPageClickView = null;
    photoPageDeleteView.setOnClickListener(null);
    photoPageDeleteView = null;
    toOldLicenceView.setOnClickListener(null);
    toOldLicenceView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    updatePageView.setOnClickListener(null);
    updatePageView = null;
    updateDeleteView.setOnClickListener(null);
    updateDeleteView = null;
  }
}
