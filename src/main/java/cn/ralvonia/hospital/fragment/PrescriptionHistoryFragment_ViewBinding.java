/*
 * Binds PrescriptionHistoryFragment's tab layout and view pager by id and forwards the pager's
 * page selections to onPageChanged. The listener is kept in a field, so unbind can remove it from
 * the same pager before the fragment's fields are cleared; a second unbind throws.
 */
package cn.ralvonia.hospital.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import com.google.android.material.tabs.TabLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class PrescriptionHistoryFragment_ViewBinding implements Unbinder
{
	private PrescriptionHistoryFragment target;

	private View view2131298998;
	private ViewPager.OnPageChangeListener view2131298998Children1;

	@UiThread
	public PrescriptionHistoryFragment_ViewBinding(final PrescriptionHistoryFragment target, View source)
	{
		this.target = target;

		target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
		View view;
		view = Utils.findRequiredView(source, R.id.viewpager, "field 'viewpager' and method 'onPageChanged'");
		target.viewpager = Utils.castView(view, R.id.viewpager, "field 'viewpager'", ViewPager.class);
		view2131298998 = view;
		// Only page selection is forwarded; the scroll progress and scroll state callbacks are
		// left empty.
		view2131298998Children1 = new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}

			@Override
			public void onPageSelected(int position)
			{
				target.onPageChanged(position);
			}
		};
		((ViewPager)view).addOnPageChangeListener(view2131298998Children1);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		PrescriptionHistoryFragment target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.tablayout = null;
		// The fragment's pager field is cleared here, but the listener is removed below through
		// the binding's own saved view reference.
		target.viewpager = null;

		((ViewPager)view2131298998).removeOnPageChangeListener(view2131298998Children1);
		view2131298998Children1 = null;
		view2131298998 = null;
	}
}
