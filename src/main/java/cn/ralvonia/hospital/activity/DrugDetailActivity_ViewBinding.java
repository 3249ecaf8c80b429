/*
 * Binds DrugDetailActivity's views and click handlers with ButterKnife helpers and releases them
 * in unbind. Each field is looked up as a required view in the given source view, or in the
 * window's decor view when only the activity is passed. instructionLL, addPrescriptionBT and
 * arrivalNoticeLL forward clicks to target.onClick, recipeBgTV goes to startPrescriptionActivity
 * and backRL to onBackPressed. The five clickable views are kept here so unbind can clear their
 * listeners, and a second unbind throws IllegalStateException.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralvonia.ui.widget.banner.AdsLooper;
import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DrugDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    private DrugDetailActivity target;

    /**
     * References to the clickable views, kept only so unbind can remove their listeners.
     */
    private View instructionView;
    private View arrivalNoticeView;
    private View addPrescriptionView;
    private View recipeBgView;
    private View backView;

    @UiThread
    public DrugDetailActivity_ViewBinding(DrugDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DrugDetailActivity_ViewBinding(final DrugDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws immediately if the layout lacks the id or the view is of
        // another type.
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.detailsLabelIV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.detailsLabelIV, "field 'detailsLabelIV'", ImageView.class);
        target.drugIV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.iv_drug, "field 'drugIV'", ImageView.class);
        target.adsBanner = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.adsBanner, "field 'adsBanner'", AdsLooper.class);
        target.tvDrugName = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tv_drug_name, "field 'tvDrugName'", TextView.class);
        target.tvDrugSpecification = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tv_drug_specification, "field 'tvDrugSpecification'", TextView.class);
        // Fields declared as plain View are found without a type check.
        target.stockPriceContainerFL = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.stockPriceContainerFL, "field 'stockPriceContainerFL'");
        target.uncertificateLL = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.uncertificateLL, "field 'uncertificateLL'");
        target.uncertificateStockTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.uncertificateStockTV, "field 'uncertificateStockTV'", TextView.class);
        target.uncertificatePriceTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.uncertificatePriceTV, "field 'uncertificatePriceTV'", TextView.class);
        target.certificatedLL = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.certificatedLL, "field 'certificatedLL'");
        target.stockTv = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tv_drug_stock, "field 'stockTv'", TextView.class);
        target.tvDrugPrice = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tv_drug_price, "field 'tvDrugPrice'", TextView.class);
        target.tvDrugRange = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tv_drug_range, "field 'tvDrugRange'", TextView.class);
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.instructionLL, "field 'instructionLL' and method 'onClick'");
        target.instructionLL = view;
        instructionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.webView = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.webView, "field 'webView'", WebView.class);
        target.addRecipeRL = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.addRecipeRL, "field 'addRecipeRL'");
        // One lookup serves both the field and the listener; castView throws if the view is not a
        // TextView.
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.recipeBgTV, "field 'recipeBgTV' and method 'startPrescriptionActivity'");
        target.recipeBgTV = Utils.castView(view, cn.ralvonia.hospital.R.id.recipeBgTV, "field 'recipeBgTV'", TextView.class);
        recipeBgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This view calls startPrescriptionActivity directly instead of onClick, so
                // onClick never receives recipeBgTV.
                target.startPrescriptionActivity();
            }
        });
        target.numTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.numTV, "field 'numTV'", TextView.class);
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.addPrescriptionBT, "field 'addPrescriptionBT' and method 'onClick'");
        target.addPrescriptionBT = Utils.castView(view, cn.ralvonia.hospital.R.id.addPrescriptionBT, "field 'addPrescriptionBT'", Button.class);
        addPrescriptionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llRoot = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.ll_root, "field 'llRoot'", LinearLayout.class);
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.arrivalNoticeLL, "field 'arrivalNoticeLL' and method 'onClick'");
        target.arrivalNoticeLL = view;
        arrivalNoticeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.drugDetailRC = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.drugDetailRC, "field 'drugDetailRC'", RecyclerView.class);
        // backRL comes from another module's R and only gets a listener; clicking it behaves like
        // the system back action.
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onBackPressed'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackPressed();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DrugDetailActivity target = this.target;
        // A second unbind fails here, after the first one has set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing every field stops the activity from holding references to the views it no
        // longer owns.
        target.titleTV = null;
        target.detailsLabelIV = null;
        target.drugIV = null;
        target.adsBanner = null;
        target.tvDrugName = null;
        target.tvDrugSpecification = null;
        target.stockPriceContainerFL = null;
        target.uncertificateLL = null;
        target.uncertificateStockTV = null;
        target.uncertificatePriceTV = null;
        target.certificatedLL = null;
        target.stockTv = null;
        target.tvDrugPrice = null;
        target.tvDrugRange = null;
        target.instructionLL = null;
        target.webView = null;
        target.addRecipeRL = null;
        target.recipeBgTV = null;
        target.numTV = null;
        target.addPrescriptionBT = null;
        target.llRoot = null;
        target.arrivalNoticeLL = null;
        target.drugDetailRC = null;

        // The listeners are removed so the views can no longer call into the unbound activity.
        instructionView.setOnClickListener(null);
        instructionView = null;
        recipeBgView.setOnClickListener(null);
        recipeBgView = null;
        addPrescriptionView.setOnClickListener(null);
        addPrescriptionView = null;
        arrivalNoticeView.setOnClickListener(null);
        arrivalNoticeView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
