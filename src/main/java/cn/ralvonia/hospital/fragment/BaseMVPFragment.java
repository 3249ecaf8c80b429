/*
 * Base for presenter-backed fragments that adds the app Session, an optional ProgressBarView
 * overlay and loading-dialog handling on top of JkApiBaseFragment. The session is fetched in
 * onCreate and the overlay is attached when the base calls setupProgressBar. showLoading and
 * dismissLoading route the view contract's loading calls to ShowProgressDialog.
 */
package cn.ralvonia.hospital.fragment;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.widget.ProgressBarView;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;
import com.ralvonia.mvp.ui.JkApiBaseFragment;
import com.ralvonia.ui.window.ShowProgressDialog;

public abstract class BaseMVPFragment<T extends BasePresenter> extends JkApiBaseFragment<T> implements ProgressBarView.RepeatLoadDataListener, IBaseView {
    protected Session session;
    protected ProgressBarView progressBar;
    protected boolean showProgress = true;
    protected float progressMargin = 50F;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = Session.getSession();
    }

    @Override
    protected void setupProgressBar(FrameLayout container) {
        super.setupProgressBar(container);
        // With showProgress false no ProgressBarView is made and progressBar stays null, so
        // subclasses must check it before use.
        if(!showProgress)
            return;
        progressBar = new ProgressBarView(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // progressMargin is a float here, 50F by default, and goes through DensityUtil.dip2px to
        // give the top offset.
        layoutParams.topMargin = DensityUtil.dip2px(activity, progressMargin);
        container.addView(progressBar, layoutParams);
    }

    @Override
    public void repeatLoadData() {

    }

    @Override
    public void showLoading(String msg) {
        ShowProgressDialog.showProgressOn(activity, msg, "");
    }

    @Override
    public void dismissLoading() {
        ShowProgressDialog.showProgressOff();
    }
}
