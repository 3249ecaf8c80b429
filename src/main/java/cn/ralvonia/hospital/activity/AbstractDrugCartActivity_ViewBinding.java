/*
 * Connects the views of a drug-cart activity's layout to that activity's fields, and routes their
 * clicks, focus changes and text edits to the activity's handler methods through ButterKnife's
 * Unbinder contract. The constructor looks up each view by resource id in a source view, stores it
 * in an activity field where one exists, and attaches listeners. It also keeps its own reference
 * to each view that received a listener, and to each text watcher, so that unbind can detach
 * exactly those. The activity's view fields are valid from construction until unbind, which nulls
 * them and removes the listeners. unbind may run once; a second call throws.
 */
package cn.ralvonia.hospital.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.view.ExpandableTextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AbstractDrugCartActivity_ViewBinding implements Unbinder {
    /**
     * Bound activity. It is non-null from construction until unbind, and it also serves as the
     * flag showing whether unbind has already run.
     */
    private AbstractDrugCartActivity target;

    /**
     * References kept only so unbind can detach listeners. Several of them, such as the container
     * and close views, have no matching activity field and are held only here.
     */
    private View viewClickToLoad;
    private View viewAmountMinus;
    private View viewAmount;
    /**
     * Text watchers are stored because removeTextChangedListener needs the same instance that was
     * added; a new watcher would not match.
     */
    private TextWatcher amountTextWatcher;
    private View viewAmountPlus;
    private View viewCountAtATime;
    private TextWatcher countAtATimeTextWatcher;
    private View viewUnitContainer;
    private View viewAddToCart;
    private View viewTip;
    private View viewUseDays;
    private TextWatcher useDaysTextWatcher;
    private View viewContainer;
    private View viewClose;
    private View viewFrequencyContainer;
    private View viewCountAtATimeMinus;
    private View viewCountAtATimePlus;
    private View viewUsageWhenContainer;
    private View viewUsageContainer;
    private View viewMyCommonConsumption;

    /**
     * Binds against the whole window by using the decor view as the source, so each id is searched
     * across the full view tree. Content must already be set on the window, or the required-view
     * lookups throw because nothing is found.
     */
    @UiThread
    public AbstractDrugCartActivity_ViewBinding(AbstractDrugCartActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each view is fetched before its listener is attached. If any required id is missing or has
     * the wrong type, an exception stops binding partway, and the fields and listeners set before
     * that point stay in place.
     */
    @UiThread
    public AbstractDrugCartActivity_ViewBinding(final AbstractDrugCartActivity target, View source) {
        this.target = target;

        // Reused for each id that needs both a field and a listener, so the same found instance is
        // cast into the activity field and also recorded for teardown.
        View view;
        // findRequiredViewAsType finds and casts in one step. The quoted text only names the
        // member in the exception message if the id is absent.
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_please_click_to_load, "field 'tvClickToLoadStock' and method 'loadStock'");
        target.tvClickToLoadStock = Utils.castView(view, R.id.tv_please_click_to_load, "field 'tvClickToLoadStock'", TextView.class);
        viewClickToLoad = view;
        // DebouncingOnClickListener swallows rapid repeat clicks, so a quick double tap leads to a
        // single loadStock call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loadStock();
            }
        });
        target.tvSubTip = Utils.findRequiredViewAsType(source, R.id.tv_sub_tip, "field 'tvSubTip'", TextView.class);
        target.productNameTV = Utils.findRequiredViewAsType(source, R.id.productNameTV, "field 'productNameTV'", TextView.class);
        target.dosageETV = Utils.findRequiredViewAsType(source, R.id.dosageETV, "field 'dosageETV'", ExpandableTextView.class);
        target.dosageLL = Utils.findRequiredViewAsType(source, R.id.dosageLL, "field 'dosageLL'", LinearLayout.class);
        target.packingTV = Utils.findRequiredViewAsType(source, R.id.packingTV, "field 'packingTV'", TextView.class);
        // Both amount buttons, the unit container, add-to-cart and several later views all go to
        // one onClick, which has to tell them apart by the id of v.
        view = Utils.findRequiredView(source, R.id.amountMinusIV, "field 'amountMinusIV' and method 'onClick'");
        target.amountMinusIV = Utils.castView(view, R.id.amountMinusIV, "field 'amountMinusIV'", ImageView.class);
        viewAmountMinus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.amountET, "field 'amountET', method 'onEtAmountFocusChange', and method 'onAmountChanged'");
        target.amountET = Utils.castView(view, R.id.amountET, "field 'amountET'", EditText.class);
        viewAmount = view;
        // The amount field gets both a focus listener and a text watcher. onEtAmountFocusChange
        // receives the view and its new focus state.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onEtAmountFocusChange(v, hasFocus);
            }
        });
        // Only onTextChanged is forwarded; the other two callbacks are empty. Typing '5' after an
        // existing '1' reaches onAmountChanged with start 1, before 0, count 1.
        amountTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                target.onAmountChanged(cs, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(amountTextWatcher);
        view = Utils.findRequiredView(source, R.id.amountPlusIV, "field 'amountPlusIV' and method 'onClick'");
        target.amountPlusIV = Utils.castView(view, R.id.amountPlusIV, "field 'amountPlusIV'", ImageView.class);
        viewAmountPlus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.remarkET = Utils.findRequiredViewAsType(source, R.id.remarkET, "field 'remarkET'", EditText.class);
        // Kept as a plain View, so no cast or type check is done.
        target.customUsage = Utils.findRequiredView(source, R.id.customUsage, "field 'customUsage'");
        target.frequencyTV = Utils.findRequiredViewAsType(source, R.id.tv_frequency, "field 'frequencyTV'", TextView.class);
        // The per-dose field has a text watcher but no focus or click listener, so unbind only
        // removes the watcher for it.
        view = Utils.findRequiredView(source, R.id.et_count_at_a_time, "field 'countAtATime' and method 'onDoseChanged'");
        target.countAtATime = Utils.castView(view, R.id.et_count_at_a_time, "field 'countAtATime'", EditText.class);
        viewCountAtATime = view;
        countAtATimeTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                target.onDoseChanged(cs, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(countAtATimeTextWatcher);
        target.unitTV = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'unitTV'", TextView.class);
        target.usageWhenTV = Utils.findRequiredViewAsType(source, R.id.tv_usage_when, "field 'usageWhenTV'", TextView.class);
        target.usageTV = Utils.findRequiredViewAsType(source, R.id.tv_usage, "field 'usageTV'", TextView.class);
        // The unit container is stored untyped, both in the activity and here.
        view = Utils.findRequiredView(source, R.id.rl_unit_container, "field 'unitContainerRL' and method 'onClick'");
        target.unitContainerRL = view;
        viewUnitContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.unitIV = Utils.findRequiredViewAsType(source, R.id.unit_iv, "field 'unitIV'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.addToCartLL, "field 'addToCartLL' and method 'onClick'");
        // The add-to-cart element must be a Button or a subclass of it in the layout, or castView
        // throws.
        target.addToCartLL = Utils.castView(view, R.id.addToCartLL, "field 'addToCartLL'", Button.class);
        viewAddToCart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.stockContainer = Utils.findRequiredView(source, R.id.rl_stock_container, "field 'stockContainer'");
        // Tapping the tip icon calls showStockDialog. The icon is stored as a plain View.
        view = Utils.findRequiredView(source, R.id.tip_iv, "field 'tipIV' and method 'showStockDialog'");
        target.tipIV = view;
        viewTip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showStockDialog();
            }
        });
        // Every edit to the days field is passed to onUseDaysChanged with the same start, before
        // and count arguments as the other watchers.
        view = Utils.findRequiredView(source, R.id.useDaysET, "field 'useDaysET' and method 'onUseDaysChanged'");
        target.useDaysET = Utils.castView(view, R.id.useDaysET, "field 'useDaysET'", EditText.class);
        viewUseDays = view;
        useDaysTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                target.onUseDaysChanged(cs, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(useDaysTextWatcher);
        // From here on, views are bound only for their listeners. The activity gets no field for
        // them, so this binding holds the only reference it keeps.
        view = Utils.findRequiredView(source, R.id.container, "method 'onClick'");
        viewContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.closeIV, "method 'onClick'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_frequency_container, "method 'onClick'");
        viewFrequencyContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_count_at_a_time_minus, "method 'onClick'");
        viewCountAtATimeMinus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_count_at_a_time_plus, "method 'onClick'");
        viewCountAtATimePlus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_usage_when_container, "method 'onClick'");
        viewUsageWhenContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_usage_container, "method 'onClick'");
        viewUsageContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Unlike the views above, this one calls showMyCommonConsumptionTV instead of onClick.
        view = Utils.findRequiredView(source, R.id.myCommonConsumptionTV, "method 'showMyCommonConsumptionTV'");
        viewMyCommonConsumption = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showMyCommonConsumptionTV();
            }
        });
    }

    /**
     * Marked CallSuper, so a subclass binding that overrides unbind must still call this method
     * for teardown.
     */
    @Override
    @CallSuper
    public void unbind() {
        AbstractDrugCartActivity target = this.target;
        // A null target means unbind has already run, so a second call fails here before any view
        // is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before teardown begins, so the binding counts as unbound even if a later step
        // throws.
        this.target = null;

        // Nulls each activity field set in the constructor. Code in the activity that uses these
        // views after unbind will hit null.
        target.tvTip = null;
        target.tvClickToLoadStock = null;
        target.tvSubTip = null;
        target.productNameTV = null;
        target.dosageETV = null;
        target.dosageLL = null;
        target.packingTV = null;
        target.amountMinusIV = null;
        target.amountET = null;
        target.amountPlusIV = null;
        target.remarkET = null;
        target.customUsage = null;
        target.frequencyTV = null;
        target.countAtATime = null;
        target.unitTV = null;
        target.usageWhenTV = null;
        target.usageTV = null;
        target.unitContainerRL = null;
        target.unitIV = null;
        target.addToCartLL = null;
        target.stockContainer = null;
        target.tipIV = null;
        target.useDaysET = null;

        // Each listener is detached before its reference is dropped. Otherwise the views would
        // keep handlers that capture the activity.
        viewClickToLoad.setOnClickListener(null);
        viewClickToLoad = null;
        viewAmountMinus.setOnClickListener(null);
        viewAmountMinus = null;
        // The amount field had two hookups, so the focus listener and the watcher are both
        // removed.
        viewAmount.setOnFocusChangeListener(null);
        ((TextView) viewAmount).removeTextChangedListener(amountTextWatcher);
        // The watcher is nulled only after removal, because removal needs the original instance.
        amountTextWatcher = null;
        viewAmount = null;
        viewAmountPlus.setOnClickListener(null);
        viewAmountPlus = null;
        ((TextView) viewCountAtATime).removeTextChangedListener(countAtATimeTextWatcher);
        // Only the watcher is removed for the per-dose field, matching what the constructor
        // attached to it.
        countAtATimeTextWatcher = null;
        viewCountAtATime = null;
        viewUnitContainer.setOnClickListener(null);
        viewUnitContainer = null;
        viewAddToCart.setOnClickListener(null);
        viewAddToCart = null;
        viewTip.setOnClickListener(null);
        viewTip = null;
        ((TextView) viewUseDays).removeTextChangedListener(useDaysTextWatcher);
        // Like the other text fields, the days field needs its watcher removed before the stored
        // reference is dropped.
        useDaysTextWatcher = null;
        viewUseDays = null;
        // Views without activity fields are cleaned up here too. Skipping them would leave their
        // click handlers pointing at the activity.
        viewContainer.setOnClickListener(null);
        viewContainer = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewFrequencyContainer.setOnClickListener(null);
        viewFrequencyContainer = null;
        viewCountAtATimeMinus.setOnClickListener(null);
        viewCountAtATimeMinus = null;
        viewCountAtATimePlus.setOnClickListener(null);
        viewCountAtATimePlus = null;
        viewUsageWhenContainer.setOnClickListener(null);
        viewUsageWhenContainer = null;
        viewUsageContainer.setOnClickListener(null);
        viewUsageContainer = null;
        viewMyCommonConsumption.setOnClickListener(null);
        viewMyCommonConsumption = null;
    }
}
