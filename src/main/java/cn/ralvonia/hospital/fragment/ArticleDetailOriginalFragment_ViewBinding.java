/*
 * Binds ArticleDetailOriginalFragment's twelve views from an inflated layout into its public
 * fields, then clears them on unbind. Each lookup requires the view to exist with the given type.
 * So a layout change that drops or retypes one of these IDs fails at bind time rather than later
 * in initView.
 */
package cn.ralvonia.hospital.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class ArticleDetailOriginalFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is caught.
   */
  private ArticleDetailOriginalFragment target;

  @UiThread
  public ArticleDetailOriginalFragment_ViewBinding(ArticleDetailOriginalFragment target,
      View source) {
    this.target = target;

    // The third argument names the field in the exception message if this ID is missing or belongs
    // to a view of another type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webViewTV, "field 'webView'", WebView.class);
    target.articleTitleTV = Utils.findRequiredViewAsType(source, R.id.articleTitleTV, "field 'articleTitleTV'", TextView.class);
    target.pushTimeTV = Utils.findRequiredViewAsType(source, R.id.pushTimeTV, "field 'pushTimeTV'", TextView.class);
    target.authorTV = Utils.findRequiredViewAsType(source, R.id.authorTV, "field 'authorTV'", TextView.class);
    target.readCountTV = Utils.findRequiredViewAsType(source, R.id.readCountTV, "field 'readCountTV'", TextView.class);
    target.rootSV = Utils.findRequiredViewAsType(source, R.id.rootSV, "field 'rootSV'", NestedScrollView.class);
    target.doctorInfoLL = Utils.findRequiredViewAsType(source, R.id.doctorInfoLL, "field 'doctorInfoLL'", LinearLayout.class);
    target.doctorAvatarCIV = Utils.findRequiredViewAsType(source, R.id.doctorAvatarCIV, "field 'doctorAvatarCIV'", ImageView.class);
    // This ID comes from com.ralvonia.shortvideo.R. It must stay the same ID the fragment's
    // @BindView names.
    target.doctorNameTV = Utils.findRequiredViewAsType(source, com.ralvonia.shortvideo.R.id.doctorNameTV, "field 'doctorNameTV'", TextView.class);
    target.jobTitleTV = Utils.findRequiredViewAsType(source, R.id.jobTitleTV, "field 'jobTitleTV'", TextView.class);
    target.departmentTV = Utils.findRequiredViewAsType(source, R.id.departmentTV, "field 'departmentTV'", TextView.class);
    target.hospitalNameTV = Utils.findRequiredViewAsType(source, R.id.hospitalNameTV, "field 'hospitalNameTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleDetailOriginalFragment target = this.target;
    // Calling unbind a second time throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the twelve fields is nulled so the fragment no longer holds the released views; any
    // code that runs after unbind must not use them.
    target.webView = null;
    target.articleTitleTV = null;
    target.pushTimeTV = null;
    target.authorTV = null;
    target.readCountTV = null;
    target.rootSV = null;
    target.doctorInfoLL = null;
    target.doctorAvatarCIV = null;
    target.doctorNameTV = null;
    target.jobTitleTV = null;
    target.departmentTV = null;
    target.hospitalNameTV = null;
  }
}
