/*
 * Binds an ArtificialCertificationActivity's fields and click handler to views found under a root
 * view. The constructor looks up each view by id, assigns twelve fields on the activity, and wires
 * ten clickable views to the activity's single onClick through DebouncingOnClickListener. It also
 * keeps its own references to those clickable views. unbind undoes all of this and may run only
 * once per binding.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ArtificialCertificationActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null means the bindings were cleared, and unbind relies on that.
     */
    private ArtificialCertificationActivity target;

    /**
     * Kept so unbind can detach listeners, including backRL and phoneLL, which have no field on
     * the activity.
     */
    private View addFrontView;
    private View frontIdcardView;
    private View deleteFrontView;
    private View addBackView;
    private View backIdcardView;
    private View deleteBackView;
    private View tipsView;
    private View autoRecognitionView;
    private View backView;
    private View phoneView;

    @UiThread
    public ArtificialCertificationActivity_ViewBinding(ArtificialCertificationActivity target) {
        // Uses the window's decor view as the root, so every bound id must be found in the
        // activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ArtificialCertificationActivity_ViewBinding(final ArtificialCertificationActivity target, View source) {
        this.target = target;

        // Views with no click handler are looked up and cast straight into the activity fields;
        // findRequiredViewAsType throws if an id is absent or the type does not match.
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.nameET = Utils.findRequiredViewAsType(source, R.id.nameET, "field 'nameET'", EditText.class);
        target.idcardET = Utils.findRequiredViewAsType(source, R.id.idcardET, "field 'idcardET'", EditText.class);
        target.phoneTV = Utils.findRequiredViewAsType(source, R.id.phoneTV, "field 'phoneTV'", TextView.class);
        View view;
        // Each clickable view follows the same steps: find it once, cast it into the activity
        // field, keep it for unbind, then attach a listener.
        view = Utils.findRequiredView(source, R.id.addfrontIV, "field 'addfrontIV' and method 'onClick'");
        target.addfrontIV = Utils.castView(view, R.id.addfrontIV, "field 'addfrontIV'", ImageView.class);
        addFrontView = view;
        // The debouncing listener filters rapid repeat clicks before calling the activity's
        // onClick, which then switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.frontIdcardIV, "field 'frontIdcardIV' and method 'onClick'");
        target.frontIdcardIV = Utils.castView(view, R.id.frontIdcardIV, "field 'frontIdcardIV'", ImageView.class);
        frontIdcardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.deleteFrontIV, "field 'deleteFrontIV' and method 'onClick'");
        target.deleteFrontIV = Utils.castView(view, R.id.deleteFrontIV, "field 'deleteFrontIV'", ImageView.class);
        deleteFrontView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.addBackIV, "field 'addBackIV' and method 'onClick'");
        target.addBackIV = Utils.castView(view, R.id.addBackIV, "field 'addBackIV'", ImageView.class);
        addBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.backIdcardIV, "field 'backIdcardIV' and method 'onClick'");
        target.backIdcardIV = Utils.castView(view, R.id.backIdcardIV, "field 'backIdcardIV'", ImageView.class);
        backIdcardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.deleteBackIV, "field 'deleteBackIV' and method 'onClick'");
        target.deleteBackIV = Utils.castView(view, R.id.deleteBackIV, "field 'deleteBackIV'", ImageView.class);
        deleteBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tipsTV, "field 'tipsTV' and method 'onClick'");
        target.tipsTV = Utils.castView(view, R.id.tipsTV, "field 'tipsTV'", TextView.class);
        tipsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.autoRecognitionTV, "field 'autoRecognitionTV' and method 'onClick'");
        target.autoRecognitionTV = Utils.castView(view, R.id.autoRecognitionTV, "field 'autoRecognitionTV'", TextView.class);
        autoRecognitionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // backRL and phoneLL only need a click handler, so they are neither cast nor stored on the
        // activity.
        view = Utils.findRequiredView(source, R.id.backRL, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.phoneLL, "method 'onClick'");
        phoneView = view;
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
        ArtificialCertificationActivity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are set to null and listeners removed, so neither the views nor this binding
        // keeps the activity reachable.
        target.titleTV = null;
        target.nameET = null;
        target.idcardET = null;
        target.phoneTV = null;
        target.addfrontIV = null;
        target.frontIdcardIV = null;
        target.deleteFrontIV = null;
        target.addBackIV = null;
        target.backIdcardIV = null;
        target.deleteBackIV = null;
        target.tipsTV = null;
        target.autoRecognitionTV = null;
        addFrontView.setOnClickListener(null);
        addFrontView = null;
        frontIdcardView.setOnClickListener(null);
        frontIdcardView = null;
        deleteFrontView.setOnClickListener(null);
        deleteFrontView = null;
        addBackView.setOnClickListener(null);
        addBackView = null;
        backIdcardView.setOnClickListener(null);
        backIdcardView = null;
        deleteBackView.setOnClickListener(null);
        deleteBackView = null;
        tipsView.setOnClickListener(null);
        tipsView = null;
        autoRecognitionView.setOnClickListener(null);
        autoRecognitionView = null;
        backView.setOnClickListener(null);
        backView = null;
        phoneView.setOnClickListener(null);
        phoneView = null;
    }
}
