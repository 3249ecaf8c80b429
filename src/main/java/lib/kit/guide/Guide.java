/*
 * Shows a guide overlay by adding a MaskView to the activity's decor view. The mask covers the
 * window in the chosen colour and alpha and clears a rounded hole over the target's window bounds.
 * Each OverlayOptions picture is placed around that hole by its anchor, fit and dp offsets. show
 * and dismiss work as a pair on the maskView field, which is non-null only while the guide is
 * attached, and the listener hears each change. The target's bounds are read once, in show. A
 * target that is not laid out yet has width and height 0, which leaves no hole.
 */
package lib.kit.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.hospital.function.guide.OverlayOptions;

/**
 * A built guide: a mask over the whole window with the target view left clear and the pictures of
 * its components beside it. A tap anywhere dismisses it.
 */
public class Guide {

    private final View targetView;
    private final int alpha;
    private final int maskColorResId;
    private final List<OverlayOptions> components;
    private final GuideBuilder.GuideListener listener;
    private MaskView maskView;

    Guide(View targetView, int alpha, int maskColorResId, List<OverlayOptions> components,
          GuideBuilder.GuideListener listener) {
        this.targetView = targetView;
        this.alpha = alpha;
        this.maskColorResId = maskColorResId;
        // The list is copied, so components added to the builder after createGuide do not change
        // this guide.
        this.components = new ArrayList<>(components);
        this.listener = listener;
    }

    public void show(Activity activity) {
        // A second show while the mask is still attached is ignored, and so is a show on a
        // finishing activity.
        if (activity == null || activity.isFinishing() || maskView != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        Rect targetRect = new Rect();
        // With a null target, targetRect stays (0,0,0,0). The mask then has no hole, and the
        // pictures are placed relative to the point (0,0).
        if (targetView != null) {
            int[] location = new int[2];
            targetView.getLocationInWindow(location);
            // Window coordinates line up with the mask because it fills the decor view. For
            // example, a 200x100 view at (40,300) gives the rect (40,300,240,400).
            targetRect.set(location[0], location[1], location[0] + targetView.getWidth(),
                    location[1] + targetView.getHeight());
        }
        // A resource id of 0 means no colour was chosen, so black is used. Only the colour's RGB
        // is kept and the builder's alpha replaces its own. For example, alpha 0x99 over black
        // gives 0x99000000.
        int color = maskColorResId == 0 ? Color.BLACK : ContextCompat.getColor(activity, maskColorResId);
        maskView = new MaskView(activity, targetRect, Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
        for (OverlayOptions component : components) {
            maskView.addComponent(component);
        }
        // The mask is clickable and its pictures are not, so every tap lands on the mask,
        // including taps over the hole. Views under the hole therefore cannot be tapped, and any
        // tap dismisses the guide.
        maskView.setOnClickListener(v -> dismiss());
        decor.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onShown();
        }
    }

    public void dismiss() {
        if (maskView == null) {
            return;
        }
        // The mask is removed from whatever parent holds it, and a mask that is already detached
        // is tolerated.
        ViewGroup parent = (ViewGroup) maskView.getParent();
        if (parent != null) {
            parent.removeView(maskView);
        }
        // The field is cleared before the listener is notified, so isShowing is already false
        // inside onDismiss.
        maskView = null;
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public boolean isShowing() {
        return maskView != null;
    }

    private static final class MaskView extends FrameLayout {
        private final Rect targetRect;
        private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaskView(Context context, Rect targetRect, int maskColor) {
            super(context);
            this.targetRect = targetRect;
            maskPaint.setColor(maskColor);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // FrameLayout skips onDraw by default, and this call turns it back on so that the mask
            // and the hole get painted.
            setWillNotDraw(false);
            // The software layer gives the view its own buffer, so the CLEAR paint erases the
            // mask's pixels and not whatever lies beneath the view.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        void addComponent(OverlayOptions component) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(component.getImageResId());
            addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // The tag carries the options through to onLayout, which reads them back to place this
            // picture.
            imageView.setTag(component);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            float density = getResources().getDisplayMetrics().density;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Every child comes from addComponent, so each child has an OverlayOptions tag.
                OverlayOptions component = (OverlayOptions) child.getTag();
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                int x;
                int y;
                int fit = component.getFitPosition();
                // LEFT and RIGHT put the picture beside the hole and align it vertically by fit.
                // TOP does the reverse: the picture goes above the hole and is aligned
                // horizontally. Any other anchor falls to the default branch, which places the
                // picture below the target.
                switch (component.getAnchor()) {
                    case OverlayOptions.ANCHOR_LEFT:
                        x = targetRect.left - width;
                        y = alignVertically(fit, height);
                        break;
                    case OverlayOptions.ANCHOR_RIGHT:
                        x = targetRect.right;
                        y = alignVertically(fit, height);
                        break;
                    case OverlayOptions.ANCHOR_TOP:
                        x = alignHorizontally(fit, width);
                        y = targetRect.top - height;
                        break;
                    default:
                        x = alignHorizontally(fit, width);
                        y = targetRect.bottom;
                        break;
                }
                // Offsets are in dp and are scaled by density. For example, an xOffset of 10 at
                // density 3 moves the picture 30 px.
                x += Math.round(component.getXOffset() * density);
                y += Math.round(component.getYOffset() * density);
                child.layout(x, y, x + width, y + height);
            }
        }

        /**
         * With fit TOP the picture's top meets the hole's top, and with BOTTOM its bottom meets
         * the hole's bottom. Anything else centres it. For example, a hole from 300 to 400 and a
         * height of 60 give 350 - 30 = 320.
         */
        private int alignVertically(int fit, int height) {
            if ((fit & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
                return targetRect.top;
            }
            if ((fit & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                return targetRect.bottom - height;
            }
            return targetRect.centerY() - height / 2;
        }

        /**
         * The same rule applies horizontally: LEFT aligns the left edges, RIGHT aligns the right
         * edges, and any other fit centres the picture on the hole.
         */
        private int alignHorizontally(int fit, int width) {
            if ((fit & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
                return targetRect.left;
            }
            if ((fit & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                return targetRect.right - width;
            }
            return targetRect.centerX() - width / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The whole view is painted first, and then the hole is cleared with corners of radius
            // 8 px. An empty rect, from no target or one not yet laid out, leaves the mask solid.
            canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
            if (!targetRect.isEmpty()) {
                canvas.drawRoundRect(new RectF(targetRect), 8, 8, clearPaint);
            }
        }
    }
}
