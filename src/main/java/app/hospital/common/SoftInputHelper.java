/*
 * Hides or shows the soft keyboard for an EditText through InputMethodManager, and does nothing
 * when that service is unavailable.
 */
package app.hospital.common;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 类描述：软键盘输入状态管理器
 */
public class SoftInputHelper
{
    public static void hideKeyboard(Context context, EditText editText)
    {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
        {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, EditText editText)
    {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
        {
            // The field is made focusable and focused first, because showSoftInput acts on the
            // view that has focus.
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            // If showSoftInput returns false, toggleSoftInput is used instead to force the
            // keyboard open.
            if (!imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED))
            {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }
    }
}
