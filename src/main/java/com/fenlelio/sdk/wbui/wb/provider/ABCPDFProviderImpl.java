/*
 * Renders one page of a PDF into a JPEG cache file on external storage and reports the file path
 * through OnPDFRenderListener. loadPage reports an existing cache file for that page at once.
 * Otherwise it decodes the PDF at mPdfPath with PDFPlugin, checks the page count and page index on
 * the UI thread, and queues a rendering task at half the screen width. Every render outcome,
 * success or failure, releases the plugin. mPdfPath and mCachePath are public fields that must be
 * set before loadPage is called.
 */
package com.fenlelio.sdk.wbui.wb.provider;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.RectF;
import android.os.Build;
import android.os.Environment;

import com.norletia.livemeeting.imwblib.wbui.sketch.viewutil.provider.ABCPDFProvider;
import com.norletia.util.ABCRecordUtils;
import com.fenlelio.pdf.ABCIPDFPlugin;
import com.fenlelio.pdf.ABCResultPDFCallBack;
import com.fenlelio.pdf.OnBitmapLoadedListener;
import com.fenlelio.pdf.PDFPlugin;

import java.io.File;

/**
 * 用于加载PDF文件数据
 *
 */
public class ABCPDFProviderImpl implements ABCPDFProvider {

    /**
     * Created and initialised in the constructor, and released by releasePlugin at the start of
     * each loadPage and after each render outcome.
     */
    public PDFPlugin pdfPlugin;

    /**
     * pdf 文件地址
     */
    public String mPdfPath;

    /**
     * pdf 本地文件缓存地址
     */
    public String mCachePath;

    private Activity activity;

    private OnPDFRenderListener renderListener;

    /**
     * PDF 页面渲染监听
     */
    public interface OnPDFRenderListener {

        /**
         * PDF渲染完成
         */
        void onPDFRenderComplete(String filePath, int pageXh);

        /**
         * PDF 渲染失败
         */
        void onPDFRenderFailed(Exception e);
    }

    public ABCPDFProviderImpl(Activity activity, OnPDFRenderListener renderListener){
        this.activity = activity;
        this.renderListener = renderListener;
        pdfPlugin = new PDFPlugin(activity);
        pdfPlugin.init();
    }

    @Override
    public void loadPage(final int pageXh) {
        // Releases whatever an earlier load left in the plugin before starting a new one.
        releasePlugin();
        // mCachePath is relative to the external storage root. When the directory can be neither
        // found nor created, loadPage returns without any callback.
        final File fileCache = new File(Environment.getExternalStorageDirectory(), mCachePath);
        if (!fileCache.exists()) {
            fileCache.mkdirs();
        }
        if (fileCache.exists() && fileCache.isDirectory()) {
            // A missing or finishing activity also ends the load silently.
            if (activity != null && !activity.isFinishing()) {
                // Each page has its own cache file, for example "pdf/pdf_cache_3.jpg" for
                // mCachePath "pdf" and page 3; an existing file skips decoding entirely.
                final String fileName = mCachePath + "/pdf_cache_" + pageXh + ".jpg";
                final File file = new File(Environment.getExternalStorageDirectory(), fileName);
                final String filePath = file.getAbsolutePath();
                if (!file.exists()) {
                    if (pdfPlugin != null) {
                        pdfPlugin.decodePdf(mPdfPath, "", new ABCResultPDFCallBack() {
                            @Override
                            public void onLoadPDFComplete(ABCIPDFPlugin pdfPlugin) {
                                final int pageCount = ABCPDFProviderImpl.this.pdfPlugin.getPageCount();
                                // A negative page count ends the load and reports a failure.
                                if (pageCount < 0) {
                                    failRender(new IllegalStateException("Invalid page count: " + pageCount));
                                    return;
                                }
                                // Page checks and rendering run on the UI thread because the
                                // decode callback may arrive on another thread.
                                ABCPDFProviderImpl.this.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        int usePage = ABCRecordUtils.getUsePage();
                                        // The recorded page count is only raised, never lowered: a
                                        // stored 5 becomes 12 for a 12-page file.
                                        if (usePage < pageCount) {
                                            ABCRecordUtils.setUsePage(pageCount);
                                        }
                                        // Pages are zero-based, so a 10-page file accepts indexes
                                        // 0 to 9, and index 10 fails with
                                        // IndexOutOfBoundsException.
                                        if (pageXh + 1 <= pageCount) {
                                            ABCPDFProviderImpl.this.pdfPlugin.openPage(pageXh);
                                            int pageWidth = ABCPDFProviderImpl.this.pdfPlugin.getPageWidth(pageXh);
                                            int pageHeight = ABCPDFProviderImpl.this.pdfPlugin.getPageHeight(pageXh);
                                            // A zero width would divide by zero in the height
                                            // calculation below.
                                            if (pageWidth == 0) {
                                                failRender(new IllegalStateException("Invalid page width for page " + pageXh));
                                                return;
                                            }

                                            // The height keeps the page's aspect ratio: on a
                                            // 1080-pixel screen the width is 540, and a 595×842
                                            // page gives 540*842/595 = 764 after integer division.
                                            int renderingWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.5F);
                                            int renderingHeight = renderingWidth * pageHeight / pageWidth;
                                            // The RectF from 0 to 1 selects the whole page, and
                                            // the image is written to the relative fileName.
                                            ABCPDFProviderImpl.this.pdfPlugin.addRenderingTask(pageXh, pageXh, renderingWidth, renderingHeight, new RectF(0.0F, 0.0F, 1.0F, 1.0F), false, 0, false, false, fileName, new OnBitmapLoadedListener() {
                                                @Override
                                                public void onBitmapLoadedComplete(String viewFilePath) {
                                                    if (renderListener != null) {
                                                        renderListener.onPDFRenderComplete(viewFilePath,pageXh);
                                                    }
                                                    releasePlugin();
                                                }

                                                @Override
                                                public void onBitmapLoadedError(Exception e) {
                                                    if (renderListener != null) {
                                                        renderListener.onPDFRenderFailed(e);
                                                    }
                                                    releasePlugin();
                                                }
                                            });
                                        } else {
                                            failRender(new IndexOutOfBoundsException("Page " + pageXh + " of " + pageCount));
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onLoadError(Throwable e) {
                                // A load error releases the plugin and tells the listener.
                                failRender(e instanceof Exception ? (Exception) e : new Exception(e));
                            }
                        });
                    }
                } else {
                    // A cached page is reported with its absolute path, without using the plugin.
                    if (renderListener != null) {
                        renderListener.onPDFRenderComplete(filePath,pageXh);
                    }
                }
            }
        }
    }

    /**
     * The listener is told about the failure before the plugin is released, so a listener can
     * react while the failure is being handled.
     */
    private void failRender(Exception e) {
        if (renderListener != null) {
            renderListener.onPDFRenderFailed(e);
        }
        releasePlugin();
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private void releasePlugin() {
        // The null check keeps release from failing when pdfPlugin was set to null from outside,
        // since it is a public field.
        if (pdfPlugin != null) {
            pdfPlugin.release();
        }
    }
}
