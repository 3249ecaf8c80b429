/*
 * InputFilter for a text field that limits input by GB18030 byte length and admits only the listed
 * characters. First it rejects any insert that would push the byte total over maxLength. Then it
 * accepts source text that contains "@" or consists entirely of letters, digits, the CJK range and
 * the listed punctuation. Anything else is replaced by an empty string.
 */
package cn.ralvonia.hospital.live.emoji;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class MyInputFilter implements InputFilter {

    int maxLength = 200;

    public MyInputFilter(int maxLength) {
        this.maxLength = maxLength;
    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Adds the whole existing text to the new text without subtracting the replaced range.
            // In GB18030 ASCII takes 1 byte and common Chinese characters take 2, so with
            // maxLength 200 and 100 Chinese characters present, typing "a" makes 201 and is
            // refused.
            if (dest.toString().getBytes("GB18030").length + source.toString().getBytes("GB18030").length > maxLength) {  // 判断计算输入内容长度
                return "";
            }
            String regEx = "[a-zA-Z0-9\u4e00-\u9fa5\uFF0C\u3002\uFF1F\uFF01\uFF1A\uFF1B\u201D\u201C\uFF08\uFF09\u3010\u3011\uFF5B\uFF5D\u300A\u300B\u2018\u2019\uFF5E\uFF03\u3001\uFF0D\u2014\u2014\uFF3F\uFF20\u2026,.?!:;.\u201C\u201D()\\]\\[}{<>\u2018\u2019~#\\-_@ ]+";
            Pattern pat = Pattern.compile(regEx);
            if (source.toString().contains("@")   // 用户输入有@的话皆可以发送
                    || pat.matcher(source.toString()).matches()) {
                if (source.length() < 1 && dend - dstart >= 1) {
                    return dest.subSequence(dstart, dend - 1);
                }
                return source;
            } else {
                // A deletion arrives with an empty source, which fails the pattern. Returning ""
                // then still applies the deletion, since the replacement is empty anyway.
                return "";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if the charset lookup fails. Returning source keeps the typed text
        // unchanged.
        return source;
    }
}
