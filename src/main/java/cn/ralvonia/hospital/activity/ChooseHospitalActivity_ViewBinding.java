/*
 * Looks up each annotated view of ChooseHospitalActivity in a root view, stores it in the
 * activity's public fields, and sends clicks on the back, city and delete views to the activity's
 * onClick. Because every lookup is required, the constructor must run after the activity's layout
 * is in place. unbind then nulls the activity fields and detaches the three listeners, and it may
 * be called only once.
 */
package cn.ralvonia.hospital.activity;

import static butterknife.internal.Utils.castView;
import static butterknife.internal.Utils.findRequiredView;
import static butterknife.internal.Utils.findRequiredViewAsType;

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

import com.ralvonia.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChooseHospitalActivity_ViewBinding implements Unbinder
{
    /**
     * Cleared by unbind; a null target means the bindings are already gone.
     */
    private ChooseHospitalActivity target;
    /**
     * This and the next two fields are kept only so that unbind can remove their click listeners.
     */
    private View titleSearchDeleteView;
    private View backView;
    private View nextView;

    @UiThread
    public ChooseHospitalActivity_ViewBinding(ChooseHospitalActivity activity)
    {
        // Uses the window's decor view as the root, so the lookups cover the whole activity
        // layout.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ChooseHospitalActivity_ViewBinding(ChooseHospitalActivity activity, View rootView)
    {
        this.target = activity;
        // Unqualified ids come from com.ralvonia.live.R, and the others from cn.ralvonia.hospital.R,
        // matching the activity's annotations. A missing view or a view of the wrong type makes
        // the lookup fail.
        activity.nextTV = findRequiredViewAsType(rootView, R.id.nextTV, "field 'nextTV'", TextView.class);
        activity.titleRL = findRequiredViewAsType(rootView, cn.ralvonia.hospital.R.id.titleRL, "field 'titleRL'", RelativeLayout.class);
        activity.titleSearchET = findRequiredViewAsType(rootView, cn.ralvonia.hospital.R.id.titleSearchET, "field 'titleSearchET'", EditText.class);
        activity.titleSearchLL = findRequiredViewAsType(rootView, cn.ralvonia.hospital.R.id.titleSearchLL, "field 'titleSearchLL'", LinearLayout.class);
        activity.recyclerView = findRequiredViewAsType(rootView, cn.ralvonia.hospital.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        activity.refreshLayout = findRequiredViewAsType(rootView, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        View view;
        // The delete icon is looked up once and serves both as a field and as a click source.
        view = findRequiredView(rootView, cn.ralvonia.hospital.R.id.titleSearchDeleteIV, "field 'titleSearchDeleteIV' and method 'onClick'");
        activity.titleSearchDeleteIV = castView(view, cn.ralvonia.hospital.R.id.titleSearchDeleteIV, "field 'titleSearchDeleteIV'", ImageView.class);
        titleSearchDeleteView = view;
        // Each debounced listener drops a click that arrives right after another one, and all
        // three forward to the same onClick, which branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                activity.onClick(v);
            }
        });
        activity.emptyView = findRequiredViewAsType(rootView, cn.ralvonia.hospital.R.id.emptyView, "field 'emptyView'", TextView.class);
        view = findRequiredView(rootView, R.id.backRL, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                activity.onClick(v);
            }
        });
        view = findRequiredView(rootView, R.id.nextRL, "method 'onClick'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                activity.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ChooseHospitalActivity activity = target;
        if (activity == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so that a second unbind call hits the exception above.
        target = null;
        activity.nextTV = null;
        activity.titleRL = null;
        activity.titleSearchET = null;
        activity.titleSearchLL = null;
        activity.recyclerView = null;
        activity.refreshLayout = null;
        activity.titleSearchDeleteIV = null;
        activity.emptyView = null;
        // Detaching the listeners drops their references to the activity held by the views.
        titleSearchDeleteView.setOnClickListener(null);
        titleSearchDeleteView = null;
        backView.setOnClickListener(null);
        backView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
