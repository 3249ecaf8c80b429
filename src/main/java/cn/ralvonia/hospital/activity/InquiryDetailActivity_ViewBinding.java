package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import d.b.i_2;
import d.b.x0;

import e.c.c_2;
import e.c.g_2;

/**
 * Binds InquiryDetailActivity's views and its two click handlers to the given root, and unbind
 * reverses every assignment.
 */
public class InquiryDetailActivity_ViewBinding implements Unbinder {
  private InquiryDetailActivity target;

  private View viewBackRL;

  private View viewPatientArchiveLL;

  @x0
  public InquiryDetailActivity_ViewBinding(InquiryDetailActivity target) {
    // Uses the window's decor view as the root, so the ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @x0
  public InquiryDetailActivity_ViewBinding(final InquiryDetailActivity target, View source) {
    this.target = target;

    View view;
    target.titleTV = g_2.f(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.contentFL = g_2.f(source, cn.ralvonia.hospital.R.id.contentFL, "field 'contentFL'", FrameLayout.class);
    target.blueBackgroundV = g_2.e(source, cn.ralvonia.hospital.R.id.blueBackgroundV, "field 'blueBackgroundV'");
    target.maskV = g_2.e(source, cn.ralvonia.hospital.R.id.maskV, "field 'maskV'");
    target.shadowV = g_2.e(source, cn.ralvonia.hospital.R.id.shadowV, "field 'shadowV'");
    target.nameTV = g_2.f(source, cn.ralvonia.hospital.R.id.nameTV, "field 'nameTV'", TextView.class);
    target.sexTV = g_2.f(source, cn.ralvonia.hospital.R.id.sexTV, "field 'sexTV'", TextView.class);
    target.ageTV = g_2.f(source, cn.ralvonia.hospital.R.id.ageTV, "field 'ageTV'", TextView.class);
    target.conditionDesTV = g_2.f(source, cn.ralvonia.hospital.R.id.conditionDesTV, "field 'conditionDesTV'", TextView.class);
    target.previousHisRV = g_2.f(source, cn.ralvonia.hospital.R.id.previousHisRV, "field 'previousHisRV'", RecyclerView.class);
    // Both clicks go to handleBack, which branches on the view id. Each view is kept so unbind can
    // clear its listener.
    view = g_2.e(source, com.ralvonia.live.R.id.backRL, "method 'handleBack'");
    viewBackRL = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.handleBack(p0);
      }
    });
    view = g_2.e(source, cn.ralvonia.hospital.R.id.patientArchiveLL, "method 'handleBack'");
    viewPatientArchiveLL = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.handleBack(p0);
      }
    });
  }

  @Override
  @i_2
  public void unbind() {
    InquiryDetailActivity target = this.target;
    // Unbind works once. The target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.contentFL = null;
    target.blueBackgroundV = null;
    target.maskV = null;
    target.shadowV = null;
    target.nameTV = null;
    target.sexTV = null;
    target.ageTV = null;
    target.conditionDesTV = null;
    target.previousHisRV = null;

    // The anonymous listeners hold the target, so clearing them drops their reference to the
    // activity.
    viewBackRL.setOnClickListener(null);
    viewBackRL = null;
    viewPatientArchiveLL.setOnClickListener(null);
    viewPatientArchiveLL = null;
  }
}
