package app.base.common.utils;

/**
 * Text prepared for display: a missing value shows as empty text, and surrounding blanks are cut.
 */
public class TextFormatUtils {

    public static String format(String text) {
        return text == null ? "" : text.trim();
    }
}
