/*
 * Input filter that rejects any edit whose inserted text contains emoji-range characters.
 */
package app.hospital.common;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 过滤emoji
 */
public class EmojiInputFilter implements InputFilter {

    /**
     * Matches surrogate code units and the supplementary characters they encode, which covers
     * emoji outside the Basic Multilingual Plane.
     */
    public static Pattern EMOJI_PATTERN = Pattern.compile(
            "[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]");

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // The whole source is scanned, not just start to end. Returning null keeps the edit, while
        // "" drops all of it, including ordinary text typed alongside.
        Matcher emojiMatcher = EMOJI_PATTERN.matcher(source);
        if (!emojiMatcher.find()) {
            return null;
        }

        return "";
    }

}
