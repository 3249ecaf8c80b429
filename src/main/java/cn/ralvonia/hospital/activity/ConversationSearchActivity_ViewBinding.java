/*
 * Connects a ConversationSearchActivity to its layout. The constructors fill five of the
 * activity's view fields and attach click listeners to two views, and both listeners forward to
 * the activity's onClick. The binding keeps the target and both clicked views so that unbind can
 * clear the fields and detach exactly the listeners it attached.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class ConversationSearchActivity_ViewBinding implements Unbinder
{
	private ConversationSearchActivity target;

	private View view2131296571;

	private View view2131296657;

	@UiThread
	public ConversationSearchActivity_ViewBinding(ConversationSearchActivity target)
	{
		// The window's decor view is the lookup root, so any view in the activity's content can be
		// found.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ConversationSearchActivity_ViewBinding(final ConversationSearchActivity target, View source)
	{
		this.target = target;

		View view;
		// A required lookup throws if the id is missing from the layout, and the message names the
		// field, so a layout edit that drops one of these views fails as soon as binding runs.
		target.keywordET = Utils.findRequiredViewAsType(source, R.id.keywordET, "field 'keywordET'", EditText.class);
		target.noDataTipsTV = Utils.findRequiredViewAsType(source, R.id.noDataTipsTV, "field 'noDataTipsTV'", TextView.class);
		target.titleDividerView = Utils.findRequiredView(source, R.id.titleDividerView, "field 'titleDividerView'");
		target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
		target.searchResultRV = Utils.findRequiredViewAsType(source, R.id.searchResultRV, "field 'searchResultRV'", RecyclerView.class);
		// The view is kept in a field for unbind, and onClick tells the two clickable views apart
		// by the view passed in.
		view = Utils.findRequiredView(source, 2131296657, "method 'onClick'");
		view2131296657 = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.backRL, "method 'onClick'");
		view2131296571 = view;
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
		ConversationSearchActivity target = this.target;
		// A null target means unbind has already run, so a second call throws here.
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.keywordET = null;
		target.noDataTipsTV = null;
		target.titleDividerView = null;
		target.titleTV = null;
		target.searchResultRV = null;

		// Removing the listeners drops the anonymous classes' captured references to the activity.
		view2131296657.setOnClickListener(null);
		view2131296657 = null;
		view2131296571.setOnClickListener(null);
		view2131296571 = null;
	}
}
