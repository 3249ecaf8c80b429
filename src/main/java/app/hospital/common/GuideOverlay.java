/*
 * Shows a one-time guide overlay that highlights a view and places a guide image beside it,
 * recording the guide's key once the overlay appears. showFeedbackGuide supplies the key, image
 * and offset for the drug-feedback guide.
 */
package app.hospital.common;

import android.app.Activity;
import android.view.View;

import com.ralvonia.ui.R;

import app.hospital.function.guide.OverlayOptions;

import lib.kit.guide.GuideBuilder;

public class GuideOverlay {
    /**
     * A null activity, view or key skips the guide. color is a color resource id, id is an image
     * resource id, and xOffset is handed to the overlay component as its horizontal offset.
     */
    public static void showGuide(final Activity activity, View view, final String key, int color, int id, int xOffset) {
        if (activity == null || view == null || key == null) return;
        new GuideBuilder()
                .setTargetView(view)
                .setAlpha(153)
                .setFillColorId(color)
                .setOnVisibilityChangedListener(new GuideBuilder.GuideListener() {
                    @Override
                    public void onShown() {
                        // The key is recorded when the overlay becomes visible, not when it is
                        // built.
                        GuideDialogHelper.showOnce(activity, key);
                    }

                    @Override
                    public void onDismiss() {

                    }
                })
                .addComponent(new OverlayOptions(id) {
                    @Override
                    public int getXOffset() {
                        return xOffset;
                    }

                    @Override
                    public int getAnchor() {
                        return 4;
                    }

                    @Override
                    public int getFitPosition() {
                        return 48;
                    }

                    @Override
                    public int getYOffset() {
                        return 10;
                    }
                })
                .createGuide()
                .show(activity);

    }

    public static void showFeedbackGuide(Activity activity, View view, boolean isFull) {
        // A full layout uses the centered image with offset 105; otherwise the regular image is
        // used with offset 33.
        showGuide(activity, view, "drug_feedback", R.color.white, isFull ? cn.ralvonia.hospital.R.mipmap.drug_feedback_guide_center : cn.ralvonia.hospital.R.mipmap.drug_feedback_guide, isFull ? 105 : 33);
    }
}
