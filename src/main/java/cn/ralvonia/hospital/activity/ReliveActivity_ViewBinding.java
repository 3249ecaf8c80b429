package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import com.ralvonia.live.view.AliVideoView;

import d.b.i_2;
import d.b.x0;

import e.c.c_2;
import e.c.g_2;

/**
 * Binds the replay screen's views. All four clickable views go to the one onClick, which branches
 * on view id.
 */
public class ReliveActivity_ViewBinding implements Unbinder {
  private ReliveActivity target;

  private View playIVView;
  private View noLiveShareView;
  private View closeView;
  private View reloadBtnView;

  @x0
  public ReliveActivity_ViewBinding(ReliveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @x0
  public ReliveActivity_ViewBinding(final ReliveActivity target, View source) {
    this.target = target;

    // These three are fields only, with no listener, so unbind only nulls them.
    target.rootView = g_2.e(source, R.id.rootView, "field 'rootView'");
    target.loadFailFL = g_2.e(source, R.id.loadFailFL, "field 'loadFailFL'");
    target.bottomControlRL = g_2.e(source, R.id.bottomControlRL, "field 'bottomControlRL'");
    target.replayPV = g_2.f(source, R.id.replayPV, "field 'replayPV'", AliVideoView.class);
    target.liveTitleTV = g_2.f(source, R.id.liveTitleTV, "field 'liveTitleTV'", TextView.class);
    View view;
    view = g_2.e(source, R.id.playIV, "field 'playIV' and method 'onClick'");
    target.playIV = g_2.c(view, R.id.playIV, "field 'playIV'", ImageView.class);
    playIVView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        // Passes the clicked view so onClick can switch on its id. A new id bound here also needs
        // a case there.
        target.onClick(v);
      }
    });
    target.seekBar = g_2.f(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.timeTV = g_2.f(source, R.id.timeTV, "field 'timeTV'", TextView.class);
    view = g_2.e(source, R.id.noLiveShare, "method 'onClick'");
    noLiveShareView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = g_2.e(source, R.id.close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = g_2.e(source, R.id.reloadBtn, "method 'onClick'");
    reloadBtnView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @i_2
  public void unbind() {
    ReliveActivity target = this.target;
    // A second unbind throws; target is cleared first so this check holds.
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

    // The listeners capture target, so they are removed to drop the views' reference to the
    // activity.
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
