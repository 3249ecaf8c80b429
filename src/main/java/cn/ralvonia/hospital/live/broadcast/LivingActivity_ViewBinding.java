/*
 * Connects LivingActivity to its layout: the constructor looks up each required view in the source
 * view, stores 19 of them in the activity's public fields and gives seven of them a debouncing
 * click listener that forwards to onViewClick. The one-argument constructor uses the window's
 * decor view as the source, so the content view must already be set. unbind reverses this in one
 * pass: it nulls the activity fields, removes the seven listeners and drops its own references,
 * and it can only run once.
 */
package cn.ralvonia.hospital.live.broadcast;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder, so the holder of this object calls unbind when the bound
 * views are no longer needed.
 */
public class LivingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind; a null value marks the binding as released.
   */
  private LivingActivity target;

  /**
   * Each clickable view is kept here even when the activity has a field for it, because
   * noLiveShare, close and startLiveTV have none and unbind still has to remove their listeners.
   */
  private View viewClose;

  private View viewChangeCamera;

  private View viewExit;

  private View viewChangeFilter;

  private View viewChangeAudio;

  private View viewNoLiveShare;

  private View viewStartLive;

  @UiThread
  public LivingActivity_ViewBinding(LivingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LivingActivity_ViewBinding(final LivingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw when an id is missing from the layout or
    // has the wrong type, and the quoted text names the field in that error.
    target.cameraviewContainer = Utils.findRequiredViewAsType(source, R.id.cameraviewContainer, "field 'cameraviewContainer'", FrameLayout.class);
    // exit is stored as a plain View, so it needs no cast, unlike the ImageView buttons below.
    view = Utils.findRequiredView(source, R.id.exit, "field 'exit' and method 'onViewClick'");
    target.exit = view;
    viewExit = view;
    // Every listener forwards to the single onViewClick, which tells the buttons apart by id; the
    // debouncing base ignores further clicks until the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_changeCamera, "field 'btn_changeCamera' and method 'onViewClick'");
    // castView checks the view already found against ImageView before the field is set.
    target.btn_changeCamera = Utils.castView(view, R.id.btn_changeCamera, "field 'btn_changeCamera'", ImageView.class);
    viewChangeCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_changeFilter, "field 'btn_changeFilter' and method 'onViewClick'");
    target.btn_changeFilter = Utils.castView(view, R.id.btn_changeFilter, "field 'btn_changeFilter'", ImageView.class);
    viewChangeFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_changeAudio, "field 'btn_changeAudio' and method 'onViewClick'");
    target.btn_changeAudio = Utils.castView(view, R.id.btn_changeAudio, "field 'btn_changeAudio'", ImageView.class);
    viewChangeAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.liveTitleTV = Utils.findRequiredViewAsType(source, R.id.liveTitleTV, "field 'liveTitleTV'", TextView.class);
    target.lastTimeTV = Utils.findRequiredViewAsType(source, R.id.lastTimeTV, "field 'lastTimeTV'", TextView.class);
    target.rv_message_container = Utils.findRequiredViewAsType(source, R.id.rv_message_container, "field 'rv_message_container'", RecyclerView.class);
    target.noLiveStateRL = Utils.findRequiredView(source, R.id.noLiveStateRL, "field 'noLiveStateRL'");
    target.livingRL = Utils.findRequiredView(source, R.id.livingRL, "field 'livingRL'");
    target.onLinePV = Utils.findRequiredViewAsType(source, R.id.onLinePV, "field 'onLinePV'", TextView.class);
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rbLevelOne = Utils.findRequiredViewAsType(source, R.id.rb_level_one, "field 'rbLevelOne'", RadioButton.class);
    target.rbLevelTwo = Utils.findRequiredViewAsType(source, R.id.rb_level_two, "field 'rbLevelTwo'", RadioButton.class);
    target.rbLevelThree = Utils.findRequiredViewAsType(source, R.id.rb_level_three, "field 'rbLevelThree'", RadioButton.class);
    target.rbLevelFour = Utils.findRequiredViewAsType(source, R.id.rb_level_four, "field 'rbLevelFour'", RadioButton.class);
    target.rbLevelFive = Utils.findRequiredViewAsType(source, R.id.rb_level_five, "field 'rbLevelFive'", RadioButton.class);
    target.inBeautyLayout = Utils.findRequiredView(source, R.id.in_beauty_layout, "field 'inBeautyLayout'");
    target.livingBeautyRG = Utils.findRequiredViewAsType(source, R.id.livingBeautyRG, "field 'livingBeautyRG'", RadioGroup.class);
    // These three views are looked up only for their click handler, so nothing is written to the
    // activity.
    view = Utils.findRequiredView(source, R.id.noLiveShare, "method 'onViewClick'");
    viewNoLiveShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.startLiveTV, "method 'onViewClick'");
    viewStartLive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LivingActivity target = this.target;
    // A second call throws, because the first one nulls target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields releases the view references held by the activity.
    target.cameraviewContainer = null;
    target.exit = null;
    target.btn_changeCamera = null;
    target.btn_changeFilter = null;
    target.btn_changeAudio = null;
    target.liveTitleTV = null;
    target.lastTimeTV = null;
    target.rv_message_container = null;
    target.noLiveStateRL = null;
    target.livingRL = null;
    target.onLinePV = null;
    target.rootView = null;
    target.rbLevelOne = null;
    target.rbLevelTwo = null;
    target.rbLevelThree = null;
    target.rbLevelFour = null;
    target.rbLevelFive = null;
    target.inBeautyLayout = null;
    target.livingBeautyRG = null;

    // Listeners are removed so the views no longer hold a listener that refers to the activity.
    viewExit.setOnClickListener(null);
    viewExit = null;
    viewChangeCamera.setOnClickListener(null);
    viewChangeCamera = null;
    viewChangeFilter.setOnClickListener(null);
    viewChangeFilter = null;
    viewChangeAudio.setOnClickListener(null);
    viewChangeAudio = null;
    viewNoLiveShare.setOnClickListener(null);
    viewNoLiveShare = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewStartLive.setOnClickListener(null);
    viewStartLive = null;
  }
}
