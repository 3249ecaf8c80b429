/*
 * Connects DataStaticsActivity to its layout. titleTV is looked up into the activity, and four
 * views get listeners that all forward to onClick: the back view and three menu entries. One
 * method therefore handles every click by id. Each clicked view is kept in its own field so that
 * unbind can detach it, and unbind throws if it is called twice.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;

public class DataStaticsActivity_ViewBinding implements Unbinder
{
	private DataStaticsActivity target;

	private View view2131296571;

	private View view2131297416;

	private View view2131298039;

	private View view2131297728;

	@UiThread
	public DataStaticsActivity_ViewBinding(DataStaticsActivity target)
	{
		// The decor view serves as the root, so the lookup covers the whole window.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public DataStaticsActivity_ViewBinding(final DataStaticsActivity target, View source)
	{
		this.target = target;

		View view;
		// The lookup throws with the field's name if the layout has no titleTV.
		target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
		view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
		view2131296571 = view;
		// The debouncing listener drops a repeat click that arrives before the previous one has
		// been handled.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onClick(p0);
			}
		});
		// This id is looked up in the hospital module's R, while titleTV and backRL come from
		// other R classes.
		view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.interrogationStaticsTV, "method 'onClick'");
		view2131297416 = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.prescriptionNoteTV, "method 'onClick'");
		view2131298039 = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.medicinalStatisticsTV, "method 'onClick'");
		view2131297728 = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onClick(p0);
			}
		});
	}

	@CallSuper
	@Override
	public void unbind()
	{
		DataStaticsActivity target = this.target;
		// A null target means the bindings were already cleared.
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.titleTV = null;

		// Each of the four listeners is detached and its view field nulled, so the anonymous
		// classes no longer keep the activity reachable from the views.
		view2131296571.setOnClickListener(null);
		view2131296571 = null;
		view2131297416.setOnClickListener(null);
		view2131297416 = null;
		view2131298039.setOnClickListener(null);
		view2131298039 = null;
		view2131297728.setOnClickListener(null);
		view2131297728 = null;
	}
}
