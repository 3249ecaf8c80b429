/*
 * Binds the playback activity's layout into its view fields and routes clicks on the play, share,
 * close and reload views to its single onClick handler. Views that get a click listener are also
 * kept in private fields, so unbind can later remove those listeners and clear the activity's
 * fields.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import com.ralvonia.live.view.AliVideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * While bound, target is non-null; unbind nulls it to mark the bindings as released.
 */
public class ReliveActivity_ViewBinding implements Unbinder {
  private ReliveActivity target;

  private View playIVView;
  private View noLiveShareView;
  private View closeView;
  private View reloadBtnView;

  @UiThread
  public ReliveActivity_ViewBinding(ReliveActivity target) {
    // Searches the whole window through its decor view, so the activity's content view must be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReliveActivity_ViewBinding(final ReliveActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or, for typed lookups, if the view has the
    // wrong type, so an incomplete layout fails at bind time.
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.loadFailFL = Utils.findRequiredView(source, R.id.loadFailFL, "field 'loadFailFL'");
    target.bottomControlRL = Utils.findRequiredView(source, R.id.bottomControlRL, "field 'bottomControlRL'");
    target.replayPV = Utils.findRequiredViewAsType(source, R.id.replayPV, "field 'replayPV'", AliVideoView.class);
    target.liveTitleTV = Utils.findRequiredViewAsType(source, R.id.liveTitleTV, "field 'liveTitleTV'", TextView.class);
    View view;
    // All four clickable views call the same onClick, which tells them apart by view id;
    // debouncing drops a second tap that lands before clicks are re-enabled.
    view = Utils.findRequiredView(source, R.id.playIV, "field 'playIV' and method 'onClick'");
    target.playIV = Utils.castView(view, R.id.playIV, "field 'playIV'", ImageView.class);
    playIVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.timeTV = Utils.findRequiredViewAsType(source, R.id.timeTV, "field 'timeTV'", TextView.class);
    // Bound only for the click listener, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.noLiveShare, "method 'onClick'");
    noLiveShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reloadBtn, "method 'onClick'");
    reloadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReliveActivity target = this.target;
    // A second call finds target already null and throws, so views are never released twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.loadFailFL = null;
    target.bottomControlRL = null;
    target.replayPV = null;
    target.liveTitleTV = null;
    target.playIV = null;
    target.seekBar = null;
    target.timeTV = null;

    // Removing each listener drops that listener's reference to the activity.
    playIVView.setOnClickListener(null);
    playIVView = null;
    noLiveShareView.setOnClickListener(null);
    noLiveShareView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    reloadBtnView.setOnClickListener(null);
    reloadBtnView = null;
  }
}
