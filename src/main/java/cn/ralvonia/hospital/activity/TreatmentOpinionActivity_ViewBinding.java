/*
 * Binds the treatment-opinion activity to its layout. The constructor resolves six required views
 * under the source view into the activity's fields, then attaches debounced listeners to the back
 * and next views that call target.onClick. Those two views are not fields on the activity; this
 * binder keeps them only so unbind can detach their listeners. unbind clears every field and
 * listener, and a second call throws. Ids come from three different R classes, matching the ids
 * the activity's annotations use.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TreatmentOpinionActivity_ViewBinding implements Unbinder {
    private TreatmentOpinionActivity target;

    private View backRLView;

    private View nextRLView;

    @UiThread
    public TreatmentOpinionActivity_ViewBinding(TreatmentOpinionActivity target) {
        // The window's decor view is the root for every lookup when no source is given.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TreatmentOpinionActivity_ViewBinding(final TreatmentOpinionActivity target,
        View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // the text names the field.
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.nextTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
        target.processingOpinionsET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.processingOpinionsET, "field 'processingOpinionsET'", EditText.class);
        target.drugListRV = Utils.findRequiredViewAsType(source, R.id.drugListRV, "field 'drugListRV'", RecyclerView.class);
        target.prescribeLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.prescribeLL, "field 'prescribeLL'", LinearLayout.class);
        target.prescribeTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.prescribeTV, "field 'prescribeTV'", TextView.class);
        // The back and next views are found only for their click handlers, so their error text
        // names the method alone.
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        backRLView = view;
        // Debouncing drops rapid repeat taps, which keeps a double tap from running saveResult
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "method 'onClick'");
        nextRLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TreatmentOpinionActivity target = this.target;
        // A second unbind throws because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTV = null;
        target.nextTV = null;
        target.processingOpinionsET = null;
        target.drugListRV = null;
        target.prescribeLL = null;
        target.prescribeTV = null;

        // Both listeners are removed so the views no longer reference the activity through this
        // binding.
        backRLView.setOnClickListener(null);
        backRLView = null;
        nextRLView.setOnClickListener(null);
        nextRLView = null;
    }
}
