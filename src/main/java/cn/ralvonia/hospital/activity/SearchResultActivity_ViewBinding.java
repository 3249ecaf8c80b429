/*
 * Connects the views of SearchResultActivity's layout to its public view fields and forwards taps
 * on the search, cart, sort and back views to target.onClick, which switches on the view id. The
 * constructor has to run after the layout is in place, because every lookup is required and fails
 * when a view is missing. The clickable views are also kept in fields of this binder so that
 * unbind can detach their listeners after it has cleared the target's fields.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchResultActivity_ViewBinding implements Unbinder {
    private SearchResultActivity target;

    private View searchView, addRecView, compositeView, nameView, priceView;
    private View backView;

    @UiThread
    public SearchResultActivity_ViewBinding(SearchResultActivity target) {
        // With no explicit root, views are looked up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchResultActivity_ViewBinding(final SearchResultActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong class fails here rather
        // than leaving a null field.
        target.nextRL = Utils.findRequiredViewAsType(source, R.id.nextRL, "field 'nextRL'", RelativeLayout.class);
        target.titleRL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.titleRL, "field 'titleRL'", RelativeLayout.class);
        target.titleSearchET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.titleSearchET, "field 'titleSearchET'", EditText.class);
        target.titleSearchDeleteIV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.titleSearchDeleteIV, "field 'titleSearchDeleteIV'", ImageView.class);
        target.titleSearchLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.titleSearchLL, "field 'titleSearchLL'", LinearLayout.class);
        // For views that both fill a field and take clicks, the raw View is kept in this binder,
        // cast for the field, and then given a listener.
        searchView = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.searchTV, "field 'searchTV' and method 'onClick'");
        target.searchTV = Utils.castView(searchView, cn.ralvonia.hospital.R.id.searchTV, "field 'searchTV'", TextView.class);
        // DebouncingOnClickListener drops repeated taps in quick succession; the tap then reaches
        // onClick, which switches on the view id.
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        addRecView = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.addRecRL, "field 'addRecRL' and method 'onClick'");
        // addRecRL is declared as a plain View in the activity, so no cast is needed.
        target.addRecRL = addRecView;
        addRecView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.numTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.numTV, "field 'numTV'", TextView.class);
        target.recommendDrugTipsLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.recommendDrugTipsLL, "field 'recommendDrugTipsLL'",
                LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        compositeView = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.compositeTV, "field 'compositeTV' and method 'onClick'");
        target.compositeTV = Utils.castView(compositeView, cn.ralvonia.hospital.R.id.compositeTV, "field 'compositeTV'", TextView.class);
        compositeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        nameView = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.nameTV, "field 'nameTV' and method 'onClick'");
        target.nameTV = Utils.castView(nameView, cn.ralvonia.hospital.R.id.nameTV, "field 'nameTV'", TextView.class);
        nameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        priceView = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.priceLL, "field 'priceLL' and method 'onClick'");
        target.priceLL = Utils.castView(priceView, cn.ralvonia.hospital.R.id.priceLL, "field 'priceLL'", LinearLayout.class);
        priceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.priceTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.priceTV, "field 'priceTV'", TextView.class);
        target.priceIV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.priceIV, "field 'priceIV'", ImageView.class);

        // The back view has no field in the activity and only gets a click listener, so this
        // binder is the only holder of its reference.
        backView = Utils.findRequiredView(source, R.id.backRL, "method 'onClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }


    @Override
    @CallSuper
    public void unbind() {
        SearchResultActivity target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // The target reference is cleared first, so the activity is no longer held even if a later
        // step fails.
        this.target = null;
        target.nextRL = null;
        target.titleRL = null;
        target.titleSearchET = null;
        target.titleSearchDeleteIV = null;
        target.titleSearchLL = null;
        target.searchTV = null;
        target.recyclerView = null;
        target.addRecRL = null;
        target.numTV = null;
        target.recommendDrugTipsLL = null;
        target.refreshLayout = null;
        target.compositeTV = null;
        target.nameTV = null;
        target.priceLL = null;
        target.priceTV = null;
        target.priceIV = null;

        // Listeners are removed from the kept views, so taps after unbinding no longer reach the
        // activity.
        searchView.setOnClickListener(null);
        searchView = null;
        addRecView.setOnClickListener(null);
        addRecView = null;
        compositeView.setOnClickListener(null);
        compositeView = null;
        nameView.setOnClickListener(null);
        nameView = null;
        priceView.setOnClickListener(null);
        priceView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
