/*
 * A web view that adds no behaviour to the bridge web view it extends. The one- and two-argument
 * constructors chain to the three-argument one with null attributes and style 0, and touch
 * dispatch goes straight to the parent.
 */
package cn.ralvonia.hospital.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralvonia.x5.jsbridge.TbsBridgeWebView;

public class ReprintWebView extends TbsBridgeWebView {

    public ReprintWebView(Context context) {
        this(context, null);
    }

    public ReprintWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReprintWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
