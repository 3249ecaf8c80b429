/*
 * Extends the base BBS binding with this fragment's refresh label, button container and floating
 * button, and sends button clicks to refresh. The base constructor runs first and the base unbind
 * runs last, so the shared fields are bound before these ones and cleared after them.
 */
package cn.ralvonia.hospital.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonia.hospital.R;

import com.jk.imlib.ui.view.IMDragFrameLayoutView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ReplayBbsAnswerListFragment_ViewBinding extends AbstractBbsFragment_ViewBinding
{
	private ReplayBbsAnswerListFragment target;
	private View view2131297164;

	@UiThread
	public ReplayBbsAnswerListFragment_ViewBinding(ReplayBbsAnswerListFragment target, View source)
	{
		super(target, source);

		this.target = target;

		target.refreshTV = Utils.findRequiredViewAsType(source, R.id.refreshTV, "field 'refreshTV'", TextView.class);
		target.floatBtnContainer = Utils.findRequiredViewAsType(source, R.id.floatBtnContainer, "field 'floatBtnContainer'", LinearLayout.class);
		View view;
		view = Utils.findRequiredView(source, R.id.floatBtn, "field 'floatBtn' and method 'refresh'");
		target.floatBtn = Utils.castView(view, R.id.floatBtn, "field 'floatBtn'", IMDragFrameLayoutView.class);
		view2131297164 = view;
		// DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so one
		// tap triggers one refresh.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View source)
			{
				target.refresh();
			}
		});
	}

	@Override
	public void unbind()
	{
		ReplayBbsAnswerListFragment target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.refreshTV = null;
		target.floatBtnContainer = null;
		target.floatBtn = null;

		// The click listener is detached from the saved view before that reference is dropped.
		view2131297164.setOnClickListener(null);
		view2131297164 = null;

		super.unbind();
	}
}
