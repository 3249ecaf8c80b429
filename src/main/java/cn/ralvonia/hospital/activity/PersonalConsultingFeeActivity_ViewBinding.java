/*
 * Connects PersonalConsultingFeeActivity's annotated view fields and its onClick handler to views
 * found under a source view, and undoes that in unbind. The one-argument constructor uses the
 * activity window's decor view as the source. Every lookup is required and typed, and nextRL and
 * backRL each get a debouncing listener that forwards to target.onClick. unbind may run once: it
 * clears the target, the bound fields and both listeners.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.live.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class PersonalConsultingFeeActivity_ViewBinding implements Unbinder {
  private PersonalConsultingFeeActivity target;

  /**
   * Kept so unbind can remove the click listener from nextRL; backRLView does the same for backRL,
   * which has no field in the activity.
   */
  private View nextRLView;

  private View backRLView;

  @UiThread
  public PersonalConsultingFeeActivity_ViewBinding(PersonalConsultingFeeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalConsultingFeeActivity_ViewBinding(final PersonalConsultingFeeActivity target,
      View source) {
    this.target = target;

    View view;
    target.nextTV = Utils.findRequiredViewAsType(source, R.id.nextTV, "field 'nextTV'", TextView.class);
    // nextRL is looked up once and used both for the field and for the click listener, so they
    // refer to the same view.
    view = Utils.findRequiredView(source, R.id.nextRL, "field 'nextRL' and method 'onClick'");
    target.nextRL = Utils.castView(view, R.id.nextRL, "field 'nextRL'", RelativeLayout.class);
    nextRLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
    target.titleTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'titleTV'", TextView.class);
    target.consultPriceET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.consultPriceET, "field 'consultPriceET'", EditText.class);
    target.personalConsultFeeELV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.personalConsultFeeELV, "field 'personalConsultFeeELV'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.backRL, "method 'onClick'");
    backRLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalConsultingFeeActivity target = this.target;
    // A second unbind finds the target already null and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextTV = null;
    target.nextRL = null;
    target.titleTV = null;
    target.consultPriceET = null;
    target.personalConsultFeeELV = null;

    nextRLView.setOnClickListener(null);
    nextRLView = null;
    backRLView.setOnClickListener(null);
    backRLView = null;
  }
}
