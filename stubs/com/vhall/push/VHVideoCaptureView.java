// Stand-in for the Vhall live SDK (com.vhall.* / vhall.com.vss.*), not served by any registry.
package com.vhall.push;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The camera preview of a push: a plain FrameLayout that keeps the settings it is given (no
 * camera is opened here).
 */
public class VHVideoCaptureView extends FrameLayout {

    private VHLivePushConfig config;
    private int cameraDrawMode;
    private boolean filterEnable;
    private int beautyLevel;
    private int cameraId;

    public VHVideoCaptureView(Context context) {
        super(context);
    }

    public VHVideoCaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(VHLivePushConfig config) {
        this.config = config;
    }

    public VHLivePushConfig getConfig() {
        return config;
    }

    public void setCameraDrawMode(int mode) {
        this.cameraDrawMode = mode;
    }

    public int getCameraDrawMode() {
        return cameraDrawMode;
    }

    public void setFilterEnable(boolean enable) {
        this.filterEnable = enable;
    }

    public boolean isFilterEnable() {
        return filterEnable;
    }

    public void setBeautyLevel(int level) {
        this.beautyLevel = level;
    }

    public int getBeautyLevel() {
        return beautyLevel;
    }

    /** Moves to the next camera id and returns it, or -1 when the device has fewer than two cameras. */
    @SuppressWarnings("deprecation")
    public int switchCamera() {
        int count = Camera.getNumberOfCameras();
        if (count <= 1) {
            return -1;
        }
        cameraId = (cameraId + 1) % count;
        return cameraId;
    }
}
