/*
 * Connects TeachingMaterialsActivity's annotated fields and handlers to views under the window
 * decor view or a given root view. Each required lookup fails with the quoted field or method name
 * if its id is missing. Clickable views get a DebouncingOnClickListener that forwards to
 * target.onClick, and the pager gets a listener that forwards only onPageSelected to
 * onPageChanged. Views that carry listeners are kept in fields so unbind can detach exactly those
 * listeners after nulling the activity's fields. unbind works once.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.view.CustomTabLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TeachingMaterialsActivity_ViewBinding implements Unbinder {
    private TeachingMaterialsActivity target;

    /**
     * These references outlive the activity's fields, so unbind can still reach the views after
     * nulling those fields.
     */
    private View nextRLView;
    private View searchTVView;
    private View viewpageView;
    private ViewPager.OnPageChangeListener viewpageOnPageChange;
    private View rightRLView;
    private View backRLView;
    private View copyEmailTVView;

    @UiThread
    public TeachingMaterialsActivity_ViewBinding(TeachingMaterialsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TeachingMaterialsActivity_ViewBinding(TeachingMaterialsActivity target, View source) {
        this.target = target;

        target.nextIV = Utils.findRequiredViewAsType(source, R.id.nextIV, "field 'nextIV'", ImageView.class);
        // Kept as a plain View; the other clickable views go through castView, which checks their
        // type.
        View nextRL = Utils.findRequiredView(source, R.id.nextRL, "field 'nextRL' and method 'onClick'");
        target.nextRL = nextRL;
        this.nextRLView = nextRL;
        // Clicks pass through the debouncing listener, then go to the single onClick, which
        // switches on the view id.
        nextRL.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.nextTV = Utils.findRequiredViewAsType(source, R.id.nextTV, "field 'nextTV'", TextView.class);
        target.titleRL = Utils.findRequiredViewAsType(source, R.id.titleRL, "field 'titleRL'", RelativeLayout.class);
        View searchTV = Utils.findRequiredView(source, R.id.searchTV, "field 'searchTV' and method 'onClick'");
        target.searchTV = Utils.castView(searchTV, R.id.searchTV, "field 'searchTV'", TextView.class);
        this.searchTVView = searchTV;
        searchTV.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        target.titleSearchET = Utils.findRequiredViewAsType(source, R.id.titleSearchET, "field 'titleSearchET'", EditText.class);
        target.titleSearchLL = Utils.findRequiredViewAsType(source, R.id.titleSearchLL, "field 'titleSearchLL'", LinearLayout.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabsCTL, "field 'tabs'", CustomTabLayout.class);
        View teachingVP = Utils.findRequiredView(source, R.id.teachingVP, "field 'viewpager' and method 'onPageChanged'");
        target.viewpager = Utils.castView(teachingVP, R.id.teachingVP, "field 'viewpager'", ViewPager.class);
        this.viewpageView = teachingVP;
        // Only page selection is forwarded, so currentPage follows both swipes and the activity's
        // setCurrentItem calls when the page actually changes; scroll callbacks are left empty.
        viewpageOnPageChange = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                target.onPageChanged(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        };
        ((ViewPager) teachingVP).addOnPageChangeListener(viewpageOnPageChange);
        target.emptyDataLL = Utils.findRequiredViewAsType(source, R.id.emptyDataLL, "field 'emptyDataLL'", LinearLayout.class);
        target.emailTV = Utils.findRequiredViewAsType(source, R.id.emailTV, "field 'emailTV'", TextView.class);
        View rightRL = Utils.findRequiredView(source, R.id.rightAllRL, "field 'rightAllRL' and method 'onClick'");
        target.rightAllRL = Utils.castView(rightRL, R.id.rightAllRL, "field 'rightAllRL'", RelativeLayout.class);
        this.rightRLView = rightRL;
        rightRL.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        // backRL and copy2EmailTV are bound only for the click method; the activity holds no field
        // for them.
        View backRL = Utils.findRequiredView(source, R.id.backRL, "method 'onClick'");
        this.backRLView = backRL;
        backRL.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        View copyEmailTV = Utils.findRequiredView(source, R.id.copy2EmailTV, "method 'onClick'");
        this.copyEmailTVView = copyEmailTV;
        copyEmailTV.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TeachingMaterialsActivity target = this.target;
        // The target is nulled on the first call, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nextIV = null;
        target.nextRL = null;
        target.titleTV = null;
        target.nextTV = null;
        target.titleRL = null;
        target.searchTV = null;
        target.titleSearchET = null;
        target.titleSearchLL = null;
        target.tabs = null;
        target.viewpager = null;
        target.emptyDataLL = null;
        target.emailTV = null;
        target.rightAllRL = null;

        // Listeners are removed through the retained references because the activity's fields are
        // already null at this point.
        this.nextRLView.setOnClickListener(null);
        this.nextRLView = null;
        this.searchTVView.setOnClickListener(null);
        this.searchTVView = null;
        ((ViewPager) this.viewpageView).removeOnPageChangeListener(viewpageOnPageChange);
        // The same listener instance that was added in the constructor is removed before both
        // references are dropped.
        viewpageOnPageChange = null;
        viewpageView = null;
        this.rightRLView.setOnClickListener(null);
        this.rightRLView = null;
        this.backRLView.setOnClickListener(null);
        this.backRLView = null;
        this.copyEmailTVView.setOnClickListener(null);
        this.copyEmailTVView = null;
    }
}
