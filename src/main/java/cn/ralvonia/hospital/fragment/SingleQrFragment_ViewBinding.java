/*
 * Attaches views found under a layout root to a SingleQrFragment and sends clicks on four of them
 * to the fragment's onClick. The constructor looks up each id under source. Utils throws if a
 * required view is missing or has the wrong type, so the layout must contain every id. unbind
 * reverses all of this and may run only once. The fields kept here hold the clickable views so
 * their listeners can be removed later.
 */
package cn.ralvonia.hospital.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class SingleQrFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null here means the bindings were already cleared.
   */
  private SingleQrFragment target;

  /**
   * Kept so unbind can remove the listener after the matching target field is nulled.
   */
  private View labelTVView;

  private View tvGotoAuthView;

  private View sendCopyLinkTVView;

  /**
   * The only reference to the share view, because it has no field on the target.
   */
  private View shareTVView;

  @UiThread
  public SingleQrFragment_ViewBinding(final SingleQrFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener.
    View view;
    target.inviteHospitalTV = Utils.findRequiredViewAsType(source, R.id.inviteHospitalTV, "field 'inviteHospitalTV'", TextView.class);
    target.inviteNameTV = Utils.findRequiredViewAsType(source, R.id.inviteNameTV, "field 'inviteNameTV'", TextView.class);
    target.departmentTV = Utils.findRequiredViewAsType(source, R.id.departmentTV, "field 'departmentTV'", TextView.class);
    target.titleDorTV = Utils.findRequiredViewAsType(source, R.id.titleDorTV, "field 'titleDorTV'", TextView.class);
    target.codeIV = Utils.findRequiredViewAsType(source, R.id.codeIV, "field 'codeIV'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.ivTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTag'", ImageView.class);
    // The description names both the field and the method, so an error for a missing id shows what
    // needed it.
    view = Utils.findRequiredView(source, R.id.labelTV, "field 'labelTV' and method 'onClick'");
    target.labelTV = Utils.castView(view, R.id.labelTV, "field 'labelTV'", TextView.class);
    labelTVView = view;
    // The debouncing listener drops rapid repeat clicks before they reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All four listeners call the same onClick, so the fragment must tell the views apart by
        // clickedView.
        target.onClick(clickedView);
      }
    });
    target.llShare = Utils.findRequiredViewAsType(source, R.id.llShare, "field 'llShare'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.gotoAuthTV, "field 'tvGotoAuth' and method 'onClick'");
    target.tvGotoAuth = Utils.castView(view, R.id.gotoAuthTV, "field 'tvGotoAuth'", TextView.class);
    tvGotoAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.authGenerated = Utils.findRequiredViewAsType(source, R.id.authGenerated, "field 'authGenerated'", TextView.class);
    target.mFlRoot = Utils.findRequiredViewAsType(source, R.id.rootFL, "field 'mFlRoot'", FrameLayout.class);
    target.inviteCodeLogoIV = Utils.findRequiredViewAsType(source, R.id.inviteCodeLogoIV, "field 'inviteCodeLogoIV'", ImageView.class);
    // mView stays a plain View, so it gets no cast or type check.
    target.mView = Utils.findRequiredView(source, R.id.view, "field 'mView'");
    view = Utils.findRequiredView(source, R.id.sendCopyLinkTV, "field 'sendCopyLinkTV' and method 'onClick'");
    target.sendCopyLinkTV = Utils.castView(view, R.id.sendCopyLinkTV, "field 'sendCopyLinkTV'", TextView.class);
    sendCopyLinkTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // This id comes from com.ralvonia.live.R, not this module's R. The view is bound only for clicks
    // and is never stored on the target.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.shareTV, "method 'onClick'");
    shareTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleQrFragment target = this.target;
    // A second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a later call hits the check above.
    this.target = null;

    target.inviteHospitalTV = null;
    target.inviteNameTV = null;
    target.departmentTV = null;
    target.titleDorTV = null;
    target.codeIV = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.ivTag = null;
    target.labelTV = null;
    target.llShare = null;
    target.tvGotoAuth = null;
    target.authGenerated = null;
    target.mFlRoot = null;
    target.inviteCodeLogoIV = null;
    target.mView = null;
    target.sendCopyLinkTV = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // fragment reachable.
    labelTVView.setOnClickListener(null);
    labelTVView = null;
    tvGotoAuthView.setOnClickListener(null);
    tvGotoAuthView = null;
    sendCopyLinkTVView.setOnClickListener(null);
    sendCopyLinkTVView = null;
    shareTVView.setOnClickListener(null);
    shareTVView = null;
  }
}
