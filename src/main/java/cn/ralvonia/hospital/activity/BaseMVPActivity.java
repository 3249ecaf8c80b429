package cn.ralvonia.hospital.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.widget.ProgressBarView;

import com.bugtags.library.Bugtags;
import com.ralvonia.mvp.ui.JkApiBaseActivity;
import com.ralvonia.ui.window.ShowProgressDialog;

import app.core.common.util.ToastUtils;
import app.core.common.util.DensityUtils;
import app.callback.TitleCallback;
import app.callback.LoadingView;
import app.hospital.common.ResourceHelper;
import app.clinic.UserSession;
import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * 抽象基类  T:Presenter层
 */
public abstract class BaseMVPActivity<T extends BasePresenter> extends JkApiBaseActivity<T> implements TitleCallback, ProgressBarView.RepeatLoadListener, LoadingView {

    public boolean progressBarEnabled   = true;
    //是否需要默认的等待浮层动画，默认为true
    public ProgressBarView  progressBarView;   //自带的容错布局View

    public float progressBarTopMargin = 45;  //加载数据的图标距离顶部高度，默认为45，当页面无TitleBar时，需要设置此属性

    public UserSession    appContext;

    /**
     * 添加UI异常表现效果View，用来显示网络问题，缺省布局问题等
     */
    private void addProgressBarView() {
        if (progressBarEnabled) {
            progressBarView = new ProgressBarView(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.topMargin = DensityUtils.dp2px(BaseMVPActivity.this, progressBarTopMargin);
            addContentView(progressBarView, params);
            progressBarView.setRepeatLoadDataListener(this);
        }
    }

    @Override
    public void onRepeatLoad() {

    }

    @Override
    public void showTitle(String msg) {
        ToastUtils.show(activity, msg);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Bugtags.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 页面布局：子类重写 getLayoutId2、getLayoutId、getLayoutResId、getContentLayoutId 中的任一个
     */
    @Override
    public int getLayoutId2() {
        return getLayoutId();
    }

    protected int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return getContentLayoutId();
    }

    public int getContentLayoutId() {
        return 0;
    }

    @Override
    public void initContentView() {
        super.initContentView();
        addProgressBarView();

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public Resources getResources() {
        return ResourceHelper.wrapResources(super.getResources());
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        appContext = UserSession.getInstance();
        super.onCreate(savedInstanceState);
        LogUtils.i(LogUtils.LogType.CUSTOMER_ACTION,
                getClass().getSimpleName() + " onCreated");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtils.i(LogUtils.LogType.CUSTOMER_ACTION,
                getClass().getSimpleName() + " onDestroyed");
    }


    @Override
    public void onPause() {
        super.onPause();
        Bugtags.onPause(this);
        LogUtils.i(LogUtils.LogType.CUSTOMER_ACTION,
                getClass().getSimpleName() + " onPaused");


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void showProgressDialog(String msg) {
        ShowProgressDialog.show(activity, msg, "");
    }

    public void hideProgressDialog() {
        ShowProgressDialog.dismiss();
    }

    @Override
    public void showError(String msg) {
        if (progressBarView != null) {
            progressBarView.loadFail(msg);
        }
    }

    @Override
    public void loadEmpty(String desc, @DrawableRes int iconRes) {
        if (progressBarView != null) {
            progressBarView.loadEmptyWithoutRepeatBT(desc, iconRes);
        }
    }

    @Override
    public void noNet() {
        if (progressBarView != null) {
            progressBarView.noNet();
        }
    }

    @Override
    public void hideLoading() {
        if (progressBarView != null) {
            progressBarView.loadSuccess();
        }
    }

    @Override
    public void startLoading() {
        if (progressBarView != null) {
            progressBarView.startLoading();
        }
    }


    @Override
    public void onRestart() {
        super.onRestart();
        LogUtils.i(LogUtils.LogType.CUSTOMER_ACTION,
                getClass().getSimpleName() + " onRestart");


    }

    @Override
    public void onResume() {
        super.onResume();
        Bugtags.onResume(this);
        LogUtils.i(LogUtils.LogType.CUSTOMER_ACTION,
                getClass().getSimpleName() + " onResumed");


    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.i(LogUtils.LogType.CUSTOMER_ACTION,
                getClass().getSimpleName() + " onStart");


    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.i(LogUtils.LogType.CUSTOMER_ACTION, getClass().getSimpleName() + " onStopped");
    }

    /**
     * Toast 提示，同 showTitle
     */
    public void showMessage(String msg) {
        showTitle(msg);
    }

    public void showToast(String msg) {
        showTitle(msg);
    }
}
