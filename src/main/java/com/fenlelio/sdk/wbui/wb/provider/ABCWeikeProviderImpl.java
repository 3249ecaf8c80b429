/*
 * Drives a whiteboard recording session through an ABCWBManager and reports results to an
 * ABCWBUIBrigde. initWB stores the paper size, sets the shared standard width and height, and
 * keeps the bridge. initManager then builds the manager, can switch it to PDF background, and can
 * copy a snapshot image; the snapshot copy, or its absence, ends in finishInit, which opens page
 * 0. Touch and pen calls are posted to the UI thread. Saving chains a screenshot, a
 * VideoProcessTask and an ABCMergeFileTask, whose listeners report to the bridge using ids held in
 * fields.
 */
package com.fenlelio.sdk.wbui.wb.provider;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.norletia.livemeeting.imwblib.wbui.sketch.ABCRecordConstants;
import com.norletia.livemeeting.imwblib.wbui.sketch.ABCWeikeProvider;
import com.norletia.livemeeting.imwblib.wbui.sketch.merge.ABCVideoFileImpl;
import com.norletia.livemeeting.imwblib.wbui.sketch.viewutil.ABCRecordSketch;
import com.norletia.livemeeting.imwblib.wbui.sketch.viewutil.ABCWBUIBrigde;
import com.norletia.livemeeting.imwblib.wbui.sketch.viewutil.clip.ABCRecorderClient;
import com.norletia.livemeeting.imwblib.wbui.sketch.viewutil.provider.ABCPDFProvider;
import com.norletia.livemeeting.imwblib.wbui.sketch.viewutil.provider.ABCWBManager;
import com.norletia.livemeeting.imwblib.wbui.sketch.viewutil.provider.OnWBUIListener;
import com.norletia.livemeeting.sdk.ABCRecordImageModel;
import com.norletia.util.ABCBitmapUtil;
import com.norletia.util.ABCMergeFileTask;
import com.norletia.util.ABCRecordUtils;
import com.fenlelio.sdk.wbui.util.CopySnapShotTask;
import com.fenlelio.sdk.wbui.util.FileUtils;
import com.fenlelio.sdk.wbui.util.PaperType;
import com.fenlelio.sdk.wbui.util.VideoProcessTask;

import org.norletia.common.util.util.ConvertUtils;

