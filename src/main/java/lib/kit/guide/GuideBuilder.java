package lib.kit.guide;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.hospital.function.guide.OverlayOptions;

/**
 * Builds a Guide: the view to highlight, the mask's alpha (0-255) and colour resource, the pictures
 * placed beside the view and who hears that it showed or went away.
 */
public class GuideBuilder {

    public interface GuideListener {
        void onShown();

        void onDismiss();
    }

    private View targetView;
    private int alpha = 0x99;
    private int fillColorId;
    private final List<OverlayOptions> components = new ArrayList<>();
    private GuideListener listener;

    public GuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    public GuideBuilder setAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    public GuideBuilder setFillColorId(int fillColorId) {
        this.fillColorId = fillColorId;
        return this;
    }

    public GuideBuilder addComponent(OverlayOptions component) {
        components.add(component);
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(GuideListener listener) {
        this.listener = listener;
        return this;
    }

    public Guide createGuide() {
        return new Guide(targetView, alpha, fillColorId, components, listener);
    }
}
