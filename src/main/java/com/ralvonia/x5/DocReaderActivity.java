/*
 * Shows a remote document inside the X5 TbsReaderView, downloading it into the cache directory
 * first when needed. The static launch method packs the options and document params into the
 * intent, and parseIntentExtras reads them back, finishing early when the document info is missing
 * or invalid. initViews inserts the reader view and styles the title bar from the options.
 * onCreate then calls downloadAndOpen, which either opens a cached "complete-" file directly or
 * starts a download. That download's listener drives the progress bar, renames the finished file
 * and opens it, or offers a forced retry through LargeFileDialog when the file is too large.
 */
package com.ralvonia.x5;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.ralvonia.activity.TitleBarActivity;
import com.tencent.smtt.sdk.TbsReaderView;

import app.core.common.util.ToastUtils;
import app.base.util.BytesEncoder;

import app.common.x5.DocReaderParams;
import app.common.x5.DocDownloader;
import app.common.x5.DocReaderOptions;

import lib.base.core.context.AppContextHolder;
import com.ralvonia.mvp.presenter.BasePresenter;

import java.io.File;

import okhttp3.Call;

/**
 * 文档阅读器
 */
public class DocReaderActivity extends TitleBarActivity implements TbsReaderView.ReaderCallback {

    /**
     * Starts with the default options so the title-bar code in initViews always has a non-null
     * config, even when no options were passed in the intent.
     */
    private DocReaderOptions config = DocReaderOptions.defaultOptions();
    private DocReaderParams readerInfo;
    public TbsReaderView readerView;
    private ProgressBar progressBar;
    /**
     * Holds the Call of the latest download so onDestroy can cancel it; it stays null when a
     * cached complete file was opened without downloading.
     */
    private Call downloadTask;

    /**
     * Shared by every download started from downloadAndOpen, including the forced retry after the
     * large-file dialog.
     */
    private DocDownloader.DownloadListener downloadCallback = new DocDownloader.DownloadListener() {
        @Override
        public void onProgress(int progress) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
        }

        @Override
        public void onError(Exception e) {
            // Only FileTooLargeException carries a fileSize, which is handed to the dialog so the
            // user can decide; any other failure just shows a toast.
            if (e instanceof DocDownloader.FileTooLargeException) {
                showLargeFileDialog(((DocDownloader.FileTooLargeException) e).fileSize);
            } else {
                ToastUtils.showToast(AppContextHolder.getContext(), "文件下载失败");
            }
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onComplete(File file) {
            progressBar.setVisibility(View.GONE);

            // The "complete-" prefix marks a finished download, and downloadAndOpen looks for
            // exactly this name, e.g. cache/abc.pdf becomes cache/complete-abc.pdf, so a
            // half-written file is never opened as cached.
            File completeFile = new File(file.getParent() + "/complete-" + file.getName());
            file.renameTo(completeFile);

            openDocument(completeFile);
        }
    };

    /**
     * Uses the application context, so FLAG_ACTIVITY_NEW_TASK is needed to start an activity from
     * outside an activity; nothing starts unless the params pass isValid, while config is
     * optional.
     */
    public static void launch(DocReaderOptions config, DocReaderParams info) {
        Intent intent = new Intent(AppContextHolder.getContext(), DocReaderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (config != null) {
            intent.putExtra("KEY_X5_ACTIVITY_CONFIG", config);
        }
        if (info != null && info.isValid()) {
            intent.putExtra("KEY_DOC_READER_INFO", info);
            AppContextHolder.getContext().startActivity(intent);
        } else {
            ToastUtils.showToast(AppContextHolder.getContext(), "文件信息不全");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.x5_activity_doc_reader;
    }

    @Override
    public void parseIntentExtras() {
        super.parseIntentExtras();
        DocReaderOptions params = getIntent().getParcelableExtra("KEY_X5_ACTIVITY_CONFIG");

        this.config = params == null ? DocReaderOptions.defaultOptions() : params;

        readerInfo = getIntent().getParcelableExtra("KEY_DOC_READER_INFO");
        // finish() does not stop the rest of creation, which is why onCreate and initViews check
        // readerInfo again before using it.
        if (readerInfo == null || !readerInfo.isValid()) {
            ToastUtils.showToast(AppContextHolder.getContext(), "未查询到文件信息");
            finish();
        }
    }

    @Override
    public BasePresenter getToolbarOptions() {
        return null;
    }

    @Override
    public int getHeaderLayoutId() {
        return 0;
    }

    @Override
    public void onCallBackAction(Integer integer, Object obj1, Object obj2) {

    }

    @Override
    public void initViews() {
        super.initViews();

        ViewGroup root = findViewById(R.id.root);
        readerView = new TbsReaderView(this, this);
        // Index 1 places the reader view right after the first child of the root layout.
        root.addView(readerView, 1);

        this.progressBar = findViewById(R.id.downloadProgressBar);

        if (this.config.showTitleBar) {
            this.titleBar.setBackgroundColor(this.config.titleBarColor);
            this.titleBar.setTitleFontSizeAndColor(this.config.titleFontSize, this.config.titleColor);
            this.titleBar.setIconFontSizeAndColor(this.config.iconFontSize, this.config.iconColor);
        } else {
            this.titleBar.setVisibility(View.GONE);
        }

        if (readerInfo != null && !TextUtils.isEmpty(readerInfo.getTitle())) {
            this.titleBar.setTitle(readerInfo.getTitle());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readerInfo is null here unless parseIntentExtras has already run; with bad info finish
        // was requested, so no download starts.
        if (readerInfo == null || !readerInfo.isValid()) {
            return;
        }
        downloadAndOpen(readerInfo.getUrl(), false);
    }

    private void downloadAndOpen(String url, boolean isForce) {
        // The name is derived from the URL alone, so the same URL always maps to the same cache
        // file and a later open can reuse the completed copy.
        String fileName = BytesEncoder.encode(url);
        File completeFile = new File(getCacheDir().getPath(), "complete-" + fileName + "." + readerInfo.getExtension());
        if (completeFile.exists()) {
            openDocument(completeFile);
            return;
        }
        // isForce is false on the first attempt and true only after the user confirms the
        // large-file dialog.
        downloadTask = DocDownloader.getInstance().download(url,
                getCacheDir().getPath(), fileName + "." + readerInfo.getExtension(), isForce, downloadCallback);
    }

    private void openDocument(File doc) {
        Bundle bundle = new Bundle();
        bundle.putString("filePath", doc.toString());
        // tempPath gives the reader a working directory inside the app cache.
        bundle.putString("tempPath", getCacheDir().getPath());

        // preOpen is called with the document extension before openFile hands over the file path.
        readerView.preOpen(readerInfo.getExtension(), false);
        readerView.openFile(bundle);
    }

    private void showLargeFileDialog(long sizeBytes) {
        new LargeFileDialog(this, sizeBytes, new LargeFileDialog.LargeFileListener() {
            @Override
            public void onConfirm() {
                // Retries the same URL with force set so the size limit that raised the dialog is
                // passed over.
                downloadAndOpen(readerInfo.getUrl(), true);
            }

            @Override
            public void onCancel() {
                finish();
            }
        }).show();
    }

    @Override
    public void onDestroy() {
        // Stops the reader and cancels any download still running before the base class tears
        // down.
        readerView.onStop();
        if (downloadTask != null) {
            downloadTask.cancel();
        }
        super.onDestroy();
    }

}
