/*
 * Binds PrescribingRecordFragment's RecyclerView and refresh layout by id and clears them on
 * unbind; a missing id fails in the constructor, and a second unbind throws.
 */
package cn.ralvonia.hospital.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralvonia.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class PrescribingRecordFragment_ViewBinding implements Unbinder
{
	private PrescribingRecordFragment target;

	@UiThread
	public PrescribingRecordFragment_ViewBinding(PrescribingRecordFragment target, View source)
	{
		this.target = target;

		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		PrescribingRecordFragment target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Target is cleared before the fields, so the null check above catches any repeated call.
		this.target = null;

		target.recyclerView = null;
		target.refreshLayout = null;
	}
}
