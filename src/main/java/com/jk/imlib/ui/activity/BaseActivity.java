package com.jk.imlib.ui.activity;

import androidx.appcompat.app.ActionBar;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseActivity;
import com.ralvonia.mvp.ui.baseview.IProgressBarControl;
import com.ralvonia.ui.window.ShowProgressDialog;

/**
 * Base for activities that show the shared progress dialog. initViews hides any visible action
 * bar.
 */
public abstract class BaseActivity<T extends BasePresenter> extends JkApiBaseActivity<T>
    implements IProgressBarControl {

  @Override protected int getLayoutId() {
    return 0;
  }

  @Override protected void initViews() {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null && actionBar.isShowing()) {
      actionBar.hide();
    }
  }

  @Override public void showProgress(boolean show) {
    // The dialog is opened only when none is showing and context is set.
    if (show && !ShowProgressDialog.isDialogShowing() && context != null) {
      ShowProgressDialog.showProgressOn(context, "", "");
    } else {
      ShowProgressDialog.showProgressOff();
    }
  }
}