public class ABCWeikeProviderImpl implements
		ABCWeikeProvider {

	/**
	 * Read from the bundle in initWB, defaulting to 1080 by 1920.
	 */
	private int paperWidth, paperHeight;
	private Activity activity;

	private ABCPDFProvider pdfProvider;
	private ABCWBManager wbManager;
	private ABCWBUIBrigde wbUIBridge;
	/**
	 * Supplies every file name used by the snapshot copy, screenshot, video and merge steps, so
	 * those steps read and write the same files.
	 */
	private ABCFileDataProviderImpl fileData;
	private int lastMode;

	private ABCRecorderClient recorderClient;

	protected boolean enabled = false;

	/**
	 * With this default, isPortraitPaper returns true.
	 */
	protected PaperType paperType = PaperType.PORTRAIT_A_5;

	private OnWBUIListener wbUIListener;

	public ABCWeikeProviderImpl(Activity act) {

		this.activity = act;
		// The render listener uses wbManager, which exists only after initManager; pages are
		// requested only from doChangeScreen, which needs wbManager too.
		this.pdfProvider = new ABCPDFProviderImpl(act,
				pdfRenderListener);

		fileData = ABCFileDataProviderImpl.build(act);
	}

	/**
	 * Set in initWB from the "appType" key, default 0.
	 */
	private int appType = 0;

	/**
	 * In PDF mode the page render is requested first; the page image arrives later through
	 * pdfRenderListener, which adds it to the manager on the UI thread.
	 */
	public void doChangeScreen(int position) {
		// 背景模式 1 为 PDF
		if (wbManager.bgMode == 1) {
			pdfProvider.loadPage(position);
		}

		// Redo history is dropped before the manager moves to the new position.
		wbManager.cleanRedo();
		wbManager.doChangeScreen(position);
	}


	// 初始化画板
	public void initManager(final int appId, final int orientation, final ABCRecordSketch record_Sketch,
							final boolean isSmall, final String docLocalPath, final String imgLocalPath,
							OnWBUIListener wbUIListener) {
		// A new manager replaces any earlier one on each call, so state held by the old manager is
		// not carried over.
		this.wbManager = new ABCWBManager(activity,
				record_Sketch, isSmall, wbUIListener);
		this.wbManager.setSize(appId, orientation);
		this.wbUIListener = wbUIListener;

		// enablePdfBackground writes wbManager.bgMode, so it must follow the manager's
		// construction above.
		if (!TextUtils.isEmpty(docLocalPath)) {
			enablePdfBackground();
			restoreSnapshot(docLocalPath);
		}

		// With an image path finishInit() runs once the snapshot copy ends; without one it runs now.
		if (!TextUtils.isEmpty(imgLocalPath)) {
			loadSnapshot(imgLocalPath);
		} else {
			finishInit();
		}
	}

	/**
	 * 显示背景图
	 * @param imgLocalPath
	 */
	private void loadSnapshot(String imgLocalPath) {
		// The copy target is fileData.tempWBPNGFile, the same file later handed to
		// ABCMergeFileTask; success and error both end in finishInit, so a failed copy still
		// completes initialisation.
		new CopySnapShotTask(
				imgLocalPath,
				fileData.tempWBPNGFile,
				new CopySnapShotTask.OnCopySnapShotListener() {

					@Override
					public void onCopySnapShotSuccess(String tempImg) {
						finishInit();
					}

					@Override
					public void onCopySnapShotError() {
						finishInit();
					}
				}).execute();
	}

	/**
	 * 初始化操作
	 */
	private void finishInit() {
		// Needs wbUIBridge from initWB and wbUIListener from initManager; in PDF mode
		// doChangeScreen(0) also starts rendering the first page.
		wbUIBridge.showLoading(false);

        doChangeScreen(0);
        wbUIListener.isCanRedo(true);

        // The watermark size and margins are converted from dp to pixels, then passed in
        // setWaterMargin's order: width 46dp, height 12dp, right and bottom margins 12dp each.
        float dp46 = ConvertUtils.dp2px(46);
        float dp12 = ConvertUtils.dp2px(12);
        setWaterMargin(dp46, dp12 , dp12, dp12);
	}

	private void restoreSnapshot(String docPath) {
	}

	/**
	 * Passed to getBitmapCenterParams so a rendered page is laid out for portrait or landscape
	 * paper.
	 */
	protected boolean isPortraitPaper() {
		return (paperType == PaperType.PORTRAIT_16_9)
				|| (paperType == PaperType.PORTRAIT_A_5);
	}

	public int getCurrentPage() {
		return wbManager.getCurrentIdx();
	}

	private ABCPDFProviderImpl.OnPDFRenderListener pdfRenderListener = new ABCPDFProviderImpl.OnPDFRenderListener() {
		@Override
		public void onPDFRenderComplete(final String localUrl, final int page) {
			// Computed on the thread that delivered the callback; the array is read as x, y, width
			// and height in that order.
			final float[] centerParams = ABCBitmapUtil
					.getBitmapCenterParams(activity, localUrl,
							isPortraitPaper());

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ABCRecordImageModel model = new ABCRecordImageModel();
					model.x = centerParams[0];
					model.y = centerParams[1];
					model.width = centerParams[2];
					model.height = centerParams[3];
					model.local_url = localUrl;
					model.index = page;
					wbManager.addPDFImage(model, page);
				}
			});

			// Runs on the callback's thread, outside the Runnable, so the page text can reach the
			// listener before the page image has been added.
			wbUIListener.onPageTxt(page, ABCRecordUtils.getUsePage());
		}

		@Override
		public void onPDFRenderFailed(Exception e) {

		}
	};

	public boolean initWB(ABCWBUIBrigde bridge, Bundle bundle) {

		// Returns false and leaves all state unchanged when either argument is null.
		if (bridge == null || bundle == null) {
			return false;
		}

		// Missing keys fall back to 1080 wide and 1920 high.
		paperWidth = bundle.getInt("paper_width", 1080);	// 默认值为1080
		paperHeight = bundle.getInt("paper_height", 1920);
		appType = bundle.getInt("appType", 0);		// 业务类型

        // 标准宽取较小的边，标准高取较大的边
        ABCRecordConstants.STANDARD_WIDTH = paperWidth < paperHeight ? paperWidth : paperHeight;
        // Example: a bundle of 1920 by 1080 gives STANDARD_WIDTH 1080 and STANDARD_HEIGHT 1920;
        // with equal sides both get the same value. These are static, so every instance shares
        // them.
        ABCRecordConstants.STANDARD_HEIGHT = paperWidth < paperHeight ? paperHeight : paperWidth;

        // finishInit() calls wbUIBridge, so initWB() must run before initManager().
        wbUIBridge = bridge;

        return true;
    }

    /**
     * 获取合成后的最终视频名称
     * @return
     */
    public String getFinalVideoFileName() {
        // The name is returned even before generateVideo has produced the file.
        return fileData.finalVideoFileName;
    }

    /**
     * Reports localPath to the bridge on success and null on failure; with no manager or an empty
     * path it returns without any callback.
     */
    public void getScreenShot(final String localPath) {

        if (wbManager == null || TextUtils.isEmpty(localPath)) {
            return;
        }

        if(FileUtils.isExist(fileData.screenShotFileName)) {
            FileUtils.delete(fileData.screenShotFileName);
        }

        wbManager.getScreenShot(localPath, new ABCWBManager.WBScreenShotListener() {

            @Override
            public void onWBScreenShotSuccess() {
                if (wbUIBridge != null) {
                    wbUIBridge.onScreenShot(localPath);
                }

            }

            @Override
            public void onWBScreenShotFailed() {
                if (wbUIBridge != null) {
                    wbUIBridge.onScreenShot(null);
                }
            }
        });

    }

    // 开始预览或者保存操作
    public void previewVideo(String videoremotePath) {
        // Preview writes to previewFileName with the preview flag set, so videoMergeListener
        // reports onPreviewSaved and no whiteboard merge follows.
        wbUIBridge.showLoading(true);
        new VideoProcessTask(
                activity,
                videoremotePath,
                videoMergeListener,
                fileData.previewFileName,
                true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // 初始化视频路径
    private String extraOne = null;
    /**
     * These carry the ids from generateVideo to the listeners that run later; a second
     * generateVideo before the first ends overwrites them, and both saves then report the newer
     * ids.
     */
    private String extraTwo = null;
    private String videoPath = null;
    /**
     * 合成视频与白板
     * @param videoRemotePath
     * @param myDocId
     * @param myFileId
     */
    public void generateVideo(final String videoRemotePath, String myDocId, String myFileId) {
        // Flow: screenshot to screenShotFileName, then VideoProcessTask to finalVideoFileName,
        // then startMergeWhiteboard through videoMergeListener, then mergeListener. A failure at
        // any step hides loading and reports false with null paths.
        videoPath = videoRemotePath;
        extraOne = myDocId;
        extraTwo = myFileId;
        wbUIBridge.showLoading(true);

        // Any screenshot left from an earlier save is removed before the new capture writes the
        // same name.
        if(FileUtils.isExist(fileData.screenShotFileName)) {
            FileUtils.delete(fileData.screenShotFileName);
        }

        wbManager.getScreenShot(fileData.screenShotFileName, new ABCWBManager.WBScreenShotListener() {

            @Override
            public void onWBScreenShotSuccess() {
                new VideoProcessTask(
                        activity,
                        videoRemotePath,
                        videoMergeListener,
                        fileData.finalVideoFileName,
                        false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onWBScreenShotFailed() {
                wbUIBridge.showLoading(false);
                wbUIBridge.onWhiteboardSaved(false, null, null, extraOne, extraTwo);
            }
        });
    }

    /**
     * VideoFile文件合并监听
     *
     */
    private ABCVideoFileImpl.OnVideoFileMergeListener videoMergeListener = new ABCVideoFileImpl.OnVideoFileMergeListener() {

        @Override
        public void onVideoFileMergeComplete(boolean bPreview, String localPath) {
            if (bPreview) {
                wbUIBridge.showLoading(false);
                wbUIBridge.onPreviewSaved(true, localPath);
            } else {
                // Loading stays shown here; mergeListener hides it once the whiteboard merge ends.
                startMergeWhiteboard(activity, mergeListener,extraOne, extraTwo);
            }

        }

        @Override
        public void onVideoFileMergeFailed(boolean bPreview) {
            if (bPreview) {
                Log.e("onVideoFileMergeFailed"," isPreview "+ bPreview);
                wbUIBridge.showLoading(false);
                wbUIBridge.onPreviewSaved(false, null);
            } else {
                wbUIBridge.showLoading(false);
                wbUIBridge.onWhiteboardSaved(false, null, null, extraOne, extraTwo);
            }
        }

    };


    /**
     * Pairs myDocId with tempWBFile and myFileId with tempWBPNGFile, writing to
     * timeSuffixFileName, and reports through the given listener.
     */
    public void startMergeWhiteboard(
            Context mContext,
            ABCMergeFileTask.MergeListener listener,
            String myDocId,
            String myFileId) {
        new ABCMergeFileTask(
                mContext,
                myDocId ,
                fileData.tempWBFile,
                myFileId,
                fileData.tempWBPNGFile,
                fileData.timeSuffixFileName,
                listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    private ABCMergeFileTask.MergeListener mergeListener = new ABCMergeFileTask.MergeListener() {

           @Override
           public void onMergeComplete(String[] result) {
               // Success reports the screenshot and final video names from fileData, not the paths
               // in result.
               wbUIBridge.showLoading(false);
               wbUIBridge.onWhiteboardSaved(true,
                           fileData.screenShotFileName,
                           fileData.finalVideoFileName,
                           extraOne,
                           extraTwo);
           }

           @Override
           public void onMergeFailed() {
               wbUIBridge.showLoading(false);
               wbUIBridge.onWhiteboardSaved(false,
                       null,
                       null,
                       extraOne ,
                       extraTwo);
           }
       };


    @Override
    public void release() {
        // Once activity is null, the touch methods and setPenRegion skip their work, as each
        // checks for an activity first.
        releasePen();
        activity = null;
    }

    private void enablePdfBackground() {
        // Value 1 marks PDF background, the value doChangeScreen and isPDFMode test.
        wbManager.bgMode = 1;
    }

    @Override
    public void initPen() {
    }

    /**
     * 判断 ABCWBManager#bgMode 当前是否是 PDF 模式
     * */
    @Override
    public boolean isPDFMode() {
        return wbManager.bgMode == 1;
    }

    @Override
    public void releasePen() {
    }

    @Override
    public boolean redo() {
        return false;
    }


    @Override
    public boolean addPhotoImage(ABCRecordImageModel model) {
        wbManager.addPhotoImage(model);

        return true;
    }


    @Override
    public boolean addPDFImage(ABCRecordImageModel model) {
        // The image goes to whichever page the manager currently shows.
        wbManager.addPDFImage(model, getCurrentPage());
        return true;
    }

    @Override
    public boolean clearBgPics() {
        wbManager.clearBgPics();
        return true;
    }

    @Override
    public boolean getIsEdit() {
        return false;
    }

    @Override
    public boolean resetScale() {
        return false;
    }

    @Override
    public boolean resetTouchUp(final int px, final int py) {
        // The touch methods below share this pattern: the manager call runs on the UI thread, and
        // true is returned whether or not the call was posted.
        if(getActivity() != null && wbManager != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wbManager.resetTouchUp(px, py);
                }
            });
        }

        return true;
    }

    @Override
    public boolean doMouseDown(final float px, final float py, final float pw,
            final boolean clip) {
        if(getActivity() != null && wbManager != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wbManager.doMouseDown(px, py, pw, clip);
                }
            });
        }

        return true;
    }

    @Override
    public boolean doMouseDragged(final float px, final float py,
            final float pw, final boolean clip) {
        if (getActivity() != null && wbManager != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wbManager.doMouseDragged(px, py, pw, clip);
                }
            });
        }

        return true;
    }


    @Override
    public boolean doMouseUp(final float px, final float py, final float pw,
            final boolean clip) {
        if(getActivity() != null && wbManager != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wbManager.doMouseUp(px, py, pw, clip);
                }
            });
        }

        return true;
    }

    @Override
    public boolean doHangDraw(final float px, final float py, final boolean clip) {
        if(getActivity() != null && wbManager != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wbManager.doHangDraw(px, py, clip);
                }
            });
        }

        return true;
    }


    @Override
    public boolean setPenRegion(final float left, final float right,
                                final float top, final float bottom, final boolean isAdjust) {
        // Checks that the activity is not finishing but does not check wbManager, which is read
        // only when the Runnable runs.
        if(activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    wbManager.setPenRegion(left, right, top, bottom, isAdjust);
                }
            });
        }

        return true;
    }


    @Override
    public boolean setDrawMode(int mode) {
        return false;
    }

    @Override
    public boolean setToolType(int color, int mode, int width) {
        int androidColor;

        // color is an index mapped to an Android color value.
        androidColor = ABCRecordUtils.getAndroidColorByIndex(color);

        // mode is shifted by one before reaching the manager, so 0 becomes 1 and 2 becomes 3.
        wbManager.setToolType(androidColor, mode + 1, width);

        return true;
    }

    @Override
    public boolean undo() {
        return false;
    }

    @Override
    public boolean resetPDF() {
        wbManager.resetPDF();
        return true;
    }


    @Override
    public void clearCurrentScreen() {
        // Clears only the page at the manager's current index.
        wbManager.clearScreen(wbManager.getCurrentIdx());
    }

    @Override
    public Point getSize() {
        return null;
    }

    @Override
    public boolean sendAddPDF(String url) {
        return false;
    }

    @Override
    public boolean setWaterMargin(float waterWidth, float waterHeight, float marginRight, float marginBottom) {
        // finishInit calls this with the dp-based values; other callers pass their own sizes.
        wbManager.setWaterMargin(waterWidth, waterHeight, marginRight, marginBottom);
        return true;
    }


    public boolean clearPDF() {
        wbManager.clearPDF();
        {
            return true;
        }
    }

    public Activity getActivity() {
        return activity;
    }
}
