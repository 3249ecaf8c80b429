/*
 * Connects PrescriptionStaticActivity's annotated fields to views found in a layout, and sends
 * clicks on the start date, end date, back and query views to its onClick through debouncing
 * listeners. The constructor does all the lookups and wiring, and unbind reverses it. Each
 * clickable view is also kept in its own field so that unbind can detach its listener later.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PrescriptionStaticActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set to null on unbind, which also marks the binding as
   * cleared.
   */
  private PrescriptionStaticActivity target;

  private View viewStartTimeTV;

  private View viewEndTimeTV;

  private View viewBackRL;

  private View viewQueryBT;

  @UiThread
  public PrescriptionStaticActivity_ViewBinding(PrescriptionStaticActivity target) {
    // Without an explicit source view, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrescriptionStaticActivity_ViewBinding(final PrescriptionStaticActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the view is missing or has the wrong type. The description
    // string names the field in that error.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    // startTimeTV is both a bound field and a click source, so the view is fetched once, cast for
    // the field and given a listener.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.startTimeTV, "field 'startTimeTV' and method 'onClick'");
    target.startTimeTV = Utils.castView(view, cn.ralvonia.hospital.R.id.startTimeTV, "field 'startTimeTV'", TextView.class);
    viewStartTimeTV = view;
    // The debouncing listener suppresses rapid repeat clicks before they reach onClick, so one tap
    // does not open two pickers or send two queries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.endTimeTV, "field 'endTimeTV' and method 'onClick'");
    target.endTimeTV = Utils.castView(view, cn.ralvonia.hospital.R.id.endTimeTV, "field 'endTimeTV'", TextView.class);
    viewEndTimeTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.payTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.payTV, "field 'payTV'", TextView.class);
    target.signTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.signTV, "field 'signTV'", TextView.class);
    target.paybackTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.paybackTV, "field 'paybackTV'", TextView.class);
    target.payNumTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.payNumTV, "field 'payNumTV'", TextView.class);
    target.signNumTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.signNumTV, "field 'signNumTV'", TextView.class);
    target.paybackNumTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.paybackNumTV, "field 'paybackNumTV'", TextView.class);
    // backRL only needs a click handler, so it is looked up without being cast or stored on the
    // activity.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
    viewBackRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.queryBT, "method 'onClick'");
    viewQueryBT = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Can be called only once: a second call throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    PrescriptionStaticActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the activity no longer holds references to the views after
    // unbinding.
    target.titleTV = null;
    target.startTimeTV = null;
    target.endTimeTV = null;
    target.payTV = null;
    target.signTV = null;
    target.paybackTV = null;
    target.payNumTV = null;
    target.signNumTV = null;
    target.paybackNumTV = null;

    // Removing the listeners drops the anonymous callbacks, each of which captures target.
    viewStartTimeTV.setOnClickListener(null);
    viewStartTimeTV = null;
    viewEndTimeTV.setOnClickListener(null);
    viewEndTimeTV = null;
    viewBackRL.setOnClickListener(null);
    viewBackRL = null;
    viewQueryBT.setOnClickListener(null);
    viewQueryBT = null;
  }
}
