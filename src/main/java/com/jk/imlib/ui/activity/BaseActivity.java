/*
 * Common base for the IM activities, built on JkApiBaseActivity. It keeps a reference to itself as
 * context, hides any visible action bar in initViews, and shows or hides the shared progress
 * dialog through IProgressBarControl.
 */
package com.jk.imlib.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseActivity;
import com.ralvonia.mvp.ui.baseview.IProgressBarControl;
import com.ralvonia.ui.window.ShowProgressDialog;

public abstract class BaseActivity<T extends BasePresenter> extends JkApiBaseActivity<T>
    implements IProgressBarControl {

  /**
   * This activity; set before the base onCreate runs initViews and initData.
   */
  protected Activity context;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    context = this;
    super.onCreate(savedInstanceState);
  }

  /**
   * Returns 0 for getLayoutId2 in every subclass that does not override it.
   */
  @Override public int getLayoutId2() {
    return 0;
  }

  @Override public void initViews() {
    ActionBar actionBar = getSupportActionBar();
    // Hides the support action bar only when one exists and is currently showing.
    if (actionBar != null && actionBar.isShowing()) {
      actionBar.hide();
    }
  }

  @Override public void showProgress(boolean show) {
    // The dialog is shown only if none is already up and context is set. Every other call,
    // including show=true while a dialog is open, goes to showProgressOff.
    if (show && !ShowProgressDialog.isDialogShowing() && context != null) {
      ShowProgressDialog.showProgressOn(context, "", "");
    } else {
      ShowProgressDialog.showProgressOff();
    }
  }
}
