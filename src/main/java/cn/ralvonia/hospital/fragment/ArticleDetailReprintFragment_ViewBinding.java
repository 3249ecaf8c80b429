/*
 * Binds the views of ArticleDetailReprintFragment. The constructor looks up each view id in the
 * inflated source view and stores it in the fragment's public fields. unbind clears those fields
 * again, and it may be called only once per binding.
 */
package cn.ralvonia.hospital.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.jsbridge.ReprintWebView;

public class ArticleDetailReprintFragment_ViewBinding implements Unbinder {
	/**
	 * The fragment whose fields are filled. It becomes null after unbind, which marks the binding
	 * as used.
	 */
	private ArticleDetailReprintFragment target;

	@UiThread
	public ArticleDetailReprintFragment_ViewBinding(ArticleDetailReprintFragment target, View source) {
		this.target = target;

		// Fails with an error naming the field if the id is absent from the layout or the view has
		// another type.
		target.webView = Utils.findRequiredViewAsType(source, R.id.webViewTV, "field 'webView'", ReprintWebView.class);
		target.doctorInfoLL = Utils.findRequiredViewAsType(source, R.id.doctorInfoLL, "field 'doctorInfoLL'", LinearLayout.class);

		target.doctorAvatarCIV = Utils.findRequiredViewAsType(source, R.id.doctorAvatarCIV, "field 'doctorAvatarCIV'", ImageView.class);
		target.doctorNameTV = Utils.findRequiredViewAsType(source, R.id.doctorNameTV, "field 'doctorNameTV'", TextView.class);
		target.jobTitleTV = Utils.findRequiredViewAsType(source, R.id.jobTitleTV, "field 'jobTitleTV'", TextView.class);
		target.departmentTV = Utils.findRequiredViewAsType(source, R.id.departmentTV, "field 'departmentTV'", TextView.class);
		target.hospitalNameTV = Utils.findRequiredViewAsType(source, R.id.hospitalNameTV, "field 'hospitalNameTV'", TextView.class);

		target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loadProgressBar, "field 'mProgressBar'", ProgressBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ArticleDetailReprintFragment target = this.target;
		// A second unbind throws, because the first one already cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields drops the fragment's references to the destroyed view hierarchy.
		target.webView = null;
		target.doctorInfoLL = null;

		target.doctorAvatarCIV = null;
		target.doctorNameTV = null;
		target.jobTitleTV = null;
		target.departmentTV = null;
		target.hospitalNameTV = null;

		target.mProgressBar = null;
	}
}
