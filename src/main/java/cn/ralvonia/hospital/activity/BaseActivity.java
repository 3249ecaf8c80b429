/*
 * Base for the non-MVP screens. onCreate sets the layout from getLayoutResId, binds views with
 * ButterKnife and adds a full-screen ProgressBarView overlay below a top margin. It then registers
 * the activity in ActivityStack and calls onViewReady followed by initData. onDestroy undoes the
 * binding and the registration. Lifecycle steps are logged, touches, pauses and resumes are
 * reported to Bugtags, and getResources is routed through ResourceHelper.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.widget.ProgressBarView;

import com.bugtags.library.Bugtags;
import com.jaeger.library.StatusBarUtil;

import app.shared.base.util.ActivityStack;
import app.core.common.util.DensityUtils;
import app.hospital.common.ResourceHelper;
import app.clinic.UserSession;

public abstract class BaseActivity extends AppCompatActivity
        implements ProgressBarView.RepeatLoadListener {
    /**
     * Null when progressBarEnabled is false, so subclasses must check it before use.
     */
    public          ProgressBarView progressBarView;
    /**
     * Read once in onCreate, so a subclass must change it in a field initializer or before calling
     * super.onCreate.
     */
    public          boolean         progressBarEnabled  = true;  //是否需要默认的等待浮层动画，默认为true

    private Unbinder unbinder;
    /**
     * Set to this at the start of onCreate, before the overlay is built with it.
     */
    public  Activity activity;

    /**
     * Read when the overlay is added in onCreate; the value is in dp and is converted with
     * DensityUtils.dp2px.
     */
    public float progressBarTopMargin = 45;  //加载数据的图标距离顶部高度，默认为45，当页面无TitleBar时，需要设置此属性

    public          boolean     loadingFlag          = false;  //为true时表示正在加载中

    public UserSession appContext;

    /**
     * Set before onCreate by a screen that applies its own theme and status bar instead of the
     * default ones.
     */
    public boolean customTheme;

    /** 登录用户会话（同 appContext） */
    public UserSession session = UserSession.getInstance();

    /**
     * Added with addContentView after setContentView, so the overlay sits on top of the layout and
     * fills it below the top margin.
     */
    public void addProgressBarView() {
        if (progressBarEnabled) {
            progressBarView = new ProgressBarView(activity);
            // Neither clickable nor enabled, so the overlay view itself does not take touches
            // meant for the content underneath.
            progressBarView.setClickable(false);
            progressBarView.setEnabled(false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.topMargin = DensityUtils.dp2px(BaseActivity.this, progressBarTopMargin);
            addContentView(progressBarView, params);
            progressBarView.setRepeatLoadDataListener(this);
        }
    }

    /**
     * The default retry does nothing; screens that can reload override it.
     */
    @Override
    public void onRepeatLoad() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is reported to Bugtags before normal dispatch, and the dispatch result is
        // returned unchanged.
        Bugtags.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 设置浅色状态栏（深色字体），参数未使用
     */
    public void setLightStatusBar(String barMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the whole flag set: LIGHT_STATUS_BAR gives dark
            // status-bar icons and LAYOUT_FULLSCREEN lets content draw under the bar. Below API 23
            // nothing changes.
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * 状态栏字体样式：1 为浅色字体（深色或图片背景），其他为深色字体
     */
    public void setStatusBarStyle(int style) {
        if (style == 1) {
            StatusBarUtil.setDarkMode(this);
        } else {
            StatusBarUtil.setLightMode(this);
        }
    }

    @Override
    public Resources getResources() {
        // Every resource lookup made through this activity goes through ResourceHelper's wrapper.
        return ResourceHelper.wrapResources(super.getResources());
    }

    /**
     * 页面布局：子类重写 getLayoutResId 或 getLayoutId
     */
    @LayoutRes
    public int getLayoutResId() {
        // The chain ends at getLayoutId, which returns 0, so a subclass must override one of the
        // two to supply a real layout.
        return getLayoutId();
    }

    protected int getLayoutId() {
        return 0;
    }

    public abstract void initData(Bundle savedInstanceState);

    /**
     * 在initData之前调用，子类可按需重写
     */
    public void onViewReady() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i(LogUtils.LogType.CUSTOMER_ACTION,
                getClass().getSimpleName() + " onCreated");

        activity = this;

        // Order matters: the content must exist before ButterKnife binds to it, and the overlay is
        // added after it so that it lies on top; initData runs last, once views, overlay and
        // appContext are set.
        setContentView(getLayoutResId());
        //绑定 ButterKnife
        unbinder = ButterKnife.bind(this);

        //新增默认的加载动画View
        addProgressBarView();

        //加入到集合中
        ActivityStack.getInstance().register(this);

        appContext = UserSession.getInstance();

        onViewReady();

        initData(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Unbinding runs before super.onDestroy and clears the bound fields and listeners while
        // the activity is being torn down.
        unbinder.unbind();
        //从集合去除
        ActivityStack.getInstance().unregister(this);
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
        LogUtils.i(LogUtils.LogType.CUSTOMER_ACTION,
                getClass().getSimpleName() + " onStopped");


    }

}
