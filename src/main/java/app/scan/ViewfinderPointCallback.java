/*
 * Bridges ZXing's decoder to the scanner overlay: each candidate point the decoder reports while
 * searching is passed to the ViewfinderView given at construction.
 */
package app.scan;

import cn.ralvonia.hospital.zxing.view.ViewfinderView;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * 用于将在二维码取景框中找到某些结果点的回调接口。在扫描过程中找到更多结果点时更新扫描框。
 */
public final class ViewfinderPointCallback implements ResultPointCallback {

    private final ViewfinderView viewfinder;

    public ViewfinderPointCallback(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinder.addPossibleResultPoint(point);
    }

}
