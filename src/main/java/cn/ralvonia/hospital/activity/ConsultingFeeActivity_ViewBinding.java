/*
 * Connects ConsultingFeeActivity's fields to views in a given hierarchy and routes clicks from
 * five views to the activity's single onClick(View). The constructor looks up each required view
 * under the source root and writes the typed references into the activity's fields. It keeps every
 * clickable view in its own field so that unbind can later detach their listeners. unbind may be
 * called only once, because it clears target and a second call then throws.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;

public class ConsultingFeeActivity_ViewBinding implements Unbinder {
  private ConsultingFeeActivity target;

  private View viewPersonalConsultFeeRL;

  private View viewBackRL;

  private View viewExtraClick;

  private View viewCurrentConsultPriceTipsIV;

  private View viewAgaintConsultPriceTipsIV;

  @UiThread
  public ConsultingFeeActivity_ViewBinding(ConsultingFeeActivity target) {
    // The root is the window's decor view, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsultingFeeActivity_ViewBinding(final ConsultingFeeActivity target, View source) {
    this.target = target;

    View view;
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.consultPriceET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.consultPriceET, "field 'consultPriceET'", EditText.class);
    target.reAskFeeET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.reAskFeeET, "field 'reAskFeeET'", EditText.class);
    // findRequiredView throws instead of returning null when the id is missing, so the layout must
    // contain every id bound here. The quoted text only names the binding in that error message.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.personalConsultFeeRL, "field 'personalConsultFeeRL' and method 'onClick'");
    target.personalConsultFeeRL = view;
    viewPersonalConsultFeeRL = view;
    // A debouncing listener ignores repeat clicks until its shared reset has run on the main
    // thread, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tipsTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tipsTV, "field 'tipsTV'", TextView.class);
    // backRL is wired for clicks only, so no activity field receives this view.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
    viewBackRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view is looked up by a numeric resource id rather than an R constant, and it only
    // forwards clicks.
    view = Utils.findRequiredView(source, 2131298315, "method 'onClick'");
    viewExtraClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.currentConsultPriceTipsIV, "method 'onClick'");
    viewCurrentConsultPriceTipsIV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.againtConsultPriceTipsIV, "method 'onClick'");
    viewAgaintConsultPriceTipsIV = view;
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
    ConsultingFeeActivity target = this.target;
    // The null check makes unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.consultPriceET = null;
    target.reAskFeeET = null;
    target.personalConsultFeeRL = null;
    target.tipsTV = null;

    // The anonymous listeners captured the activity directly, so each one is removed here to drop
    // the view's reference to it.
    viewPersonalConsultFeeRL.setOnClickListener(null);
    viewPersonalConsultFeeRL = null;
    viewBackRL.setOnClickListener(null);
    viewBackRL = null;
    viewExtraClick.setOnClickListener(null);
    viewExtraClick = null;
    viewCurrentConsultPriceTipsIV.setOnClickListener(null);
    viewCurrentConsultPriceTipsIV = null;
    viewAgaintConsultPriceTipsIV.setOnClickListener(null);
    viewAgaintConsultPriceTipsIV = null;
  }
}
