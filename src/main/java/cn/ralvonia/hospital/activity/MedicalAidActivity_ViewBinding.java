/*
 * Binds a MedicalAidActivity's views by id from a root view into the activity's fields, and sends
 * clicks on three of those views to the activity's single onClick method. The one-argument
 * constructor uses the activity window's decor view as that root. The three clickable views are
 * also kept in this binding's own fields so that unbind can detach their listeners. unbind clears
 * the activity's fields and those listeners, and can succeed only once.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class MedicalAidActivity_ViewBinding implements Unbinder {
  private MedicalAidActivity target;

  /**
   * Kept only so unbind can remove its click listener; viewIvTip and viewBackRL serve the same
   * purpose.
   */
  private View viewNextRL;

  private View viewIvTip;

  private View viewBackRL;

  @UiThread
  public MedicalAidActivity_ViewBinding(MedicalAidActivity target) {
    // The decor view is the window's top-level view, so every id in the content layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedicalAidActivity_ViewBinding(final MedicalAidActivity target, View source) {
    this.target = target;

    View view;
    target.mTvAidService = Utils.findRequiredViewAsType(source, R.id.tv_aid_service, "field 'mTvAidService'", TextView.class);
    target.mCbAidService = Utils.findRequiredViewAsType(source, R.id.cb_aid_service, "field 'mCbAidService'", CheckBox.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.myRecyclerView, "field 'mRecyclerview'", RecyclerView.class);
    // These ids come from other modules' R classes, so the layout includes views that those
    // modules define.
    target.titleTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'titleTV'", TextView.class);
    target.nextTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
    // Each required lookup throws if the id is absent, and the quoted text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "field 'nextRL' and method 'onClick'");
    target.nextRL = Utils.castView(view, com.ralvonia.live.R.id.nextRL, "field 'nextRL'", RelativeLayout.class);
    viewNextRL = view;
    // A debouncing listener drops rapid repeated clicks, so a double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTip, "field 'ivTip' and method 'onClick'");
    target.ivTip = Utils.castView(view, R.id.ivTip, "field 'ivTip'", ImageView.class);
    viewIvTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFlRoot = Utils.findRequiredViewAsType(source, R.id.flRoot, "field 'mFlRoot'", FrameLayout.class);
    target.mView = Utils.findRequiredView(source, R.id.view, "field 'mView'");
    target.mLlHistoryEmpty = Utils.findRequiredViewAsType(source, R.id.llHistoryEmpty, "field 'mLlHistoryEmpty'", LinearLayout.class);
    // backRL is bound for its click only; the activity keeps no field for it.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
    viewBackRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicalAidActivity target = this.target;
    // Nulling target first means a second unbind call fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAidService = null;
    target.mCbAidService = null;
    target.mRecyclerview = null;
    target.titleTV = null;
    target.nextTV = null;
    target.nextRL = null;
    target.ivTip = null;
    target.mFlRoot = null;
    target.mView = null;
    target.mLlHistoryEmpty = null;

    // Removing the listeners drops the anonymous classes' references to the old activity.
    viewNextRL.setOnClickListener(null);
    viewNextRL = null;
    viewIvTip.setOnClickListener(null);
    viewIvTip = null;
    viewBackRL.setOnClickListener(null);
    viewBackRL = null;
  }
}
