package com.norletia.livemeeting.imwblib.wbui.sketch.viewutil.provider;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;

import com.norletia.livemeeting.imwblib.wbui.sketch.ABCRecordConstants;
import com.norletia.livemeeting.imwblib.wbui.sketch.viewutil.ABCBitmapTexture;
import com.norletia.livemeeting.imwblib.wbui.sketch.viewutil.ABCRecordSketch;
import com.norletia.livemeeting.sdk.ABCRecordImageModel;
import com.norletia.livemeeting.sdk.WbProto3Jksdk;
import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLBezierSegment;
import com.norletia.util.ABCBitmapUtil;
import com.norletia.util.ABCRecordUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Holds the pages of a whiteboard (their strokes, photos and PDF background) and the current pen,
 * and drives the sketch view: page changes, pen settings, images, clearing and screenshots.
 * Coordinates are in paper units: scale times the screen density turns them into pixels.
 */
public class ABCWBManager {

    /** Width of one pen size step, in dp. */
    private static final float STROKE_STEP_DP = 2f;

    public interface WBScreenShotListener {
        void onWBScreenShotSuccess();

        void onWBScreenShotFailed();
    }

    /** One whiteboard page. */
    public static class Page {
        private final ArrayList<Object> elements = new ArrayList<>();
        private ABCRecordImageModel pdfImage;

        public ArrayList<Object> getElements() {
            return elements;
        }
    }

    /** Paper units to dp; set by setSize from the sketch width. */
    public float scale = 1.0f;
    public final boolean initPortrait;
    public WLBezierSegment.PenType penType = WLBezierSegment.PenType.INKPEN;
    /** Alpha the strokes are drawn with. */
    public int mInkDensity = 255;
    /** When the board started; stroke points carry their time since then. */
    public long recTime = System.currentTimeMillis();
    /** Background mode: 1 for PDF pages. */
    public int bgMode = 0;

    private final Activity activity;
    private final ABCRecordSketch sketch;
    private final OnWBUIListener listener;
    private final ArrayList<Page> pages = new ArrayList<>();
    private final ArrayList<Object> redoElements = new ArrayList<>();
    private int currentIdx = 0;
    private boolean enabled = false;
    private int curColor = Color.BLACK;
    private float strokeWidth = STROKE_STEP_DP;
    private final float[] waterMargin = new float[4];

    public ABCWBManager(Activity activity, ABCRecordSketch sketch, boolean portrait, OnWBUIListener listener) {
        this.activity = activity;
        this.sketch = sketch;
        this.initPortrait = portrait;
        this.listener = listener;
        pages.add(new Page());
        sketch.setController(this);
    }

