/*
 * Runs network diagnostics and pushes their text to a DiagView on the Android main thread.
 * loadNetInfo builds local IP and DNS text on a new thread through NetInfoFunc. diagnoseDomain
 * chains ping, TCP ping and trace route, each started from the previous one's completion callback,
 * and writes all progress through one ViewOutput. loadAppInfo builds a device and session report
 * on the caller's thread. Every main-thread delivery is added to one CompositeSubscription, so
 * unsubscribe cancels them all together.
 */
package app.diag.ui;

import com.qiniu.android.netdiag.Output;
import com.qiniu.android.netdiag.Ping;
import com.qiniu.android.netdiag.TcpPing;
import com.qiniu.android.netdiag.TraceRoute;

import app.clinic.UserSession;
import app.diag.contract.DiagContract.DiagPresenter;
import app.diag.contract.DiagContract.DiagView;

import common.util.ChannelUtil;
import cn.ralvonia.api.utils.DateUtils;

import lib.base.core.context.AppContextHolder;

import io.agora.rtc.R;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DiagPresenterImpl implements DiagPresenter {
    /**
     * Number of pings Ping.start sends for each diagnosed domain.
     */
    private static final int PING_COUNT = 10;

    private DiagView view;
    /**
     * Shared with ViewOutput through getSubscriptions; once it is unsubscribed, RxJava
     * unsubscribes any subscription added later at once, so no more text reaches the view.
     */
    private CompositeSubscription compositeSubscription;

    public DiagPresenterImpl(DiagView diagView) {
        this.view = diagView;
        this.compositeSubscription = new CompositeSubscription();
    }

    // Accessors used by ViewOutput
    public static DiagView getView(DiagPresenterImpl presenter) {
        return presenter.view;
    }

    public static CompositeSubscription getSubscriptions(DiagPresenterImpl presenter) {
        return presenter.compositeSubscription;
    }

    @Override
    public void unsubscribe() {
        compositeSubscription.unsubscribe();
    }

    @Override
    public void loadNetInfo() {
        // The single empty string only triggers the chain, so NetInfoFunc's IP and DNS lookups run
        // on a fresh thread while the resulting text is delivered to the view on the main thread.
        Observable<String> observable =
                Observable.just("").subscribeOn(Schedulers.newThread())
                        .map(new NetInfoFunc(this)).observeOn(AndroidSchedulers.mainThread());
        compositeSubscription.add(observable
                .subscribe(s -> showDomainResult(s)));
    }

    private void showDomainResult(final String s) {
        view.showDomainResult(s);
    }

    @Override
    public void diagnoseDomain(final String domain) {
        // One output receives the text of all three tests, and each write is posted to the main
        // thread as its own subscription.
        final BaseOutput output = new ViewOutput(this);
        output.write("域名：" + domain);
        // Ping first, then TCP ping, then trace route, then report completion
        startPing(domain, output,
                s -> startTcpPing(domain, output, t -> traceRouteThenFinish(domain, output, t)));
    }

    @Override
    public void loadAppInfo() {
        // Lines end in CRLF, matching the other reports; everything after the app name comes from
        // UserSession, android.os.Build and the channel lookup.
        StringBuffer buffer = new StringBuffer();
        buffer.append("应用名称：").append(AppContextHolder.getContext().getResources()
                .getString(R.string.app_name)).append("\r\n");
        buffer.append("用户id：").append(UserSession.getInstance().getUserId()).append("\r\n");
        buffer.append("位置：").append(UserSession.getInstance().getLocation()).append("\r\n");
        buffer.append("VersionName：").append(UserSession.getInstance().getVersionName()).append("\r\n");
        buffer.append("VersionCode：").append(UserSession.getInstance().getVersionCode()).append("\r\n");
        buffer.append("BuildVersion：").append(android.os.Build.VERSION.RELEASE).append("\r\n");
        buffer.append("OsVersion：").append(android.os.Build.VERSION.SDK_INT).append("\r\n");
        buffer.append("Model：").append(android.os.Build.MODEL).append("\r\n");
        buffer.append("ChannelName：").append(ChannelUtil.getChannelName(AppContextHolder.getContext())).append("\r\n");
        view.showAppInfo(buffer.toString());
    }

    /**
     * Called from the TCP ping callback, so trace route starts only after TCP ping has called back.
     */
    private void traceRouteThenFinish(final String domain, final BaseOutput output, Object obj) {
        // Only the arrival of the trace route callback matters here; its argument is passed along
        // but never read.
        startTraceRoute(domain, output, o -> writeSeparatorAndFinish(output, o));
    }

    private void writeSeparatorAndFinish(BaseOutput output, Object o) {
        output.write("\r\n");
        output.write("\r\n");
        // Moves the finish signal onto the main thread before calling the view, and tracks it so
        // that unsubscribe drops it if the view is gone.
        Observable<String> observable = Observable.just("")
                .observeOn(AndroidSchedulers.mainThread());
        compositeSubscription.add(observable
                .subscribe(o1 -> finishDiagnosis(o1)));
    }

    private void finishDiagnosis(final String s) {
        view.onDiagnosisFinished();
    }

    private void startTraceRoute(final String domain, final BaseOutput output,
                                 final Action1<Object> call) {
        try {
            output.write("\r\n");
            // Each stage header carries the current time in DateUtils.DEFAULT_FORMAT, so the log
            // shows when each test began.
            output.write("开始TraceRoute测试..." + "(" + DateUtils.format(DateUtils.now(), DateUtils.DEFAULT_FORMAT) + ")");
            TraceRoute.start(domain, output, call::call);
        } catch (Exception e) {
            e.printStackTrace();
            output.write(e.getLocalizedMessage());
        }
    }

    private void startTcpPing(final String domain, final BaseOutput output,
                              final Action1<Object> call) {
        try {
            output.write("\r\n");
            output.write("开始TcpPing测试..." + "(" + DateUtils.format(DateUtils.now(), DateUtils.DEFAULT_FORMAT) + ")");
            TcpPing.start(domain, output, call::call);
        } catch (Exception e) {
            e.printStackTrace();
            output.write(e.getLocalizedMessage());
        }
    }

    private void startPing(final String domain, final BaseOutput output,
                           final Action1<Object> call) {
        // If starting the ping throws, only the exception message is written and this method never
        // invokes the callback, so TCP ping and trace route are not started for that domain.
        try {
            output.write("\r\n");
            output.write("开始Ping测试..." + "(" + DateUtils.format(DateUtils.now(), DateUtils.DEFAULT_FORMAT) + ")");
            // call::call adapts the Action1 to the library's completion callback; the result
            // object it hands over is ignored further down the chain.
            Ping.start(domain, PING_COUNT, output, call::call);
        } catch (Exception e) {
            e.printStackTrace();
            output.write(e.getLocalizedMessage());
        }
    }

    /**
     * A non-static inner class, so every subclass instance is tied to one presenter; ViewOutput
     * supplies the Output write method used by all three tests.
     */
    public abstract class BaseOutput implements Output {
    }
}
