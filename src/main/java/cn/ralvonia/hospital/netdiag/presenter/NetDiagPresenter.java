/*
 * Gathers app and device details, local network details, and a ping plus traceroute diagnosis of a
 * domain, and hands each to the view as text. App details are built on the caller's thread.
 * Network details are built on a new thread and delivered on the Android main thread. The
 * diagnosis chains its steps through completion callbacks: a domain header, then ping, then
 * traceroute, then two blank lines and viewComplete. Every output line is posted to the main
 * thread, and all Rx subscriptions share one CompositeSubscription.
 */
package cn.ralvonia.hospital.netdiag.presenter;

import android.os.Build;

import androidx.annotation.NonNull;

import cn.ralvonia.api.utils.ChannelUtils;
import cn.ralvonia.api.utils.DateUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.netdiag.contract.NetDiagContract;

import com.ralvonia.core.context.ContextManager;
import com.qiniu.android.netdiag.DNS;
import com.qiniu.android.netdiag.IP;
import com.qiniu.android.netdiag.Output;
import com.qiniu.android.netdiag.Ping;
import com.qiniu.android.netdiag.TcpPing;
import com.qiniu.android.netdiag.TraceRoute;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NetDiagPresenter implements NetDiagContract.Presenter {

    private static final int pingCount = 10;//执行ping请求的次数
    /**
     * Every Rx subscription this presenter starts is added to subscriptions, so pending
     * main-thread deliveries can be cancelled together.
     */
    NetDiagContract.IView view;
    CompositeSubscription subscriptions;

    public NetDiagPresenter(NetDiagContract.IView view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void onUnSubscribe() {
        // Once a CompositeSubscription is unsubscribed, RxJava unsubscribes anything added later
        // at once, so no further view callbacks arrive from this presenter.
        subscriptions.unsubscribe();
    }

    @Override
    public void getAppInfo() {
        // Each entry is a label, a value and a CRLF line ending, and the finished text goes
        // straight to the view.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("应用名称：")
                .append(ContextManager.getContext().getResources().getString(R.string.app_name))
                .append("\r\n");

        stringBuffer.append("用户id：").append(Session.getSession().getUserId()).append("\r\n");
        stringBuffer.append("位置：").append(Session.getSession().getAddress()).append("\r\n");
        stringBuffer.append("VersionName：").append(Session.getSession().getVersionName()).append("\r\n");
        stringBuffer.append("VersionCode：").append(Session.getSession().getVersionCode()).append("\r\n");
        stringBuffer.append("BuildVersion：").append(Build.VERSION.RELEASE).append("\r\n");
        stringBuffer.append("OsVersion：").append(Build.VERSION.SDK_INT).append("\r\n");
        stringBuffer.append("Model：").append(Build.MODEL).append("\r\n");
        stringBuffer.append("ChannelName：").append(ChannelUtils.getChannelName(ContextManager.getContext())).append("\r\n");
        view.viewGetAppInfoSuccess(stringBuffer.toString());
    }

    @Override
    public void getNetInfo() {
        // The empty string only starts the stream: the map runs the blocking lookups on a fresh
        // thread, and the text reaches the view on the main thread.
        subscriptions.add(Observable.just("")
                .subscribeOn(Schedulers.newThread())
                .map(transfer -> {

                    StringBuffer stringBuffer = new StringBuffer();

                    //本地内网IP:
                    stringBuffer.append("您的内网ip：").append(IP.local()).append("\r\n");

                    //本地DNS:
                    stringBuffer.append("您的本地DNS：").append("\r\n");
                    for (String s : DNS.local()) {
                        stringBuffer.append(s).append("\r\n");
                    }

                    //DNS解析:
                    String[] tempStrs = DNS.check().split("\n");
                    if (tempStrs.length > 7) {
                        stringBuffer.append(tempStrs[0].trim()).append(" ")
                                .append(tempStrs[1].trim()).append(" ")
                                .append(tempStrs[2].trim())
                                .append("\r\n");
                        stringBuffer.append(tempStrs[5].trim()).append(" ")
                                .append(tempStrs[6].trim()).append(" ")
                                .append(tempStrs[7].trim())
                                .append("\r\n");
                    } else {
                        // With seven lines or fewer, DNS.check() is run again and its whole text
                        // is appended after a blank line, with every space removed.
                        stringBuffer.append("\r\n");
                        stringBuffer.append(DNS.check().replace(" ", ""))
                                .append("\r\n");
                    }

                    return stringBuffer.toString();
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::deliverNetInfo));
    }

    private void deliverNetInfo(String s) {
        view.viewGetNetInfoSuccess(s);
    }

    @Override
    public void getNetDiag(String domain) {
        // Each write wraps one log line in its own Observable and posts it to the main thread, so
        // lines written from any thread reach the view there.
        LoggerWrite loggerWrite = new LoggerWrite() {
            @Override
            public void write(String log) {
                subscriptions.add(Observable.just(log)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::showDiagResult));
            }

            private void showDiagResult(String result) {
                view.viewGetNetDiagSuccess(result);
            }
        };

        loggerWrite.write("域名：" + domain);

        // Traceroute starts only from the ping completion callback, so the two steps never run at
        // the same time.
        ping(domain, loggerWrite, o -> {

            runTraceRoute(domain, loggerWrite, o);

        });


    }

    private void runTraceRoute(String domain, LoggerWrite loggerWrite, Object o) {
        traceRoute(domain, loggerWrite, o1 -> finishWrite(loggerWrite, o1));
    }

    /**
     * Two blank lines are queued through the logger, and then a separate main-thread emission
     * triggers viewComplete, so it is posted after those lines.
     */
    private void finishWrite(LoggerWrite loggerWrite, Object o) {
        loggerWrite.write("\r\n");
        loggerWrite.write("\r\n");
        subscriptions.add(Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::notifyComplete));
    }

    private void notifyComplete(String str) {
        view.viewComplete();
    }

    /**
     * Writes a timestamped header, then starts pingCount pings with loggerWrite as the output sink
     * and completed as the completion callback. If start throws, the message is written instead
     * and completed is never called, so neither the traceroute nor viewComplete follows.
     */
    private void ping(String domain, LoggerWrite loggerWrite, @NonNull Action1<Object> completed) {

        try {
            loggerWrite.write("\r\n");
            loggerWrite.write("开始Ping测试..." + "(" + DateUtils.formatDate(DateUtils.getCurrentDate(), DateUtils.YMDHMS) + ")");
            Ping.start(domain, pingCount, loggerWrite, completed::call);
        } catch (Exception e) {
            e.printStackTrace();
            loggerWrite.write(e.getLocalizedMessage());
        }
    }

    /**
     * Same header and error handling as ping, but starts a TCP ping with no count argument.
     */
    private void tcpPing(String domain, LoggerWrite loggerWrite, @NonNull Action1<Object> completed) {
        try {
            loggerWrite.write("\r\n");
            loggerWrite.write("开始TcpPing测试..." + "(" + DateUtils.formatDate(DateUtils.getCurrentDate(), DateUtils.YMDHMS) + ")");
            TcpPing.start(domain, loggerWrite, completed::call);
        } catch (Exception e) {
            e.printStackTrace();
            loggerWrite.write(e.getLocalizedMessage());
        }
    }

    /**
     * Same header and error handling as ping; its completion callback is what lets finishWrite
     * run.
     */
    private void traceRoute(String domain, LoggerWrite loggerWrite, @NonNull Action1<Object> completed) {
        try {
            loggerWrite.write("\r\n");
            loggerWrite.write("开始TraceRoute测试..." + "(" + DateUtils.formatDate(DateUtils.getCurrentDate(), DateUtils.YMDHMS) + ")");
            TraceRoute.start(domain, loggerWrite, completed::call);
        } catch (Exception e) {
            e.printStackTrace();
            loggerWrite.write(e.getLocalizedMessage());
        }
    }

    /**
     * Has no members of its own; the anonymous subclass in getNetDiag supplies Output's write
     * method.
     */
    abstract class LoggerWrite implements Output {
    }

}