    /**
     * The sketch is width by height pixels; the paper's side along the width (the short side in
     * portrait) fills it.
     */
    public void setSize(int width, int height) {
        float paperWidth = initPortrait ? ABCRecordConstants.STANDARD_WIDTH : ABCRecordConstants.STANDARD_HEIGHT;
        scale = ABCBitmapUtil.px2dip(activity, width) / paperWidth;
        recTime = System.currentTimeMillis();
        enabled = true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getCurrentIdx() {
        return currentIdx;
    }

    public Page getCurrentPage() {
        return pages.get(currentIdx);
    }

    public int getCurColor() {
        return curColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void addElement(Object element) {
        getCurrentPage().getElements().add(element);
        redoElements.clear();
        listener.isCanUndo(true);
    }

    public void sendWBMsg(WbProto3Jksdk.WLCommand command, int page) {
        listener.sendWBMsg(command, page);
    }

    public void cleanRedo() {
        redoElements.clear();
        listener.isCanRedo(false);
    }

    /** Shows page position (made if new): its PDF background, then its strokes and photos. */
    public void doChangeScreen(int position) {
        while (pages.size() <= position) {
            pages.add(new Page());
        }
        currentIdx = position;
        if (ABCRecordUtils.getUsePage() < pages.size()) {
            ABCRecordUtils.setUsePage(pages.size());
        }
        redraw();
        listener.onPageChanged(position, pages.size(), sketch.getSketchWidth(), sketch.getSketchHeight(), false);
    }

    private void redraw() {
        Page page = getCurrentPage();
        sketch.clearPDF();
        if (page.pdfImage != null) {
            sketch.drawPdf(new ABCBitmapTexture(page.pdfImage));
        }
        sketch.clearUndoDrawing();
        sketch.undoCount = page.getElements().size();
        sketch.restoreUndoCanvas(page.getElements());
        sketch.invalidate();
    }

    public void addPDFImage(ABCRecordImageModel model, int page) {
        while (pages.size() <= page) {
            pages.add(new Page());
        }
        pages.get(page).pdfImage = model;
        if (page == currentIdx) {
            sketch.clearPDF();
            sketch.drawPdf(new ABCBitmapTexture(model));
        }
    }

    public void addPhotoImage(ABCRecordImageModel model) {
        ABCBitmapTexture texture = new ABCBitmapTexture(model);
        sketch.drawPhotoImage(texture, sketch.getMainCanvas());
        addElement(texture);
        sketch.undoCount++;
        if (sketch.undoCount > 10) {
            sketch.undoCount = 10;
            sketch.postUndoTask();
        }
        sketch.invalidate();
    }

    /** Takes the photos off the current page and draws it again. */
    public void clearBgPics() {
        ArrayList<Object> elements = getCurrentPage().getElements();
        for (int i = elements.size() - 1; i >= 0; i--) {
            if (elements.get(i) instanceof ABCBitmapTexture) {
                elements.remove(i);
            }
        }
        redraw();
    }

    public void clearPDF() {
        getCurrentPage().pdfImage = null;
        sketch.clearPDF();
    }

    /** Draws the current page's PDF background again. */
    public void resetPDF() {
        sketch.clearPDF();
        ABCRecordImageModel model = getCurrentPage().pdfImage;
        if (model != null) {
            sketch.drawPdf(new ABCBitmapTexture(model));
        }
    }

    public void clearScreen(int index) {
        if (index < 0 || index >= pages.size()) {
            return;
        }
        pages.get(index).getElements().clear();
        if (index == currentIdx) {
            sketch.clearUndoDrawing();
            sketch.clearDrawing();
            sketch.undoCount = 0;
            listener.isCanUndo(false);
        }
    }

    public void resetTouchUp(int x, int y) {
        sketch.resetTouchUp(x, y);
    }

    public void doMouseDown(float x, float y, float pressure, boolean pen) {
        sketch.singleFingerDown(x, y, pressure, pen);
    }

    public void doMouseDragged(float x, float y, float pressure, boolean pen) {
        sketch.singleFingerMove(x, y, pressure, pen);
    }

    public void doMouseUp(float x, float y, float pressure, boolean pen) {
        sketch.singleFingerUp(x, y, pressure, pen);
    }

    /** A pen hovering over the board: its icon follows. */
    public void doHangDraw(float x, float y, boolean pen) {
        sketch.hover(x, y, 0);
    }

    public void setPenRegion(float left, float right, float top, float bottom, boolean isAdjust) {
        sketch.setPenRegion(left, top, right, bottom, isAdjust);
    }

    /**
     * Colour 0 is the eraser. penSize counts pen size steps of 2 dp; opacity is the stroke alpha,
     * 0 for fully opaque.
     */
    public void setToolType(int color, int penSize, int opacity) {
        curColor = color;
        strokeWidth = STROKE_STEP_DP * Math.max(1, penSize);
        mInkDensity = opacity > 0 && opacity < 255 ? opacity : 255;
        if (color == 0) {
            penType = WLBezierSegment.PenType.ERASER;
            sketch.setColorFilter(null);
            sketch.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            sketch.setColor(Color.BLACK);
        } else {
            penType = WLBezierSegment.PenType.INKPEN;
            sketch.setXfermode(null);
            sketch.setColor(color);
            sketch.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
            sketch.setPaintAlpha(mInkDensity);
        }
    }

    /** Watermark size and its right and bottom margins, in pixels. */
    public void setWaterMargin(float waterWidth, float waterHeight, float marginRight, float marginBottom) {
        waterMargin[0] = waterWidth;
        waterMargin[1] = waterHeight;
        waterMargin[2] = marginRight;
        waterMargin[3] = marginBottom;
    }

    /** Writes what the board shows (background, PDF, strokes) to path as PNG. */
    public void getScreenShot(String path, WBScreenShotListener screenShotListener) {
        int width = sketch.getSketchWidth() > 0 ? sketch.getSketchWidth() : sketch.getWidth();
        int height = sketch.getSketchHeight() > 0 ? sketch.getSketchHeight() : sketch.getHeight();
        if (width <= 0 || height <= 0) {
            screenShotListener.onWBScreenShotFailed();
            return;
        }
        boolean showPenIcon = sketch.showPenIcon;
        sketch.showPenIcon = false;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        sketch.draw(new Canvas(bitmap));
        sketch.showPenIcon = showPenIcon;
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        boolean saved;
        try (FileOutputStream out = new FileOutputStream(file)) {
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            saved = false;
        } finally {
            bitmap.recycle();
        }
        if (saved) {
            screenShotListener.onWBScreenShotSuccess();
        } else {
            screenShotListener.onWBScreenShotFailed();
        }
    }
}
