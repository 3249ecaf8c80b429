package sdk.shared.guide;

import android.view.View;


import app.hospital.function.guide.OverlayOptions;
import lib.kit.guide.Guide;
import lib.kit.guide.GuideBuilder;

/**
 * Builder of a guide overlay for the chat screens: the view to highlight, the mask's alpha and
 * colour resource, the pictures beside the view and a listener; build() gives the Guide to show.
 */
public class GuideOverlay {

    public interface GuideListener extends GuideBuilder.GuideListener {
    }

    private final GuideBuilder builder = new GuideBuilder();

    public GuideOverlay setTargetView(View targetView) {
        builder.setTargetView(targetView);
        return this;
    }

    public GuideOverlay setAlpha(int alpha) {
        builder.setAlpha(alpha);
        return this;
    }

    public GuideOverlay setMaskColor(int colorResId) {
        builder.setFillColorId(colorResId);
        return this;
    }

    public GuideOverlay addComponent(OverlayOptions component) {
        builder.addComponent(component);
        return this;
    }

    public GuideOverlay setGuideListener(GuideListener listener) {
        builder.setOnVisibilityChangedListener(listener);
        return this;
    }

    public Guide build() {
        return builder.createGuide();
    }
}
