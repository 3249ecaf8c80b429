/*
 * An EditText that draws a half-dp line in the font_gray color along its bottom edge, over its
 * normal drawing. The paint is built once in the constructor and reused on each draw.
 */
package cn.ralvonia.hospital.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import cn.ralvonia.hospital.R;

import app.core.common.util.DensityUtils;

public class LineEditText extends AppCompatEditText {

	private Paint paint;

	public LineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setStrokeWidth(DensityUtils.dp2px(getContext(), 0.5F));
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(ContextCompat.getColor(getContext(), R.color.font_gray));
		paint.setAntiAlias(true);
	}

	@Override public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//注：canvas.drawLine()中x,y轴的起点是这个控件的最左上角
		setSingleLine();
		getLineCount();
		int height = getHeight();
		// The line runs at y equal to the view height, across the full width, and the 0.5dp stroke
		// is centred there, so about half of it lies inside the view bounds.
		canvas.drawLine(0, height, getWidth(), height, paint);
	}
}
