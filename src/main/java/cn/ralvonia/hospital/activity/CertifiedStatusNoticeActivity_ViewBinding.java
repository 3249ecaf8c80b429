/*
 * Binds the eight @BindView fields of CertifiedStatusNoticeActivity and attaches debounced click
 * listeners to phoneTV, uncertificateBT and backRL. All three listeners call onViewClicked. unbind
 * nulls every field and detaches the three listeners, and throws if it has already run.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Imports com.ralvonia.x5.R, so unqualified R.id refers to that module. The other ids are qualified
 * with cn.ralvonia.hospital.R or com.ralvonia.live.R.
 */
public class CertifiedStatusNoticeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private CertifiedStatusNoticeActivity target;

  /**
   * These three View fields exist only so unbind can detach their listeners.
   */
  private View phoneView;

  private View uncertificateView;

  private View backRLView;

  @UiThread
  public CertifiedStatusNoticeActivity_ViewBinding(CertifiedStatusNoticeActivity target) {
    // Searches the decor view, so the activity's layout must be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertifiedStatusNoticeActivity_ViewBinding(final CertifiedStatusNoticeActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, so every id
    // here must exist in the layout.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.certificationIV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.certificationIV, "field 'certificationIV'", ImageView.class);
    target.noticeTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.noticeTV, "field 'noticeTV'", TextView.class);
    target.noticeTipTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.noticeTipTV, "field 'noticeTipTV'", TextView.class);
    // Bound as a plain View with no cast, because the activity only changes its visibility.
    target.certificateingLL = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.certificateingLL, "field 'certificateingLL'");
    // phoneTV is both a field and a click target, so it is found once and then cast to TextView.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.phoneTV, "field 'phoneTV' and method 'onViewClicked'");
    target.phoneTV = Utils.castView(view, cn.ralvonia.hospital.R.id.phoneTV, "field 'phoneTV'", TextView.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.phoneTipTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.phoneTipTV, "field 'phoneTipTV'", TextView.class);
    // uncertificateBT is cast to Button; a view of another type makes castView throw.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.uncertificateBT, "field 'uncertificateBT' and method 'onViewClicked'");
    target.uncertificateBT = Utils.castView(view, cn.ralvonia.hospital.R.id.uncertificateBT, "field 'uncertificateBT'", Button.class);
    uncertificateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // backRL gets a listener but no activity field.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onViewClicked'");
    backRLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields below be cleared after this.target has been set to null.
    CertifiedStatusNoticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.certificationIV = null;
    target.noticeTV = null;
    target.noticeTipTV = null;
    target.certificateingLL = null;
    target.phoneTV = null;
    target.phoneTipTV = null;
    target.uncertificateBT = null;

    // Removing each listener drops its captured reference to the activity.
    phoneView.setOnClickListener(null);
    phoneView = null;
    uncertificateView.setOnClickListener(null);
    uncertificateView = null;
    backRLView.setOnClickListener(null);
    backRLView = null;
  }
}
