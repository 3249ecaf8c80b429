/*
 * An input filter that rejects any inserted text containing a supplementary-plane character or a
 * lone surrogate, found by matching against a surrogate pattern.
 */
package cn.ralvonia.hospital.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PunctuationTextFilter implements InputFilter {
    /**
     * The class holds the range U+10000 to U+10FFFF, written as surrogate pairs, plus the raw
     * surrogate range.
     */
    static Pattern surrogatePattern = Pattern.compile("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]"); // 过滤表情字符正则表达式

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Matcher surrogateMatcher = surrogatePattern.matcher(source);
        // Returning "" drops the whole inserted chunk, not only the matching part, so pasting
        // "ab😀" inserts nothing. Returning null keeps the source unchanged, as InputFilter
        // defines.
        if (surrogateMatcher.find()) {
            return "";
        }

        return null;
    }
}
