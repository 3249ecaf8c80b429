/*
 * Wires SearchActivity's annotated fields and click handler to its inflated views. The constructor
 * looks up each id under the source view, assigns the result to the activity's public field, and
 * gives the five clickable views a debouncing listener that calls onClick. unbind reverses this by
 * nulling those fields and detaching the listeners, and the binding can be unbound only once.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import com.ralvonia.ui.widget.taglayout.TagFlowLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and unbind uses that null to detect a second call.
     */
    private SearchActivity target;

    /**
     * Kept separately because some of these views have no field on the activity, yet their
     * listeners still have to be detached in unbind.
     */
    private View viewNextRL;
    private View viewBackRL;
    private View viewTitleSearchDeleteIV;
    private View viewDeleteHistoryIV;
    private View viewSpeechRegSearchBtn;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // Uses the window's decor view as the root, so any id in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        // A required lookup fails at bind time when the id is absent, and the description string
        // names the field or method in that error.
        target.titleRL = Utils.findRequiredView(source, R.id.titleRL, "field 'titleRL'");
        target.titleSearchLL = Utils.findRequiredView(source, R.id.titleSearchLL, "field 'titleSearchLL'");
        target.titleSearchET = Utils.findRequiredViewAsType(source, R.id.titleSearchET, "field 'titleSearchET'", EditText.class);
        viewTitleSearchDeleteIV = Utils.findRequiredView(source, R.id.titleSearchDeleteIV, "field 'titleSearchDeleteIV' and method 'onClick'");
        target.titleSearchDeleteIV = viewTitleSearchDeleteIV;
        // The debouncing listener collapses rapid repeated clicks before forwarding to the shared
        // onClick switch.
        viewTitleSearchDeleteIV.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.keywordsRV = Utils.findRequiredViewAsType(source, R.id.keywordsRV, "field 'keywordsRV'", RecyclerView.class);
        target.normalSV = Utils.findRequiredView(source, R.id.normalSV, "field 'normalSV'");
        target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.tagFlowLayout, "field 'tagFlowLayout'", TagFlowLayout.class);
        target.deleteHistoroyRL = Utils.findRequiredView(source, R.id.deleteHistoroyRL, "field 'deleteHistoroyRL'");
        target.nextTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
        target.speechRegContainer = Utils.findRequiredViewAsType(source, R.id.speechRegContainer, "field 'speechRegContainer'", FrameLayout.class);
        viewSpeechRegSearchBtn = Utils.findRequiredView(source, R.id.speechRegSearchBtn, "field 'speechRegSearchBtn' and method 'onClick'");
        target.speechRegSearchBtn = viewSpeechRegSearchBtn;
        viewSpeechRegSearchBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Bound only for its click; the activity keeps no field for this view.
        viewBackRL = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        viewBackRL.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        viewDeleteHistoryIV = Utils.findRequiredView(source, R.id.deleteHistoryIV, "method 'onClick'");
        viewDeleteHistoryIV.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        viewNextRL = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "method 'onClick'");
        viewNextRL.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        SearchActivity target = this.target;
        // A second call to unbind throws instead of silently running again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so the binding drops its reference to the activity first.
        this.target = null;

        target.titleRL = null;
        target.titleSearchLL = null;
        target.titleSearchET = null;
        target.titleSearchDeleteIV = null;
        target.keywordsRV = null;
        target.normalSV = null;
        target.tagFlowLayout = null;
        target.deleteHistoroyRL = null;
        target.nextTV = null;
        target.speechRegContainer = null;
        target.speechRegSearchBtn = null;

        // Each listener is removed before the view reference is dropped, so the views no longer
        // call back into the activity.
        viewTitleSearchDeleteIV.setOnClickListener(null);
        viewTitleSearchDeleteIV = null;
        viewSpeechRegSearchBtn.setOnClickListener(null);
        viewSpeechRegSearchBtn = null;
        viewBackRL.setOnClickListener(null);
        viewBackRL = null;
        viewDeleteHistoryIV.setOnClickListener(null);
        viewDeleteHistoryIV = null;
        viewNextRL.setOnClickListener(null);
        viewNextRL = null;
    }
}
