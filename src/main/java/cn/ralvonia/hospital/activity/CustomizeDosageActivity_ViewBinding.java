/*
 * Connects CustomizeDosageActivity to its layout. Four views are looked up into the activity's
 * fields. The backRL and nextRL views get listeners that both call onViewClicked, which chooses
 * what to do by view id. unbind clears the fields and detaches both listeners, and it may run only
 * once.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class CustomizeDosageActivity_ViewBinding implements Unbinder
{
	private CustomizeDosageActivity target;

	private View view2131296571;

	private View view2131297821;

	@UiThread
	public CustomizeDosageActivity_ViewBinding(CustomizeDosageActivity target)
	{
		// Binds against the whole window through its decor view.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public CustomizeDosageActivity_ViewBinding(final CustomizeDosageActivity target, View source)
	{
		this.target = target;

		View view;
		// A missing id throws here, and the message names the field.
		target.backTV = Utils.findRequiredViewAsType(source, R.id.backTV, "field 'backTV'", TextView.class);
		target.nextTV = Utils.findRequiredViewAsType(source, R.id.nextTV, "field 'nextTV'", TextView.class);
		target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
		target.contentET = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'contentET'", EditText.class);
		view = Utils.findRequiredView(source, R.id.backRL, "method 'onViewClicked'");
		view2131296571 = view;
		// The debouncing listener drops a repeat click that arrives before the previous one has
		// been handled.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.nextRL, "method 'onViewClicked'");
		view2131297821 = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onViewClicked(p0);
			}
		});
	}

	@CallSuper
	@Override
	public void unbind()
	{
		CustomizeDosageActivity target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Nulling the target first makes any later unbind call hit the exception above.
		this.target = null;

		target.backTV = null;
		target.nextTV = null;
		target.titleTV = null;
		target.contentET = null;

		// Detaching the listeners releases their captured references to the activity.
		view2131296571.setOnClickListener(null);
		view2131296571 = null;
		view2131297821.setOnClickListener(null);
		view2131297821 = null;
	}
}
