package cn.ralvonia.hospital.zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * Callback which is invoked when a possible result point (significant
 * point in the scanned image) is found.
 */
public final class ViewfinderResultPointCallback implements ResultPointCallback {

    private final ViewfinderView viewfinderView;

    public ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        // Passes every candidate point to the viewfinder unchanged; nothing is filtered or kept in
        // this class.
        viewfinderView.addPossibleResultPoint(point);
    }

}
