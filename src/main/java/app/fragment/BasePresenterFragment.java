/*
 * Builds on BaseFragment for presenter pages. Arguments are read in onCreate. The view hook is
 * split into initViews and initListener, and initData leads to loadData. The overlay's retry tap
 * is routed through onRetryLoad. The loading methods forward to the overlay and do nothing when it
 * is absent.
 */
package app.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.ralvonia.hospital.widget.ProgressBarView;
import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * 带 Presenter 与加载浮层的页面片段：先读参数（readArguments），再建视图（initViews / initView），再加载（initData / loadData）；
 * 浮层上点“重新加载”时回调 onRetryLoad
 */
public abstract class BasePresenterFragment<P extends BasePresenter> extends BaseFragment<P>
        implements ProgressBarView.RepeatLoadListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, so arguments are ready before createPresenter and getLayoutId in
        // onCreateView.
        readArguments();
    }

    @Override
    public int getLayoutId() {
        return getLayoutRes();
    }

    /** 与 getLayoutId 二选一重写 */
    public int getLayoutRes() {
        return 0;
    }

    /** 读取 getArguments() 中的参数 */
    public void readArguments() {
    }

    @Override
    public void initView() {
        // progressBar is null when showProgress was false. The retry listener is set before the
        // subclass builds its views.
        if (progressBar != null) {
            progressBar.setRepeatLoadDataListener(this);
        }
        initViews();
        initListener();
    }

    public void initViews() {
    }

    /** 视图建好后绑定点击等监听 */
    public void initListener() {
    }

    @Override
    public void initData() {
        loadData();
    }

    public void loadData() {
    }

    @Override
    public void onRepeatLoad() {
        // The overlay's retry tap leads to onRetryLoad, which calls loadData again by default.
        onRetryLoad();
    }

    /** 重新加载，默认再次 loadData */
    public void onRetryLoad() {
        loadData();
    }

    public void startLoading() {
        if (progressBar != null) {
            progressBar.startLoading();
        }
    }

    public void showLoading() {
        startLoading();
    }

    /** 带提示文字的加载，默认同 showLoading() */
    public void showLoading(String message) {
        // The message is ignored unless a subclass overrides this.
        showLoading();
    }

    /** 数据加载结束（成功或失败），收起加载浮层 */
    public void onDataLoaded() {
        // dismissLoading also ends here, so overriding onDataLoaded covers both.
        hideLoading();
    }

    public void dismissLoading() {
        onDataLoaded();
    }

    public void hideLoading() {
        if (progressBar != null) {
            progressBar.loadSuccess();
        }
    }

    public void onLoadFailed() {
        if (progressBar != null) {
            // Fails the overlay with an empty message, while showError passes its own.
            progressBar.loadFail("");
        }
    }

    public void showError(String message) {
        if (progressBar != null) {
            progressBar.loadFail(message);
        }
    }

    public void noNet() {
        if (progressBar != null) {
            progressBar.noNet();
        }
    }
}
