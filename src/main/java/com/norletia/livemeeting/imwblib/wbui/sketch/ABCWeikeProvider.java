/*
 * Groups the calls a screen makes on the board: setup through initWB and initManager, pen and tool
 * settings, pointer events split into down, drag and up, photo and PDF backgrounds, undo and redo,
 * and output. The output methods return nothing; the bridge given to initWB has callbacks for the
 * screenshot and the saved recording.
 */
package com.norletia.livemeeting.imwblib.wbui.sketch;

import android.graphics.Point;
import android.os.Bundle;

import com.norletia.livemeeting.imwblib.wbui.sketch.viewutil.ABCRecordSketch;
import com.norletia.livemeeting.imwblib.wbui.sketch.viewutil.ABCWBUIBrigde;
import com.norletia.livemeeting.imwblib.wbui.sketch.viewutil.provider.OnWBUIListener;
import com.norletia.livemeeting.sdk.ABCRecordImageModel;

/**
 * A micro-lecture whiteboard: set up on a sketch view, drawn on with pens and images, and saved
 * as a screenshot or a video. The boolean results tell whether the call was taken.
 */
public interface ABCWeikeProvider {

    boolean initWB(ABCWBUIBrigde bridge, Bundle bundle);

    void initManager(int appId, int orientation, ABCRecordSketch recordSketch, boolean isSmall,
                     String docLocalPath, String imgLocalPath, OnWBUIListener wbUIListener);

    /**
     * The bridge's onScreenShot is the callback meant for this result.
     */
    void getScreenShot(String localPath);

    /**
     * The bridge's onWhiteboardSaved reports the recording, together with the two whiteboard files
     * named here.
     */
    void generateVideo(String videoRemotePath, String myDocId, String myFileId);

    void release();

    void initPen();

    boolean isPDFMode();

    void releasePen();

    boolean redo();

    boolean undo();

    boolean addPhotoImage(ABCRecordImageModel model);

    boolean addPDFImage(ABCRecordImageModel model);

    boolean clearBgPics();

    boolean getIsEdit();

    boolean resetScale();

    boolean resetTouchUp(int px, int py);

    boolean doMouseDown(float px, float py, float pw, boolean clip);

    boolean doMouseDragged(float px, float py, float pw, boolean clip);

    boolean doMouseUp(float px, float py, float pw, boolean clip);

    boolean doHangDraw(float px, float py, boolean clip);

    /**
     * Arguments come as left, right, top, bottom, not the usual left, top, right, bottom.
     */
    boolean setPenRegion(float left, float right, float top, float bottom, boolean isAdjust);

    boolean setDrawMode(int mode);

    boolean setToolType(int color, int mode, int width);

    boolean resetPDF();

    void clearCurrentScreen();

    Point getSize();

    boolean sendAddPDF(String url);

    /**
     * Takes the watermark's width and height, then its right and bottom margins, in the same order
     * that ABCWBManager.setWaterMargin stores them.
     */
    boolean setWaterMargin(float waterWidth, float waterHeight, float marginRight, float marginBottom);
}
