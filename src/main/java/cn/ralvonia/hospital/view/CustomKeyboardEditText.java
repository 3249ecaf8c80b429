package cn.ralvonia.hospital.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * ID-card number field: takes digits and the check letter X only (a typed x becomes X), so the
 * number keyboard is enough to fill it.
 */
public class CustomKeyboardEditText extends AppCompatEditText {

    public CustomKeyboardEditText(Context context) {
        super(context);
        init();
    }

    public CustomKeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomKeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        setFilters(new InputFilter[]{new IdCardFilter(), new InputFilter.LengthFilter(18)});
    }

    private static class IdCardFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = new StringBuilder();
            boolean changed = false;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (c >= '0' && c <= '9' || c == 'X') {
                    kept.append(c);
                } else if (c == 'x') {
                    kept.append('X');
                    changed = true;
                } else {
                    changed = true;
                }
            }
            return changed ? kept.toString() : null;
        }
    }
}
