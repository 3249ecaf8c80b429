/*
 * Butter Knife binding for the search result screen. After the parent drug list binding runs, it
 * binds six views and routes debounced taps on searchTV to onBackPressed. Resource ids come from
 * two R classes, as the existing comment notes. unbind clears every field and the listener, then
 * calls the parent's unbind, and throws if it has already run.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.live.R;

public class MedicalInsuranceSearchResultActivity_ViewBinding extends MedicalInsuranceDrugListActivity_ViewBinding {
    private MedicalInsuranceSearchResultActivity target;

    private View searchView;

    @UiThread
    public MedicalInsuranceSearchResultActivity_ViewBinding(MedicalInsuranceSearchResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MedicalInsuranceSearchResultActivity_ViewBinding(MedicalInsuranceSearchResultActivity target, View source) {
        // Parent fields are bound first; this subclass only adds its own views.
        super(target, source);

        this.target = target;

        View view;
        // nextRL is resolved from com.ralvonia.live.R; the other ids come from cn.ralvonia.hospital.R.
        target.nextRL = Utils.findRequiredViewAsType(source, R.id.nextRL, "field 'nextRL'", RelativeLayout.class);
        target.titleRL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.titleRL, "field 'titleRL'", RelativeLayout.class);
        target.titleSearchET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.titleSearchET, "field 'titleSearchET'", EditText.class);
        target.titleSearchLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.titleSearchLL, "field 'titleSearchLL'", LinearLayout.class);
        // searchTV is fetched as a plain View and then cast, so the same reference can be kept for
        // the listener; the description names both the field and the method for the error message.
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.searchTV, "field 'searchTV' and method 'onBackPressed'");
        target.searchTV = Utils.castView(view, cn.ralvonia.hospital.R.id.searchTV, "field 'searchTV'", TextView.class);
        searchView = view;
        // Debounced, so rapid repeat taps on searchTV do not trigger several back presses.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackPressed();
            }
        });
        // searchDragLL is bound last; initData hides it.
        target.searchDragLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.searchDragLL, "field 'searchDragLL'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MedicalInsuranceSearchResultActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.nextRL = null;
        target.titleRL = null;
        target.titleSearchET = null;
        target.titleSearchLL = null;
        target.searchTV = null;
        target.searchDragLL = null;

        // The listener is detached from the stored view so it no longer refers to the activity
        // after unbinding.
        searchView.setOnClickListener(null);
        searchView = null;

        // The parent's bindings are cleared only after this class has cleared its own.
        super.unbind();
    }
}
