package app.im.kit.config;

/**
 * How a chat screen's message list shows its rows: the text scale the user chose in the font
 * setting (1.0 is the normal size).
 */
public class MessageConfig {

    private float fontScale = 1.0f;

    public float getFontScale() {
        return fontScale;
    }

    public MessageConfig setFontScale(float fontScale) {
        this.fontScale = fontScale <= 0 ? 1.0f : fontScale;
        return this;
    }
}
