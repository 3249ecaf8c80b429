/*
 * Connects views in an activity's layout to that activity's fields, and sends their clicks and
 * text edits to its methods. The constructor finds each required view under a root view, casts it
 * where needed and assigns it to the activity. Clickable views get a DebouncingOnClickListener
 * that calls one activity method, and the name field gets a TextWatcher. Views that carry a
 * listener are also kept here so that unbind can detach them later. unbind may run only once after
 * construction, because a second call throws.
 */
package cn.ralvonia.hospital.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;

public class RegisterOuthActivity_ViewBinding implements Unbinder {
    private RegisterOuthActivity target;

    /**
     * These fields keep only the views that carry a listener, and only so that unbind can detach
     * them; views bound just as fields are not kept here.
     */
    private View backRLView;
    private View nameETView;
    /**
     * The watcher instance is kept because removeTextChangedListener needs the same object that
     * was added.
     */
    private TextWatcher nameETTextWatcher;
    private View sexRLView;
    private View nextView;
    private View doctorTitleView;
    private View departmentView;
    private View hospitalView;
    private View consultFeeView;

    @UiThread
    public RegisterOuthActivity_ViewBinding(RegisterOuthActivity target) {
        // Using the decor view as the root lets the lookup search the whole window, so the
        // activity's content view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterOuthActivity_ViewBinding(final RegisterOuthActivity target, View source) {
        this.target = target;

        View view;
        // The quoted description is used only in the error raised when the id is missing from the
        // layout or the view has the wrong type.
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.backIV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.backIV, "field 'backIV'", ImageView.class);
        target.titlebarRL = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.titlebarRL, "field 'titlebarRL'", RelativeLayout.class);
        // A single lookup serves both the field and the click handler, and the description names
        // both so a failure reports everything that depends on this id.
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "field 'backRL' and method 'showDialog'");
        target.backRL = Utils.castView(view, com.ralvonia.live.R.id.backRL, "field 'backRL'", RelativeLayout.class);
        backRLView = view;
        // Each anonymous listener captures the final target, so the view keeps a reference to the
        // activity until unbind clears the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showDialog();
            }
        });
        target.tip2TV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tip2TV, "field 'tip2TV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.et_name, "field 'nameET' and method 'onRealNameChanged'");
        target.nameET = Utils.castView(view, R.id.et_name, "field 'nameET'", EditText.class);
        nameETView = view;
        // Only onTextChanged forwards its arguments to the activity; the before and after
        // callbacks are left empty on purpose.
        nameETTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onRealNameChanged(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(nameETTextWatcher);
        target.hospitalTV = Utils.findRequiredViewAsType(source, R.id.hospitalTV, "field 'hospitalTV'", TextView.class);
        target.departmentTV = Utils.findRequiredViewAsType(source, R.id.departmentTV, "field 'departmentTV'", TextView.class);
        target.doctorTitleTV = Utils.findRequiredViewAsType(source, R.id.doctorTitleTV, "field 'doctorTitleTV'", TextView.class);
        target.feeTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.consultFeeTV, "field 'feeTV'", TextView.class);
        target.refeeTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.consultRefeeTV, "field 'refeeTV'", TextView.class);
        target.consultFeeSetTipTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.consultFeeSetTipTV, "field 'consultFeeSetTipTV'", TextView.class);
        // consultFeeFL is stored as a plain View with no type check, unlike the fields above it.
        target.consultFeeFL = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.consultFeeFL, "field 'consultFeeFL'");
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.sexRL, "field 'sexRL' and method 'selectSex'");
        // sexRL is also assigned without a cast, so its field accepts any View.
        target.sexRL = view;
        sexRLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectSex();
            }
        });
        target.sex_TV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.sex_TV, "field 'sex_TV'", TextView.class);
        // The next button is bound only to a method and not to a field, so nextView is the only
        // reference to it.
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.btn_next, "method 'submit'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        // The row for each of the next four click targets has no field; only its click is routed
        // to the activity.
        view = Utils.findRequiredView(source, R.id.doctorTitleLL, "method 'showDoctorTitle'");
        doctorTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showDoctorTitle();
            }
        });
        view = Utils.findRequiredView(source, R.id.departmentLL, "method 'showDepartmentDialog'");
        departmentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showDepartmentDialog();
            }
        });
        view = Utils.findRequiredView(source, R.id.hospitalLL, "method 'startChooseHospital'");
        hospitalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startChooseHospital();
            }
        });
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.consultFeeLL, "method 'startSetAskFee'");
        consultFeeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startSetAskFee();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterOuthActivity target = this.target;
        // A null target means the bindings were already cleared, so a second unbind fails instead
        // of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is cleared first, so even if a later step throws, a second call is
        // still rejected.
        this.target = null;

        // Nulling the activity's fields stops it from holding views after it is torn down.
        target.titleTV = null;
        target.backIV = null;
        target.titlebarRL = null;
        target.backRL = null;
        target.tip2TV = null;
        target.nameET = null;
        target.hospitalTV = null;
        target.departmentTV = null;
        target.doctorTitleTV = null;
        target.feeTV = null;
        target.refeeTV = null;
        target.consultFeeSetTipTV = null;
        target.consultFeeFL = null;
        target.sexRL = null;
        target.sex_TV = null;
        // Removing each listener breaks the path from the view back to the activity that the
        // anonymous classes created.
        backRLView.setOnClickListener(null);
        backRLView = null;
        ((TextView) nameETView).removeTextChangedListener(nameETTextWatcher);
        nameETTextWatcher = null;
        nameETView = null;
        sexRLView.setOnClickListener(null);
        sexRLView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        doctorTitleView.setOnClickListener(null);
        doctorTitleView = null;
        departmentView.setOnClickListener(null);
        departmentView = null;
        hospitalView.setOnClickListener(null);
        hospitalView = null;
        consultFeeView.setOnClickListener(null);
        consultFeeView = null;
    }
}
