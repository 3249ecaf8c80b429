/*
 * Connects ReLiveActivity's annotated fields and click handler to views from its layout. The
 * constructor looks up every view by id under a root view, assigns the typed results to the
 * activity's fields, and attaches debouncing click listeners on the play, share and reload views
 * that all call onClick. The three clickable views are kept so unbind can detach their listeners;
 * unbind then clears the activity's fields and may run only once.
 */
package com.ralvonia.live.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.live.R;
import com.ralvonia.live.view.AliVideoView;
import com.ralvonia.live.view.LiveHeaderView;
import com.ralvonia.live.view.heartanim.HeartLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class ReLiveActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, so a second unbind call can be detected.
   */
  private ReLiveActivity target;

  /**
   * Clickable views are held here only so their listeners can be removed in unbind.
   */
  private View viewPlayIV;

  private View viewBtnShare;

  private View viewReloadBtn;

  @UiThread
  public ReLiveActivity_ViewBinding(ReLiveActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReLiveActivity_ViewBinding(final ReLiveActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is absent or the view is not of the given type.
    target.replayPV = Utils.findRequiredViewAsType(source, R.id.replayPV, "field 'replayPV'", AliVideoView.class);
    target.liveHeaderView = Utils.findRequiredViewAsType(source, R.id.liveHeaderView, "field 'liveHeaderView'", LiveHeaderView.class);
    // Looked up as a plain View first so the same view can be cast into the field and also get the
    // click listener.
    view = Utils.findRequiredView(source, R.id.playIV, "field 'playIV' and method 'onClick'");
    target.playIV = Utils.castView(view, R.id.playIV, "field 'playIV'", ImageView.class);
    viewPlayIV = view;
    // The debouncing listener drops clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShare, "field 'shareIV' and method 'onClick'");
    // The field is a plain View, so no cast is needed.
    target.shareIV = view;
    viewBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.heartLayout = Utils.findRequiredViewAsType(source, R.id.heartLayout, "field 'heartLayout'", HeartLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.timeTV = Utils.findRequiredViewAsType(source, R.id.timeTV, "field 'timeTV'", TextView.class);
    target.loadFailFL = Utils.findRequiredViewAsType(source, R.id.loadFailFL, "field 'loadFailFL'", FrameLayout.class);
    target.controlRL = Utils.findRequiredViewAsType(source, R.id.controlRL, "field 'controlRL'", RelativeLayout.class);
    // The reload button has no field; it is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.reloadBtn, "method 'onClick'");
    viewReloadBtn = view;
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
    ReLiveActivity target = this.target;
    // Calling unbind twice throws instead of failing on the cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.replayPV = null;
    target.liveHeaderView = null;
    target.playIV = null;
    target.shareIV = null;
    target.heartLayout = null;
    target.seekBar = null;
    target.timeTV = null;
    target.loadFailFL = null;
    target.controlRL = null;

    // Removing the listeners stops them from holding a reference to the activity after unbinding.
    viewPlayIV.setOnClickListener(null);
    viewPlayIV = null;
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
    viewReloadBtn.setOnClickListener(null);
    viewReloadBtn = null;
  }
}
