/*
 * Binds CollectionFragment's list, refresh layout and empty-state views from the inflated layout
 * into its public fields. unbind clears those fields, and only once.
 */
package cn.ralvonia.hospital.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CollectionFragment_ViewBinding implements Unbinder {
	/**
	 * Null after unbind, so a repeated unbind is detected.
	 */
	private CollectionFragment target;

	@UiThread
	public CollectionFragment_ViewBinding(CollectionFragment target, View source) {
		this.target = target;

		// Throws with the field name in the message if the id is missing from the layout or has
		// another type.
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.teachingRV, "field 'recyclerView'", RecyclerView.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.teachingSRL, "field 'refreshLayout'", SmartRefreshLayout.class);
		target.emptyDataLL = Utils.findRequiredViewAsType(source, R.id.noCollectionLL, "field 'emptyDataLL'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CollectionFragment target = this.target;
		// A second call fails here instead of clearing fields again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
		target.refreshLayout = null;
		target.emptyDataLL = null;
	}
}
