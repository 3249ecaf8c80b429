package com.ralvonia.speechreg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wave shown while listening: its height follows the last input volume (0 to 30, as the
 * recogniser reports it); reset() flattens it.
 */
public class SoundWaveView extends View {

    private static final int MAX_VOLUME = 30;
    private static final int WAVE_COUNT = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int volume;
    private float phase;

    public SoundWaveView(Context context) {
        this(context, null);
    }

    public SoundWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF5AA5FF);
    }

    public void setSoundVolume(int volume) {
        this.volume = Math.max(0, Math.min(MAX_VOLUME, volume));
        phase += 0.6f;
        invalidate();
    }

    public void reset() {
        volume = 0;
        phase = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float centerY = getHeight() / 2f;
        // A quiet input still shows a faint line; louder input raises the wave up to half the height.
        float amplitude = centerY * Math.max(0.05f, volume / (float) MAX_VOLUME);
        for (int wave = 0; wave < WAVE_COUNT; wave++) {
            float waveAmplitude = amplitude * (1f - wave * 0.3f);
            paint.setAlpha(255 - wave * 70);
            path.reset();
            for (int x = 0; x <= width; x += 4) {
                double angle = 2 * Math.PI * x / Math.max(1, width) * 2 + phase + wave;
                // Tapered at both ends so the wave starts and ends on the centre line.
                double taper = Math.sin(Math.PI * x / Math.max(1, width));
                float y = (float) (centerY + waveAmplitude * taper * Math.sin(angle));
                if (x == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, paint);
        }
    }
}
