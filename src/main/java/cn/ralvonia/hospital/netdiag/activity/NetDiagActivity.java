/*
 * Runs a network diagnosis screen that writes each step's output into a scrolling log and copies
 * the finished log to the clipboard. initViews starts the chain with presenter.loadAppInfo. The
 * presenter reports back through showAppInfo, which starts loadNetInfo, and through
 * showDomainResult, which starts diagnoseDomain on apiHost; appendText only logs.
 * onDiagnosisFinished ends a run, and until then the diagnosing flag stops the retry button from
 * starting a second run.
 */
package cn.ralvonia.hospital.netdiag.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.diag.contract.DiagContract;
import app.diag.ui.DiagPresenterImpl;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.BaseMVPActivity;

import com.ralvonia.bj.network.domain.Domain;

import cn.ralvonia.api.utils.DateUtils;
import app.core.common.util.ToastUtils;

public class NetDiagActivity extends BaseMVPActivity<DiagContract.DiagPresenter> implements DiagContract.DiagView {


    /**
     * Built once when the class loads, from whatever Domain.getDomain() returns at that moment; it
     * is the only host passed to diagnoseDomain.
     */
    public static final String apiHost = "bj-api." + Domain.getDomain();
    @BindView(R.id.descTv)
    public TextView   descTv;
    @BindView(R.id.titleTV)
    public TextView titleTV;
    private ClipboardManager clipboardManager;
    @BindView(R.id.nextTV)
    public TextView  nextTV;

    /**
     * True from the start of a run until onDiagnosisFinished; onNextViewClicked ignores taps while
     * it is set.
     */
    private boolean diagnosing = false;

    private void copyToClipboard(String content) {
        // The service is fetched only in initViews, so a call made before that copies nothing.
        if (clipboardManager == null) {
            return;
        }
        ClipData myClip = ClipData.newPlainText("text", content);
        clipboardManager.setPrimaryClip(myClip);
    }

    private void appendLog(String content) {
        if (descTv == null) {
            return;
        }
        descTv.append(content);
        descTv.append("\r\n");
        // Estimates the content height as line count times line height and scrolls so the last
        // line stays visible; for example, 20 lines of 40 px give 800, so a 600 px view scrolls to
        // y 200.
        int offset = descTv.getLineCount() * descTv.getLineHeight();
        if (offset > descTv.getHeight()) {
            descTv.scrollTo(0, offset - descTv.getHeight());
        }
    }

    @Override
    public void appendText(String txt) {
        appendLog(txt);
    }

    @Override
    public void showAppInfo(String txt) {
        appendLog(txt);
        presenter.loadNetInfo();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_netdiag;
    }

    @Override
    public void initViews() {
        super.initViews();
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        presenter.loadAppInfo();
        diagnosing = true;
    }

    @Override
    public void initData() {
        titleTV.setText("网络诊断");
        nextTV.setText("重试");
        // Lets the user scroll the log by touch, as well as through appendLog's scrollTo.
        descTv.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public DiagContract.DiagPresenter createPresenter() {
        return new DiagPresenterImpl(this);
    }

    @Override
    public void showDomainResult(String text) {
        appendLog(text);
        presenter.diagnoseDomain(apiHost);

    }

    @OnClick(R.id.backRL)
    public void onBackViewClicked() {
        this.finish();
    }

    @OnClick(R.id.nextTV)
    public void onNextViewClicked() {

        if (diagnosing) {
            return;
        }
        diagnosing = true;
        descTv.setText("");
        presenter.loadAppInfo();
    }

    @Override
    public void onDiagnosisFinished() {
        diagnosing = false;
        if (descTv == null) {
            return;
        }
        // The timestamp is added before the copy, so the clipboard includes it; the completion
        // notice is appended afterwards and is not copied.
        appendLog(DateUtils.format(DateUtils.now(), DateUtils.PATTERN));
        copyToClipboard(descTv.getText().toString());
        appendLog("网络诊断完成,内容已经复制到剪贴板");
        ToastUtils.showMessage(activity,"网络诊断完成,内容已经复制到剪贴板");
    }
}
