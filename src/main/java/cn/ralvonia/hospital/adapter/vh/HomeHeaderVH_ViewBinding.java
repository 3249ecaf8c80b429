/*
 * Binds HomeHeaderVH's annotated fields to views in the inflated header and clears them in unbind.
 * operationRV uses a required lookup, which throws if the id is absent or the view is not a
 * RecyclerView. The banner and both sections are optional and stay null when missing. The
 * refresh-token views use plain findViewById, so they accept any View type.
 */
package cn.ralvonia.hospital.adapter.vh;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

import com.ralvonia.ui.widget.banner.AdsLooper;

public class HomeHeaderVH_ViewBinding implements Unbinder {
    private HomeHeaderVH target;

    @UiThread
    public HomeHeaderVH_ViewBinding(HomeHeaderVH target, View source) {
        this.target = target;

        target.mHeaderFirstChild = Utils.findOptionalViewAsType(source, R.id.topLL, "field 'mHeaderFirstChild'", LinearLayout.class);
        target.adsBannerHead = Utils.findOptionalViewAsType(source, R.id.ads_banner, "field 'adsBannerHead'", AdsLooper.class);
        target.mHeaderSecondChild = Utils.findOptionalViewAsType(source, R.id.operationLL, "field 'mHeaderSecondChild'", LinearLayout.class);
        // Required because the holder's constructor sets a layout manager on it without a null
        // check.
        target.operationRV = Utils.findRequiredViewAsType(source, R.id.operationRV, "field 'operationRV'", RecyclerView.class);
        target.refreshTokenLL = source.findViewById(R.id.refreshTokenLL);
        target.refreshTokenTV = source.findViewById(R.id.refreshTokenTV);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeHeaderVH target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeaderFirstChild = null;
        target.adsBannerHead = null;
        target.mHeaderSecondChild = null;
        target.operationRV = null;
        target.refreshTokenLL = null;
        target.refreshTokenTV = null;
    }
}
