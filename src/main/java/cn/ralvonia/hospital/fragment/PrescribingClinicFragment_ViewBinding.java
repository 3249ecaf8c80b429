/*
 * Binds PrescribingClinicFragment's five view fields to views found by id under the given root,
 * and clears them again on unbind. The constructor fails if the layout lacks any of those ids, and
 * unbind may run only once because a second call throws.
 */
package cn.ralvonia.hospital.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.ralvonia.live.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class PrescribingClinicFragment_ViewBinding implements Unbinder
{
	private PrescribingClinicFragment target;

	@UiThread
	public PrescribingClinicFragment_ViewBinding(PrescribingClinicFragment target, View source)
	{
		this.target = target;

		target.titlebarRL = Utils.findRequiredView(source, R.id.titlebarRL, "field 'titlebarRL'");
		target.backRL = Utils.findRequiredView(source, R.id.backRL, "field 'backRL'");
		// titleTV is looked up through the com.ralvonia.x5 R class, the same one its @BindView uses.
		target.titleTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'titleTV'", TextView.class);
		target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
		target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		PrescribingClinicFragment target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Clearing target first is what makes a later unbind reach the check above.
		this.target = null;

		// Nulling the fields drops the fragment's references to the old view hierarchy.
		target.titlebarRL = null;
		target.backRL = null;
		target.titleTV = null;
		target.tablayout = null;
		target.viewpager = null;
	}
}
