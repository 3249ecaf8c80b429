package core.app.hospital.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 姓名输入：只接受汉字、英文字母和间隔号（·），含其他字符的输入整段不接受
 */
public class NameInputFilter implements InputFilter {

    private static final Pattern NAME_PATTERN = Pattern.compile("[\\u4e00-\\u9fa5a-zA-Z·•]*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Deletions pass; "张三" and "Li·Ming" pass, "张3" or "张 三" inserts nothing.
        if (NAME_PATTERN.matcher(source.subSequence(start, end)).matches()) {
            return null;
        }
        return "";
    }
}
