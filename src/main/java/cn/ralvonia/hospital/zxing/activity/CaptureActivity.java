/*
 * Builds the camera preview, the viewfinder overlay and an album button in code, and configures
 * the ZXing reader once. All decoding runs on a dedicated HandlerThread, while the main thread
 * handles the camera and the results. Camera frames are pulled one at a time: a one-shot preview
 * callback hands a frame to the decode thread, and the result comes back to the main thread, which
 * either delivers it or asks for the next frame. Album images take the same route through
 * decodeBitmap. deliver runs on the main thread, and the finished flag makes it act only once.
 */
package cn.ralvonia.hospital.zxing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.zxing.view.ViewfinderResultPointCallback;
import cn.ralvonia.hospital.zxing.view.ViewfinderView;

/**
 * 扫二维码：相机预览逐帧交给 ZXing 解码（只认二维码），也可从相册选一张图片解码。
 * 解出内容后以结果码 RESULT_SCANNED 返回，内容在 EXTRA_SCAN_RESULT 中。
 */
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    public static final int RESULT_SCANNED = 161;
    public static final String EXTRA_SCAN_RESULT = "qr_scan_result";
    /**
     * Request code for the album picker, matched in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 0x51;
    private static final String TAG = "CaptureActivity";

    /**
     * One reader serves both camera and album decoding; decode is synchronized so the two paths
     * never use it at once.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private Camera camera;
    private ViewfinderView viewfinderView;
    /**
     * Set by the first delivered result; it stops further frame requests and later deliveries.
     */
    private boolean finished;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        SurfaceView surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewfinderView = new ViewfinderView(this);
        root.addView(viewfinderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView albumTV = new TextView(this);
        albumTV.setText("相册");
        albumTV.setTextColor(Color.WHITE);
        albumTV.setPadding(40, 40, 40, 40);
        albumTV.setOnClickListener(v -> pickImage());
        root.addView(albumTV, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Restricting the reader to QR codes means each frame is tried against one format only.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // The reader reports candidate points to the viewfinder while decoding, from the decode
        // thread.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultPointCallback(viewfinderView));
        reader.setHints(hints);

        // The decode thread lives from here until onDestroy.
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        // The camera is opened only once the surface exists, in surfaceCreated.
        surfaceView.getHolder().addCallback(this);
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and results that carry no image Uri.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        final Uri uri = data.getData();
        // Reading and decoding run on the decode thread. The outcome is posted back because
        // deliver, the toast and the finished flag belong to the main thread.
        decodeHandler.post(() -> {
            Bitmap bitmap = null;
            try (InputStream input = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(input);
            } catch (IOException | SecurityException ex) {
                LogUtils.e(TAG, ex);
            }
            final String text = bitmap == null ? null : decodeBitmap(bitmap);
            mainHandler.post(() -> {
                if (text != null) {
                    deliver(text);
                } else {
                    cn.ralvonia.api.utils.ToastUtil.showShort(this, "未识别到二维码");
                }
            });
        });
    }

    /** 解码一张图片，没有二维码时为 null */
    public String decodeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel with a row stride equal to the width; a 1080x1920 image needs
        // 2,073,600 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    /** 解码一帧相机预览（NV21 的亮度平面），没有二维码时为 null */
    public String decodeFrame(byte[] data, int width, int height) {
        // The crop is the full frame at offset 0,0 and is not rotated. Only the first width*height
        // bytes, the luminance plane of NV21, are read.
        return decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
    }

    private synchronized String decode(LuminanceSource source) {
        try {
            // decodeWithState reuses the hints set in onCreate instead of taking new ones.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException ex) {
            return null;
        } finally {
            // The reader is reset after every attempt, whether it found a code or not.
            reader.reset();
        }
    }

    private void deliver(String text) {
        // A second result, such as an album pick racing a camera frame, is ignored.
        if (finished) {
            return;
        }
        finished = true;
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SCAN_RESULT, text);
        setResult(RESULT_SCANNED, intent);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open opens the first back-facing camera and returns null when there is none;
            // the album button still works then.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            camera.setPreviewDisplay(holder);
            // The preview is turned 90 degrees to sit upright on a portrait screen; the frames
            // given to the decoder keep the sensor orientation.
            camera.setDisplayOrientation(90);
            camera.startPreview();
            requestFrame();
        } catch (IOException | RuntimeException ex) {
            LogUtils.e(TAG, ex);
            releaseCamera();
        }
    }

    private void requestFrame() {
        // Ends the frame loop once a result is delivered or the camera has been released.
        if (camera == null || finished) {
            return;
        }
        // A one-shot callback keeps a single frame in flight. The next frame is requested only
        // after this one is decoded, so frames never queue up on the decode thread.
        camera.setOneShotPreviewCallback((data, cam) -> {
            Camera.Size size = cam.getParameters().getPreviewSize();
            final int width = size.width;
            final int height = size.height;
            decodeHandler.post(() -> {
                final String text = decodeFrame(data, width, height);
                mainHandler.post(() -> {
                    if (text != null) {
                        deliver(text);
                    } else {
                        // No code found, so the next frame is requested; requestFrame itself
                        // checks whether the camera was released meanwhile.
                        requestFrame();
                    }
                });
            });
        });
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before stopping so no frame arrives after release.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        // quitSafely lets decode tasks already queued run before the thread stops.
        decodeThread.quitSafely();
        super.onDestroy();
    }
}
